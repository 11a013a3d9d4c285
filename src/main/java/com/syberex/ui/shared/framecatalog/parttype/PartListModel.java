/*
 * Keeps the flat row list behind a part-type list view, where each category contributes a heading
 * row followed by its part rows. Alongside it sits a map from category key to the
 * PartListByCategory that owns those rows. The create methods register a category in the map, and
 * addPartListByCategory places it into the rows: it sorts the category, then either appends it or
 * merges it under an existing heading, copying selection and price state from parts already
 * selected elsewhere. Sorting, pruning of unselected parts, duplicate removal across categories
 * and removal of whole categories all edit the rows directly, then call updateModelIndices so each
 * part's stored view index equals its row. Categories whose diagram dialog is open are left out of
 * pruning and duplicate removal.
 */
package com.syberex.ui.shared.framecatalog.parttype;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.BaseListModel;
import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.OftenSoldPartListByCategory;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.PositionHeaderPart;
import com.syberex.ui.shared.framecatalog.RelatedPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.SearchPartListByCategory;
import com.syberex.ui.shared.framecatalog.SearchHeadingDIALPart;
import com.syberex.ui.shared.framecatalog.SortCode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXZeroPositionCatalogAppTypeDIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Every element is cast to DIALPart when read, so only DIALPart objects may be put into this
 * model.
 */
public class PartListModel extends BaseListModel {
	/**
	 * Only stored and returned here; nothing in this class reads it to change behaviour.
	 */
	private boolean focusOnPartsList = false;
	/**
	 * Asked whether a category's diagram dialog is open, and told to enable its buttons after a
	 * category's rows are removed.
	 */
	private BasePartTypeListPanel partTypeListPanel = null;
    /**
     * Keyed by category key, or by the derived search heading key for search results. It is a
     * LinkedHashMap, so iteration follows insertion order. The ordered selected-parts list and
     * duplicate removal depend on that order, because earlier categories keep their parts and
     * later ones lose duplicates.
     */
    private Map<String, PartListByCategory> selectedPartListCateoryMap = new LinkedHashMap<>();

    private Log logger = ApplLog.getLogger(getClass());
    private static final int NO_MATCH_INDEX = -1;

    /**
     * Stays AZ when the local setting cannot be read; sortByAZ and sortByRank overwrite it
     * afterwards.
     */
    private SortCode sortCode = SortCode.AZ;

    public PartListModel(BasePartTypeListPanel partTypeListPanel){
    	this.partTypeListPanel = partTypeListPanel;
        try{
            // valueOf throws on a missing property (null) or on a name that is not a SortCode
            // constant; the catch below keeps the AZ default and logs a warning.
            sortCode = SortCode.valueOf(LocalSettings.getInstance().getProperties().getProperty("Part.Type.Sort.By"));
        }catch (Exception ex){
            logger.warn("Cannot read part type sort code.  Defaulting to " + sortCode,ex);
        }
    }

    /**
     * Callers always pass the whole range, so listeners are told that every row may have changed.
     */
    private void updateData(Object source, int index0, int index1){
        this.fireContentsChanged(source, index0, index1);
    }

    /**
     * All rows except category heading rows are selectable.
     * @param index the row to be checked
     * @return true if this is a row of selectable data, otherwise false
     */
    @Override
    public boolean isSelectable(int index){
        // An index at or past the end is not treated as a category heading, so it reports
        // selectable.
        return !isCategoryHeadings(index);
    }

    /**
     * Does not touch the category map; the create methods register the category there before it is
     * added here.
     */
    public void addPartListByCategory(PartListByCategory partListByCategory){

        // A category that has only its heading gets a not-found row, so the heading is never shown
        // alone.
        if (partListByCategory.isHeadingOnly())
            partListByCategory.addNotFound();

        // Uses the current sort order, so newly added categories match how the rest of the list is
        // sorted.
        partListByCategory.sort(sortCode);

        insertPartListCategoryIntoModel(partListByCategory);

        updateData(this, 0, getSize() - 1);
    }

    public void sortByAZ(){
        sortCode = SortCode.AZ;
        sortAllPLCs(sortCode);
    }

    /**
     * Finds the heading's row by part key and reorders the rows that follow it.
     */
    private void updateSortedPartsIndex(DIALPart startDIALPart, List parts){
        updateSortedPartsIndex(getIndexByDialKey(startDIALPart), parts);
    }

    /**
     * Moves the parts into sorted order by swapping rows. The k-th part that is found ends up at
     * index + 1 + k. Example: heading at 4, rows 5=A and 6=B, sorted list [B, A]. B is found at 6,
     * which differs from 5, so the two rows swap. A is then found at 6, which already equals
     * startIndex. Parts with no row are skipped without advancing the position. If index is
     * NO_MATCH_INDEX, placement starts at row 0.
     */
    private void updateSortedPartsIndex(int index, List parts){
        int startIndex = index +1;
        for(Iterator iter = parts.iterator(); iter.hasNext();){
            DIALPart DIALPart = (DIALPart)iter.next();

            final int idx = getIndexOfDIALPartElement(DIALPart.getGroupKey(), DIALPart);
            if (idx == NO_MATCH_INDEX)
                continue;
            // The row currently at the target position is read before the swap so it can be moved
            // into the sorted part's old row.
            DIALPart modelDIALPart = (DIALPart) get(startIndex);
            if (startIndex != idx){
                set(idx, modelDIALPart);
                set(startIndex, DIALPart);
            }
            startIndex++;
        }
    }

    /**
     * Linear scan comparing DIALPartKeys; returns the first row whose key matches.
     */
    private int getIndexByDialKey(DIALPart DIALPart){
        int listSize = getSize();
        for(int index =0; index < listSize; index++){
            if( ((DIALPart)getElementAt(index)).getDIALPartKey().equals(DIALPart.getDIALPartKey())){
                return index;
            }
        }
        return NO_MATCH_INDEX;
    }

    public void sortByRank(){
        sortCode = SortCode.RANK;
        sortAllPLCs(sortCode);
    }
    
    /**
     * Each category is re-sorted and its rows reordered in map order. Row positions move, so
     * indices are rewritten and the whole list is notified at the end.
     */
    private void sortAllPLCs(SortCode sortCode){
        for(Iterator categories = selectedPartListCateoryMap.values().iterator(); categories.hasNext();){
            PartListByCategory partListByCategory = (PartListByCategory) categories.next();
            partListByCategory.sort(sortCode, false);
            if (partListByCategory instanceof SearchPartListByCategory)
                updateSortedSearchPartsIndex(partListByCategory);
            else
                updateSortedPartsIndex(partListByCategory.getHeadingDialPart(), partListByCategory.getPartsOnly());
            // The last-part marks are refreshed after sorting, since a different part may now be
            // last.
            partListByCategory.markLastPartsInList();
        }
        updateModelIndices();
        updateData(this, 0, getSize() - 1);
    }

    /**
     * A search category has vehicle parts directly under the search heading, followed by general
     * parts.
     */
    private void updateSortedSearchPartsIndex(PartListByCategory partListByCategory){
        final SearchPartListByCategory searchPartListByCategory = (SearchPartListByCategory)partListByCategory;
        DIALPart searchHeading = searchPartListByCategory.getHeadingDialPart();
        updateSortedPartsIndex(searchHeading, searchPartListByCategory.getVehicleParts());

        DIALPart gpDIALPartHeading = searchPartListByCategory.getGPHeadingPart();
        // When the general-parts heading is not in the model, the general parts are placed
        // straight after the vehicle parts. Example: search heading at 10 with 3 vehicle parts
        // gives a start of 13, so the general parts fill rows 14 onward.
        if (!contains((gpDIALPartHeading)))
        {
            List vehicleParts  = searchPartListByCategory.getVehicleParts();
            if (vehicleParts == null || vehicleParts.isEmpty())
                updateSortedPartsIndex(searchHeading, searchPartListByCategory.getGPParts());
            else{
                final int startIndex = getIndexByDialKey(searchHeading) + vehicleParts.size();
                updateSortedPartsIndex(startIndex, searchPartListByCategory.getGPParts());
            }
        }else
            updateSortedPartsIndex(gpDIALPartHeading, searchPartListByCategory.getGPParts());
    }

    /**
     * Only heading rows are compared, using isMatch against the category's heading; the first
     * match wins.
     */
    public int getIndexOfPartListByCategory(PartListByCategory partListByCategory){
        DIALPart candidate = partListByCategory.getHeadingDialPart();
        for(int i = 0; i < getSize(); i++){
            DIALPart current = (DIALPart) super.getElementAt(i);
            if (current.isHeading()){
                if (candidate.isMatch(current)){
                    return i;
                }
            }
        }
        return NO_MATCH_INDEX;
    }

    /**
     * A category whose heading is not yet shown is appended; otherwise its parts are merged under
     * the existing heading.
     */
    private void insertPartListCategoryIntoModel(PartListByCategory partListByCategory){
        int headingIndex = getIndexOfPartListByCategory(partListByCategory);
        if (headingIndex == NO_MATCH_INDEX){
            addToEndOfListModel(partListByCategory);
        }else {
            addPartsToExistingCategory(partListByCategory, headingIndex);
        }
    }

    /**
     * Must run after any insert, removal or swap, because each part keeps its own row number and
     * that goes stale when rows shift.
     */
    private void updateModelIndices(){
        int count = getSize();
        for(int i = 0; i < count; i++){
            DIALPart DIALPart = (DIALPart) getElementAt(i);
            DIALPart.setPartTypeViewIndex(i);
        }
    }

    /**
     * The selected set is taken from the map before anything is inserted and is used both to
     * auto-select and to copy state.
     */
    private void addPartsToExistingCategory(PartListByCategory partListByCategory, int headingIndex){
        Set selected = getSelectedDIALParts();

        // insertIndex starts at the heading and advances by one per part, so the parts go in
        // directly below the heading in list order.
        int insertIndex = headingIndex;
        List partsToAdd = partListByCategory.getPartsOnly();
        for(int i=0; i < partsToAdd.size(); i++){
            DIALPart part = (DIALPart)partsToAdd.get(i);

            String groupKey = part.getGroupKey();
            insertIndex++;
            int max = getSize();

            DIALPart headingPart = null;
            // When the running position passes the end, it is clamped to the size so the add
            // appends.
            if (insertIndex > max)// If eof hit set to last index
                insertIndex = max;

            // If the row just above the position belongs to a different group, the position is
            // moved back two rows. Example: position 5 with row 4 in another group gives 3.
            // Categories whose description contains "OE Fluid Guide" never step back.
            if (insertIndex <= max && insertIndex > 0){
                headingPart = (DIALPart)getElementAt(insertIndex-1);
                if (headingPart != null && !headingPart.getGroupKey().equals(part.getGroupKey()) && !partListByCategory.getDescription().contains("OE Fluid Guide")){
                    insertIndex = insertIndex - 2;
                }
            }

            // A part not yet in the model is inserted. A part already present is inserted again
            // only if it is one of the MX app types and the MX checks allow it. Otherwise nothing
            // is added.
            int existingIndex = getIndexOfDIALPartElement(groupKey, part);
            if (existingIndex == NO_MATCH_INDEX)
                insertPartIntoModel(selected, insertIndex, part);
            else if (isMXCatalogAppType(part))
                insertMXCatAppTypeIntoModel(selected, insertIndex, part, existingIndex);

            // State is copied even when no row was added, so the category's own part object still
            // reflects current selection.
            updatePartToCurrentState(part, selected);
        }
        updateModelIndices();
    }
    
    /**
     * Auto-selection is decided before the part becomes visible.
     */
    private void insertPartIntoModel(Set selected, int index, DIALPart part){
        setAutoSelect(selected, part);

        add(index, part);
    }
    
    /**
     * An MX app-type part is skipped when its existing row is at the insert position, or when
     * isMXCatAppTypeInCurrentHeading finds a matching MX row.
     */
    private void insertMXCatAppTypeIntoModel(Set selected, int insertIndex, DIALPart part, int existingIndex){
    	if (!isInsertSameMX(existingIndex, insertIndex)){
    		if (!isMXCatAppTypeInCurrentHeading(part, existingIndex, insertIndex))
    			insertPartIntoModel(selected, insertIndex, part);
    	}
    }
    
    private boolean isInsertSameMX(int existingIndex, int insertIndex){
    	if (existingIndex == insertIndex)
			return true;
    	return false;
    }
    
    /**
     * Walks from the third argument's index down to, but not including, the second argument's
     * index, and only when both are positive. It returns true on an MX row that matches the part,
     * and false as soon as a PositionHeaderPart is met.
     */
    private boolean isMXCatAppTypeInCurrentHeading(DIALPart part, int insertIndex, int existingIndex){
    	DIALPart tempPart;
    	if (insertIndex>0 && isMXCatalogAppType(part) && existingIndex>0){
    		for (int i=existingIndex; i>insertIndex; i--){
    			// The walk can start at the list size, which is a valid insert position but not a
    			// readable row, so that index is skipped.
    			if (i !=size()){
	    			tempPart = (DIALPart) get(i);
	    			if (isMXCatalogAppType(tempPart)){
	    				if (part.isMatch(tempPart))
	    					return true;
	    			}else if (tempPart instanceof PositionHeaderPart){
	    				return false;
	    			}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Only these two MX app-type classes qualify.
     */
    private boolean isMXCatalogAppType(DIALPart part){
    	if (part instanceof MXZeroPositionCatalogAppTypeDIALPart || part instanceof MXCatalogAppTypeDIALPart)
    		return true;
    	return false;
    }
    /**
     * This method will add the part list to the end of the Main Part List Model
     * @param partListByCategory
     */
    private void addToEndOfListModel(PartListByCategory partListByCategory){
        // Rows are appended in heading-then-parts order starting at the current size. State is
        // copied before each insert here, unlike the merge path, which copies it afterwards.
        Set selected = getSelectedDIALParts();
        int startIndex = getSize();
        final List allParts = partListByCategory.getHeadingAndParts();
        final int max = allParts.size();
        for(int index = 0; index < max; index++){
            DIALPart part = (DIALPart) allParts.get(index);
            updatePartToCurrentState(part, selected);

            insertPartIntoModel(selected, startIndex, part);
            part.setPartTypeViewIndex(startIndex);
            startIndex++;
        }
        updateModelIndices();
    }

    /**
     * A part matching any selected part (via isSamePart) is flagged auto-selected; if it is a
     * child, its parent is flagged as well.
     */
    private void setAutoSelect(Set selected, DIALPart part){
        for(Iterator applied = selected.iterator(); applied.hasNext();){
            DIALPart appliedDIALPart = (DIALPart) applied.next();
            if (isSamePart(appliedDIALPart, part)){
                part.setAutoSelected(true);
                if (part.isChild())
                    ((DIALPart)part.getParent()).setAutoSelected(true);
            }
        }
    }

    /**
     * Every selected part that matches applies its state in turn, in the HashSet's iteration
     * order, which is not defined.
     */
    private void updatePartToCurrentState(DIALPart updateTarget, Set selected){
        for(Iterator appliedIter = selected.iterator(); appliedIter.hasNext();){
            DIALPart appliedDIALPart = (DIALPart) appliedIter.next();
            if (isMatchedForStateUpdate(updateTarget, appliedDIALPart))
                updateTarget.applyState(appliedDIALPart.getCurrentState());
        }
    }

    /**
     * The part keys must match first. Catalog app-type targets then only need the same runtime
     * class; all other targets need isMatch.
     */
    private boolean isMatchedForStateUpdate(DIALPart updateTarget, DIALPart appliedDIALPart){
        if (appliedDIALPart.isMatchByPartKey(updateTarget.getDIALPartKey())){
            final Class appied = appliedDIALPart.getClass();
            final Class target = updateTarget.getClass();

            if (updateTarget instanceof CatalogAppTypeDIALPart && appied.equals(target))
                    return true;
            if (appliedDIALPart.isMatch(updateTarget))
                return true;
        }
        return false;
    }

    /**
     * Membership is tested with isMatch rather than the Set's own contains, so parts that match
     * without being equal are treated as duplicates.
     */
    private boolean isDIALPartInList(Set parts, DIALPart findMe){
        for(Iterator iter = parts.iterator(); iter.hasNext();){
            DIALPart dialPart = (DIALPart)iter.next();
            if (dialPart.isMatch(findMe))
                return true;
        }
        return false;
    }

    /**
     * Same isMatch-based membership test, for a List.
     */
    private boolean isDIALPartInList(List parts, DIALPart findMe){
        for(Iterator partsIter = parts.iterator(); partsIter.hasNext();){
            DIALPart DIALPart = (DIALPart)partsIter.next();
            if (DIALPart.isMatch(findMe))
                return true;
        }
        return false;
    }

    /**
     * Catalog app-type rows are matched by the state's part key, and all other rows by isMatch
     * against the part. Each category in the map then updates its own copy as well.
     */
    public void updatePartsState(DIALPart part){
        DIALPartState DIALPartState = part.getCurrentState();
        for(int i=0; i < getSize(); i++){
            DIALPart partItem = (DIALPart)get(i);
            if (partItem instanceof CatalogAppTypeDIALPart){
                if ( partItem.isMatchByPartKey(DIALPartState.getDIALPartKey()))
                    partItem.applyState(DIALPartState);
            }else{
                if (partItem.isMatch(part))
                    partItem.applyState(DIALPartState);
            }
        }
        //Now update Map.
        for(Iterator iterator = selectedPartListCateoryMap.values().iterator(); iterator.hasNext();){
            PartListByCategory partListByCategory = (PartListByCategory) iterator.next();
            partListByCategory.updateDIALPartState(part);
        }

    }

    /**
     * Applies the given state to every matching part in the model and in the
     * selectedPartListCateoryMap.
     *
     * @param applyDIALPartState - price and selection state of part
     */

    public void updatePartsState(DIALPartState applyDIALPartState){
        // All rows, whatever their type, are matched here by part key alone.
        for(int i=0; i < getSize(); i++){
            DIALPart partItem = (DIALPart)get(i);

            if ( partItem.isMatchByPartKey(applyDIALPartState.getDIALPartKey()))
                partItem.applyState(applyDIALPartState);
        }
        for(Iterator iterator = selectedPartListCateoryMap.values().iterator(); iterator.hasNext();){
            PartListByCategory partListByCategory = (PartListByCategory) iterator.next();
            partListByCategory.updateDIALPartState(applyDIALPartState);
        }
    }

    /**
     * A heading counts as a category heading when its description contains any of these four
     * phrases; ordinary part rows never count.
     */
    private boolean isCategoryHeadings(DIALPart part){
        final String desc = part.getDescription();
        if (part.isHeading () &&
                    (desc.indexOf("Non-Vehicle Specific") >-1 ||
                    desc.indexOf("Performance Parts") >-1 ||
                    desc.indexOf("Replacement Parts") >-1 || desc.indexOf("Diagram:") >-1))
            return true;
        return false;
    }

    /**
     * Indices at or past the end return false instead of reading outside the list.
     */
    private boolean isCategoryHeadings(int index){
        if (index < getSize()){
            return isCategoryHeadings((DIALPart) getElementAt(index));
        }
        return false;
    }

    /**
     * Case-insensitive prefix search. Rows with positions are skipped, and a child row is searched
     * as its parent's text, a space, then its own text. Example: parent "Brake Pads" and child
     * "Front" give "Brake Pads Front", which "brake pads f" matches. Returns 0 when nothing
     * matches, the same as a match on the first row.
     */
    public int findString(String baseString){
        int index = 0;
        int maxParts = getSize();
        for(int i = 0; i < maxParts; i++){
            DIALPart part = (DIALPart) get(i);
            String desc = part.toString();
            if (part.hasPositions()){
                continue;
            }
            if (part.parent != null)
                desc = part.parent.toString() + " " + desc;
            if (desc.toUpperCase().startsWith(baseString.toUpperCase())){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns true if any part in the model is selected.
     */
    public boolean hasASingleSelectedPart(){
        int listModelSize = getSize();
        for(int i = 0; i < listModelSize; i++){
            DIALPart part = (DIALPart) getElementAt(i);
            if (part.isSelected()){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true if the part list of the given category has selected parts.
     * @param tabCategoryKey The key of the current Category Tab
     */
    public boolean hasASingleSelectedPart(String tabCategoryKey){
        // Uses the prefix-aware lookup, so a sub-category key can resolve to its parent category's
        // entry.
        PartListByCategory partListByCategory = getPartListByCategory(tabCategoryKey);
        if (partListByCategory != null){
            return partListByCategory.hasSelectedParts();
        }else
            return false;
    }

    /**
     * This method looks at the given DIALPart, then iterates through the List &
     * turns on the Priced Indicator
     * @param inputDIALPart part that needs to match
     */
    public final void setPartDone(DIALPart inputDIALPart){
        // Matches with equals, not isMatch, and only turns the priced flag on; it never clears it.
        int th = this.getSize();
        DIALPart tmp;
        for (int j=0; j < th; j++){
            tmp = (DIALPart) this.get(j);
            if (inputDIALPart.equals(tmp))
                tmp.setPriced(true);
        }
    }


    /**
     * This method looks at the given DIALPart, then iterates through
     * the list & turns on the Selected Indicator
     * @param inputDIALPart
     */
    public void setPartSelected(DIALPart inputDIALPart){
        // Copies both the selected and the priced flag from the given part onto every row that
        // isMatch finds.
        DIALPart tmp;
        int th = this.getSize();
        for (int j=0; j < th; j++){
            tmp = (DIALPart) this.get(j);
            if (tmp.isMatch(inputDIALPart)){
                tmp.setSelected(inputDIALPart.isSelected());
                tmp.setPriced(inputDIALPart.isPriced());
            }
        }
    }

    /**
     * Each heading and part loses its first matching row in its own group; parts with no row are
     * ignored and the map entry is kept.
     */
    public void removePartsFromPartsListModel(PartListByCategory partListByCategory){
        final List allParts = partListByCategory.getHeadingAndParts();
        final int max = allParts.size();
        for(int index = 0; index < max; index++){
            DIALPart part = (DIALPart) allParts.get(index);
            removeDIALPartElement(part.getGroupKey(), part);
        }
    }

    /**
     * Removes the first matching DIALPart of the given group from the model
     * @param guidKey group key of the part
     * @param findDIALPart part to find & remove
     */
    protected void removeDIALPartElement(String guidKey, DIALPart findDIALPart){
        // The first match is the topmost row with the same group key for which isSamePart holds.
        int idx = getIndexOfDIALPartElement(guidKey, findDIALPart);
        if (idx != NO_MATCH_INDEX){
            removeElementAt(idx);
        }
    }
    /**
     * Removes the last matching row instead, which drops the lower copy when the same part is
     * shown in more than one place.
     */
    private void removeDIALPartElementFromBottomUp(String groupKey, DIALPart findDIALPart){
        int idx = getReverseIndexOfDIALPartElement(groupKey, findDIALPart);
        if (idx != NO_MATCH_INDEX){
            removeElementAt(idx);
        }
    }

    public void setFocusOnPartsList(boolean focusOnPartsList){
        this.focusOnPartsList = focusOnPartsList;
    }

    public boolean getFocusOnPartsList(){
        return focusOnPartsList;
    }

    public void clearSelectedPartListCategoryMap(){
        if (selectedPartListCateoryMap != null)
        selectedPartListCateoryMap.clear();
    }

    /**
     * Exact key lookup, unlike the prefix-aware getPartListByCategory.
     */
    public boolean containsKeyHtCats(String key){
        return selectedPartListCateoryMap.containsKey(key);
    }

    public PartListByCategory getPartListByCategoryByID(String key){
        return selectedPartListCateoryMap.get(key);
    }

    public void addSelectedPartListByCategory(String key, PartListByCategory partListByCategory){
        selectedPartListCateoryMap.put(key, partListByCategory);
    }

    /**
     * Empties both the rows and the category map so neither refers to the other's removed entries.
     */
    public void clearListModel(){
        clear();
        selectedPartListCateoryMap.clear();
    }

    /**
     * Merges the not-selected parts of all categories, keeping the first of any group that isMatch
     * considers the same.
     */
    public Set<DIALPart> getNotSelectedDIALParts(){
        Set notSelectedDIALParts = new HashSet();
        for(Iterator mapIter = selectedPartListCateoryMap.values().iterator(); mapIter.hasNext();){
            PartListByCategory partListByCategory = (PartListByCategory) mapIter.next();
            List notSelectedParts = partListByCategory.getNotSelectedDIALParts();
            for(Iterator partsIter = notSelectedParts.iterator(); partsIter.hasNext();){
                DIALPart notSelected = (DIALPart)partsIter.next();
                if (!isDIALPartInList(notSelectedDIALParts, notSelected))
                    notSelectedDIALParts.add(notSelected);
            }
        }
        return notSelectedDIALParts;
    }

    /**
     * Same merge for selected parts; a HashSet is used for storage but duplicates are kept out by
     * isMatch.
     */
    public Set<DIALPart> getSelectedDIALParts() {
        Set selectedDIALParts = new HashSet();
        for (Iterator mapIter = selectedPartListCateoryMap.values().iterator(); mapIter.hasNext();) {
            PartListByCategory partListByCategory = (PartListByCategory) mapIter.next();
            List selectedParts = partListByCategory.getSelectedDIALParts();
            for (Iterator partsIter = selectedParts.iterator(); partsIter.hasNext();) {
                DIALPart selectedDIALPart = (DIALPart) partsIter.next();
                if (!isDIALPartInList(selectedDIALParts, selectedDIALPart))
                    selectedDIALParts.add(selectedDIALPart);
            }
        }
        return selectedDIALParts;
    }

    /**
     * Like getSelectedDIALParts, but the result is a List that keeps map insertion order, then
     * each category's own order.
     */
    public List<DIALPart> getOrderedSelectedDIALParts() {
        final List orderedSelectedDIALParts = new ArrayList();

        for (Iterator mapIter = selectedPartListCateoryMap.values().iterator(); mapIter.hasNext();) {
            final PartListByCategory partListByCategory = (PartListByCategory) mapIter.next();
            final List selectedParts = partListByCategory.getSelectedDIALParts();
            for (Iterator partsIter = selectedParts.iterator(); partsIter.hasNext();) {
                final DIALPart selectedDIALPart = (DIALPart) partsIter.next();
                if (!isDIALPartInList(orderedSelectedDIALParts, selectedDIALPart))
                    orderedSelectedDIALParts.add(selectedDIALPart);
            }
        }
        return orderedSelectedDIALParts;
    }

    /**
     * Same isMatch-based merge for priced parts.
     */
    public Set<DIALPart> getPricedParts(){
        Set allPricedParts = new HashSet();
        for(Iterator mapIter = selectedPartListCateoryMap.values().iterator(); mapIter.hasNext();){
            PartListByCategory partListByCategory = (PartListByCategory) mapIter.next();
            List pricedParts = partListByCategory.getPricedDIALParts();
            for(Iterator partsIter = pricedParts.iterator(); partsIter.hasNext();){
                DIALPart pricedDIALPart = (DIALPart)partsIter.next();
                if (!isDIALPartInList(allPricedParts, pricedDIALPart))
                    allPricedParts.add(pricedDIALPart);
            }
        }
        return allPricedParts;
    }

    public void removeNotSelectedPartByCategoryKey(String categoryKey){
        // Exact lookup, so an unknown key does nothing.
        final PartListByCategory partListByCategory = getPartListByCategoryByID(categoryKey);
        if (partListByCategory == null)
        	return;
        final List pricedParts = partListByCategory.getPricedDIALParts();
        // A category with nothing selected and nothing priced is dropped entirely: its rows leave
        // the model and its entry leaves the map.
        if (!partListByCategory.hasSelectedParts() && pricedParts.size() == 0){
            removeParts(categoryKey);
            selectedPartListCateoryMap.remove(categoryKey);
            return;
        }
        List notSelectedDIALParts = partListByCategory.getNotSelectedDIALParts();
        // Otherwise only the unselected parts are removed, walking the list backwards. Only rows
        // whose group key equals the category key match. The category then prunes its own list so
        // it agrees with the rows.
        for(int i=notSelectedDIALParts.size()-1; i >= 0  ; i--){
            DIALPart part = (DIALPart)notSelectedDIALParts.get(i);
            removeDIALPartElement(categoryKey, part);
        }
        partListByCategory.removeNotSelectedParts();
    }

    /**
     * Each ordered pair of eligible categories is visited with the earlier one outermost. With
     * categories A, B and C that gives (A,B), (A,C), then (B,C). Only the later category of a pair
     * loses parts. Nothing runs with fewer than two categories.
     */
    public void removeDuplicateSelectedParts(){
        // Algorithm --> Go through list of categories and see which has selected,
        //               then go through the other categories and remove if found one
        //               or +. Also remove the heading.
        int total = selectedPartListCateoryMap.size();
        if (total > 1){
            Set categories = selectedPartListCateoryMap.keySet();
            List keys = new ArrayList();
            keys.addAll(categories);
            // Outer Loop
            for (int oi =0; oi < total; oi++){
                String category = (String)keys.get(oi);
                PartListByCategory partListByCategory = getPartListByCategory(category);
                if (shouldRemoveDuplicateParts(category, partListByCategory)){
                    //Make sure it has some selected value before dig into
                    List selectedParts = partListByCategory.getSelectedDIALParts();
                    // Inner Loop
                    for (int ii=oi+1; ii < total; ii++) {
                        String category_inner = (String)keys.get(ii);
                        PartListByCategory partListByCategory_inner = getPartListByCategory(category_inner);
                        if (shouldRemoveDuplicateParts(category_inner, partListByCategory_inner)){
                            removeDuplicateParts(partListByCategory, selectedParts, partListByCategory_inner,
                                partListByCategory_inner.getSelectedDIALParts());

                        }
                    }
                }
            }
            updateModelIndices();
            updateData(this, 0, getSize() - 1);
        }
    }


    /**
     * Removes the heading of fromPartListByCategory when it has no selected parts left
     * or as many selected parts as have been removed.
     *
     * @param fromPartListByCategory part list by category whose heading may be removed
     * @param part the removed duplicate part
     * @param fromCategoryKey group key of the removed part
     * @param subCatCount number of duplicate parts removed from a sub-category
     */
    private void removeDuplicatePartHeading(PartListByCategory fromPartListByCategory, DIALPart part,
    		String fromCategoryKey, int subCatCount){
    	// The heading goes when the category has no selected parts left, or when its selected
    	// count equals the number removed from a sub-category.
    	int subCategoryCount = fromPartListByCategory.getSelectedDIALParts().size();
    	if (subCategoryCount == 0 || subCategoryCount == subCatCount)
    	{
    		DIALPart hdingParts = fromPartListByCategory.getHeadingDialPart();
            // The heading of an auto-selected duplicate is removed from the bottom, matching how
            // the part itself was removed.
            if (part.isAutoSelected())
            	removeDIALPartElementFromBottomUp(hdingParts.getGroupKey(), hdingParts);
            else
            	removeDIALPartElement(hdingParts.getGroupKey(), hdingParts);
    	}
    }


    /**
     * Removes all matching parts from the fromPartListByCategory
     * @param previous compare me
     * @param prevSelectedParts predecessor parts
     * @param fromPartListByCategory remove duplicate parts from here
     * @param fromSelectedParts compare these parts
     */
    protected void removeDuplicateParts(PartListByCategory previous, List<DIALPart> prevSelectedParts,
    		PartListByCategory fromPartListByCategory, List<DIALPart> fromSelectedParts)
    {
    	// For every earlier selected part, each later selected part that isSamePart considers the
    	// same and that is auto-selected is removed. Sub-categories only count these removals;
    	// other categories also drop the part from their OE children. The count of removed
    	// children per parent then decides whether the position header goes too.
    	int subCategoryCount = 0;
    	DIALPart part;
    	DIALPart fromPart;
    	int size = prevSelectedParts.size();
        Map positionParentPartGroupRemovedCount = new HashMap();
        int positionPartGupRemovedCount = 0;
        for(int ii=0; ii < size; ii++){
        	part = prevSelectedParts.get(ii);
            int cnt = fromSelectedParts.size();
            for(int ij=0; ij < cnt; ij++){
            	fromPart = fromSelectedParts.get(ij);
                if(isSamePart(part, fromPart) && fromPart.isAutoSelected()){
                	// The parent is found before the row is removed, since for related parts it is
                	// located by scanning the rows.
                	DIALPart removeFromParent = findParentPartFromBottom(fromPart);
                	if (fromPartListByCategory.isSubCategory())
                		subCategoryCount++;
                	else
                		fromPartListByCategory.removeOEPartChild(fromPart, removeFromParent);
                	removeDIALPartElementFromBottomUp(fromPart.getGroupKey(), fromPart);
                	if (fromPart.isChild()){
                		positionPartGupRemovedCount = incrementPositionPartsRemovedCount(positionParentPartGroupRemovedCount, fromPart);
                		removePositionHeader(fromPartListByCategory, fromPart, positionPartGupRemovedCount, removeFromParent);
                	}
                	removeDuplicatePartHeading(fromPartListByCategory, fromPart, fromPart.getGroupKey(), subCategoryCount);
                }
            }
            // Once compared, the earlier part is no longer auto-selected. Because the outer loop
            // only reaches a category after it has been the inner one, this only affects later
            // comparisons.
            part.setAutoSelected(false);
        }
        positionParentPartGroupRemovedCount.clear();
    }

    /**
     * Counts removed children per parent, keyed by the parent's text, and returns the new count.
     * Example: the first child removed under a parent gives 1, the second gives 2. Parents with
     * the same text share one counter.
     */
    private int incrementPositionPartsRemovedCount(Map parentPartGroupRemovedCount, DIALPart childPosifinonPart){
    	DIALPart parentPart = findParentPartFromBottom(childPosifinonPart);
    	int childPartRemoveCount = 0;
    	Integer i = (Integer)parentPartGroupRemovedCount.get(parentPart.toString());
    	if (i != null)
    		childPartRemoveCount = i.intValue();
    	childPartRemoveCount++;

    	parentPartGroupRemovedCount.put(parentPart.toString(), new Integer (childPartRemoveCount));
    	return childPartRemoveCount;
    }

    /**
     * Related parts are searched from the last row upward for a row other than the part itself
     * whose position children include it. The first such row becomes the parent. Other parts, or a
     * search that finds nothing, fall back to getParent.
     */
    private DIALPart findParentPartFromBottom(DIALPart findPart){
    	DIALPart parent = (DIALPart)findPart.getParent();
    	if (isRelatedPart(findPart)){
    		for(int idx=getSize()-1; idx >-1; idx--) {
    			boolean foundChild = false;
    			DIALPart temp = (DIALPart)getElementAt(idx);
    			if (isSamePart(temp, findPart))
    				continue;
    			List children = temp.getChildrenPostionParts();
    			if (children != null){
    				for(Iterator iter = children.iterator(); iter.hasNext();) {
    					if (isSamePart((DIALPart)iter.next(), findPart)){
    						foundChild = true;
    						break;
    					}
    				}
    			}
    			if (foundChild){
    				parent = temp;
    				return parent;
    			}
    		}
    	}
    	return parent;
    }

    private void removePositionHeader(PartListByCategory partListByCategory,
    		DIALPart target, int positionPartGupRemovedCount, DIALPart parent){
    	// A selected parent keeps its header.
    	if (parent.isSelected())
    		return;
    	int selectedChildrenCount = parent.getSelectedChildrenParts().size();
    	// The header is removed when the parent has no selected children left, or when every
    	// selected child has been removed as a duplicate. Example: 2 selected children, both
    	// removed, bring the count to 2.
    	if (selectedChildrenCount == 0 || selectedChildrenCount == positionPartGupRemovedCount){
    		if (!partListByCategory.isSubCategory())
    			partListByCategory.removeOEPart(parent);
    		removeDIALPartElement(parent.getGroupKey(), parent);
    	}
    }
    /**
     * To determine whether duplicate parts should be removed from categories which
     *  has part(s) which have been selected in. For Diagram panel opened, it is excluded.
     *
     * @param categoryKey category key to a part list category
     * @param partListByCategory part list by categroy
     * @return true if the category's diagram panel is not open and it has selected parts, otherwise false.
     */
    private boolean shouldRemoveDuplicateParts(String categoryKey, PartListByCategory partListByCategory){
        boolean removeFlag  = false;
        if(!isDiagramPanelOpened(categoryKey) && partListByCategory.hasSelectedParts()){
            removeFlag = true;
        }
        return removeFlag;
    }

    /**
     * Removes the not selected parts of every category whose diagram panel is not open.
     * A category without selected or priced parts is removed entirely.
     */
    public void  removeNotSelectedParts(){
        // Keys are collected first because pruning can remove map entries, and removing while
        // iterating the key set would fail.
        Set keys = selectedPartListCateoryMap.keySet();
        Set removeKeys = new HashSet();
        for(Iterator iter = keys.iterator(); iter.hasNext();){
            String category = (String)iter.next();
            if (!isDiagramPanelOpened(category)){
                    removeKeys.add(category);
            }
        }

        for(Iterator keyIter = removeKeys.iterator(); keyIter.hasNext();){
            String key = (String)keyIter.next();
            removeNotSelectedPartByCategoryKey(key);
        }
    }

    /**
     * Only diagram headings ask the panel; every other category reports closed.
     */
    private boolean isDiagramPanelOpened(String key){
        if (selectedPartListCateoryMap.get(key).isDiagramHeading())
            return partTypeListPanel.isDiagramDialogOpen(key);
        return false;
    }

    public void removePartListCatgory(CategoryTreeNode catTreeNode){
    	// Every category except the one whose key equals the node's category code is pruned and
    	// then has its rows removed. A pruned category that still has selected or priced parts
    	// keeps its map entry.
    	String guidKey = catTreeNode.getCategoryCode();
    	List keys = new ArrayList();
    	for (Iterator it = selectedPartListCateoryMap.values().iterator(); it.hasNext();) {
    		PartListByCategory partListByCategory = (PartListByCategory) it.next();
    		if (!partListByCategory.getKey().equals(guidKey))
    			keys.add(partListByCategory);
    	}
    	for (Iterator it = keys.iterator(); it.hasNext();) {
    		PartListByCategory partListByCategory = (PartListByCategory) it.next();
    		String tempKey = partListByCategory.getKey();
    		removeNotSelectedPartByCategoryKey(tempKey);
    		removeParts(tempKey);
    	}
    }
    /**
     * remove part list by category
     * @param categoryKey category to remove
     */
    public void removeParts(String categoryKey){
    	// Rows are removed from the last part up to the heading, each from the bottom, using the
    	// category's own key as the group key. The map entry is kept. The panel's buttons are
    	// refreshed afterwards.
    	PartListByCategory partListByCategory = getPartListByCategory(categoryKey);
       if (partListByCategory == null)
    	    return;
    	final String guidKey = partListByCategory.getKey();
        final List allParts = partListByCategory.getHeadingAndParts();
        final int max = allParts.size();
        for(int index = max-1; index >= 0; index--){
            removeDIALPartElementFromBottomUp(guidKey, (DIALPart) allParts.get(index));
        }
        partTypeListPanel.enableButtons();
    }

    /**
     * Keys whose second character is '_' shift the prefixes by two. Five- or seven-character keys
     * try the first two characters, then the first one, then the full key. Example: "AB123" tries
     * "AB", "A", then "AB123". "S_AB123" tries "S_AB", "S_A", then the full key. Other lengths use
     * an exact lookup.
     */
    private PartListByCategory getPartListByCategory(String categoryKey){
        int adjustForSearch = 0;
        if (categoryKey.length() > 2 && categoryKey.substring(1,2).equals("_"))
            adjustForSearch = 2;

        PartListByCategory partListByCategory = null;
        if (categoryKey.length() == 5 || categoryKey.length() == 7){
            partListByCategory = getPartListByCategoryByID(categoryKey.substring(0, 2 + adjustForSearch));
            if (partListByCategory == null)
                partListByCategory = getPartListByCategoryByID(categoryKey.substring(0, 1 + adjustForSearch));
            if(partListByCategory == null)
                partListByCategory = getPartListByCategoryByID(categoryKey);
        }else{
            partListByCategory = getPartListByCategoryByID(categoryKey);
        }
        return partListByCategory;
    }

    /**
     * clear and return the previously selected part list for the specified category
     * @param categoryKey identifies the desired categoryKey
     * @return a cleaned up PartListByCategory (may be null)
     */
    public PartListByCategory getClearedPartListByCategory(String categoryKey){
        PartListByCategory partListByCategory = null;

        // Every category is pruned first, so the requested one may disappear and null is returned.
        removeNotSelectedParts();
        if(containsKeyHtCats(categoryKey)){
            partListByCategory = getPartListByCategoryByID(categoryKey);
            // Its rows leave the model but its map entry stays, so the same object is returned for
            // refilling.
            removePartsFromPartsListModel(partListByCategory);

        }
        return partListByCategory;
    }

    /**
     * Unselected parts are pruned from all categories before the new one is created.
     */
    public PartListByCategory createPartListByCategory(String categoryKey, String description){
        removeNotSelectedParts();

        HeadingDIALPart.HeadingType type = HeadingDIALPart.HeadingType.getHeadingType(categoryKey);
        // The category key is used for every part of the heading key.
        DIALPartKey headingKey = new DIALPartKey(categoryKey, categoryKey, categoryKey);
        HeadingDIALPart headingPart = new HeadingDIALPart(headingKey, description, type);
        PartListByCategory partListByCategory = null;
        // Often-sold keys get the specialised list class; all others get the plain one.
        if (HeadingDIALPart.HeadingType.isOftenHeading(categoryKey)){
            partListByCategory = new OftenSoldPartListByCategory(headingKey, description, headingPart);
        }else{
            partListByCategory = new PartListByCategory(headingKey, description, headingPart);
        }
        partListByCategory.initialize();
        // Registers the category in the map, replacing any entry with the same key. Its rows
        // appear only once addPartListByCategory is called.
        addSelectedPartListByCategory(categoryKey, partListByCategory);
        return partListByCategory;
    }

    public PartListByCategory getClearedSearchPartListByCategory(String searchText){
        return getClearedPartListByCategory(getSearchTextHeadingKey(searchText));
    }

    /**
     * The same search text always produces the same key, so repeating a search replaces the
     * earlier results entry.
     */
    public PartListByCategory createSearchPartListByCategory(String searchStringText){
        removeNotSelectedParts();

        String searchText = getSearchTextHeadingKey(searchStringText);

        DIALPartKey headingKey = new DIALPartKey(searchText, searchText, searchText);
        HeadingDIALPart headingPart = new SearchHeadingDIALPart(headingKey, searchStringText);
        SearchPartListByCategory searchPartListByCategory = new SearchPartListByCategory(headingKey, headingPart.getDisplayDesc(), headingPart, searchStringText);
        searchPartListByCategory.initialize();
        addSelectedPartListByCategory(searchText, searchPartListByCategory);
        return searchPartListByCategory;
    }

    public boolean isContainedSearchTextHeading(String searchText){
        return containsKeyHtCats(getSearchTextHeadingKey(searchText));
    }

    /**
     * Example: "pads" becomes Search Results: "pads", with the quotes included.
     */
    private String getSearchTextHeadingKey(String searchStringText){
        return "Search Results: \""+ searchStringText + "\"";
    }
    
    /**
     * Returns the topmost of all matching rows.
     */
    private int getIndexOfDIALPartElement(String groupKey, DIALPart findDIALPart){
    	List allIndex = getIndexOfDIALPartAllElement(groupKey, findDIALPart);
    	if (allIndex.isEmpty())
    		return NO_MATCH_INDEX;
    	else
    		return ((Integer)allIndex.get(0)).intValue();
    }
    
    /**
     * Indices are collected in ascending row order. Rows with an empty group key never match.
     */
    private List getIndexOfDIALPartAllElement(String groupKey, DIALPart findDIALPart){
    	int idx = 0;
    	int max = getSize();
    	List idxLst = new ArrayList();
    	for(int i=0; i < max; i++) {
    		DIALPart partFromModel = (DIALPart)getElementAt(i);
    		String modelGUID = partFromModel.getGroupKey();
    		if (!StringUtil.isEmpty(modelGUID)&& modelGUID.equals(groupKey)){
    			if (isSamePart(findDIALPart, partFromModel)){
    				idx = i;
    				idxLst.add(new Integer(idx));
    			}
    		}
    	}
    	return idxLst;
    }
    
    /**
     * Returns the bottom-most matching row, or NO_MATCH_INDEX.
     */
    private int getReverseIndexOfDIALPartElement(String groupKey, DIALPart findDIALPart){
    	for(int idx=getSize()-1; idx >-1; idx--) {
    		DIALPart partFromModel = (DIALPart)getElementAt(idx);
    		String modelGUID = partFromModel.getGroupKey();
    		if (!StringUtil.isEmpty(modelGUID)&& modelGUID.equals(groupKey)){
    			if (isSamePart(findDIALPart, partFromModel))
    				return idx;
    		}
    	}
    	return NO_MATCH_INDEX;
    }

    /**
     * Two headings are the same when their part keys agree on both key and group. A heading paired
     * with a non-heading falls through to the part comparison below.
     */
    private boolean isSamePart(DIALPart part, DIALPart targetPart){
        boolean isSame = false;
        if (part.isHeading () && targetPart.isHeading()){
        	DIALPartKey partKey = part.getDIALPartKey();
        	DIALPartKey targetPartKey = targetPart.getDIALPartKey();
        	return partKey.isEqualsKey(targetPartKey) && partKey.isEqualsGroup(targetPartKey);
        }
        // Parts are compared only when they share a class or either one is a related part.
        // Otherwise they are never the same.
        if (part.getClass().equals(targetPart.getClass()) || isRelatedPart(part) || isRelatedPart(targetPart)){
            isSame = false;
            // The identity is the category source ID followed by the part position, joined as
            // text.
            String partId = part.getCategorySourceID()+ part.getPartPosition();
            String targetPartId = targetPart.getCategorySourceID() + targetPart.getPartPosition() ;
            if (partId.equals(targetPartId))
                isSame = true;
            // Catalog app-type parts must also be equal, not just share the identity.
            if (isSame && part instanceof CatalogAppTypeDIALPart)
                isSame = part.equals(targetPart);
        }
        return isSame;
    }

    private boolean isRelatedPart(DIALPart part){
        if (part instanceof RelatedDIALPart || part instanceof RelatedPositionHeaderPart)
            return true;
        return false;
    }

    /**
     * These overrides only delegate to the base list model.
     */
    public int indexOf(Object element, int index){
        return super.indexOf(element, index);
    }

    public boolean isEmpty(){
        return super.isEmpty();
    }

    public int indexOf(Object element){
        return super.indexOf(element);
    }

    public Object get(int index){
        return super.get(index);
    }

    public int getSize(){
        return super.getSize();
    }

    public void removeRange(int fromIndex, int toIndex){
        super.removeRange(fromIndex, toIndex);
    }

    public void clear(){
        super.clear();
    }

    public boolean removeElement(Object obj){
        return super.removeElement(obj);
    }

    public Object getElementAt(int index){
        return super.getElementAt(index);
    }

    /**
     * Returns the headings of all categories in map order. The cast holds for entries made by the
     * create methods, which always build HeadingDIALPart headings.
     */
    public List<HeadingDIALPart> getHeadingsOnly()
    {
    	List<HeadingDIALPart> list = new ArrayList();
    	for (Iterator it = selectedPartListCateoryMap.values().iterator(); it.hasNext();){
    		PartListByCategory clz = (PartListByCategory) it.next();
    		HeadingDIALPart headingDialPart = (HeadingDIALPart)clz.getHeadingDialPart();
    		if (headingDialPart != null)
    			list.add(headingDialPart);
    	}
    	return list;
    }
}
