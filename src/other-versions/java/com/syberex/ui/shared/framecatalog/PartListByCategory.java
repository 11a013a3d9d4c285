package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DCAPart;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0301;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0315;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.PartTypeNotFoundEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatAppTypePositionComparator;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.framecatalog.summary.Level2VILPart;
import com.syberex.ui.shared.framecatalog.summary.VILPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import org.apache.commons.logging.Log;

@SuppressWarnings("unchecked")
public class PartListByCategory implements Comparable {

    protected String description;
    protected List<DIALPart> oeamPartsList = new ArrayList<DIALPart>();
    private List<DiagramPart> svPartsList = new ArrayList<DiagramPart>();
    private List<VILPart> vilList = new ArrayList<VILPart>();
    protected String key;
    protected HeadingDIALPart headingPart;
    private Map<String, List<CTR0314>> categoryPartTypeMap = new LinkedHashMap<String, List<CTR0314>>();
    private Map<String, List<CTR0314>> relatedCategoryPartTypeMap = new LinkedHashMap<String, List<CTR0314>>();
    private String previousGroupKey = "";
    protected DIALPartBuilder dialPartBuilder = null;
    protected PartsListManager partsListManager = null;
    protected FrameCatalog frameCatalog = null;
    private Log logger = ApplLog.getLogger(getClass());

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only key contributes. Example: a null key gives 31 * 1 + 0 = 31.
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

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
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }

    /**
     * Ordering uses description only, while equals and hashCode use key only. Two lists can
     * therefore compare as 0 without being equal. A null description throws NullPointerException.
     */
    public int compareTo(Object o) {
        // compare only by description
        PartListByCategory plc = (PartListByCategory) o;
        return description.compareTo(plc.getDescription());
    }

    /***
     * Protected constructor. Subclasses may wish to create their own instances of the support components.
     */
    protected PartListByCategory() {
        createPartListSupportComponents();
    }

    public PartListByCategory(String igCategoryCode, String description, HeadingDIALPart.HeadingType type) {
        this.key = igCategoryCode;
        this.description = description;
        // The category code fills all three parts of the heading key.
        DIALPartKey dialPartKey = new DIALPartKey(igCategoryCode, igCategoryCode, igCategoryCode);
        this.headingPart = new HeadingDIALPart(dialPartKey, description, type);
        createPartListSupportComponents();
    }

    public PartListByCategory(CategoryTreeNode categoryTreeNode) {
        this.categoryTreeNode = categoryTreeNode;
        DIALPartKey dialPartKey = new DIALPartKey(categoryTreeNode.getCategoryCode(), categoryTreeNode.getCategoryCode(), categoryTreeNode.getCategoryCode());
        if (categoryTreeNode.isFluids()) {
            this.headingPart = new FluidsHeadingDIALPart(dialPartKey, categoryTreeNode);
        }
        else {
            this.headingPart = new HeadingDIALPart(dialPartKey, categoryTreeNode);
        }
        this.description = headingPart.getDescription();
        this.key = headingPart.getKey();
        createPartListSupportComponents();
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public int size() {
        return oeamPartsList.size();
    }

    /***
     * @return true if list has actual parts, not like head, NOT_FOUND part etc
     */
    public boolean hasParts() {
        // Looks only at top-level entries. The heading and NOT_FOUND parts do not count as parts.
        for (int i = 0; i < oeamPartsList.size(); i++) {
            DIALPart part = oeamPartsList.get(i);
            if (!part.isHeading() && !part.isNotFoundPart()) {
                return true;
            }
        }
        return false;
    }

    /***
     * Adds part to list, skipping duplicates. Related position header parts and related parts are always added.
     */
    public boolean addDIALPart(DIALPart part) {
        // Related parts and related position headers skip the duplicate check, so the same one can
        // be added more than once.
        if ((part instanceof RelatedPositionHeaderPart) || (part instanceof RelatedDIALPart)) {
            oeamPartsList.add(part);
            return true;
        }
        else {
            // check for duplicates
            if (isInOEList(part)) {
                return false;
            }
            else {
                oeamPartsList.add(part);
                return true;
            }
        }
    }

    /**
     * Searches top-level parts only, and returns the first with an equal key or null.
     */
    public DIALPart getDIALPart(String aKey) {
        for (DIALPart mp : oeamPartsList) {
            if (mp.getKey().equals(aKey)) {
                return mp;
            }
        }
        return null;
    }

    /**
     * Duplicates are found by top-level key or as a direct child of a listed part. Related parts
     * already in the list are never treated as duplicates.
     */
    private boolean isInOEList(DIALPart other) {
        for (DIALPart part : oeamPartsList) {
            if (part instanceof RelatedDIALPart) {
                continue;
            }
            if (part.getKey().equals(other.getKey())) {
                return true;
            }
            if (part.hasChildren()) {
                if (part.hasChild(other)) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * Sort ascending
     * @param sort
     */
    public void sort(SortCode sort) {
        sort(sort, true);
    }

    /**
     * Sort by the comparator matching the sort code
     * @param sort
     * @param ascending
     */
    public void sort(SortCode sort, boolean ascending) {
        Comparator comparator = new DIALPart.DIALPartComparator();
        // Rank sort codes select the rank comparator. Every other code uses the default part
        // comparator.
        if (SortCode.isRankSort(sort)) {
            comparator = new DIALPart.DIALPartRankComparator();
        }
        sort(comparator, ascending);
    }

    protected void sort(Comparator comparator, boolean ascending) {
        partsListManager.sort(comparator, ascending);
    }

    /***
     * Returns list with head as first element followed by the actual part list.
     */
    public List<DIALPart> getHeadingAndParts() {
        List list = new ArrayList();
        // add head
        list.add(headingPart);
        // add parts
        list.addAll(getPartsOnly());
        return list;
    }

    /***
     * Returns list of actual parts without head. Children of complex parts are included.
     *
     * @return a List<DIALPart>
     */
    public List<DIALPart> getPartsOnly() {
        List partList = new ArrayList();
        for (DIALPart part : partsListManager.getSortedOEAMPartsList()) {
            partList.add(part);
            // Sorts each part's children in place, so calling this changes the parts' child order
            // as a side effect.
            part.sortChildren(new CatAppTypePositionComparator());
            partList.addAll(part.getExpandedChildrenParts());
        }
        return partList;
    }

    /***
     * Returns list of selected DIALParts. Non-selectable compound parts are included only when they have selected children; selected children are included.
     *
     * @return a List<DIALPart> or empty list
     */
    public List<DIALPart> getSelectedDIALParts() {
        List list = new ArrayList();
        List oeList = partsListManager.getSortedOEAMPartsList();
        int size = oeList.size();
        for (int i = 0; i < size; i++) {
            DIALPart part = (DIALPart) oeList.get(i);
            if (part.isSelected() && part.isSelectable()) {
                list.add(part);
            }
            if (part.hasChildren()) {
                List selectedChildren = part.getSelectedChildrenParts();
                // A non-selectable parent is listed only to head its selected children, and it
                // comes before them.
                if (!part.isSelectable() && selectedChildren != null && selectedChildren.size() > 0) {
                    list.add(part);
                }
                list.addAll(selectedChildren);
            }
        }
        return list;
    }

    /**
     * Returns list of DIALParts which have price. Compound parts (with children) are not included, but the children are included if priced.
     */
    public List<DIALPart> getPricedDIALParts() {
        List list = new ArrayList();
        // Walks the list in insertion order, not the manager's sorted order used by the other
        // getters.
        for (int i = 0; i < oeamPartsList.size(); i++) {
            DIALPart part = (DIALPart) oeamPartsList.get(i);
            // parents contribute only their priced children
            if (part.hasChildren()) {
                list.addAll(part.getPricedChildrenParts());
            }
            else if (part.isPriced()) {
                list.add(part);
            }
        }
        return list;
    }

    /***
     * Get the list of DIALParts that are neither selected nor priced
     */
    public List<DIALPart> getNotSelectedDIALParts() {
        ArrayList partList = new ArrayList();
        List oeamsList = partsListManager.getSortedOEAMPartsList();
        for (int i = 0; i < oeamsList.size(); i++) {
            DIALPart part = (DIALPart) oeamsList.get(i);
            getNotSelectedChildParts(partList, part);
        }
        return partList;
    }

    /**
     * Collect the not selected, not priced DIAL parts. A parent is collected only when all its immediate children were collected.
     * @param foundParts - contains the list of not selected parts and is updated by this method as recursion unwinds
     * @param part - used to recursively check selection of children parts
     */
    private void getNotSelectedChildParts(List<DIALPart> foundParts, DIALPart part){

        // Children are collected before their parent, so a parent always follows its descendants
        // in foundParts. Example: children A and B, both unselected and unpriced, under an
        // unselected, unpriced parent give [A, B, parent]. If A is selected, the result is [B].
        if (part.hasChildren()) {
            List children = part.getChildrenPostionParts();
            List newList = new ArrayList();
            for (DIALPart childPart : (List<DIALPart>) children) {
                getNotSelectedChildParts(newList, childPart);
            }
            // newList also holds grandchildren, but only immediate children are checked below, so
            // a parent whose own children all qualify is added regardless of deeper levels.
            foundParts.addAll(newList);

            /*
             * If unselected list contains all the immediate children of this part
             * And this part is not selected and not priced
             * then add this part too
             */
            if (isAllImmediateChildrenNotSelected(children, newList) &&
                 isNotSelectedAndPricedPart(part)) {
                foundParts.add(part);
            }
        }
        else {
            // no children - capture part neither selected nor priced
            if (isNotSelectedAndPricedPart(part)) {
                foundParts.add(part);
            }
        }

    }

    /**
     * Returns true when the part is neither priced nor selected
     * @param part
     * @return true when not priced and not selected
     */
    private boolean isNotSelectedAndPricedPart(DIALPart part) {
        return  (!part.isSelected() && !part.isPriced());

    }

    /**
     * Is true when every child is in the given notSelectedChildren list.
     * @param children
     * @param notSelectedChildren
     * @return true when every child is in the not selected list
     */
    private boolean  isAllImmediateChildrenNotSelected(List<DIALPart> children, List<DIALPart> notSelectedChildren) {
        boolean allImmediateChildrenNotSelected = true;
        for (int j = 0; j < children.size(); j++) {
            DIALPart aChild = children.get(j);
            if (!notSelectedChildren.contains(aChild)) {
                allImmediateChildrenNotSelected = false;
                break;
            }
        }
        return allImmediateChildrenNotSelected;
    }

    /**
     * Non selectable parent should only appear in list when all its children are not selected
     * @param part - the part to check
     * @param notSelectedChildCount - the count of not selected children
     * @return true when the part is non selectable and all children are contained in list
     */
    private boolean isNonSelectableParent(DIALPart part, int notSelectedChildCount) {
        boolean isParent = false;
        // Compares against all expanded children, not just immediate ones, so the count must cover
        // every level.
        if (!part.isSelectable() && part.getExpandedChildrenParts().size() == notSelectedChildCount) {
            isParent = true;
        }
        return isParent;
    }

    /***
     * Deletes the 'not selected' parts from the list.
     */
    public void removeNotSelectedParts() {
        List<DIALPart> removeList = getNotSelectedDIALParts();
        for (DIALPart part : removeList) {
            // Related parts are handled by removeNotSelectedRelatedParts
            if (!(part instanceof RelatedDIALPart) && !(part instanceof RelatedPositionHeaderPart)) {
                removeOEPart(part);
            }
        }
        removeNotSelectedRelatedParts();
        markLastPartsInList();
    }

    /**
     * Calls {@link DIALPart#markLastPosition() markLastPosition} on each part of the sorted parts list.
     */
    public void markLastPartsInList() {
        List original = partsListManager.getSortedOEAMPartsList();
        for (int i = 0; i < original.size(); i++) {
            DIALPart part = (DIALPart) original.get(i);
            part.markLastPosition();
        }
    }

    /***
     * Deletes the 'not selected' parts and children from the list.
     */
    public void removeNotSelectedRelatedParts() {
        List children = new ArrayList();
        // for each part in the sorted list
        List oeList = partsListManager.getSortedOEAMPartsList();
        for (int i = 0; i < oeList.size(); i++) {
            DIALPart part = (DIALPart) oeList.get(i);
            if (part.hasChildren()) {
                // A parent with a selected or priced child, or selected itself, stays. Only its
                // unselected children go, plus the parent itself when it is not selectable and
                // every expanded child is unselected.
                if (part.isSelected() || part.hasSelectedChild() || part.hasPricedChild()) {
                    // parent or a child is selected or priced. remove not selected children.
                    List notSelectedChildren = part.getNotSelectedChildrenParts();
                    children.addAll(notSelectedChildren);
                    if (isNonSelectableParent(part, notSelectedChildren.size())) {
                        children.add(part);
                    }
                    part.removeNotSelectedParts();
                }
                else {
                    // parent and its children are not selected, remove the parent
                    children.add(part);
                }
            }
            else {
                // part has no children
                if (!part.isSelected() && !part.isPriced()) {
                    children.add(part);
                }
            }
        }

        // Removal waits until the scan ends so the list being walked does not change during the
        // loop.
        for (DIALPart c : (List<DIALPart>) children) {
            // remove all parts
            removeOEPart(c);
        }
    }

    public boolean isDiagramHeading() {
        return (HeadingDIALPart.HeadingType.isDiagramHeading(getKey()));
    }

    public boolean isOftenHeading() {
        return (HeadingDIALPart.HeadingType.isOftenHeading(getKey()));
    }

    public boolean isSearchHeading() {
        return false;
    }

    public boolean isFluidsHeading() {
        return headingPart.isFluidsHeading();
    }

    /**
     * Collects a 314 by category; diagram and SVG categories go to the diagram list. Call postProcessParts once all 314's are added.
     *
     * @param ctr0314
     */
    public void addCTR0314(CTR0314 ctr0314) {
        // Records whose category has no IG description are ignored entirely.
        String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
        if (StringUtil.isEmpty(IGTables.getIGCategoryDesc(categoryID))) {
            return;
        }
        String categoryAppType = ctr0314.getTrimValue("CategoryApplicationType");
        if (IGTables.isDiagramCategory(categoryID) || ctr0314.isSVG()) {
            addCTR0314SV(ctr0314);
        }
        else if (isAllowPartType(categoryID, categoryAppType)) {
            String relatedParentCatID = ctr0314.getNonZeroPrefixValue("RelatedParentCategoryID");
            // A related record with a parent category ID is stored under that parent and is not
            // checked for duplicates. A related record without one is filed under its own category
            // like any other.
            if (ctr0314.isRelated() && StringUtil.isNotEmpty(relatedParentCatID)) {
                List ctr0314ListForParent = (List) relatedCategoryPartTypeMap.get(relatedParentCatID);
                if (ctr0314ListForParent == null) {
                    ctr0314ListForParent = new ArrayList();
                    relatedCategoryPartTypeMap.put(relatedParentCatID, ctr0314ListForParent);
                }
                ctr0314ListForParent.add(ctr0314);
            }
            else {
                List ctr0314List = (List) categoryPartTypeMap.get(categoryID);
                if (ctr0314List == null) {
                    ctr0314List = new ArrayList();
                    categoryPartTypeMap.put(categoryID, ctr0314List);
                }

                // Duplicates within a category are judged by the untrimmed CategoryID and Position
                // values together.
                if (!hasCTR0314InList(ctr0314List, ctr0314)) {
                    ctr0314List.add(ctr0314);
                }
            }
        }

    }

    private boolean hasVILPart(String groupNo) {
        for (VILPart part : vilList) {
            if (part.getGroupNo().equals(groupNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * process VIL do not filter by prefix here
     *
     * @param ctr0315
     */
    public void addCTR0315(CTR0315 ctr0315) {
        String source = ctr0315.getTrimValue("WPSourceCode");
        String groupNo = ctr0315.getNonZeroPrefixValue("VILGroupNumber");
        String wpDescription = ctr0315.getTrimValue("WPVILDescription");
        // One VIL part per group number. Later records with the same group number are ignored.
        if (hasVILPart(groupNo)) {
            return;
        }
        DIALPartKey key = new DIALPartKey(ctr0315.getKey(), getKey(), "");
        String categoryCode = "";
        if (categoryTreeNode != null) {
            categoryCode = categoryTreeNode.getCategoryCode();
        }
        Level2VILPart vilPart = new Level2VILPart(key, categoryCode, source, groupNo, wpDescription);
        vilList.add(vilPart);
    }

    /***
     * Performs a filter against the 314 to determine if the part is to be added.
     *
     * @param categoryID
     * @param appType
     * @return true to add, false otherwise
     */
    private boolean isAllowPartType(String categoryID, String appType) {
        return ((CatalogAppType.isOE(appType)) || (CatalogAppType.isAM(appType)) || (CatalogAppType.isMX(appType)) || IGTables.isGeneralPurpose(categoryID));
    }

    private boolean hasCTR0314InList(List list, CTR0314 dupCtr0314) {
        boolean hasInList = false;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            CTR0314 ctr0314 = (CTR0314) iter.next();
            String categoryID1 = dupCtr0314.getValue("CategoryID");
            String position1 = dupCtr0314.getValue("Position");
            String categoryID2 = ctr0314.getValue("CategoryID");
            String position2 = ctr0314.getValue("Position");
            if (StringUtil.safeCompare(categoryID1, categoryID2) && StringUtil.safeCompare(position1, position2)) {
                hasInList = true;
                break;
            }
        }
        return hasInList;
    }

    public void postProcessParts() {
        // Logs the related map as collected, before this method consumes and clears it.
        logRelatedParts(relatedCategoryPartTypeMap);
        // Rebuilds the builder and manager now that every 314 has been collected, so both are
        // created with the filled category map. The builder must exist before the manager, because
        // the manager takes the builder's parent-to-child map.
        createPartListSupportComponents();

        for (Iterator iter = categoryPartTypeMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            List ctr0314List = (List) entry.getValue();
            Map partProcessTypeMap = new LinkedHashMap();
            Map relatedCategoryTypeMap = new LinkedHashMap();
            for (Iterator iterator = ctr0314List.iterator(); iterator.hasNext();) {
                CTR0314 ctr0314 = (CTR0314) iterator.next();
                String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
                List ctr0314ListForType = (List) partProcessTypeMap.get(categoryID);
                if (ctr0314ListForType == null) {
                    ctr0314ListForType = new ArrayList();
                    partProcessTypeMap.put(categoryID, ctr0314ListForType);
                }
                ctr0314ListForType.add(ctr0314);

                // Related 314s are stored under their parent's category ID. Looking them up here,
                // regrouped by their own category ID, lets them be added after the parent's parts.
                List relatedListForType = (List) relatedCategoryPartTypeMap.get(categoryID);
                if (relatedListForType != null) {
                    if (relatedCategoryTypeMap.containsKey(categoryID)) {
                        continue;
                    }
                    for (Iterator iter2 = relatedListForType.iterator(); iter2.hasNext();) {
                        CTR0314 relctr0314 = (CTR0314) iter2.next();
                        String relcategoryID = relctr0314.getNonZeroPrefixValue("CategoryID");
                        List ctr0314ListForRelType = (List) relatedCategoryTypeMap.get(relcategoryID);
                        if (ctr0314ListForRelType == null) {
                            ctr0314ListForRelType = new ArrayList();
                            relatedCategoryTypeMap.put(relcategoryID, ctr0314ListForRelType);
                        }

                        ctr0314ListForRelType.add(relctr0314);
                    }
                }
                // Consumes the related entry for this parent so a later category cannot pick it up
                // again.
                relatedCategoryPartTypeMap.remove(categoryID);
            }

            for (Iterator iter1 = partProcessTypeMap.values().iterator(); iter1.hasNext();) {
                List ctr0314ListForType = (List) iter1.next();
                addOEAMPartList(ctr0314ListForType);
            }

            for (Iterator iter1 = relatedCategoryTypeMap.values().iterator(); iter1.hasNext();) {
                List ctr0314ListForType = (List) iter1.next();
                addOEAMPartList(ctr0314ListForType);
            }

        }
        // Related entries whose parent category never appeared in categoryPartTypeMap are dropped
        // here without producing parts. Both maps end empty, so a second call adds nothing.
        categoryPartTypeMap.clear();
        relatedCategoryPartTypeMap.clear();

    }

    /**
     * Logs the related parent to child category map of the parts in this list
     */
    public void printRelatedParentChildMap() {

        if (!logger.isDebugEnabled()) {
            return;
        }
        // This local map shadows the field of the same name. It is rebuilt from the parts in the
        // list, so it can be logged at any time.
        Map<String, List<CTR0314>> relatedCategoryPartTypeMap = new LinkedHashMap<String, List<CTR0314>>();

        /* For Each Part in this list */
        for (DIALPart part : getHeadingAndParts()) {
            String relatedParentCategoryID = part.getRelatedParentCatgoryID();
            /* If the part has a related category id and the related parent is not zero and the part is not a parent */
            if (!StringUtil.isEmpty(relatedParentCategoryID) && !"0".equals(relatedParentCategoryID) && !part.isHeading() && !part.hasPositions() && !part.isNotFoundPart() && !part.isPositionHeader()) {
                CTR0314 ctr0314 = part.getCTR0314();
                if (ctr0314 != null) {
                    List ctr0314List = relatedCategoryPartTypeMap.get(relatedParentCategoryID);
                    if (ctr0314List == null) {
                        ctr0314List = new ArrayList();
                        relatedCategoryPartTypeMap.put(relatedParentCategoryID, ctr0314List);
                    }

                    ctr0314List.add(ctr0314);
                }
            }

        }
        logRelatedParts(relatedCategoryPartTypeMap);

    }

    private void logRelatedParts(Map<String, List<CTR0314>> relatedCategoryPartTypeMap) {
        if (!logger.isDebugEnabled()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<CTR0314>> e : relatedCategoryPartTypeMap.entrySet()) {
            String parentCatgory = e.getKey();
            List<CTR0314> relatedPartList = e.getValue();
            StringBuilder sb2 = new StringBuilder();
            int catID = IGTables.getAcesCategoryID(parentCatgory);
            sb2.append(IGTables.getIGCategoryDesc(parentCatgory)).append("(").append(parentCatgory);
            if (catID != 0) {
                sb2.append(" - ").append(catID);
            }
            sb2.append(")");

            for (CTR0314 rctr : relatedPartList) {
                if (rctr.isRelated()) {
                    sb2.append("\n\t");
                    sb2.append(getCategoryDescAndPostionDesc(rctr));
                }
            }
            sb.append(sb2.toString().trim()).append("\n");
        }

        logger.debug("\n" + sb.toString().trim());

    }

    private String getCategoryDescAndPostionDesc(CTR0314 ctr0314) {
        StringBuilder sb = new StringBuilder();
        String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
        // A Position value that is not numeric throws NumberFormatException. Position 0 omits the
        // position text.
        int position = Integer.parseInt(ctr0314.getNonZeroPrefixValue("Position"));
        String positionDesc = IGTables.getPositionDescription(position);
        int catID = IGTables.getAcesCategoryID(categoryID);

        sb.append(IGTables.getIGCategoryDesc(categoryID)).append("(").append(categoryID);
        if (catID != 0) {
            sb.append(" - ").append(catID);
        }
        sb.append(")");
        if (position != 0) {
            sb.append(" ").append(positionDesc).append("(").append(position).append(")");
        }
        sb.append(" ").append(ctr0314.getTrimValue("CategoryApplicationType"));
        return sb.toString();
    }

    private void addOEAMPartList(List ctr0314List) {
        // A single record becomes a plain part, or a header with one child when it has a position.
        // Several records always become a position header with children.
        if (ctr0314List.size() == 1) {
            addSingleCategoryPart((CTR0314) ctr0314List.get(0));
        }
        else {
            addPositionCategoryParts(ctr0314List);
        }

    }

    public void createPartListSupportComponents() {
        createPartBuilder();
        createPartsListManager();
    }

    private void createPartBuilder() {
        dialPartBuilder = new DIALPartBuilder(categoryPartTypeMap);
    }

    protected void createPartsListManager() {
        partsListManager = new PartsListManager(oeamPartsList, dialPartBuilder.getParentCategoryIDToChildMap());
    }

    private void addSingleCategoryPart(CTR0314 ctr0314) {
        DIALPart childPart;
        if (ctr0314.hasPosition()) {
            DIALPart part = createPositionHeaderPart(ctr0314);
            part = addPositionHeaderDIALPart(part);
            childPart = createPositionChildPart(ctr0314);
            if (!part.hasChild(childPart)) {
                part.addChildPart(childPart);
                updateParentRank(part, childPart.getRank());
            }
        }
        else {
            DIALPart part = createDIALPart(ctr0314);
            if (part != null) {
                addDIALPart(part);
            }
        }

    }

    protected DIALPart addPositionHeaderDIALPart(DIALPart positionHeader) {
        if (!addDIALPart(positionHeader)) {
            DIALPart originalHeader = positionHeader;
            // When the header was rejected as a duplicate, the listed header with the same key is
            // returned so children attach to it. isInOEList can also match a child of another
            // part, but this lookup searches only top-level keys. In that case nothing is found
            // and the new header, which is not in the list, is returned.
            positionHeader = getDIALPart(positionHeader.getKey());
            if (positionHeader == null) {
                positionHeader = originalHeader;
            }
        }
        return positionHeader;
    }

    private void addPositionCategoryParts(List ctr0314List) {
        // An empty list adds nothing, not even a header.
        if (ctr0314List.size() < 1) {
            return;
        }
        if (hasMixedMfrParts(ctr0314List)) {
            addOEAndAMTypePositionCategoryParts(ctr0314List);
        }
        else {
            addSingleTypePositionCategoryParts(ctr0314List);
        }

    }

    private boolean hasMixedMfrParts(List ctr0314List) {
        boolean hasOEAMMix = false;
        boolean hasOEPart = false;
        boolean hasAMPart = false;
        boolean hasMXPart = false;
        for (Iterator iter = ctr0314List.iterator(); iter.hasNext();) {
            CTR0314 ctr0314 = (CTR0314) iter.next();
            if (ctr0314.isOE()) {
                hasOEPart = true;
            }
            else if (ctr0314.isAM()) {
                hasAMPart = true;
            }
            else if (ctr0314.isMX()) {
                hasMXPart = true;
            }

            // OE with AM, or AM with MX, counts as mixed. OE with MX alone does not, and goes
            // through the single-type path.
            if ((hasOEPart && hasAMPart) || (hasAMPart && hasMXPart)) {
                hasOEAMMix = true;
                break;
            }
        }
        return hasOEAMMix;
    }

    private void addOEAndAMTypePositionCategoryParts(List AMList) {
        // The first record supplies the header and both OE and AM sub-headers, so the whole list
        // is assumed to share one category and position header.
        CTR0314 ctr0314 = (CTR0314) AMList.get(0);
        DIALPart posHeaderChild = createPositionHeaderPart(ctr0314);
        posHeaderChild = addPositionHeaderDIALPart(posHeaderChild);

        DIALPart oePart = createOEPositionHeaderPart(ctr0314);
        DIALPart oeChild = posHeaderChild.addChildPart(oePart);

        DIALPart amPart = createAMPositionHeaderPart(ctr0314);
        DIALPart amChild = posHeaderChild.addChildPart(amPart);

        DIALPart child = null;
        for (Iterator iter = AMList.iterator(); iter.hasNext();) {
            ctr0314 = (CTR0314) iter.next();
            if (ctr0314.isOE()) {
                child = createOEPositionChildPart(ctr0314);
                addCatalogAppTypeChild(oeChild, child);
            }
            else if (ctr0314.isAM()) {
                child = createAMPositionChildPart(ctr0314);
                addCatalogAppTypeChild(amChild, child);
            }
            else if (ctr0314.isMX()) {
                // An MX record gets two separate child instances, one under the OE branch and one
                // under the AM branch, so each parent owns its own child.
                child = createMXPositionChildPart(ctr0314);
                addCatalogAppTypeChild(oeChild, child);

                child = createMXPositionChildPart(ctr0314);
                addCatalogAppTypeChild(amChild, child);
            }

        }
        // Children are sorted by app type and position before the last position is marked, so the
        // mark falls on the last child in display order.
        oeChild.sortChildren(new CatAppTypePositionComparator());
        amChild.sortChildren(new CatAppTypePositionComparator());
        posHeaderChild.markLastPosition();

    }

    private void addCatalogAppTypeChild(DIALPart parent, DIALPart child) {

        if (!parent.hasChild(child)) {
            parent.addChildPart(child);
            updateParentRank(parent, child.getRank());
        }

    }

    private void addSingleTypePositionCategoryParts(List AMList) {
        CTR0314 ctr0314 = (CTR0314) AMList.get(0);
        DIALPart posHeader = createPositionHeaderPart(ctr0314);
        posHeader = addPositionHeaderDIALPart(posHeader);
        for (Iterator iter = AMList.iterator(); iter.hasNext();) {
            ctr0314 = (CTR0314) iter.next();
            DIALPart posChild = createPositionChildPart(ctr0314);
            if (!posHeader.hasChild(posChild)) {
                posHeader.addChildPart(posChild);
                updateParentRank(posHeader, posChild.getRank());
            }
        }
        posHeader.markLastPosition();
    }

    /**
     * To ensure that the parent part has rank equal or lower than child, check all parents up the hierarchy. If appropriate set higher rank
     * @param part
     * @param rank
     */
    private void updateParentRank(DIALPart part, int rank) {
        // Ranks move only downward: a parent takes the child's rank when the child's is lower,
        // then the check continues upward. Example: child 2, parent 5, grandparent 3,
        // great-grandparent 1. The parent and grandparent become 2, and the walk stops at 1.
        if (part.getRank() > rank) {
            part.setRank(rank);
            DCAPart parent = part.getParent();
            if (parent != null && parent instanceof DIALPart) {
                updateParentRank((DIALPart) parent, rank);
            }
        }
    }

    private void addCTR0314SV(CTR0314 ctr0314) {
        String categoryID = ctr0314.getNonZeroPrefixValue("CategoryID");
        // One diagram part per category prefix. Later records for the same category are ignored.
        if (hasSVPart(categoryID)) {
            return;
        }
        String desc = IGTables.getIGCategoryDesc(categoryID);
        int applQty = ctr0314.getIntValue("NumberofApplications");
        DIALPartKey dialPartKey = new DIALPartKey(ctr0314.getKey(), getKey(), ctr0314.getCategoryPositionKey());
        DiagramPart part = new DiagramPart(dialPartKey, desc, applQty, categoryID);
        svPartsList.add(part);
    }

    private boolean hasSVPart(String categoryID) {
        for (Iterator iter = svPartsList.iterator(); iter.hasNext();) {
            DiagramPart part = (DiagramPart) iter.next();
            if (categoryID.equals(part.getCatIDPrefix())) {
                return true;
            }
        }
        return false;
    }

    // protected methods to allow subclasses to override

    /**
     * Get the {@link CategoryTreeNode} using the given {@link CTR0314} categoryID.
     *
     * @param ctr
     * @return {@link CategoryTreeNode} mapped to the cateogryID.
     * @see {@link IGTables#getCategoryTreeNode}.
     */
    protected CategoryTreeNode getCategoryTreeNode(CTR0314 ctr) {
        return IGTables.getCategoryTreeNode(ctr.getNonZeroPrefixValue("CategoryID"));
    }

    private CategoryTreeNode categoryTreeNode;

    private DIALPart createDIALPart(CTR0314 ctr0314) {
        return dialPartBuilder.createDIALPart(this.getKey(), ctr0314);
    }

    private DIALPart createPositionHeaderPart(CTR0314 ctr0314) {
        return dialPartBuilder.createPositionHeaderPart(this.getKey(), ctr0314);
    }

    private DIALPart createAMPositionHeaderPart(CTR0314 ctr0314) {
        return dialPartBuilder.createAMPositionHeaderPart(this.getKey(), ctr0314);
    }

    private DIALPart createOEPositionHeaderPart(CTR0314 ctr0314) {
        return dialPartBuilder.createOEPositionHeaderPart(this.getKey(), ctr0314);
    }

    private DIALPart createPositionChildPart(CTR0314 ctr0314) {
        return dialPartBuilder.createPositionChildPart(this.getKey(), ctr0314);
    }

    private DIALPart createAMPositionChildPart(CTR0314 ctr0314) {
        return dialPartBuilder.createAMPositionChildPart(this.getKey(), ctr0314);
    }

    private DIALPart createOEPositionChildPart(CTR0314 ctr0314) {
        return dialPartBuilder.createOEPositionChildPart(this.getKey(), ctr0314);
    }

    private DIALPart createMXPositionChildPart(CTR0314 ctr0314) {
        return dialPartBuilder.createMXPositionChildPart(this.getKey(), ctr0314);
    }

    public boolean hasSelectedParts() {
        if (getSelectedDIALParts().size() > 0) {
            return true;
        }
        return false;
    }

    public void addNotFound() {
        String heading = getKey();
        DIALPartKey key = new DIALPartKey(heading, heading, "NOT_FOUND_KEY");
        DIALPart part = new NotFoundDIALPart(key);
        addDIALPart(part);
    }

    public boolean isNoPartFound() {
        for (DIALPart part : oeamPartsList) {
            if (part.isNotFoundPart()) {
                return true;
            }
        }

        return false;
    }

    public boolean isHeadingOnly() {
        // The heading is kept outside oeamPartsList, so an empty list means only the heading would
        // show.
        return oeamPartsList.size() == 0;
    }

    /**
     * The top level HeadingDIALPart in the PLC contains the category information for this PLC.
     * @return the headingPart for this PLC
     */
    public DIALPart getHeadingDialPart() {
        return headingPart;
    }

    public CategoryTreeNode getHeadingCategoryTreeNode() {
        DIALPart headingPart = getHeadingDialPart();
        if (headingPart != null) {
            return headingPart.getCategoryTreeNode();
        }
        return null;
    }

    public Map<CategoryTreeNode, PartListByCategory> getSummaryCategoryTreeNodes() {

        List<DIALPart> parts = getPartsOnly();
        // Keeps first-seen order. Each new sub-list is built from its node, and adding to it
        // applies the usual duplicate check.
        Map<CategoryTreeNode, PartListByCategory> categoryTreeNodeSet = new LinkedHashMap<CategoryTreeNode, PartListByCategory>();
        for (DIALPart part : parts) {
            CategoryTreeNode node = getSubcategoryTreeNode(part);
            if (node != null) {
                PartListByCategory children = categoryTreeNodeSet.get(node);
                if (children == null) {
                    children = new PartListByCategory(node);
                    categoryTreeNodeSet.put(node, children);
                }
                children.addDIALPart(part);
            }
        }
        return categoryTreeNodeSet;
    }

    /**
     *
     * @return Set
     */
    public Set<CategoryTreeNode> getSearchSummaryCategoryTreeNodes() {
        List<DIALPart> parts = getPartsOnly();
        Set<CategoryTreeNode> categoryTreeNodeSet = new HashSet<CategoryTreeNode>();
        for (DIALPart part : parts) {
            CategoryTreeNode node = getSearchSubcategoryTreeNode(part);
            if (node != null) {
                categoryTreeNodeSet.add(node);
            }
        }
        return categoryTreeNodeSet;
    }

    /**
     *
     * @return list of aces IDs
     */
    public List<String> getPartTypeIds() {
        List<DIALPart> parts = getPartsOnly();
        List<String> acesIds = new ArrayList<String>();
        for (DIALPart part : parts) {
            String acesPartTypeId = part.getACESPartTypeId();
            // Keeps the first occurrence of each ID in parts order.
            if (!acesIds.contains(acesPartTypeId)) {
                acesIds.add(acesPartTypeId);
            }
        }
        return acesIds;
    }

    /**
     * Traverses the heading's category tree breadth first and gathers the non-zero aces ID of each node in the tree.
     */
    public List<String> getTreePartTypeIds() {
        CategoryTreeNode node = getHeadingCategoryTreeNode();
        List<String> acesIds = new ArrayList<String>();

        // Traverse the tree breadth first
        Enumeration nodeEnumeration = node.breadthFirstEnumeration();
        while (nodeEnumeration.hasMoreElements()) {
            CategoryTreeNode currentNode = (CategoryTreeNode) nodeEnumeration.nextElement();
            int id = currentNode.getCategory().getAcesCategoryID();
            if (id != 0) {
                acesIds.add("" + id);
            }
        }
        return acesIds;
    }

    private CategoryTreeNode getSearchSubcategoryTreeNode(DIALPart part) {
        CategoryTreeNode partCatTreeNode = part.getCategoryTreeNode();
        if (partCatTreeNode == null) {
            return null;
        }
        TreeNode[] partCatTreeNodePath = partCatTreeNode.getPath();
        // Takes the node at index 3 of the part's path, where index 0 is the root. A path shorter
        // than four nodes throws ArrayIndexOutOfBoundsException.
        return (CategoryTreeNode) (partCatTreeNodePath[3]);
    }

    private CategoryTreeNode getSubcategoryTreeNode(DIALPart part) {
        CategoryTreeNode headingCategoryTreeNode = getHeadingCategoryTreeNode();
        CategoryTreeNode partCatTreeNode = part.getCategoryTreeNode();
        if (partCatTreeNode == null) {
            return null;
        }
        TreeNode[] partCatTreeNodePath = partCatTreeNode.getPath();
        TreeNode[] headingCatTreeNodePath = headingCategoryTreeNode.getPath();
        if (headingCatTreeNodePath.length < partCatTreeNodePath.length) {
            // Returns the node one level below the heading on the part's path. For example, a
            // heading path of length 3 and a part path of length 5 give the part path's element at
            // index 3. A part at the heading's own depth or above gives null. A non-null part node
            // requires the heading to have a tree node.
            return (CategoryTreeNode) (partCatTreeNodePath[headingCatTreeNodePath.length]);
        }
        return null;
    }

    public List<DiagramPart> getSVPartsList() {
        return svPartsList;
    }

    public List<VILPart> getVILPartsList() {
        return vilList;
    }

    /**
     *  Subclasses to override
     */
    public void addCTR0301(CTR0301 ctr0301) {
    }

    /**
     * Determine if a part for this category ID is in this list.
     * @param aCategoryID The category ID to be tested for.
     * @return The DIALPart with the requested cateogry ID or null if is not in list.
     */
    public DIALPart getDIALPartByCategoryID(String aCategoryID) {
        for (int i = 0; i < oeamPartsList.size(); i++) {
            DIALPart part = (DIALPart) oeamPartsList.get(i);
            if (!part.isHeading() && part.isMatchCategoryID(aCategoryID)) {
                return part;
            }
        }
        return null;
    }

    private boolean isMatchPartInList(DIALPart partToMatch) {
        boolean isMatch = false;
        for (int i = 0; i < oeamPartsList.size(); i++) {
            DIALPart part = (DIALPart) oeamPartsList.get(i);
            if (part.hasChildren()) {
                // For a parent, a recursive child match is tried first, then the parent itself.
                isMatch = part.hasChildRecursive(partToMatch);
            }
            if (!isMatch) {
                isMatch = part.isMatch(partToMatch);
            }
            if (isMatch) {
                break;
            }
        }
        return isMatch;
    }

    /**
     * Remove a part from this DIAL list based on the part type and position.
     * @param aDialPart The DIAL part that should be removed from this list based on its category ID and position.
     */
    public void removeOEPart(DIALPart aDialPart) {
        partsListManager.removeOEPart(aDialPart);
    }

    public void removeOEPartChild(DIALPart oeamPart, DIALPart childPart) {
        partsListManager.removeOEPartChild(oeamPart, childPart);
    }

    /**
     * Determines whether this list has a DIALPart with the specified category ID.
     * @param categoryID The category ID to look for.
     * @return True if a DIALPart with the requested category ID is in this list.
     */
    public boolean isMatchCategoryID(String categoryID) {
        for (int i = 0; i < oeamPartsList.size(); i++) {
            DIALPart part = (DIALPart) oeamPartsList.get(i);
            if (part.isMatchCategoryID(categoryID)) {
                return true;
            }
        }
        return false;
    }

    public void addRequestedCategory(String categoryId) {
        // Subclasses can override
    }

    public String toString() {
        StringBuffer value = new StringBuffer();
        value.append(key);

        if (oeamPartsList.size() > 0) {
            value.append("\n");
            value.append(oeamPartsList);
        }
        if (svPartsList.size() > 0) {
            value.append("\n");
            value.append(svPartsList);
        }
        return value.toString();
    }

    /**
     * Configured the portion of the state that pertains to this part list
     * @param checkedPart
     */
    public void updateDIALPartState(DIALPart checkedPart) {
        List parts = getPartsOnly();
        DIALPart.DIALPartState checkedState = checkedPart.getCurrentState();
        for (Iterator iter = parts.iterator(); iter.hasNext();) {
            DIALPart part = (DIALPart) iter.next();
            if (part.isMatch(checkedPart)) {
                part.applyState(checkedState);
            }
        }
    }

    public void updateDIALPartState(DIALPart.DIALPartState checkedPart) {
        List parts = getPartsOnly();
        for (Iterator iter = parts.iterator(); iter.hasNext();) {
            DIALPart part = (DIALPart) iter.next();
            if (part.isMatchByPartKey(checkedPart.getDIALPartKey())) {
                part.applyState(checkedPart);
            }
        }
    }

    public void updateGroupKey() {
        List parts = getPartsOnly();
        for (Iterator iter = parts.iterator(); iter.hasNext();) {
            DIALPart part = (DIALPart) iter.next();
            DIALPartKey dialKey = part.getDIALPartKey();
            String groupKey = getKey();
            // previousGroupKey ends up holding the last differing group key seen. Example: parts
            // keyed X, Y, X under list key X leave Y.
            if (!groupKey.equals(dialKey.getGroupKey())) {
                previousGroupKey = dialKey.getGroupKey();
            }
            dialKey.setGroupKey(groupKey);
        }
    }

    public void restorePreviousGroupKey() {
        if (StringUtil.isNotEmpty(previousGroupKey)) {
            List parts = getPartsOnly();
            for (Iterator iter = parts.iterator(); iter.hasNext();) {
                DIALPart part = (DIALPart) iter.next();
                DIALPartKey dialKey = part.getDIALPartKey();
                // Every part gets the saved key, including those that already matched this list's
                // key. The saved key is then cleared, so isSubCategory returns false afterwards.
                dialKey.setGroupKey(previousGroupKey);
            }
            previousGroupKey = "";
        }
    }

    public boolean isSubCategory() {
        if (StringUtil.isNotEmpty(previousGroupKey)) {
            return true;
        }
        return false;
    }

    /**
     * Set the source panel. Used to establish later for this list to reselect parts.
     * @param src The panel in which the list originated.
     */
    public void setPartToReselectSrcPanel(FrameCatalog src) {
        frameCatalog = src;
    }

    /**
     * Reselects parts in a PLC when vehicle attributes are changed. If a parts to reselect list is defined then one of the following occurs: If the current list is not a Diagram parts list, then the parts are reselected in the panel <b>if</b> matching parts are found in the list. If the current list is a Diagram parts list, then the parts to reselect that are in the list are reselected. Parts that could not be found in the list are reported in an error message.
     */
    public void reselectPartsWithNewVehicleAttribs() {
        if (headingPart == null) {
            return;
        }

        UnselectDIALPartMessage umsg = UnselectDIALPartMessage.getInstance();
        if ( (frameCatalog != null) && (umsg.hasPartTypesToReselect(frameCatalog))) {
            if (headingPart.isDiagramHeading()) {
                reselectDiagramPartTypes();
            }
            else {
                reselectPartTypesInList(umsg.getPartTypesToReselect(frameCatalog, headingPart));
            }
        }
    }

    /**
     * Select the parts in the given parts list.
     * Only the parts that match parts in this PLC will be selected; the others are reported and a PartTypeNotFoundEvent is posted.
     */
    protected void reselectPartTypesInList(List<DIALPart> partsToReselect) {
        DIALPart partToFind = null;
        List<DIALPart> partsNotFound = new ArrayList<DIALPart>();
        if ( (partsToReselect == null)) {
            return;
        }
        Iterator iter = partsToReselect.iterator();
        boolean found = false;
        while (iter.hasNext()) {
            partToFind = (DIALPart) iter.next();
            // Position headers are skipped. They are neither reselected nor reported as not found.
            if (!partToFind.isPositionHeader()) {
                found = isMatchPartInList(partToFind);
                if (found) {
                    // A matched part that is already blue-checked is counted as found but not
                    // reselected.
                    if (!partToFind.isBlueChecked()) {
                        DIALPart matchPart = getMatchingPart(partToFind);
                        logger.debug("Request reselect of part matching " + partToFind);
                        if (matchPart != null) {
                            logger.debug("Request reselect of " + matchPart);
                            frameCatalog.reselectPart(matchPart);
                        }
                    }
                }
                else {
                    partsNotFound.add(partToFind);
                    logger.debug("Part not found " + partToFind);
                }
            }
        }
        // The not-found event is posted before the message is shown.
        if (!partsNotFound.isEmpty()) {
            EventManager eventMgr = EventManager.getInstance();
            eventMgr.post(new PartTypeNotFoundEvent(this, frameCatalog, partsNotFound));
            UnselectDIALPartMessage.getInstance().showPartsNotFoundMsg(frameCatalog, partsNotFound);
        }
    }

    /**
     * Get a matching part from this PLC to a new vehicle selection.
     * @param aPartToFind The part to lookup in the existing parts list of the PLC. Only the category prefix and posiiton ID is used to determine that a part matches within this PLC.
     * @return A DIALPart that matches the given aPartToFind.
     */
    private DIALPart getMatchingPart(DIALPart aPartToFind) {
        DIALPart matchingPart = null;
        List parts = getPartsOnly();
        for (Iterator iter = parts.iterator(); iter.hasNext();) {
            DIALPart candidate = (DIALPart) iter.next();
            // Matching uses only the category prefix and position ID. The first match in parts
            // order wins.
            if (candidate.isMatchCategoryPosition(aPartToFind.getCatIDPrefix(), aPartToFind.getPositionID())) {
                matchingPart = candidate;
                break;
            }
        }
        return matchingPart;
    }

    /**
     * Reselect the diagram part type associated with the category subcategory field in the heading.
     */
    private void reselectDiagramPartTypes() {
        if (frameCatalog == null) {
            return;
        }
        UnselectDIALPartMessage umsg = UnselectDIALPartMessage.getInstance();
        String subCat = headingPart.getDiagramSubcategoryDisplayName();
        List diagramReselect = umsg.getPartTypesToReselect(frameCatalog, headingPart);
        if ( (diagramReselect == null) || diagramReselect.isEmpty()) {
            logger.debug("parts to reselect is not availables for diagram part " + subCat);
            return;
        }

        // Get the parts now showing in the parts panel. only these are selected when found in the parts to reselect list.
        List partsInList = getPartsOnly();
        logger.debug("found plc parts PLC with " + partsInList.size() + " parts. heading is " + headingPart);
        // Diagram parts may show up in any order so process all the parts in the list.
        List partsNotFound = new ArrayList();
        DIALPart partToFind = null;
        for (Iterator iter = diagramReselect.iterator(); iter.hasNext();) {
            partToFind = (DIALPart) iter.next();
            if (!partToFind.isPositionHeader()) {
                // Membership uses equals on the part. The part from the reselect list itself is
                // selected, not the one in this list. A blue-checked part is reported as not found
                // even when it is in the list.
                if (partsInList.contains(partToFind) && !partToFind.isBlueChecked()) {
                    logger.debug("reselect diagram part type " + partToFind);
                    partToFind.setSelected(true);
                    frameCatalog.reselectPart(partToFind);
                }
                else {
                    logger.debug("cannot find diagram part type " + partToFind);
                    partsNotFound.add(partToFind);
                }
            }
        }
        if (!partsNotFound.isEmpty()) {
            UnselectDIALPartMessage.getInstance().showPartsNotFoundMsg(frameCatalog, partsNotFound);
        }
    }
}
