package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps vehicle and general-purpose parents in separate sorted lists; related parts are kept as
 * children instead.
 */
public class OftenSoldWithPartsListManager extends PartsListManager
{
	private List<DIALPart> sortedVehicleParts = new ArrayList<>();
	private List<DIALPart> sortedGPParts = new ArrayList<>();
	private List<DIALPart> relatedParentVehicleParts = new ArrayList<>();
	private List<DIALPart> relatedParentGPParts = new ArrayList<>();
	
	//the grouped sorted lists of vehicle parts and gp parts
	private List<DIALPart> groupedParentVehicleParts = new ArrayList<>();
	private List<DIALPart> groupedParentGPParts = new ArrayList<>();
	

	/********************************************************************************************************
	 * Sort the parent parts (by score) in descending order
	 ********************************************************************************************************
	 */
	@Override
	public void sort(Comparator comp)
	{
		// Always passes true; the two-argument sort does not use the flag.
		boolean desc = true;
		sort(comp, desc);
	}
	
	/********************************************************************************************************
	 * Sort the parent parts (by score), vehicle parts first and then gp parts
	 ********************************************************************************************************
	 */
	@Override
	public void sort(Comparator comp, boolean desc)
	{
		//init the sorted lists
		sortedOEAMPartsList.clear();
		// Every list is cleared first so that sorting again rebuilds the lists rather than
		// appending duplicates.
		sortedGPParts.clear();
		sortedVehicleParts.clear();
		groupedParentVehicleParts.clear();
		groupedParentGPParts.clear();
		
		//Create the parent/child data structures
		createParentAndChildLists();
		
		//add the parent lists
		groupedParentVehicleParts.addAll(relatedParentVehicleParts);
		groupedParentGPParts.addAll(relatedParentGPParts);
		
		//sort the non-related parts
		Collections.sort(groupedParentVehicleParts, comp);
		Collections.sort(groupedParentGPParts, comp);
		
		//copy in the saved vehicle parts
		sortedVehicleParts.addAll(groupedParentVehicleParts);
		sortedGPParts.addAll(groupedParentGPParts);

		//group the saved lists together
		sortedOEAMPartsList.addAll(sortedVehicleParts);
		// The vehicle parts stay ahead of every GP part whatever their scores.
		sortedOEAMPartsList.addAll(sortedGPParts);
	}

	/*
	 ************************************************************************************************
	 * {@inheritDoc}
	 * @see com.syberex.ui.shared.framecatalog.PartsListManager#createParentAndChildLists()
	 ************************************************************************************************
	 */
	@Override
	protected void createParentAndChildLists()
	{
		relatedChildParts.clear();
		relatedParentGPParts.clear();
		relatedParentVehicleParts.clear();
		
		for (DIALPart part : oeamPartsList)
		{
			// Related parts never become parents; they are stored under their parent/child
			// position key, and those with an empty key are dropped.
			if (part instanceof RelatedPositionHeaderPart || part instanceof RelatedDIALPart)
			{
				//if it is a related part then store it by its parent/child position key
				String parentCategoryId = part.getRelatedParentChildPositionKey();
				
				if (StringUtil.isNotEmpty(parentCategoryId))
					relatedChildParts.put(parentCategoryId, part);
			}
			else
			{
				//check for vehicle or gp part
				if (part.isGeneralPurpose())
				{
					relatedParentGPParts.add(part);
				}
				else
				{
					relatedParentVehicleParts.add(part);
				}
			}
		}
		
	}
	
	/**
	 * @return the sortedVehicleParts
	 */
	public List<DIALPart> getSortedVehicleParts()
	{
		return sortedVehicleParts;
	}

	/**
	 * @return the sortedGPParts
	 */
	public List<DIALPart> getSortedGPParts()
	{
		return sortedGPParts;
	}
	
	@Override
	public void removeOEPartChild(DIALPart oemPart, DIALPart oeamChildPart )
	{
		super.removeOEPartChild(oemPart, oeamChildPart);
		
		// Removes the child from both sorted lists as well, so the getters match the base list.
		// A non-child was already removed from every list by removeOEPart.
		if (oemPart.isChild())
		{
			removeOEPartChild(oemPart, oeamChildPart, sortedVehicleParts);
			removeOEPartChild(oemPart, oeamChildPart, sortedGPParts);
		}
	}
	
	@Override
	public void removeOEPart(DIALPart oemPart)
	{
		super.removeOEPart(oemPart);
		
		int removeIndex = getPartIndex(oemPart, sortedVehicleParts);
		// -1 means the part is not in this list.
		if (removeIndex != -1)
		{
			sortedVehicleParts.remove(removeIndex);
		}
		
		removeIndex = getPartIndex(oemPart, sortedGPParts);
		if (removeIndex != -1)
		{
			sortedGPParts.remove(removeIndex);
		}
	}
	

	/**
	 * Dispose of any internal resources
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		
		sortedVehicleParts.clear();
		// After dispose, getSortedVehicleParts and getSortedGPParts return null.
		sortedVehicleParts = null;
		sortedGPParts.clear();
		sortedGPParts = null;
	}
}
