/*
 * Merges, for one part type, the callout parts already on a diagram with the parts reported as
 * available. mergePartList walks the available parts. A part that matches an existing callout by
 * position ID, or that qualifies as a see-notes match, marks the matching callouts checkable and
 * gives them its shipping info. Any other part is appended as a new WPCallOutAppPart. Child groups
 * built by addRelatedChildPart are then merged recursively. getTopLevelDiagram afterwards folds
 * the merged callouts into one node. Available parts must be added before mergePartList runs, and
 * setSortingLayer should be called first if the new parts are to carry the layer.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MergedPartTypeList {
    private String partTypeID;
    private List<CallOutAppPart> calloutAppPartList = new ArrayList<>();
    private List<DIALPart> availablePartList = new ArrayList<>();
    /**
     * Starts as true, but the constructor always overwrites it; child groups created in
     * addRelatedChildPart pass false.
     */
    private boolean mappedToCallout = true;
    /**
     * Stays null until setSortingLayer is called; it is handed to every WP part and header this
     * class creates.
     */
    private Layer sortingLayer;

    private String assetName;
    private String assetSource;
    private String assetBrand;
    private String categoryID;
    private String key;

    /**
     * A LinkedHashMap keeps child groups in first-seen order, so they are merged and listed in the
     * order their part types first arrived.
     */
    private Map<String, MergedPartTypeList> relatedChildrenMergedMap = new LinkedHashMap<>();

    public MergedPartTypeList(String key, String partTypeID, String assetName,
            String assetBrand, String assetSource, boolean mappedToCallout) {
        this.key = key;
        this.partTypeID = partTypeID;
        this.assetName = assetName;
        this.assetBrand = assetBrand;
        this.assetSource = assetSource;
        // The category ID is stored as text built from the lookup on the ACES part type ID.
        this.categoryID = IGTables.getIGCategoryIDFromAces(partTypeID) + "";
        this.mappedToCallout = mappedToCallout;
    }

    public String getKey() {
        return key;
    }

    /**
     * The see-notes decision is made before the part's position is rewrapped. A see-notes match
     * never becomes a new callout, even when no callout matches it by position ID.
     */
    public void mergePartList() {
        for (DIALPart availablePart : availablePartList) {
            boolean shouldMatchByPositionSeeNotes = shouldMatchByPositionSeeNotes(availablePart);
            if (shouldMatchByPositionSeeNotes) {
                PartPosition partPosition = availablePart.getPartPosition();
                availablePart.setPartPosition(new DiagramPositionSeeNotes(partPosition));
            }

            if (!hasDIALPartInList(availablePart) && !shouldMatchByPositionSeeNotes) {
                addCalloutPart(createWPPositionPart(availablePart));
            } else {
                setCheckable(availablePart);
            }
        }

        // Children are merged only after this group's own list, through a copy of the map's
        // values.
        List<MergedPartTypeList> relatedChildrenMergedList = getRelatedMergeList();
        for (MergedPartTypeList mergedPartTypeList : relatedChildrenMergedList) {
            mergedPartTypeList.mergePartList();
        }
    }

    /**
     * This applies only when the group has exactly one available part. For example, callouts at
     * POSITION_SEE_NOTES_ZERO plus a single available part with POSITION_NONE gives true; two
     * available parts, or a positioned part, gives false.
     */
    private boolean shouldMatchByPositionSeeNotes(DIALPart availablePart) {
        boolean match = false;
        if (availablePartList.size() == 1) {
            boolean hasSeeNotes = false;
            for (CallOutAppPart calloutAppPart : calloutAppPartList) {
                PartPosition partPosition = calloutAppPart.getPartPosition();
                if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition)) {
                    hasSeeNotes = true;
                    break;
                }
            }

            if (hasSeeNotes) {
                PartPosition partPosition = availablePart.getPartPosition();
                match = PartPosition.POSITION_NONE.equals(partPosition);
            }
        }
        return match;
    }

    private CallOutAppPart createWPPositionPart(DIALPart availablePart) {
        String dialPartTypeId = availablePart.getACESPartTypeId();
        PartPosition partPosition = availablePart.getPartPosition();
        String categoryDescription = availablePart.getDescription();
        WPCallOutAppPart wpPart = new WPCallOutAppPart(
                new DIALPartKey(availablePart.getDIALPartKey()), categoryDescription,
                dialPartTypeId, partPosition, assetName, assetBrand, assetSource);
        wpPart.setAvailShipInfo(availablePart.getAvailShipInfo());
        // New WP parts are always checkable, unlike the headers built in createPostionHeader.
        wpPart.setCheckable(true);
        wpPart.setRelatedToLayer(sortingLayer);
        wpPart.setRelatedPartProperties();
        return wpPart;
    }

    /**
     * Once the list holds two or more callouts, every entry whose position equals POSITION_NONE is
     * rewrapped, earlier ones included. Adding the second part therefore can convert the first.
     */
    public void addCalloutPart(CallOutAppPart calloutAppPart) {
        calloutAppPartList.add(calloutAppPart);
        if (calloutAppPartList.size() > 1) {
            for (CallOutAppPart callOutAppPart : calloutAppPartList) {
                PartPosition partPosition = callOutAppPart.getPartPosition();
                if (PartPosition.POSITION_NONE.equals(partPosition)) {
                    callOutAppPart.setPartPosition(new DiagramPositionSeeNotes(partPosition));
                }
            }
        }
    }

    public void addAvailablePart(DIALPart availablePart) {
        availablePartList.add(availablePart);
    }

    /**
     * Children are grouped by ACES part type ID, which serves as both key and part type. A
     * repeated type joins the existing child group rather than creating a new one. New groups are
     * created with mappedToCallout false.
     */
    public void addRelatedChildPart(DIALPart dialPart) {
        String aCESPartTypeId = dialPart.getACESPartTypeId();
        MergedPartTypeList mergedPartTypeList = relatedChildrenMergedMap.get(aCESPartTypeId);
        if (mergedPartTypeList == null) {
            mergedPartTypeList = new MergedPartTypeList(aCESPartTypeId, aCESPartTypeId, assetName,
                    assetBrand, assetSource, false);
            relatedChildrenMergedMap.put(aCESPartTypeId, mergedPartTypeList);
        }
        mergedPartTypeList.addAvailablePart(dialPart);
    }

    public boolean hasRelatedMergeList() {
        return !relatedChildrenMergedMap.isEmpty();
    }

    /**
     * Returns a fresh list, so changing it does not alter the child map.
     */
    public List<MergedPartTypeList> getRelatedMergeList() {
        return new ArrayList<>(relatedChildrenMergedMap.values());
    }

    /**
     * Returns the live list; callers' changes affect later merges and header building.
     */
    public List<CallOutAppPart> getPartTypeList() {
        return calloutAppPartList;
    }

    private boolean hasDIALPartInList(DIALPart dialPart) {
        boolean found = false;
        for (CallOutAppPart calloutAppPart : calloutAppPartList) {
            if (calloutAppPart.isMatchByPositionID(dialPart)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Every callout matching by position ID is updated, not just the first.
     */
    private void setCheckable(DIALPart availablePart) {
        for (CallOutAppPart calloutAppPart : calloutAppPartList) {
            if (calloutAppPart.isMatchByPositionID(availablePart)) {
                calloutAppPart.setCheckable(true);
                calloutAppPart.setAvailShipInfo(availablePart.getAvailShipInfo());
            }
        }
    }

    /**
     * There are four outcomes. An empty list gives null. A single callout at POSITION_NONE is
     * returned as is. A single positioned callout gets a new header with it as the only child. Two
     * or more callouts get a header built from the first, with all entries as children and
     * positionless ones rewrapped first.
     */
    public CallOutAppPart getTopLevelDiagram() {
        CallOutAppPart headerCallOutAppPart = null;
        if (calloutAppPartList.isEmpty()) {
            return headerCallOutAppPart;
        }

        if (calloutAppPartList.size() == 1) {
            CallOutAppPart calloutAppPart = calloutAppPartList.get(0);
            PartPosition partPosition = calloutAppPart.getPartPosition();
            if (PartPosition.POSITION_NONE.equals(partPosition)) {
                headerCallOutAppPart = calloutAppPart;
            } else {
                headerCallOutAppPart = createPostionHeader(calloutAppPart);
                headerCallOutAppPart.addChildPart(calloutAppPart);
            }
        } else if (calloutAppPartList.size() > 1) {
            headerCallOutAppPart = createPostionHeader(calloutAppPartList.get(0));
            for (CallOutAppPart calloutAppPart : calloutAppPartList) {
                PartPosition partPosition = calloutAppPart.getPartPosition();
                if (PartPosition.POSITION_NONE.equals(partPosition)) {
                    calloutAppPart.setPartPosition(new DiagramPositionSeeNotes(partPosition));
                }
                headerCallOutAppPart.addChildPart(calloutAppPart);
            }
        }

        return headerCallOutAppPart;
    }

    /**
     * The header copies a new DIALPartKey, description, type, layer and asset name from the given
     * callout, but takes brand and source from this group. It is never checkable.
     */
    private CallOutAppPart createPostionHeader(CallOutAppPart calloutAppPart) {
        String categoryDesc = calloutAppPart.getCategoryDesc();
        String partTypeId = calloutAppPart.getACESPartTypeId();

        Layer layer = calloutAppPart.getLayer();
        DIALPartKey dialPartKey = new DIALPartKey(calloutAppPart.getDIALPartKey());
        String assetName2 = calloutAppPart.getAssetName();
        CallOutAppPart headerCallOutAppPart = new PositionHeaderCallOutAppPart(dialPartKey,
                categoryDesc, layer, partTypeId, null, assetName2, assetBrand, assetSource);
        headerCallOutAppPart.setRelatedToLayer(sortingLayer);
        headerCallOutAppPart.setRelatedPartProperties();
        headerCallOutAppPart.setCheckable(false);
        return headerCallOutAppPart;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) {
            builder.append(key).append(" ");
        }

        if (categoryID != null) {
            builder.append(categoryID).append(" ");
        }

        if (partTypeID != null) {
            builder.append(partTypeID).append(" ");
        }

        if (sortingLayer != null) {
            builder.append(sortingLayer).append(" ");
        }

        if (availablePartList != null) {
            builder.append(availablePartList).append(" ");
        }

        if (relatedChildrenMergedMap != null) {
            builder.append(relatedChildrenMergedMap).append(" ");
        }

        if (assetName != null) {
            builder.append(assetName).append(" ");
        }

        if (assetSource != null) {
            builder.append(assetSource).append(" ");
        }

        if (assetBrand != null) {
            builder.append(assetBrand);
        }
        return builder.toString();
    }

    /**
     * Only partTypeID feeds the hash, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((partTypeID == null) ? 0 : partTypeID.hashCode());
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
        MergedPartTypeList other = (MergedPartTypeList) obj;
        if (partTypeID == null) {
            if (other.partTypeID != null) {
                return false;
            }
        } else if (!partTypeID.equals(other.partTypeID)) {
            return false;
        }
        return true;
    }

    public boolean isMappedToCallout() {
        return mappedToCallout;
    }

    public String getACESPartTypeID() {
        return partTypeID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    /**
     * The layer comes from the first callout; null when there are none.
     */
    public Layer getLayer() {
        if (calloutAppPartList.size() > 0) {
            return calloutAppPartList.get(0).getLayer();
        }

        return null;
    }

    public void setSortingLayer(Layer sortingLayer) {
        this.sortingLayer = sortingLayer;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DIALPart> getAvaliablePartList() {
        return availablePartList;
    }
}
