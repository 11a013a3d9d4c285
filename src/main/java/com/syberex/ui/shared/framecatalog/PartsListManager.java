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

/**
 * Keeps the parts as first given and a sorted, grouped view of them that is used to refresh the
 * screen.
 */
public class PartsListManager {

	/**
	 * the list of parts obtained initially
	 */
	protected List<DIALPart> oeamPartsList = new ArrayList<DIALPart>();

	/**
	 * sorted o.e. catalog parts which is updated when the sort / filter is changed
	 * this is the part list used to refresh the screen
	 */
	protected List<DIALPart> sortedOEAMPartsList = new ArrayList<DIALPart>();

	/**
	 * accumulated grouped parent parts
	 */
	private List<DIALPart> groupedOEAMParts = new ArrayList<DIALPart>();

	/**
	 * prefixed parent category ID to a list of children parts
	 */
	protected Map<String, List<DIALPart>> parentCategoryIDToChildMap = new HashMap<String, List<DIALPart>>();

	/**
	 * related parent/child position key to child part
	 * used to group PositionHeaderPart and Related parts
	 * 
	 */
	protected Map<String, DIALPart> relatedChildParts = new HashMap<String, DIALPart>();

	/**
	 * list of parts that are not related child parts
	 */
	private List<DIALPart> relatedParentParts = new ArrayList<DIALPart>();


	/**
	 * list of parent parts with their related child parts grouped in
	 */
	private List<DIALPart> groupedParentParts = new ArrayList<DIALPart>();


	/**
	 * Both lists and the map receive the given entries. The child lists in the map are shared with
	 * the caller, not copied.
	 */
	public void updateSortedMap(List<DIALPart> partsList,Map<String, List<DIALPart>> parentCategoryIDToChildren) {
		oeamPartsList.clear();
		oeamPartsList.addAll(partsList);

		sortedOEAMPartsList.clear();
		sortedOEAMPartsList.addAll(partsList);

		parentCategoryIDToChildMap.clear();
		parentCategoryIDToChildMap.putAll(parentCategoryIDToChildren);

	}

	/**
	 * sorts the list of 'unsorted' parts and put them into 'sorted' the parts list
	 * @param sortItem
	 */
	public void sort(Comparator sortItem) {
		sort(sortItem,true);
	}

	/**
	 * Grouped mode rebuilds the sorted list from the original parts each time. Only the top-level
	 * parts are sorted; children stay under their parent.
	 */
	public void sort(Comparator sortItem,boolean isGrouped) {
		// need to nest the part levels so that we satisfy the
		// graphical displays 
		if (isGrouped) {
			sortedOEAMPartsList.clear();

			// group parts for every group including position header group
			createParentAndChildLists();

			groupedParentParts = groupChildAndParentParts(relatedParentParts);

			groupedOEAMParts.clear();
			groupedOEAMParts.addAll(groupedParentParts);

			Collections.sort(groupedParentParts,sortItem);
			sortedOEAMPartsList.addAll(groupedParentParts);
		}
		else {
			Collections.sort(sortedOEAMPartsList, sortItem);
		}
	}

	/**
	 * goes through the list of parts and adds each related part that has
	 * its related parent/child position key set to the map from the key to
	 * the part; all other parts are collected as parent parts
	 */
	protected void createParentAndChildLists() {
		relatedChildParts.clear();
		relatedParentParts.clear();
		for (DIALPart part:oeamPartsList) {
			if (part instanceof RelatedPositionHeaderPart
					|| part instanceof RelatedDIALPart) {
				String id = part.getRelatedParentChildPositionKey();
				if (StringUtil.isNotEmpty(id)) {
					// A later part with the same key replaces the earlier one. A related part with
					// no key ends up in neither collection, so grouped sorting leaves it out.
					relatedChildParts.put(id, part);
				}
			}
			else {
				relatedParentParts.add(part);
			}
		}
	}

	protected List<DIALPart> groupChildAndParentParts(List<DIALPart> parts) {
		List<DIALPart> groupedParts = new ArrayList<DIALPart>();
		groupedParts.addAll(parts);
		// get parent id
		if (parentCategoryIDToChildMap==null || parentCategoryIDToChildMap.size()==0)
			return groupedParts;
		if (relatedChildParts.isEmpty())
			return groupedParts;

		for (DIALPart part:groupedParts) {
			String prefixZeroCatID = part.getNoneZeroPrefixCategoryID();
			
			// if no children then continue
			List<DIALPart> childParts = parentCategoryIDToChildMap.get(prefixZeroCatID);
			if (childParts==null)
				continue;
			for (DIALPart parent:childParts) {
				
				String key = parent.getRelatedParentChildPositionKey();
				DIALPart foundChild = relatedChildParts.get(key);
				
				// The hasChild check stops repeated sorts from adding the same child twice,
				// because parts keep their children between calls.
				if ((foundChild!=null) && (!part.hasChild(foundChild))){
					part.addChildPart(foundChild);
				}	
			}
			// This is called for every part that has mapped children, even when none of them was
			// found.
			part.markLastPosition();
		}
		return groupedParts;
	}

	public List<DIALPart> getSortedOEAMPartsList() {
		return sortedOEAMPartsList;
	}

	public void removeOEPartChild(DIALPart oeAmPart,DIALPart catAppTypeParent) {
		// remove from the data members
		removeOEPartChild(oeAmPart,catAppTypeParent,oeamPartsList);
		if (oeAmPart.isChild())
			removeOEPartChild(oeAmPart,catAppTypeParent,sortedOEAMPartsList);
	}

	protected void removeOEPartChild(DIALPart oeAmPart
			,DIALPart catAppTypeParent
			,List<DIALPart> list) 
	{
		// A child is removed from its parent only if that parent is found in the list; top-level
		// parts go through removeOEPart.
		if (oeAmPart.isChild()) {
			int parentChildIndex = getPartIndex(catAppTypeParent,list);
			if (parentChildIndex!=-1) {
				catAppTypeParent.removeChildPart(oeAmPart);
			}
		} else {
			removeOEPart(oeAmPart);
		}		
	}

	public void removeOEPart(DIALPart part) {
		int index = getPartIndex(part,oeamPartsList);
		if (index!=-1)
			oeamPartsList.remove(index);
		else {
			// it could be an application type part held by its parent
			if (part instanceof CatalogAppTypeDIALPart) {
				DIALPart dialParent = (DIALPart) part.getParent();
				if (dialParent!=null) {
					dialParent.removeChildPart(part);
				}
			}
		}

		index = getPartIndex(part,sortedOEAMPartsList);
		if (index!=-1)
			sortedOEAMPartsList.remove(index);

	}

	public int getPartIndex(DIALPart part,List<DIALPart> oeamPartsList) {
		int index = -1;
		// The search runs from the end, so the last matching part wins. When either part is a
		// catalog app type, any part of the same class counts as a match.
		for (int ii=oeamPartsList.size()-1;ii>=0;ii--) {
			DIALPart oeCatPart = oeamPartsList.get(ii);
			if (isCatTypeComparison(part)
					|| isCatTypeComparison(oeCatPart)
			)
			{
				// if either is a category app type then match the class
				if (oeCatPart.getClass().equals(part.getClass())) {
					index = ii;
					break;
				}
			}
			else {
				if (oeCatPart.isMatch(part)) {
					index = ii;
					break;
				}
			}
		}
		return index;
	}

	public boolean isCatTypeComparison(DIALPart part) {
		if (part instanceof CatalogAppTypePositionHeaderPart)
			return true;
		if (part instanceof CatalogAppTypeDIALPart)
			return true;
		return false;
	}


	/**
	 * After dispose both lists are null and the manager can no longer be used.
	 */
	public void dispose() {
		oeamPartsList = null;
		sortedOEAMPartsList.clear();
		sortedOEAMPartsList = null;
	}

}
