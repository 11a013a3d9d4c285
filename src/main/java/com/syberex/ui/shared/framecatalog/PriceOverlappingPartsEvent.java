/*
 * Point-to-point event carrying product, category, frame catalog and make data about overlapping
 * parts. One constructor also takes the buyer item, vehicle label, description, fitment text and
 * restriction list; the other takes an OverlappingProduct instead. Fields the chosen constructor
 * does not set stay null, so a receiver should read the getters that match the constructor used.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Product;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.event.AbstractPointToPointEvent;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class PriceOverlappingPartsEvent extends AbstractPointToPointEvent
{
	private String productNumber;
	private String categoryID;
	private FrameCatalog frameCatalog;
	private Product product;
	private String makeID;
	private IGBuyersItem igBuyersItem;
	private String vehicleLabelText, productDesc, fitmentText;
	private ArrayList<String> restrictionList;
	private OverlappingProduct overlappingProd;
	/**
	 * Leaves overlappingProd null.
	 */
	public PriceOverlappingPartsEvent(String source, String productNumber, String categoryID,
			FrameCatalog frameCatalog, Product product, String makeID, IGBuyersItem igBuyersItem, 
			String vehicleLabelText, String productDesc, String fitmentText, ArrayList<String> restrictionList)
	{
		super(source);
		this.productNumber = productNumber;
		this.categoryID = categoryID;
		this.frameCatalog = frameCatalog;
		this.product = product;
		this.makeID = makeID;
		this.igBuyersItem = igBuyersItem;
		this.vehicleLabelText = vehicleLabelText;
		this.productDesc = productDesc;
		this.fitmentText = fitmentText;
		this.restrictionList = restrictionList;
	}
	/**
	 * Leaves igBuyersItem, the three text fields and restrictionList null.
	 */
	public PriceOverlappingPartsEvent(String source, String productNumber, String categoryID, FrameCatalog frameCatalog,
			Product product, String makeID, OverlappingProduct overlappingProd)
	{
		super(source);
		this.productNumber = productNumber;
		this.categoryID = categoryID;
		this.frameCatalog = frameCatalog;
		this.product = product;
		this.makeID = makeID;
		this.overlappingProd = overlappingProd;
	}
	public String getProductNumber()
	{
		return productNumber;
	}
	/**
	 * @return the categoryID
	 */
	public String getCategoryID()
	{
		return categoryID;
	}
	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}
	public Product getProduct()
	{
		return product;
	}
	public String getMakeId()
	{
		return makeID;
	}
	public IGBuyersItem getIgBuyersItem()
	{
		return igBuyersItem;
	}
	public String getProductDesc()
	{
		return productDesc;
	}
	public String getVehicleLabel()
	{
		return vehicleLabelText;
	}
	/**
	 * Returns the fitment text passed to the longer constructor.
	 */
	public String getProductNotes()
	{
		return fitmentText;
	}
	/**
	 * Returns the list reference passed to the constructor.
	 */
	public ArrayList<String> getRestrictionList() {
		return restrictionList;
	}
	/**
	 * Basic information about overlapping product
	 * @return OverlappingProduct
	 */
	public OverlappingProduct getOverlappingProduct() 
	{
		return overlappingProd;
	}
}
