/*
 * A point-to-point event that carries a buyers-guide item and product details as public final
 * fields. getProduct turns the item into a Product. vehicleLabelText, productNotes and
 * restrictionList are carried as given and not used by getProduct.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.Product;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.event.AbstractPointToPointEvent;

import java.util.ArrayList;

public class SetBuyersGuideAppEvent extends AbstractPointToPointEvent
{
	public final IGBuyersItem igBuyersItem;
	public final String productDesc;
	public final String productID;
	public final String vehicleLabelText;
	public final String productNotes;
	public final ArrayList<String> restrictionList;

	public SetBuyersGuideAppEvent(String nameID, IGBuyersItem igBuyersItem, String prodDesc, String prodID, String vehicleLabelText, String productNotes, ArrayList<String> restrictionList)
	{
		super(nameID);
		this.productDesc = prodDesc;
		this.igBuyersItem = igBuyersItem;
		this.productID = prodID;
		this.vehicleLabelText = vehicleLabelText;
		this.productNotes = productNotes;
		this.restrictionList = restrictionList;
	}

	/**
	 * Builds a new Product on each call. The position description is looked up from the item's
	 * position code, the quantity and application are copied from the item, and the make ID is
	 * converted to a string.
	 */
	public Product getProduct()
	{
		String position = IGTables.getPositionDescription(igBuyersItem.getPosition());
		Product product = new Product(productID);
		product.setPositionDesc(position);
		product.description = productDesc;
		product.quantityPerCar = igBuyersItem.getQtyPerCar();
		product.applicationID = igBuyersItem.getApplication();
		product.makeID = String.valueOf(igBuyersItem.getMakeId());
		return product;
	}
}
