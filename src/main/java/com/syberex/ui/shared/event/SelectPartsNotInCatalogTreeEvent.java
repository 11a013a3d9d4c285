/*
 * Event carrying subcategory IDs, which are set after construction.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.util.ArrayList;
import java.util.List;

public class SelectPartsNotInCatalogTreeEvent 
extends AbstractEvent
{
	List<String> subcategoryIDs = null;
	
	public SelectPartsNotInCatalogTreeEvent(Object source)
	{
		super(source);
	}
	
	/**
	 * A null list is replaced by an empty one, but getSubcategoryIDs still returns null until this
	 * setter is called.
	 */
	public void setSubcategoryIDs( List<String> subcategoryIDs )
	{
		if ( subcategoryIDs == null )
		{
			subcategoryIDs = new ArrayList<String>();
		}
		this.subcategoryIDs = subcategoryIDs;
	}

	public List<String> getSubcategoryIDs()
	{
		return subcategoryIDs;
	}
}
