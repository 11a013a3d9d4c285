/*
 * Builds the parts list shown under one category heading of the frame catalog. Catalog requests
 * arrive through addCTR0314 and addCTR0315: diagram and labor-operation entries go straight into
 * their own lists, and part types are held in maps keyed by category ID until postProcessParts
 * turns each group into a single part or a position header with children, using dialPartBuilder,
 * and appends them to oeamPartsList. initialize wraps that list in a PartsListManager, which holds
 * the sorted view; sorting, the ordered walk in getPartsOnly and every removal go through the
 * manager, so initialize must run before them. The selection, state, group-key and reselect
 * methods then work over that ordered walk, and reselection acts on the FrameCatalog passed to
 * setPartToReselectSrcPanel.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DCAPart;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0301;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0315;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.PartTypeNotFoundEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartAtoZComparator;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartNoSortComparator;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartRankComparator;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatAppTypePositionComparator;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.framecatalog.summary.Level2VILPart;
import com.syberex.ui.shared.framecatalog.summary.VILPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import org.apache.commons.logging.Log;

public class PartListByCategory implements Comparable {

	/**
	 * Heading text; compareTo orders lists by this, not by key.
	 */
	protected String description;
	/**
	 * Top-level parts in the order they were added; position children hang off their header rather
	 * than sitting in this list, and the sorted view lives in partsListManager.
	 */
	protected List<DIALPart> oeamPartsList = new ArrayList<DIALPart>();
	/**
	 * Diagram entries, at most one per category ID because addCTR0314SV checks hasSVPart first.
	 */
	private List<DiagramPart> svPartsList = new ArrayList<DiagramPart>();
	/**
	 * VIL entries, deduplicated by group number in addCTR0315.
	 */
	private List<VILPart> vilList = new ArrayList<VILPart>();
	/**
	 * Identity of this list: equals and hashCode use only this, and it is passed to the builder as
	 * the group of every part created here.
	 */
	protected String key;
	protected HeadingDIALPart headingPart;
	/**
	 * Pending non-related requests keyed by category ID, in arrival order; postProcessParts
	 * consumes them and then clears the map.
	 */
	protected Map<String, List<CTR0314>> categoryPartTypeMap = new LinkedHashMap<String, List<CTR0314>>();
	protected List<LaborOperationSummaryPart> loPartList = new ArrayList<LaborOperationSummaryPart>();
	/**
	 * Pending related requests keyed by their related parent's category ID rather than by their
	 * own category ID.
	 */
	private Map<String, List<CTR0314>> relatedCategoryPartTypeMap = new LinkedHashMap<String, List<CTR0314>>();
	
	// group key the parts had before updateGroupKey, restored by restorePreviousGroupKey
	private String previousGroupKey = "";
	
	// for builder
	protected DIALPartBuilder dialPartBuilder = new DIALPartBuilder(DIALPartBuilder.BuilderType.Normal);
	/**
	 * Stays null until initialize runs; the sort, ordered-walk and removal methods dereference it
	 * without a check.
	 */
	protected PartsListManager partsListManager = null;

	// this is the frame catalog in which parts are reselected
	protected FrameCatalog frameCatalog = null;
	private Log logger = ApplLog.getLogger(getClass());
	/**
	 * Set only by the tree-node constructor; addCTR0315 falls back to an empty category ID when it
	 * is null.
	 */
	private CategoryTreeNode categoryTreeNode;

	/**
	 * Takes the key from the DIALPartKey and leaves categoryTreeNode null.
	 */
	public PartListByCategory(DIALPartKey dialPartKey, String description, HeadingDIALPart headingPart) {
		this.key = dialPartKey.getKey();
		this.description = description;
		this.headingPart = headingPart;
	}
	
	public PartListByCategory(CategoryTreeNode categoryTreeNode) {
		this.categoryTreeNode = categoryTreeNode;
		// The category code fills all three parts of the heading key.
		DIALPartKey dialPartKey =
			new DIALPartKey(
				categoryTreeNode.getCategoryCode(),
				categoryTreeNode.getCategoryCode(),
				categoryTreeNode.getCategoryCode());
		
		// create heading part
		if(categoryTreeNode.isFluids()) {
			// Fluids categories get the fluids heading subclass, which isFluidsHeading reports
			// through headingPart.
			headingPart = new FluidsHeadingDIALPart(dialPartKey, categoryTreeNode);
		} else {
			headingPart = new HeadingDIALPart(dialPartKey, categoryTreeNode);
		}
		// Both description and key come from the heading part, so this list's equality follows the
		// heading's key.
		description = headingPart.getDescription();
		// get the key from the heading part
		key = headingPart.getKey();
	}

	/**
	 * Hashes only key, matching equals, so lists with the same key collide even when their
	 * contents differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	/**
	 * Equal only when the runtime classes are identical and the keys are equal, two null keys
	 * counting as equal; description and parts are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PartListByCategory other = (PartListByCategory) obj;
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		return true;
	}

	/**
	 * Compares descriptions, so two lists with different keys but the same description compare as
	 * 0 while equals returns false. A non-PartListByCategory argument throws ClassCastException.
	 */
	public int compareTo(Object o1) {
		PartListByCategory pc1 = (PartListByCategory) o1;
		return this.description.compareTo(pc1.getDescription());
	}

	public String getDescription() {
		return description;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Counts top-level entries only, including not-found placeholders and related entries;
	 * position children are not counted.
	 */
	public int size() {
		return oeamPartsList.size();
	}
	
	/**
	 * True as soon as a top-level entry is neither the heading nor the not-found placeholder;
	 * children are not inspected.
	 */
	public boolean hasParts(){
		DIALPart p;
		for (int i = 0; i < oeamPartsList.size(); i++) {
			p = oeamPartsList.get(i);
			if (!p.isHeading() && !p.isNotFoundPart()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Related parts and related position headers are always appended, even when repeated. Any
	 * other part is refused when isInOEList finds it; the false result lets
	 * addPositionHeaderDIALPart fetch the existing header instead.
	 */
	public boolean addDIALPart(DIALPart dialPart) {
		if (dialPart instanceof RelatedPositionHeaderPart
				|| dialPart instanceof RelatedDIALPart) {
			oeamPartsList.add(dialPart);
			return true;
		} else if (isInOEList(dialPart)) {
			return false;
		} else {
			oeamPartsList.add(dialPart);
			return true;
		}
	}
	
	/**
	 * Searches top-level entries only and returns the first with an equal key, or null.
	 */
	public DIALPart getDIALPart(String partKey) {
		DIALPart result = null;
		
		for (DIALPart dialPart :oeamPartsList) {
			if (dialPart.getKey().equals(partKey)) {
				result = dialPart;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * A part counts as present when a non-related top-level entry has the same key or already
	 * holds it as a child.
	 */
	private boolean isInOEList(DIALPart dialPart) {
		for (DIALPart curPart: oeamPartsList) {
			// Related copies are skipped so that they never block the actual part with the same
			// key.
			if(curPart instanceof RelatedDIALPart) {
				// filter out related parts
				continue;
			}
			if(curPart.getKey().equals(dialPart.getKey())) {
				return true;
			}

			if (curPart.hasChildren() && curPart.hasChild(dialPart)) {
				return true;
			}
		}

		return false;
	}

	public void sort(SortCode sortCode) {
		sort(sortCode, true);
	}

	/**
	 * Rank and A-to-Z sort codes choose their comparators; any other code keeps the no-sort
	 * comparator.
	 */
	public void sort(SortCode sortCode, boolean ascending) {
		Comparator comparator = new DIALPartNoSortComparator();
		
		if (SortCode.isRankSort(sortCode)) {
			comparator = new DIALPartRankComparator();
		} else if (SortCode.isAtoZSort(sortCode)) {
			comparator = new DIALPartAtoZComparator();
		}
		
		sort(comparator, ascending);
	}

	/**
	 * The manager does the sorting, so initialize must have run first.
	 */
	protected void sort(Comparator comparator, boolean ascending) {
		partsListManager.sort(comparator, ascending);
	}
	
	public List<DIALPart> getHeadingAndParts() {
		List<DIALPart> result = new ArrayList<DIALPart>();
		result.add(headingPart);
		result.addAll(getPartsOnly());
		return result;
	}
	
	/**
	 * Walks the manager's sorted top-level list and emits each parent followed by its expanded
	 * children. Most methods below build on this walk, so collapsed children are invisible to
	 * them.
	 */
	public List<DIALPart> getPartsOnly(){
		List<DIALPart> result = new ArrayList<DIALPart>();
		List<DIALPart> sortedParentList = partsListManager.getSortedOEAMPartsList();
		for (DIALPart dialPart:sortedParentList) {
			result.add(dialPart);
			// Re-sorts each parent's children in place on every call, before they are read.
			dialPart.sortChildren(new CatAppTypePositionComparator());
			result.addAll(dialPart.getExpandedChildrenParts());
		}
		
		return result;
	}

	/**
	 * Returns an empty list before initialize. A selected, selectable parent is added itself; a
	 * parent that cannot be selected is added only when at least one child is selected, and always
	 * ahead of those children. Example: a non-selectable header with 2 of its 3 children selected
	 * yields the header followed by those 2 children.
	 */
	public List<DIALPart> getSelectedDIALParts() {
		List<DIALPart> selectedDialPartList = new ArrayList<DIALPart>();
		if (partsListManager == null) {
			return selectedDialPartList;
		}
		List<DIALPart> sortedOEAMPartsList = partsListManager.getSortedOEAMPartsList();
		int numberOfParts = sortedOEAMPartsList.size();
		for (int i = 0; i < numberOfParts; i++) {
			DIALPart parentPart = sortedOEAMPartsList.get(i);
			if (parentPart.isSelected() && parentPart.isSelectable()) {
				selectedDialPartList.add(parentPart);
			}
			if(parentPart.hasChildren()) {
				List selectedChildrenParts = parentPart.getSelectedChildrenParts();
				if(!parentPart.isSelectable() && selectedChildrenParts != null && selectedChildrenParts.size() > 0) {
					selectedDialPartList.add(parentPart);
				}
				
				selectedDialPartList.addAll(selectedChildrenParts);
			}
		}

		return selectedDialPartList;
	}
	
	/**
	 * This will get all the priced DIALParts - it may give to you position headers
	 */
	public List<DIALPart> getPricedDIALParts() {
		List<DIALPart> selectedDialPartList = new ArrayList<DIALPart>();

		DIALPart parentPart;
		for (int i = 0; i < oeamPartsList.size(); i++) {
			parentPart = oeamPartsList.get(i);
			if(parentPart.hasChildren()) {
				selectedDialPartList.addAll(parentPart.getPricedChildrenParts());
			} else if(parentPart.isPriced()){
				selectedDialPartList.add(parentPart);
			}
		}

		return selectedDialPartList;
	}
	
	/**
	 * Recurses from each sorted top-level part and collects those that are neither selected nor
	 * priced.
	 */
	public List<DIALPart> getNotSelectedDIALParts() {
		List<DIALPart> notSelectedDialPartList = new ArrayList<DIALPart>();
		
		List<DIALPart> sortedOEAMPartsList = partsListManager.getSortedOEAMPartsList();
		for (int i=0; i< sortedOEAMPartsList.size(); i++) {
			DIALPart parentPart =  sortedOEAMPartsList.get(i);
			addNotSelectedChildParts(notSelectedDialPartList, parentPart);
		}
		
		return notSelectedDialPartList;
	}
	
	/**
	 * Works bottom-up: the children are handled first, and the parent joins only when every
	 * immediate child was collected and the parent itself qualifies. Example: a header whose
	 * children are A (not selected, not priced) and B (selected) yields only A, so the header
	 * stays.
	 */
	private void addNotSelectedChildParts(List<DIALPart> notSelectedDialPartList, DIALPart parentPart) {
		if(parentPart.hasChildren()) {
			// Recursion follows the position children, not the expanded children used by
			// getPartsOnly.
			List<DIALPart> childrenPostionParts = parentPart.getChildrenPostionParts();
			List<DIALPart> childNotSelected = new ArrayList<DIALPart>();
			for(DIALPart childPart: childrenPostionParts) {
				addNotSelectedChildParts(childNotSelected, childPart);
			}
			
			notSelectedDialPartList.addAll(childNotSelected);
			
			if(isAllImmediateChildrenNotSelected(childrenPostionParts, childNotSelected) && isNotSelectedAndPricedPart(parentPart)) {
				notSelectedDialPartList.add(parentPart);
			}

		} else if(isNotSelectedAndPricedPart(parentPart)) {
			notSelectedDialPartList.add(parentPart);
		}
	}
	
	/**
	 * True only when the part is neither selected nor priced.
	 */
	private boolean isNotSelectedAndPricedPart(DIALPart dialPart) {
		if(!dialPart.isSelected() && !dialPart.isPriced()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * True for an empty child list; membership uses contains, so it depends on DIALPart equality.
	 */
	private boolean isAllImmediateChildrenNotSelected(List<DIALPart> childrenPostionParts, List<DIALPart> childNotSelected) {
		boolean answer = true;
		for(int i=0; i < childrenPostionParts.size(); i++) {
			if(!childNotSelected.contains(childrenPostionParts.get(i))) {
				answer = false;
				break;
			}
		}
		
		return answer;
	}
	
	/**
	 * Compares the count with the expanded children, which getSelectedDIALParts and getPartsOnly
	 * also use.
	 */
	private boolean isNonSelectableParent(DIALPart parentPart, int notSelectedChildrenCount) {
		boolean result = false;
		if(parentPart.isSelectable() == false && parentPart.getExpandedChildrenParts().size() == notSelectedChildrenCount) {
			result = true;
		}
		
		return result;
	}

	/**
	 * Removes unselected, unpriced parts first, then sweeps parents and related entries, and
	 * finally re-marks last positions because the removals change which part ends each level.
	 */
	public void removeNotSelectedParts() {
		List<DIALPart> notSelectedDIALPARTS = getNotSelectedDIALParts();
				
		DIALPart dialPart;
		for (int i = 0; i < notSelectedDIALPARTS.size(); i++) {
			dialPart = notSelectedDIALPARTS.get(i);
			// Related entries are skipped here and handled by the sweep in
			// removeNotSelectedRelatedParts.
			if((dialPart instanceof RelatedDIALPart) || (dialPart instanceof RelatedPositionHeaderPart)) {
				// related dial part will be processed when processing the actual dial part that have it as related
			} else {
				removeOEPart(dialPart);
			}
		}
		
		removeNotSelectedRelatedParts();
		
		markLastPartsInList();
	}
	
	public void markLastPartsInList() {
		List<DIALPart> sortedOEAMPartsList = partsListManager.getSortedOEAMPartsList();
		for(int i=0; i < sortedOEAMPartsList.size(); i++) {
			DIALPart part = sortedOEAMPartsList.get(i);
			part.markLastPosition();
		}
	}
	
	/**
	 * Will remove from the list the related parts that are not selected and does not have actual selected and priced
	 * parts so if the related parts are parents then remove them
	 */
	public void removeNotSelectedRelatedParts() {
		// Collects removals during the scan and applies them afterwards, so the sorted list is not
		// changed while it is being walked.
		List<DIALPart> removeList = new ArrayList<DIALPart>();
		
		List<DIALPart> sortedOEAMPartsList = partsListManager.getSortedOEAMPartsList();
		for(int i=0; i < sortedOEAMPartsList.size(); i++) {
			DIALPart part = sortedOEAMPartsList.get(i);
			if(part.hasChildren()) {
				// A parent is kept when it, or any of its children, is selected or priced;
				// otherwise the whole parent is removed.
				if(part.isSelected() || part.hasSelectedChild() || part.hasPricedChild()) {
					List notSelectedChildren = part.getNotSelectedChildrenParts();
					removeList.addAll(notSelectedChildren);
					
					// if not selectable and actually not selected - remove the parent
					if(isNonSelectableParent(part, notSelectedChildren.size())) {
						removeList.add(part);
					}
					// Drops the unselected children from the parent itself, in addition to
					// removing them through the manager below.
					part.removeNotSelectedParts();
				} else {
					// should remove the whole parent
					removeList.add(part);
				}
			} else {
				// A childless part survives only if it is selected or priced.
				if(part.isSelected() || part.isPriced()) {
					// nothing to do
				} else {
					// should remove it
					removeList.add(part);
				}
			}
		}
	
		// process the remove list
		for(DIALPart part: removeList) {
			// remove it
			removeOEPart(part);
		}
	}
	
	public boolean isDiagramHeading() {
		return HeadingDIALPart.HeadingType.isDiagramHeading(getKey());
	}
	
	public boolean isOftenHeading() {
		return HeadingDIALPart.HeadingType.isOftenHeading(getKey());
	}
	
	public boolean isSearchHeading() {
		return false;
	}
	
	public boolean isFluidsHeading() {
		return headingPart.isFluidsHeading();
	}

	/**
	 * Requests whose category has no IG description are dropped. Diagram categories or SVG
	 * requests become diagram entries, LO requests become labor-operation entries, and OE, AM and
	 * MX requests, or any request in a general-purpose category, go to the pending maps.
	 * Everything else is ignored.
	 */
	public void addCTR0314(CTR0314 ctr0314) {
		
		String catID = ctr0314.getCategoryID();
		if(StringUtil.isEmpty(IGTables.getIGCategoryDesc(catID))) {
			return;
		}
		
		String catalogApplicationType = ctr0314.getCatalogApplicationType();
		if(IGTables.isDiagramCategory(catID) || ctr0314.isSVG()) {
			addCTR0314SV(ctr0314);
		} else if(CatalogAppType.isLO(catalogApplicationType) || ctr0314.isLO()) {
			addCTR0314LO(ctr0314);
		} else if(isAllowPartType(catID, catalogApplicationType)){
			String relatedParentCatgoryID = ctr0314.getRelatedParentCatgoryID();
			// Related requests with a parent category are grouped under that parent ID without any
			// duplicate check; all other requests are grouped by their own category ID and
			// deduplicated by category and position.
			if(ctr0314.isRelated() && StringUtil.isNotEmpty(relatedParentCatgoryID)) {
				List<CTR0314> relatedCatPartTypeList = relatedCategoryPartTypeMap.get(relatedParentCatgoryID);
				if(relatedCatPartTypeList == null) {
					relatedCatPartTypeList = new ArrayList<CTR0314>();
					relatedCategoryPartTypeMap.put(relatedParentCatgoryID, relatedCatPartTypeList);
				}
				
				relatedCatPartTypeList.add(ctr0314);
			} else {
				List<CTR0314> catPartTypeList = categoryPartTypeMap.get(catID);
				if(catPartTypeList == null) {
					catPartTypeList = new ArrayList<CTR0314>();
					categoryPartTypeMap.put(catID, catPartTypeList);
				}
				
				if(!hasCTR0314InList(catPartTypeList, ctr0314)) {
					catPartTypeList.add(ctr0314);
				}
			}
		}
	}
	
	private boolean hasVILPart(String groupNo) {
		VILPart vilPart;
		for (int i = 0; i < vilList.size(); i++) {
			vilPart = vilList.get(i);
			if(vilPart.getGroupNo().equals(groupNo)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A group number that is already in vilList causes the request to be ignored. The new part's
	 * key uses this list's key as its group and an empty third component.
	 */
	public void addCTR0315(CTR0315 ctr0315) {
		String sourceCode = ctr0315.getTrimValue("WPSourceCode");
		String vilGroupNumber = ctr0315.getNonZeroPrefixValue("VILGroupNumber");
		String vilDescription = ctr0315.getTrimValue("WPVILDescription");
		
		if(hasVILPart(vilGroupNumber)) {
			// prevents duplicates
			return;
		}

		DIALPartKey dpKey = new DIALPartKey(ctr0315.getKey(), getKey(), "");
		String categoryID = "";
		if(categoryTreeNode != null) {
			categoryID = categoryTreeNode.getCategoryCode();
		}
		
		Level2VILPart vilPart = new Level2VILPart(dpKey, categoryID, sourceCode, vilGroupNumber, vilDescription);
		vilList.add(vilPart);
	}
	
	/**
	 * OE, AM and MX types always pass; any other type passes only in a general-purpose category.
	 */
	private boolean isAllowPartType(String id, String catalogApplicationType) {
		return (CatalogAppType.isOE(catalogApplicationType) ||
				CatalogAppType.isAM(catalogApplicationType) ||
				CatalogAppType.isMX(catalogApplicationType) || 
				IGTables.isGeneralPurpose(id));
	}
	
	/**
	 * Compares the candidate's category ID and position ID, the position turned into a string,
	 * with each existing entry and stops at the first entry that matches on both.
	 */
	private boolean hasCTR0314InList(List<CTR0314> catPartTypeList, CTR0314 ctr0314) {
		boolean result = false;
		for (CTR0314 existingCTR0314 : catPartTypeList) {
			String existingCategoryID = ctr0314.getCategoryID();
			String existingPositionID = ctr0314.getPositionID() + "";
			String candidateCategoryID = existingCTR0314.getCategoryID();
			String candidatePositionID = existingCTR0314.getPositionID() + "";
			
			if(StringUtil.safeCompare(existingCategoryID, candidateCategoryID) && StringUtil.safeCompare(existingPositionID, candidatePositionID)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * For each pending category, requests are regrouped by their own category ID, and related
	 * requests whose parent is that ID are gathered into groups by the related request's category
	 * ID. Each group is then built by addOEAMPartList: own groups first, related groups after.
	 * Related requests whose parent never appears in categoryPartTypeMap are not built and are
	 * discarded by the clear below.
	 */
	public void postProcessParts() {
		
		logRelatedParts(relatedCategoryPartTypeMap);
		
		Map<String, List<CTR0314>> enhCategoryPartTypeMap;
		List<CTR0314> enhCatPartTypeList;
		Map<String, List<CTR0314>> relatedCatAcesPartTypeMap;
		
		for (Map.Entry<String, List<CTR0314>> catPartTypeEntry:  categoryPartTypeMap.entrySet()){
			enhCategoryPartTypeMap = new LinkedHashMap<String, List<CTR0314>>(); 
			relatedCatAcesPartTypeMap = new LinkedHashMap<String, List<CTR0314>>(); 
			
			List<CTR0314> catPartTypeList = catPartTypeEntry.getValue();
			for (CTR0314 ctr0314: catPartTypeList) {
				String catID = ctr0314.getCategoryID();
				
				enhCatPartTypeList = enhCategoryPartTypeMap.get(catID);
				if(enhCatPartTypeList == null) {
					enhCatPartTypeList = new ArrayList<CTR0314>();
					enhCategoryPartTypeMap.put(catID, enhCatPartTypeList);
				}
				
				enhCatPartTypeList.add(ctr0314);
				
				List<CTR0314> relatedCatAcesPartTypeList = relatedCategoryPartTypeMap.get(catID);
				if(relatedCatAcesPartTypeList != null) {
					// The map is fresh for each category entry; when it already holds a group for
					// this ID, the continue skips both the copy and the removal at the end of the
					// loop body.
					if(relatedCatAcesPartTypeMap.containsKey(catID)) {
						// already in the list that is present so ignore the new one
						continue; 
					}
					
					for (CTR0314 relatedCTR0314 : relatedCatAcesPartTypeList) {
						String relatedCatID = relatedCTR0314.getCategoryID();
						List<CTR0314> relatedAcesPartTypeList = relatedCatAcesPartTypeMap.get(relatedCatID);
						if(relatedAcesPartTypeList == null) {
							relatedAcesPartTypeList = new ArrayList<CTR0314>();
							relatedCatAcesPartTypeMap.put(relatedCatID, relatedAcesPartTypeList);
						}
						
						relatedAcesPartTypeList.add(relatedCTR0314);
					}
				}
				
				// Removing the consumed related group keeps a later category entry from building
				// the same related parts again.
				relatedCategoryPartTypeMap.remove(catID);
			}
			
			for (List<CTR0314> curCatPartTypeList: enhCategoryPartTypeMap.values()) {
				addOEAMPartList(curCatPartTypeList);
			}
			
			for (List<CTR0314> curRelatedCatPartTypeList: relatedCatAcesPartTypeMap.values()) {
				addOEAMPartList(curRelatedCatPartTypeList);
			}
		}
		
		// we need to update anything with data here - afterwards
		updateData();
		
		categoryPartTypeMap.clear();
		relatedCategoryPartTypeMap.clear();
	}
	
	/**
	 * Debug only. Rebuilds the parent-to-related map from the displayed parts whose related parent
	 * ID is neither empty nor "0", skipping headings, position headers, not-found placeholders and
	 * parts that have positions.
	 */
	public void printRelatedParentChildMap() {
		if(!logger.isDebugEnabled()) {
			return;
		}
		
		Map<String, List<CTR0314>> relatedPartsMap = new LinkedHashMap<String, List<CTR0314>>();
		List<DIALPart> headingAndParts = getHeadingAndParts();
		List<CTR0314> relatedPartsList;
		for (DIALPart dialPart: headingAndParts) {
			String parentCategoryID = dialPart.getRelatedParentCatgoryID();
			if(StringUtil.isEmpty(parentCategoryID) || "0".equals(parentCategoryID)) {
				// not a related part
				continue;
			}
			
			if(dialPart.isHeading() || dialPart.hasPositions() || dialPart.isNotFoundPart() || dialPart.isPositionHeader()) {
				// doesn't have a part associated with it
				continue;
			}
			
			CTR0314 ctr0314 = dialPart.getCTR0314();
			if(ctr0314 != null) {
				relatedPartsList = relatedPartsMap.get(parentCategoryID);
				if(relatedPartsList == null) {
					relatedPartsList = new ArrayList<CTR0314>();
					relatedPartsMap.put(parentCategoryID, relatedPartsList);
				}
				
				relatedPartsList.add(ctr0314);
			}
		}
		
		logRelatedParts(relatedPartsMap);
	}

	/**
	 * Writes one line per parent as description(ID - ACES ID), with the ACES ID omitted when it is
	 * 0, followed by a tab-indented line for each entry whose isRelated is true. Nothing is logged
	 * when the result is blank.
	 */
	private void logRelatedParts(
			Map<String, List<CTR0314>> relatedPartsMap) {
		if(!logger.isDebugEnabled()) {
			return;
		}
		
		StringBuilder outStr = new StringBuilder();
		for (Map.Entry<String, List<CTR0314>> entry: relatedPartsMap.entrySet()) {
			String parentCategoryID = entry.getKey();
			List<CTR0314> relatedPartsList = entry.getValue();
			
			StringBuilder parentEntry = new StringBuilder();
			int parentAcesCategoryID = IGTables.getAcesCategoryID(parentCategoryID);
			parentEntry.append(IGTables.getIGCategoryDesc(parentCategoryID)).append("(").append(parentCategoryID);
			if(parentAcesCategoryID != 0) {
				parentEntry.append(" - ").append(parentAcesCategoryID);
			}
			
			parentEntry.append(")");
			
			for (CTR0314 ctr0314 : relatedPartsList) {
				if(ctr0314.isRelated()) {
					parentEntry.append("\n\t");
					parentEntry.append(getCategoryDescAndPostionDesc(ctr0314));
				}
			}
			
			outStr.append(parentEntry.toString().trim()).append("\n");;
		}
		
		if(StringUtil.isNotEmpty(StringUtil.safeTrim(outStr.toString()))) {
			logger.debug("\n" + outStr.toString().trim());
		}
	}
	
	/**
	 * Builds description(catID[ - acesID])[ positionDesc(positionID)] appType. The ACES part is
	 * added only when non-zero, and the position part only when positionID is non-zero, so a
	 * request with both zero gives just description(catID) followed by the application type.
	 */
	private String getCategoryDescAndPostionDesc(CTR0314 ctr0314) {
		StringBuilder categoryDescAndPosDesc = new StringBuilder();
		
		String catID = ctr0314.getCategoryID();
		int positionID = ctr0314.getPositionID();
		String positionDesc = IGTables.getPositionDescription(positionID);
		int acesCategoryID = IGTables.getAcesCategoryID(catID);
		categoryDescAndPosDesc.append(IGTables.getIGCategoryDesc(catID)).append("(").append(catID);
		if(acesCategoryID != 0) {
			categoryDescAndPosDesc.append(" - ").append(acesCategoryID);
		}
		
		categoryDescAndPosDesc.append(")");
		
		if(positionID != 0) {
			categoryDescAndPosDesc.append(" ").append(positionDesc).append("(").append(positionID).append(")");
		}
		
		categoryDescAndPosDesc.append(" ").append(ctr0314.getCatalogApplicationType());
		
		return categoryDescAndPosDesc.toString();
	}

	/**
	 * One request gives a single part; two or more give a position header with children.
	 */
	private void addOEAMPartList(List<CTR0314> catPartTypeList) {
		if (catPartTypeList.size() == 1) {
			addSingleCategoryPart(catPartTypeList.get(0));
		} else {
			addPositionCategoryParts(catPartTypeList);
		}
	}
	/**
	 * Creates the parts list manager and fills it from the builder's parent to child map
	 */
	public void initialize() {
		Map parentCategoryIDToChildMap = dialPartBuilder.getParentCategoryIDToChildMap();
		partsListManager = new PartsListManager();
		partsListManager.updateSortedMap(oeamPartsList, parentCategoryIDToChildMap);
	}
	
	/**
	 * The builder's category map is refreshed whenever a builder exists, but the manager is
	 * updated only when it already exists, that is after initialize.
	 */
	public void updateData() {
		Map parentCategoryIDToChildMap = null;
		if(dialPartBuilder != null) {
			dialPartBuilder.createCategoryIDToAcesIDMap(categoryPartTypeMap);
			parentCategoryIDToChildMap = dialPartBuilder.getParentCategoryIDToChildMap();
		}
		
		if(parentCategoryIDToChildMap != null) {
			if(partsListManager != null) {
				partsListManager.updateSortedMap(oeamPartsList, parentCategoryIDToChildMap);
			}
		}
	}

	/**
	 * A positioned request yields a header, reusing an existing one with the same key, plus one
	 * child. The child is added only when the header does not already hold it, and its rank is
	 * pushed up the header chain. For an unpositioned request the builder may return null, and
	 * then nothing is added.
	 */
	private void addSingleCategoryPart(CTR0314 ctr0314) {
		DIALPart dialPart;
		if (ctr0314.hasPosition()) {
			DIALPart ph = createPositionHeaderPart(ctr0314);
			dialPart = addPositionHeaderDIALPart(ph);
			DIALPart pc = createPositionChildPart(ctr0314);

			if (!dialPart.hasChild(pc)) {
				dialPart.addChildPart(pc);
				updateParentRank(dialPart, pc.getRank());
			}
		} else {
			dialPart = createDIALPart(ctr0314);
			if (dialPart != null) {
				addDIALPart(dialPart);
			}
		}
	}
	
	/**
	 * When addDIALPart refuses the header, the existing top-level header with the same key is
	 * returned so that children gather on one header. If the refusal came from a match among
	 * another part's children, getDIALPart finds nothing and the new, unlisted header is returned.
	 */
	protected DIALPart addPositionHeaderDIALPart(DIALPart dialPart) {
		if (!addDIALPart(dialPart)) {
			// if the position header already exist get it from the list and
			// then
			// continue processing position children on it.
			DIALPart sourcePart = dialPart;
			dialPart = getDIALPart(sourcePart.getKey());
			if(dialPart == null) {
				dialPart = sourcePart;
			}
		}
		
		return dialPart;
	}
	

	/**
	 * Groups that mix manufacturer types get separate OE and AM sub-headers; all others get one
	 * header.
	 */
	private void addPositionCategoryParts(List<CTR0314> ctr0314List) {
		if (ctr0314List.size() < 1) {
			return;
		}

		if (hasMixedMfrParts(ctr0314List)) {
			addOEAndAMTypePositionCategoryParts(ctr0314List);
		} else {
			addSingleTypePositionCategoryParts(ctr0314List);
		}
	}
	
	/**
	 * Each request is checked as OE, then AM, then MX. Only the OE-with-AM and AM-with-MX
	 * combinations count as mixed, so [OE, MX] gives false while [MX, AM] gives true.
	 */
	private boolean hasMixedMfrParts(List<CTR0314> ctr0314List) {
		boolean result = false;
		
		boolean hasOE = false;
		boolean hasAM = false;
		boolean hasMX = false;
		for(CTR0314 ctr0314: ctr0314List) {
			if(ctr0314.isOE()) {
				hasOE = true;
			} else if(ctr0314.isAM()) {
				hasAM = true;
			} else if(ctr0314.isMX()) {
				hasMX = true;
			}
			
			if((hasOE && hasAM) || (hasAM && hasMX)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * The header and both sub-headers come from the first request, and the sub-headers are
	 * attached without a duplicate check. MX requests are built twice, one copy under each
	 * sub-header, and requests of any other type are skipped.
	 */
	private void addOEAndAMTypePositionCategoryParts(List<CTR0314> ctr0314List) {
		CTR0314 ctr0314 = ctr0314List.get(0);
		
		DIALPart ph = createPositionHeaderPart(ctr0314);
		DIALPart phDialPart = addPositionHeaderDIALPart(ph);
		
		// create a child for OE Part that is assiciated with this position header
		DIALPart oePHPart = createOEPositionHeaderPart(ctr0314);
		phDialPart.addChildPart(oePHPart);
		
		// create a child for AM Part that is assiciated with this position header
		DIALPart amPHPart = createAMPositionHeaderPart(ctr0314);
		phDialPart.addChildPart(amPHPart);
		
		DIALPart addToDialPart;
		for (CTR0314 aCTR0314: ctr0314List) {
			DIALPart pc = null;
			if(aCTR0314.isOE()) {
				pc = createOEPositionChildPart(aCTR0314);
				addToDialPart = oePHPart;
			} else if(aCTR0314.isAM()) {
				pc = createAMPositionChildPart(aCTR0314);
				addToDialPart = amPHPart;
			} else if(aCTR0314.isMX()) {
				pc = createMXPositionChildPart(aCTR0314);
				// put it in both
				addToDialPart = oePHPart;
				addCatalogAppTypeChild(addToDialPart, pc);
				pc = createMXPositionChildPart(aCTR0314);
				addToDialPart = amPHPart;
			} else {
				continue;
			}
			
			addCatalogAppTypeChild(addToDialPart, pc);
		}
		
		// Children are sorted before the last position is marked, so the marking follows the
		// sorted order.
		oePHPart.sortChildren(new CatAppTypePositionComparator());
		amPHPart.sortChildren(new CatAppTypePositionComparator());
		
		// now mark the last of all caps that should be last within its level
		phDialPart.markLastPosition();
	}
	
	/**
	 * Adds the child only if it is not already present, and only then pulls the header's rank
	 * down.
	 */
	private void addCatalogAppTypeChild(DIALPart phDialPart, DIALPart pc) {
		if (!phDialPart.hasChild(pc)) {
			phDialPart.addChildPart(pc);
			updateParentRank(phDialPart, pc.getRank());
		}
	}

	/**
	 * All children go under one header taken from the first request; duplicates are skipped, and
	 * the last position is marked once every child is in.
	 */
	private void addSingleTypePositionCategoryParts(
			List<CTR0314> ctr0314List) {
		CTR0314 ctr0314 = ctr0314List.get(0);
		DIALPart ph = createPositionHeaderPart(ctr0314);
		DIALPart dialPart = addPositionHeaderDIALPart(ph);
		DIALPart pc;
		for (CTR0314 aCTR0314: ctr0314List) {
			pc = createPositionChildPart(aCTR0314);
			if (!dialPart.hasChild(pc)) {
				dialPart.addChildPart(pc);
				updateParentRank(dialPart, pc.getRank());
			}
		}
		dialPart.markLastPosition();
	}

	/**
	 * Lowers the part's rank to the given rank and repeats for each DIALPart ancestor, stopping at
	 * the first one whose rank is already no higher. Example: header 5 and grandparent 4, with a
	 * child of rank 3, both become 3; a grandparent at 2 stays unchanged and the climb stops
	 * there.
	 */
	private void updateParentRank(DIALPart child, int rank) {
		if (child.getRank() > rank) {
			child.setRank(rank);
			DCAPart parentPart = child.getParent();
			if (parentPart == null) {
				return;
			}
			if (parentPart instanceof DIALPart) {
				updateParentRank((DIALPart) parentPart, rank);
			}
		}
	}

	/**
	 * One diagram entry per category: the ID is compared with each existing entry's category ID
	 * prefix.
	 */
	private void addCTR0314SV(CTR0314 ctr0314) {
		DiagramPart diagramPart;
		String catID = ctr0314.getCategoryID();

		if (hasSVPart(catID)) {
			return;
		}

		String catDesc = IGTables.getIGCategoryDesc(catID);
		int partCount = ctr0314.getNumberOfApplications();
		DIALPartKey dpKey = new DIALPartKey(ctr0314.getKey(), getKey(), ctr0314.getCategoryPositionKey());
		diagramPart = new DiagramPart(dpKey, catDesc, partCount, catID);

		svPartsList.add(diagramPart);

	}
	
	/**
	 * Labor-operation entries are not deduplicated and always carry no position.
	 */
	private void addCTR0314LO(CTR0314 ctr0314) {
		String catID = ctr0314.getCategoryID();
		String catDesc = IGTables.getIGCategoryDesc(catID);
		int partCount = ctr0314.getNumberOfApplications();
		DIALPartKey dpKey = new DIALPartKey(ctr0314.getKey(), getKey(), ctr0314.getCategoryPositionKey());
		PartPosition positionFrontRear = PartPosition.POSITION_NONE; 
		LaborOperationSummaryPart loPart = new LaborOperationSummaryPart(dpKey, catDesc, partCount, catID, positionFrontRear);
		
		loPartList.add(loPart);
	}

	private boolean hasSVPart(String catID) {
		DiagramPart svPart;
		for (int i = 0; i < svPartsList.size(); i++) {
			svPart = svPartsList.get(i);

			if (catID.equals(svPart.getCatIDPrefix())) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Looks the node up by the request's category ID; subclasses may override it.
	 */
	protected CategoryTreeNode getCategoryTreeNode(CTR0314 ctr0314) {
		return IGTables.getCategoryTreeNode(ctr0314.getCategoryID());
	}

	/**
	 * Every builder call passes this list's key so that created parts belong to this group.
	 */
	private DIALPart createDIALPart(CTR0314 ctr0314) {
		return dialPartBuilder.createRelatedOrActualDIALPart(getKey(), ctr0314);
	}

	private DIALPart createPositionHeaderPart(CTR0314 ctr0314) {
		return dialPartBuilder.createPositionHeaderPart(getKey(), ctr0314);
	}
	
	private DIALPart createAMPositionHeaderPart(CTR0314 ctr0314) {
		return dialPartBuilder.createAMPositionHeaderPart(getKey(), ctr0314);
	}
	
	private DIALPart createOEPositionHeaderPart(CTR0314 ctr0314) {
		return dialPartBuilder.createOEPositionHeaderPart(getKey(), ctr0314);
	}

	private DIALPart createPositionChildPart(CTR0314 ctr0314) {
		return dialPartBuilder.createPositionChildPart(getKey(), ctr0314);
	}
	
	private DIALPart createAMPositionChildPart(CTR0314 ctr0314) {
		return dialPartBuilder.createAMPositionChildPart(getKey(), ctr0314);
	}
	
	private DIALPart createOEPositionChildPart(CTR0314 ctr0314) {
		return dialPartBuilder.createOEPositionChildPart(getKey(), ctr0314);
	}
	
	private DIALPart createMXPositionChildPart(CTR0314 ctr0314) {
		return dialPartBuilder.createMXPositionChildPart(getKey(), ctr0314);
	}

	public boolean hasSelectedParts() {
		return getSelectedDIALParts().size() > 0;
	}

	/**
	 * The placeholder key uses the list key for both of its first two parts and a fixed third
	 * part; it still goes through addDIALPart's duplicate check.
	 */
	public void addNotFound() {
		String categoryID = getKey();
		DIALPartKey dpKey = new DIALPartKey(categoryID,categoryID, "NOT_FOUND_KEY");
		addDIALPart(new NotFoundDIALPart(dpKey));
	}

	public boolean isNoPartFound() {
		DIALPart p;
		for (int i = 0; i < oeamPartsList.size(); i++) {
			p = oeamPartsList.get(i);
			if (p.isNotFoundPart()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * True when there are no top-level entries at all, not-found placeholders included.
	 */
	public boolean isHeadingOnly() {
		return oeamPartsList.size() == 0;
	}
	
	public DIALPart getHeadingDialPart() {
		return headingPart;
	}
	
	public CategoryTreeNode getHeadingCategoryTreeNode() {
		DIALPart headingDialPart = getHeadingDialPart();
		if(headingDialPart != null) {
			return headingDialPart.getCategoryTreeNode();
		} else {
			return null;
		}
	}
	
	/**
	 * Buckets displayed parts by the tree node one level below the heading on each part's path,
	 * creating and initializing a new list per bucket in order of first appearance. Example:
	 * heading path [root, brakes] and part path [root, brakes, pads, front] put the part under
	 * pads. Parts without a node, or not deeper than the heading, are skipped.
	 */
	public Map<CategoryTreeNode, PartListByCategory> getSummaryCategoryTreeNodes() {
		List<DIALPart> partsOnly = getPartsOnly();
		PartListByCategory subCategory = null;
		Map<CategoryTreeNode, PartListByCategory> categoryTreeNodes = new LinkedHashMap<CategoryTreeNode, PartListByCategory>();
		for(DIALPart dialPart: partsOnly) {
			CategoryTreeNode subcategoryTreeNode = getSubcategoryTreeNode(dialPart);
			
			if(subcategoryTreeNode != null) {
				subCategory = categoryTreeNodes.get(subcategoryTreeNode);
				if(subCategory == null) {
					subCategory = new PartListByCategory(subcategoryTreeNode);
					subCategory.initialize();
					categoryTreeNodes.put(subcategoryTreeNode, subCategory);
				}
				
				subCategory.addDIALPart(dialPart);
			}
		}
		
		return categoryTreeNodes;
	}
	
	/**
	 * Collects the node at index 3 of each displayed part's path; as a HashSet, it keeps no order.
	 */
	public Set<CategoryTreeNode> getSearchSummaryCategoryTreeNodes() {
		List<DIALPart> partsOnly = getPartsOnly();
		Set<CategoryTreeNode> categoryTreeNodes = new HashSet<CategoryTreeNode>();
		for(DIALPart dialPart: partsOnly) {
			CategoryTreeNode subcategoryTreeNode = getSearchSubcategoryTreeNode(dialPart);
			if(subcategoryTreeNode != null) {
				categoryTreeNodes.add(subcategoryTreeNode);
			}
		}
		
		return categoryTreeNodes;
	}
	
	/**
	 * Distinct ACES part type IDs in display order; contains keeps only the first of any repeats.
	 */
	public List<String> getPartTypeIds() {
		List<DIALPart> partsOnly = getPartsOnly();
		
		List<String> partTypeIds = new ArrayList<String>();
		
		for(DIALPart dialPart: partsOnly) {
			String aclPartId = dialPart.getACESPartTypeId();
			
			if(!partTypeIds.contains(aclPartId)) {
				partTypeIds.add(aclPartId);
			}
		}
		
		return partTypeIds;
	}
	
	/**
	 * Breadth-first over the heading node and all its descendants, the heading included, adding
	 * each non-zero ACES category ID as a string. It needs a heading with a tree node.
	 */
	public List<String> getTreePartTypeIds() {
		CategoryTreeNode headingCategoryTreeNode = getHeadingCategoryTreeNode();

		List<String> treePartTypeIds = new ArrayList<String>();
		Enumeration categoryTreeNodeEnum = headingCategoryTreeNode.breadthFirstEnumeration();
		while(categoryTreeNodeEnum.hasMoreElements()) {
			CategoryTreeNode childDescendant =(CategoryTreeNode) categoryTreeNodeEnum.nextElement();
			int acesCatID = childDescendant.getCategory().getAcesCategoryID();
			if(acesCatID != 0) {
				treePartTypeIds.add(acesCatID + "");
			}
		}

		return treePartTypeIds;
	}

	private CategoryTreeNode getSearchSubcategoryTreeNode(DIALPart dialPart) {
		CategoryTreeNode dialPartCategoryTreeNode = dialPart.getCategoryTreeNode();
		if(dialPartCategoryTreeNode == null) {
			return null;
		}
		
		// the search summary node is the fourth node on the path
		return (CategoryTreeNode)dialPartCategoryTreeNode.getPath()[3];
	}
	
	/**
	 * Indexes the part's path by the heading path's length, which gives the node directly below
	 * the heading level; a path that is no deeper than the heading yields null.
	 */
	private CategoryTreeNode getSubcategoryTreeNode(DIALPart dialPart) {
		CategoryTreeNode headingCategoryTreeNode = getHeadingCategoryTreeNode();
		CategoryTreeNode dialPartCategoryTreeNode = dialPart.getCategoryTreeNode();
		if(dialPartCategoryTreeNode == null) {
			return null;
		}
		TreeNode[] dialPartPath = dialPartCategoryTreeNode.getPath();
		TreeNode[] headingPath = headingCategoryTreeNode.getPath();
		int headingPathLevel = headingPath.length;
		if(headingPathLevel < dialPartPath.length) {
			return (CategoryTreeNode)dialPartPath[headingPathLevel];
		} else {
			return null;
		}
	}
	
	public List<DiagramPart> getSVPartsList(){
		return svPartsList;
	}
	
	public List<VILPart> getVILPartsList() {
		return vilList;
	}
	
	public void addOftenSoldWithCTR0301(CTR0301 ctr0301) {
		// to be overriden if needed
	}
	
	public void addOftenSoldWithCTR0314(CTR0314 ctr0314) {
		// to be overriden if needed
	}
	
	/**
	 * Returns the first non-heading top-level part that matches the category, or null; children
	 * are not searched.
	 */
	public DIALPart getDIALPartByCategoryID(String catID) {
		DIALPart p;
		for (int i = 0; i < oeamPartsList.size(); i++) {
			p = oeamPartsList.get(i);
			if (!p.isHeading() && p.isMatchCategoryID(catID))
				return p;
		}

		return null;
	}

	/**
	 * For each top-level part, children are searched recursively before the part itself is
	 * matched, and the loop stops at the first hit.
	 */
	private boolean isMatchPartInList(DIALPart dialPart) {
		boolean result = false;
		
		DIALPart curPart;
		for (int i = 0; i < oeamPartsList.size(); i++) {
			curPart = oeamPartsList.get(i);
			
			if(curPart.hasChildren()) {
				result = curPart.hasChildRecursive(dialPart);
			}
			
			if(!result) {
				result = curPart.isMatch(dialPart);
			}
			
			if(result) {
				break;
			}
		}

		return result;
	}
	
	/**
	 * Removal goes through the manager, so initialize must have run.
	 */
	public void removeOEPart(DIALPart dialPart) {
		partsListManager.removeOEPart(dialPart);
	}
	
	public void removeOEPartChild(DIALPart parent, DIALPart child) {
		partsListManager.removeOEPartChild(parent, child);
	}
	
	public boolean isMatchCategoryID(String categoryID) {
		for (int i = 0; i < oeamPartsList.size(); i++) {
			if (oeamPartsList.get(i).isMatchCategoryID(categoryID)) {
				return true;
			}
		}
		
		return false;
	}
	
	public void addRequestedCategory(String categoryID) {
		// to be overriden by child if needed
	}
	
	/**
	 * Shows the key, then the top-level parts and diagram entries when present; VIL and
	 * labor-operation entries are left out.
	 */
	public String toString() {
	
		StringBuffer buf = new StringBuffer();
	
		buf.append(key);
		if(oeamPartsList.size() > 0) {
			buf.append("\n");
			buf.append(oeamPartsList);
		}
		if(svPartsList.size() >0){
			buf.append("\n");
			buf.append(svPartsList);
		}
		return buf.toString();
	}

	/**
	 * This would update the state of the DIALParts that match the given dialPart
	 * @param dialPart
	 */
	public void updateDIALPartState(DIALPart dialPart) {
		List<DIALPart> partsOnly = getPartsOnly();
		
		DIALPartState currentDialPartState = dialPart.getCurrentState();
		
		for (DIALPart aDIALPart: partsOnly) {
			if(aDIALPart.isMatch(dialPart)) {
				
				aDIALPart.applyState(currentDialPartState);
			}
		}
	}
	
	/**
	 * Applies the state to every displayed part whose key matches the state's key.
	 */
	public void updateDIALPartState(DIALPartState dialPartState) {
		List<DIALPart> partsOnly = getPartsOnly();
		for(DIALPart dialPart: partsOnly) {
			if(dialPart.isMatchByPartKey(dialPartState.getDIALPartKey())) {
				dialPart.applyState(dialPartState);
			}
		}
		
		return;
	}
	
	/**
	 * Here we would update the group key of DIALParts
	 */
	public void updateGroupKey() {
		List<DIALPart> dialParts = getPartsOnly();
		for (DIALPart dialPart : dialParts) {
			DIALPartKey dpKey = dialPart.getDIALPartKey();
			String curListPartGroupKey = getKey();
			if (!curListPartGroupKey.equals(dpKey.getGroupKey())) {
				// set the previous group node
				previousGroupKey = dpKey.getGroupKey();
			}

			dpKey.setGroupKey(curListPartGroupKey);
		}
	}
	
	/**
	 * Here we would restore the group key if the previous group key exist for the hash key otherwise 
	 * it is a no-op
	 */
	public void restorePreviousGroupKey() {
		if(StringUtil.isNotEmpty(previousGroupKey)) {
			List<DIALPart> dialParts = getPartsOnly();
			for (DIALPart dialPart : dialParts) {
				DIALPartKey dpKey = dialPart.getDIALPartKey();
				dpKey.setGroupKey(previousGroupKey);
			}
			
			// reset the previous group key
			previousGroupKey="";
		}
		
	}
	/**
	 * If this is a result of a sub category. In this case we can tell by the fact the previous group 
	 * key has some value. 
	 */
	public boolean isSubCategory() {
		if(StringUtil.isNotEmpty(previousGroupKey)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * For newly selected vehicle attributes we may need to re-select some part types in the side menu. As 
	 * we do not always want to re-select, we set a frameCatalog to perform the re-select on so we can make
	 * sure we only trigger and re-select in the context of a frame catalog in which we care about this
	 * condition.
	 */
	public void setPartToReselectSrcPanel(FrameCatalog srcFrameCatalog) {
		this.frameCatalog = srcFrameCatalog;
	}
	
	/**
	 * if parts with new vehicle attributes have been found, then we will try to auto reselected any relevant part 	
	 */
	public void reselectPartsWithNewVehicleAttribs() {
		if(headingPart == null) {
			return;
		}
		UnselectDIALPartMessage unselectDIALPartMessage = UnselectDIALPartMessage.getInstance();
		if(frameCatalog != null && unselectDIALPartMessage.hasPartTypesToReselect(frameCatalog)) {
			if(headingPart.isDiagramHeading()) {
				reselectDiagramPartTypes();
			} else {
				reselectPartTypesInList(unselectDIALPartMessage.getPartTypesToReselect(frameCatalog, headingPart));
			}
		}
	}

	/**
	 * Position headers are skipped. A found part that is not blue-checked is resolved to the
	 * list's own part by category and position and reselected in the frame catalog, while a found
	 * blue-checked part is left as it is. Parts that are not found are collected, announced
	 * through a PartTypeNotFoundEvent, and reported in a message.
	 */
	protected void reselectPartTypesInList(List<DIALPart> partTypeList) {
		List<DIALPart> notFoundparts = new ArrayList<DIALPart>();
		if(partTypeList != null) {
			DIALPart partInList;
			for (DIALPart dialPart: partTypeList) {
				if(dialPart.isPositionHeader()){
					continue;
				}
				
				boolean hasPart = isMatchPartInList(dialPart);
				if(hasPart) {
					if(!dialPart.isBlueChecked()){
						partInList = getMatchingPart(dialPart);
						logger.debug("Request reselect of part matching " + dialPart);
						
						if(partInList != null) {
							logger.debug("Request reselect of " + partInList);
							// only reselect those parts that are not already selected!!!
							frameCatalog.reselectPart(partInList);
						}
					}
				} else {
					// part not found in the list (even with children, so we need to keep a list of those
					notFoundparts.add(dialPart);
					logger.debug("Part not found " + dialPart);
				}
			}
		}
		
		if(!notFoundparts.isEmpty()) {
			// even if the category is not part of this frame catalog we want to let the panel know so
			// it can do check fro the partTypes in the tree
			PartTypeNotFoundEvent partTypeNotFoundEvent = new PartTypeNotFoundEvent(this, frameCatalog, notFoundparts);
			EventManager.getInstance().post(partTypeNotFoundEvent);
			UnselectDIALPartMessage.getInstance().showPartsNotFoundMsg(frameCatalog, notFoundparts);
		}
	}

	/**
	 * Returns the first displayed part with the same category ID prefix and position ID, or null.
	 */
	private DIALPart getMatchingPart(DIALPart partToMatch) {
		List<DIALPart> dialParts = getPartsOnly();
		DIALPart result = null;
		for(DIALPart dialPart: dialParts) {
			if(dialPart.isMatchCategoryPosition(partToMatch.getCatIDPrefix(), partToMatch.getPositionID())) {
				result = dialPart;
				break;
			}
		}
		
		return result;
	}
	/**
	 * Reselect the diagram parts selected in the original frame catalog
	 */
	private void reselectDiagramPartTypes() {
		if(frameCatalog == null) {
			return;
		}

		UnselectDIALPartMessage unselectDIALPartMessage = UnselectDIALPartMessage.getInstance();

		String diagramHeading = headingPart.getDiagramSubcategoryDisplayName();
		List<DIALPart> diagramHeadingParts = unselectDIALPartMessage.getPartTypesToReselect(frameCatalog, headingPart);
		if (diagramHeadingParts == null || diagramHeadingParts.isEmpty()) {
			logger.debug("parts to reselect is not availables for diagram part " + diagramHeading);
			return;
		}
		
		List<DIALPart> parts = getPartsOnly();
		logger.debug("found plc parts PLC with " + parts.size() + " parts. heading is " + headingPart);
		List<DIALPart> notFoundParts = new ArrayList<DIALPart>();
		for(DIALPart part: diagramHeadingParts) {
			if(!part.isPositionHeader() && parts.contains(part) && !part.isBlueChecked()) {
				logger.debug("reselect diagram part type " + part);
				part.setSelected(true);
				frameCatalog.reselectPart(part);
			} else if(!part.isPositionHeader()){
				logger.debug("cannot find diagram part type " + part);
				notFoundParts.add(part);
			}
		}
		
		if(!notFoundParts.isEmpty()) {
			UnselectDIALPartMessage.getInstance().showPartsNotFoundMsg(frameCatalog, notFoundParts);
		}
	}

	public List<LaborOperationSummaryPart> getLOPartList() {
		return loPartList;
	}
}
