package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parts list manager that orders the OE/AM parts by vehicle specific
 * parts first and general purpose parts second.
 */
public class OftenSoldWithPartsListManager extends PartsListManager {
    private List<DIALPart> sortedVehicleParts = new ArrayList<DIALPart>();
    private List<DIALPart> sortedGPParts = new ArrayList<DIALPart>();

    /** the storage for the OE/AM parent parts that are vehicle specific */
    private List<DIALPart> relatedParentVehicleParts = new ArrayList<DIALPart>();
    /** the storage for the OE/AM parent parts that are general purpose */
    private List<DIALPart> relatedParentGPParts = new ArrayList<DIALPart>();

    /** copy of the vehicle specific parent parts,
     *  it's used for grouping and sorting
     */
    private List<DIALPart> groupedParentVehicleParts = new ArrayList<DIALPart>();

    /** copy of the general purpose parent parts,
     *  it's used for grouping and sorting
     */
    private List<DIALPart> groupedParentGPParts = new ArrayList<DIALPart>();

    /**
     * Creates the main data for the List manager.
     *
     * @param resultDIALList        the list containing the OE and AM DIAL parts only
     * @param relatedDIALPartsMap   the map of related DIAL parts
     */
    public OftenSoldWithPartsListManager(List<DIALPart> resultDIALList, Map<String, List<DIALPart>> relatedDIALPartsMap) {
        super(resultDIALList, relatedDIALPartsMap);
    }

    /**
     * Sorts the elements in the DIAL list by GP or Vehicle.
     * Inside these two groups the parts are sorted using the given
     * comparator.
     *
     * Note: this method call all the methods necessary for the sort.
     *
     * @param comparator the comparator to use for the GP/Vehicle parts
     */
    @Override
    public void sort(Comparator comparator) { sort(comparator, true); }

    @Override
    public void sort(Comparator comparator, boolean groupRelatedParts) {
        // All output lists are cleared before rebuilding, so repeated sorts never accumulate
        // duplicates. The groupRelatedParts flag is not used here.
        sortedOEAMPartsList.clear();
        sortedGPParts.clear();
        sortedVehicleParts.clear();
        groupedParentVehicleParts.clear();
        groupedParentGPParts.clear();
        // Must run before the copies below, since it refills the vehicle and GP parent lists from
        // oeamPartsList.
        createParentAndChildLists();

        groupedParentVehicleParts.addAll(relatedParentVehicleParts);
        groupedParentGPParts.addAll(relatedParentGPParts);

        // Only the copies are sorted, so the relatedParent lists keep the original OE/AM order.
        Collections.sort(groupedParentVehicleParts, comparator);
        Collections.sort(groupedParentGPParts, comparator);

        sortedVehicleParts.addAll(groupedParentVehicleParts);
        sortedGPParts.addAll(groupedParentGPParts);

        // Vehicle specific parts always come before general purpose parts in the combined list.
        sortedOEAMPartsList.addAll(sortedVehicleParts);
        sortedOEAMPartsList.addAll(sortedGPParts);
    }

    /**
     * Splits the OE/AM list into vehicle specific and general purpose parents
     * and collects the related children by their position key.
     */
    @Override
    protected void createParentAndChildLists() {
        // All three collections are cleared first, so each call reflects only the current
        // oeamPartsList.
        relatedChildParts.clear();
        relatedParentGPParts.clear();
        relatedParentVehicleParts.clear();
        for (Iterator<DIALPart> iterator = oeamPartsList.iterator(); iterator.hasNext();) {
            DIALPart dialPart  = (DIALPart)iterator.next();

            // Related headers and related parts are never treated as parents. Entries with an
            // empty position key are dropped.
            if (dialPart instanceof RelatedPositionHeaderPart || dialPart instanceof RelatedDIALPart) {
                String relatedParentChildPositionKey = dialPart.getRelatedParentChildPositionKey();
                if (StringUtil.isNotEmpty(relatedParentChildPositionKey)) {
                    relatedChildParts.put(relatedParentChildPositionKey, dialPart);
                }
            } else {
                if (dialPart.isGeneralPurpose()) {
                    relatedParentGPParts.add(dialPart);
                } else {
                    relatedParentVehicleParts.add(dialPart);
                }
            }
        }
    }

    public List<DIALPart> getSortedVehicleParts() {
        return sortedVehicleParts;
    }

    public List<DIALPart> getSortedGPParts() {
        return sortedGPParts;
    }

    /**
     * Removes the child from the OE/AM part.
     * @param oeamPart
     * @param child
     */
    @Override
    public void removeOEPartChild(DIALPart oeamPart, DIALPart child) {
        super.removeOEPartChild(oeamPart, child);
        // The child is also removed from the two group lists so they stay consistent with the
        // combined list. A non-child was already removed from every list by removeOEPart.
        if (oeamPart.isChild()) {
            removeOEPartChild(oeamPart, child, sortedVehicleParts);
            removeOEPartChild(oeamPart, child, sortedGPParts);
        }
    }

    /**
     * Removes the OE or AM parent from the list
     *
     * @param oem the OE or AM part that is to be removed
     */
    @Override
    public void removeOEPart(DIALPart oem) {
        super.removeOEPart(oem); // remove from the OEAM list
        /**
         * remove the specified oem from the GP or vehicle list
         */
        int index = getPartIndex(oem, sortedVehicleParts);
        // getPartIndex returns -1 when the part is absent. Only the first match is removed from
        // each list.
        if (index != -1) {
            sortedVehicleParts.remove(index);
        }
        index = getPartIndex(oem, sortedGPParts);
        if (index != -1) {
            sortedGPParts.remove(index);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // After dispose both getters return null, and a later sort would fail on the nulled lists.
        sortedVehicleParts.clear();
        sortedVehicleParts = null;
        sortedGPParts.clear();
        sortedGPParts = null;
    }
}
