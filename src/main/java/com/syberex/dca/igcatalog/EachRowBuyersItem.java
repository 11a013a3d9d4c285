/*
 * Groups buyer items that belong to one vehicle row, copying year, make, model and four
 * restriction values from the first item so that rows can be compared with equals. Items added
 * later go into the same list. getBuyersItemByCatalogID then splits that list by catalog ID,
 * keeping the order in which IDs first appear.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class EachRowBuyersItem {

	private ArrayList<IGBuyersItem> buyersItems;
	private String year;
	private String makeDescription;
	private String modelDescription;
	private String subModelDescID;
	private String engineDescID;
	private String engineDesignationDescID;
	private String manufacturerBodyCodeDescID;

	public EachRowBuyersItem(ArrayList<IGBuyersItem> totalBuyersItems) {
		buyersItems = totalBuyersItems;

		// The list must hold at least one item, or get(0) throws. The field keeps the caller's
		// list itself, so later changes made through either reference are seen by both.
		IGBuyersItem buyerItem = totalBuyersItems.get(0);
		year = buyerItem.getYear();
		makeDescription = buyerItem.getMakeDescription();
		modelDescription = buyerItem.getModelDescription();
		subModelDescID = buyerItem.getRestrictionForKey(CatalogConstants.ACESTag.SubModel.name());
		engineDescID = buyerItem.getRestrictionForKey(CatalogConstants.ACESTag.EngineBase.name());
		engineDesignationDescID = buyerItem.getRestrictionForKey(CatalogConstants.ACESTag.EngineDesignation.name());
		manufacturerBodyCodeDescID = buyerItem.getRestrictionForKey(CatalogConstants.ACESTag.MfrBodyCode.name());
	}

	/**
	 * Appends to the list passed to the constructor, so the row's key fields stay those of the
	 * original first item.
	 */
	public final void addToBuyersItems(ArrayList<IGBuyersItem> list) {
		buyersItems.addAll(list);
	}

	public final ArrayList<IGBuyersItem> getBuyersItems() {
		return buyersItems;
	}

	public final void setYear(String year) {
		this.year = year;
	}

	public final String getYear() {
		return year;
	}

	public final String getMakeDescription() {
		return makeDescription;
	}

	public final String getModelDescription() {
		return modelDescription;
	}

	public final String getSubModelDescID() {
		return subModelDescID;
	}

	public final String getEngineDescID() {
		return engineDescID;
	}

	public final String getEngineDesignationDescID() {
		return engineDesignationDescID;
	}

	public final String getManufacturerBodyCodeDescID() {
		return manufacturerBodyCodeDescID;
	}

	@Override
	public boolean equals(Object data) {
		if (data == this) {
			return true;
		}

		if (!(data instanceof EachRowBuyersItem)) {
			return false;
		}

		EachRowBuyersItem item = (EachRowBuyersItem) data;

		// Only the seven key fields are compared, not the item list. Each is read from the other
		// object first, so a null field there throws NullPointerException instead of giving false.
		if (item.year.equals(year) &&
				item.makeDescription.equals(makeDescription) &&
				item.modelDescription.equals(modelDescription) &&
				item.subModelDescID.equals(subModelDescID) &&
				item.engineDescID.equals(engineDescID) &&
				item.engineDesignationDescID.equals(engineDesignationDescID) &&
				item.manufacturerBodyCodeDescID.equals(manufacturerBodyCodeDescID) ) {
			return true;
		}

		return false;
	}

	public Map<String, ArrayList<IGBuyersItem>> getBuyersItemByCatalogID() { 
		// LinkedHashMap keeps catalog IDs in the order first met; for example, items with IDs A,
		// B, A give A→[first, third] and B→[second].
		Map<String, ArrayList<IGBuyersItem>> buyersItemByCatalogID = new LinkedHashMap<String, ArrayList<IGBuyersItem>>();
		
		for(int i = 0; i < buyersItems.size(); i++) {
			IGBuyersItem item = buyersItems.get(i);
			String key = item.getCatalogID();
			ArrayList<IGBuyersItem> sortedItems = buyersItemByCatalogID.get(key);
			if(sortedItems == null) {
				sortedItems = new ArrayList<IGBuyersItem>();
				buyersItemByCatalogID.put(key, sortedItems);
			}
			
			sortedItems.add(item);
		}
		
		return buyersItemByCatalogID;
	}
}
