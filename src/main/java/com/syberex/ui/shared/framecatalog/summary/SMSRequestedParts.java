package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.SelectPartsNotInCatalogTreeEvent;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Maintains the list of parts requested from Advanced Search, Shop Management
 * Summary pane, not part of current category tree.
 * 
 * Handles the building and selecting of all parts entered via advanced search
 * or shop management summary.
 * 
 * See - handlePartsNotInCategoryTree(...) - used to process search or SMS part
 * selection.
 *
 */
public class SMSRequestedParts
{
	/*
	 * List of categorySourceIDs for each part not in the current category tree.
	 */
	private List<String> partsNotInCategoryTree=new ArrayList<String>();
	private Log logger=ApplLog.getLogger(getClass());
	/**
	 * Static, so every instance shares one count, and a clear from any instance resets it.
	 */
	private static int countCTQ304=0;
	
	/**
	 * Initialize the list of parts not in category tree contained in the 
	 * categorySrcIDs List.
	 * @param categorySrcIDs
	 */
	public void setSMSSelectedParts(List<String> categorySrcIDs)
	{
		clearSMSRequestedParts();
		if (categorySrcIDs!=null)
		{
			// The caller's list is kept, not copied; later removals change that list too.
			partsNotInCategoryTree=categorySrcIDs;
		}
	}
	/**
	 * Clear the list of parts not in category tree and reset the count for CTQ304
	 * event.
	 */
	public void clearSMSRequestedParts()
	{
		try
		{
			countCTQ304=0;
			partsNotInCategoryTree.clear();
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Counts the received CTQ304 events and clears the requested parts once
	 * the count exceeds the number of parts still pending.
	 */
	public void handleCTQ304Event()
	{
		countCTQ304++;
		// With 2 pending ids the third event makes the count 3, which exceeds 2, so the list is
		// cleared and the count goes back to 0.
		if (countCTQ304 > partsNotInCategoryTree.size())
		{
			clearSMSRequestedParts();
		}
	}
	/**
	 * Search for matching DIALParts for each categorySrcID held in 
	 * partsNotInCategoryTree.
	 * @param parent PartListByCategory
	 * @return List<DIALPart> - parts matching a category source id found in the
	 * parts not in category tree for the selected category tree selection.
	 */
	public List<DIALPart> findMatchingParts(PartListByCategory parent)
	{
		List<DIALPart> matchingPartList = new ArrayList<DIALPart>();
		List<String> foundCatSrcIDList = new ArrayList<String>();
		if (hasPartsNotInCategoryTree())
		{
			// Each pending id matches at most the first part with an equal source id; a later part
			// with the same id is not added.
			List<DIALPart> diagramParts = parent.getHeadingAndParts();
			for (String categoryID : partsNotInCategoryTree)
			{
				for (DIALPart dialPart : diagramParts)
				{
					if (categoryID.equals(dialPart.getCategorySourceID()))
					{
						matchingPartList.add(dialPart);
						foundCatSrcIDList.add(categoryID);
						break;
					}
				}
			}
			// No match at all drops every pending id that shares the heading's first character, so
			// a bad request cannot stay pending.
			if (matchingPartList.isEmpty())
			{//possibility of invalid request from Advanced search or SMS;so
				//remove matching (by CatSrcID), invalid discrete part(s)
				removeRequestedInvalidParts(parent);
			}
			else
			{
				// Matched ids are dropped so later lists do not select them again; removeAll also
				// drops duplicate copies.
				partsNotInCategoryTree.removeAll(foundCatSrcIDList);
			}
		}
		return matchingPartList;
	}
	/*
	 * Remove all categories sourceIDs for Parts not in Category Tree which
	 * match currently selected categories (heading);this is a safety net for 
	 * clearing invalid categorySourceID requests from Advanced search.
	 */
	private void removeRequestedInvalidParts(PartListByCategory parent)
	{
		DIALPart headingDialPart=parent.getHeadingDialPart();
		String catSrcID=headingDialPart.getCategorySourceID();
		if (StringUtil.isNotEmpty(catSrcID))
		{
			// Needs at least one character. A heading id of "A12" removes every pending id
			// beginning with "A".
			String firstChar=catSrcID.substring(0,1);
			List invalidCatSrcIDs=new ArrayList();
			for (String categoryID : partsNotInCategoryTree)
			{
				if (categoryID.startsWith(firstChar))
				{
					invalidCatSrcIDs.add(categoryID);
				}
			}
			partsNotInCategoryTree.removeAll(invalidCatSrcIDs);
		}
	}
	/**
	 * Does partsNotInCategoryTree contain a value equal to the value passed in.
	 * @param catSrcID
	 * @return true when the value is present
	 */
	public boolean hasCatSrcID(String catSrcID)
	{
		boolean found=false;
		if (partsNotInCategoryTree.contains(catSrcID))
		{
			found=true;
			logger.debug("Found match: "+catSrcID);
		}
		
		return found;
	}
	/**
	 * Are there parts requested from internal search page not in the current
	 * category tree.
	 * @return true when such parts are pending
	 */
	public boolean hasPartsNotInCategoryTree()
	{
		return !partsNotInCategoryTree.isEmpty();
	}
	
	/**
	 * Handle a list of catSrcIDs belonging to parts from the request via 
	 * Advanced Search or Shop Management - Summary pane, and post a
	 * SelectPartsNotInCatalogTreeEvent with them.
	 * 
	 * @param catSrcIDs String[]
	 */
	public static void handlePartsNotInCategoryTree(String[] catSrcIDs)
	{
		// A null array throws in the loop. The event is posted with a null source, and this
		// instance's list is not changed.
		List notificationIDs=new ArrayList();
		for (String categoryID : catSrcIDs)
		{
			notificationIDs.add(categoryID);
		}
		SelectPartsNotInCatalogTreeEvent categoryRequestEvent
				=new SelectPartsNotInCatalogTreeEvent(null);
		categoryRequestEvent.setSubcategoryIDs(notificationIDs);
		EventManager.getInstance().post(categoryRequestEvent);
	}
	
	public int getPartsNotInCategoryTreeSize()
	{
		int count=0;
		if (partsNotInCategoryTree!=null)
		{
			count=partsNotInCategoryTree.size();
		}
		return count;
	}
	
	public void dispose()
	{
		clearSMSRequestedParts();
	}
}
