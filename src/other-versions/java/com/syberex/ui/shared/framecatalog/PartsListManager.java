/*
 * Keeps a master part list and a display list derived from it. A new sort splits the master list
 * into parents and related children, attaches each child to its parent through the
 * category-to-child map, sorts the parents and makes them the display list. Children are therefore
 * reached through their parents rather than listed themselves. Re-sorting without a new sort only
 * reorders the existing display list, and the remove methods keep the master and display lists in
 * step.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypePositionHeaderPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartsListManager
{
	protected List<DIALPart> oeamPartsList = new ArrayList<DIALPart>();
	protected List<DIALPart> sortedOEAMPartsList = new ArrayList<DIALPart>();
	private List<DIALPart> groupedOEAMParts = new ArrayList<DIALPart>();
	/**
	 * Maps a parent's category ID to template child parts whose position keys name the actual
	 * children.
	 */
	protected Map<String, List<DIALPart>> parentCategoryIDToChildMap;
	/**
	 * Actual child parts keyed by their parent-child position key; a later part with the same key
	 * replaces an earlier one.
	 */
	protected Map<String, DIALPart> relatedChildParts = new HashMap<String, DIALPart>();
	private List<DIALPart> relatedParentParts = new ArrayList<DIALPart>();
	private List<DIALPart> groupedParentParts = new ArrayList<DIALPart>();
	/**
	 * The master list is kept by reference, so removals also change the caller's list; the display
	 * list starts as an unsorted copy.
	 */
	public PartsListManager(List<DIALPart> oeamPartsList, Map<String, List<DIALPart>> parentCategoryIDToChildMap)
	{
		this.oeamPartsList = oeamPartsList;
		sortedOEAMPartsList.addAll(oeamPartsList);
		this.parentCategoryIDToChildMap = parentCategoryIDToChildMap;
	}
	public void sort(Comparator comparator)
	{
		sort(comparator, true);
	}
	/**
	 * With newSort, the display list is rebuilt from the master list, and groupedOEAMParts keeps
	 * the grouped parents in their order before sorting. Without it, the current display list is
	 * sorted in place with no regrouping.
	 */
	public void sort(Comparator comparator, boolean newSort)
	{
		if (newSort)
		{
			sortedOEAMPartsList.clear();
			createParentAndChildLists();		 		
			groupedParentParts = groupChildAndParentParts(relatedParentParts);
			groupedOEAMParts.clear();
			groupedOEAMParts.addAll(groupedParentParts);
			Collections.sort(groupedParentParts, comparator);
			sortedOEAMPartsList.addAll(groupedParentParts);
		}
		else
		{
			Collections.sort(sortedOEAMPartsList, comparator);
		}
	}
	/**
	 * Parts that are neither RelatedPositionHeaderPart nor RelatedDIALPart become parents; related
	 * parts with an empty position key are left out of both collections.
	 */
	protected void createParentAndChildLists()
	{
		relatedChildParts.clear();
		relatedParentParts.clear();
		for (DIALPart part : oeamPartsList)
		{
			if (part instanceof RelatedPositionHeaderPart || part instanceof RelatedDIALPart)
			{
				// Save off the child 
				String parentKey = part.getRelatedParentChildPositionKey();
				if (StringUtil.isNotEmpty(parentKey))
					relatedChildParts.put(parentKey, part);
			}
			else
			{
				// Save parents separate
				relatedParentParts.add(part);
				continue;
			}
		}
	}
	/**
	 * Returns a new list, but the parent objects in it are changed in place by addChildPart. For a
	 * parent whose category ID maps to template children with keys A and B, the actual parts
	 * stored under A and B are attached. A key with no stored part is skipped, and hasChild stops
	 * repeated sorts from adding the same child twice.
	 */
	protected List<DIALPart> groupChildAndParentParts(List<DIALPart> groupedParentParts)
	{
		List<DIALPart> partList = new ArrayList<DIALPart>();
		partList.addAll(groupedParentParts);
		
		// Only process if parent and child maps exist
		if (parentCategoryIDToChildMap == null
			|| parentCategoryIDToChildMap.size() == 0
			|| relatedChildParts.isEmpty())
			return partList;
		
		// Assemble a child list by assigning each to its parent
		for (DIALPart parentPositionPart : partList)
		{
			String parentID = parentPositionPart.getNoneZeroPrefixCategoryID();
			// Get child partList which hold the key for each of its children
			List<DIALPart> childPartList = parentCategoryIDToChildMap.get(parentID);
			if (childPartList != null)
			{
				// Add each matching child part to the partList under the parent 
				for (DIALPart childPart : childPartList)
				{
					String key = childPart.getRelatedParentChildPositionKey();
					DIALPart actualChildPart = relatedChildParts.get(key);
					if (actualChildPart != null && !parentPositionPart.hasChild(actualChildPart))
						parentPositionPart.addChildPart(actualChildPart);
				}
			}
		}
		return partList;
	}
	public List<DIALPart> getSortedOEAMPartsList()
	{
		return sortedOEAMPartsList;
	}
	/**
	 * It fixes parent-child relationships and removes all appearances
	 * of the part across the list.
	 */
	public void removeOEPartChild(DIALPart childPart, DIALPart parentPart)
	{
		if (!childPart.isChild())
		{
			removeOEPart(childPart);
			return;
		}
		removeOEPartChild(childPart, parentPart, oeamPartsList);
		removeOEPartChild(childPart, parentPart, sortedOEAMPartsList);
	}
	protected void removeOEPartChild(DIALPart childPart, DIALPart parentPart, List<DIALPart> partList)
	{
		if (childPart.isChild())
		{
			if (getPartIndex(parentPart, partList) != -1)
				parentPart.removeChildPart(childPart);
		}
		else 
		{
			removeOEPart(childPart);
		}
	}
	/**
	 * It ensures parts get removed across all lists.
	 */
	public void removeOEPart(DIALPart dialPart)
	{
		int index = getPartIndex(dialPart, oeamPartsList);
		if (index != -1)
		{
			oeamPartsList.remove(index);
		}
		else if (dialPart instanceof CatalogAppTypeDIALPart)
		{
			CatalogAppTypeDIALPart catAppTypePart = (CatalogAppTypeDIALPart)dialPart;
			DIALPart headerPart = (DIALPart)catAppTypePart.getParent();
			if (headerPart != null)
				headerPart.removeChildPart(dialPart);
		}
		index = getPartIndex(dialPart, sortedOEAMPartsList);
		if (index != -1)
			sortedOEAMPartsList.remove(index);
	}
	/**
	 * Returns the highest matching index, or -1 for no match or an empty list. When either part is
	 * a catalog app type part, any part of the same class counts as a match, so the last part of
	 * that class is returned.
	 */
	public int getPartIndex(DIALPart dialPart, List<DIALPart> partList)
	{
		// Begin at the end of the list
		for (int index = partList.size() - 1; index >= 0;index--)
		{
			DIALPart checkPart = partList.get(index);
			
			// Catalog app type parts match by class; others by isMatch
			if (isCatTypeComparison(dialPart) || isCatTypeComparison(checkPart))
			{
				if (checkPart.getClass().equals(dialPart.getClass()))
				{
					return index;
				}
			}
			else if (checkPart.isMatch(dialPart))
			{
					return index;
			}
		}
		return -1;
	}
	public boolean isCatTypeComparison(DIALPart part)
	{
		if (part instanceof CatalogAppTypePositionHeaderPart)
			return true;
		if (part instanceof CatalogAppTypeDIALPart)
			return true;
		return false;
	}
	/**
	 * The master list is dropped without clear(), so the caller's list keeps its contents, while
	 * the display list is emptied.
	 */
	public void dispose()
	{
		
		oeamPartsList = null;
		sortedOEAMPartsList.clear();
		sortedOEAMPartsList = null;
	}
}
