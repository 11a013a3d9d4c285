/*
 * Holds three part collections: general-purpose parts, a price list and an order list. The price
 * and order lists are exclusive: loading one replaces both vectors, so the other ends up empty.
 * dispose clears and nulls all three, and the clear methods skip a list that is null.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.util.List;
import java.util.Vector;

public class PriceOrderPartList
{
	private Vector<DIALPart> gpList = new Vector<DIALPart>();
	private Vector<SharedProduct> priceList = new Vector<SharedProduct>();
	private Vector<SharedProduct> orderList = new Vector<SharedProduct>();
	
	public void addGeneralPurpose(DIALPart dialPart)
	{
		gpList.add(dialPart);
	}
	
	public void dispose()
	{
		if (gpList != null)
		{
			gpList.clear();
			gpList = null;
		}
		if (priceList != null)
		{
			priceList.clear();
			priceList = null;
		}
		if (orderList != null)
		{
			orderList.clear();
			orderList = null;
		}
	}
	/**
	 * @return the gpList
	 */
	public Vector<DIALPart> getGeneralPurposeList()
	{
		return gpList;
	}
	
	public void removeGeneralPurpose(DIALPart gpPart)
	{
		gpList.remove(gpPart);
	}
	
	public void clearGeneralPurposeList()
	{
		if (gpList != null)
		{
			gpList.clear();
		}
	}
	
	public void clearPriceList()
	{
		if (priceList != null)
			priceList.clear();
	}
	
	public void clearOrderList()
	{
		if (orderList != null)
			orderList.clear();
	}
	
	public Vector<SharedProduct> getOrderList()
	{
		return orderList;
	}

	public Vector<SharedProduct> getPriceList()
	{
		return priceList;
	}
	
	/**
	 * Removes only from the price list; the order list is left as is.
	 */
	public void removeFromListList(SharedProduct aSharedProduct)
	{
		if (priceList != null)
			priceList.remove(aSharedProduct);
	}
	
	/**
	 * Fresh vectors are created rather than cleared, so a vector previously returned by
	 * getPriceList or getOrderList keeps its old contents.
	 */
	public void addPriceList(List<SharedProduct> sPriceList)
	{
		priceList = new Vector<SharedProduct>();
		orderList = new Vector<SharedProduct>();
		priceList.addAll(sPriceList);
	}
	
	public void addOrderList(List<SharedProduct> sOrderList)
	{
		priceList = new Vector<SharedProduct>();
		orderList = new Vector<SharedProduct>();
		orderList.addAll(sOrderList);
	}
	
	public boolean hasOrderedParts()
	{
		return orderList.size() > 0;
	}
	
	public boolean hasPricedParts()
	{
		return priceList.size() > 0;
	}
}
