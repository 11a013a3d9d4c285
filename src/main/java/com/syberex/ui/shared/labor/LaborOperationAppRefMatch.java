/*
 * Collects the parts for one labor operation and category position in two groups: parts from
 * CTR0314 records and application references from CTR0414 records. Both are turned into
 * LaborDIALPart objects tied to the same labor operation. Each group is a map from a category ID
 * to the parts under it, kept in insertion order. getPartTypes merges the groups into one list
 * keyed by category-position and drops references whose category matches a CTR0314 part's category
 * prefix. It removes those references from the reference map itself, so calling it changes what
 * later calls to getLaborRefPartTypes and fixPartPositionSeeDetails see.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0414;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * LaborOperationAppRefMatch is a wrapper for CTR0414 and a list of CTR0314AppRef
 * that belongs to the labor operation and matches for put in DIALPart list
 */

public class LaborOperationAppRefMatch {
    
    private CTR0414 ctr0414;
    /**
     * Reference parts grouped by the non-zero-prefixed CategoryID of their CTR0414. getPartTypes
     * deletes entries from this map.
     */
    private Map<String, List<LaborDIALPart>> laborRefPartTypeMap = new LinkedHashMap<String, List<LaborDIALPart>>();
    /**
     * Parts from CTR0314 records, grouped by the part's non-zero-prefix category ID.
     */
    private Map<String, List<LaborDIALPart>> wpPartTypeMap = new LinkedHashMap<String, List<LaborDIALPart>>();
    private String laborCategoryID;
    private String categoryID;
    private String postionID;
    private String key;
    private Log logger;
    private AbstractLaborOperation laborOperation;
    
    public LaborOperationAppRefMatch(AbstractLaborOperation laborOperation, CTR0414 ctr0414) {
        logger = ApplLog.getLogger(this.getClass());
        this.laborOperation = laborOperation;
        this.ctr0414 = ctr0414;
        this.laborCategoryID = ctr0414.getTrimValue("LaborCategoyLink");
        this.categoryID = ctr0414.getTrimValue("CategoryID");
        this.postionID = ctr0414.getTrimValue("Position");
        // Identifier built from the trimmed fields. Example: labor link "12", category "345" and
        // position "1" give "12-345-1".
        this.key = laborCategoryID + "-" + categoryID + "-" + postionID;
    }
    
    /**
     * Parts are created with the "Labor" priority type. A new list is started the first time a
     * category ID is seen, and later parts with the same ID are appended to it.
     */
    public void addCTR0314Part(CTR0314 ctr0314) {
        LaborDIALPart laborDIALPart = createLaborDIALPart("Labor", ctr0314);
        String categoryPositionKey = laborDIALPart.getNoneZeroPrefixCategoryID();
        List<LaborDIALPart> laborDIALPartList = wpPartTypeMap.get(categoryPositionKey);
        if (laborDIALPartList == null) {
            laborDIALPartList = new ArrayList<LaborDIALPart>();
            wpPartTypeMap.put(categoryPositionKey, laborDIALPartList);
        }
        laborDIALPartList.add(laborDIALPart);
    }
    
    /**
     * Flattens the groups into a new list, in the order the category IDs were first inserted. The
     * returned list is a new ArrayList, so adding to or removing from it does not change the map.
     */
    public List<LaborDIALPart> getLaborRefPartTypes() {
        List<LaborDIALPart> laborRefList = new ArrayList<LaborDIALPart>();
        for (List<LaborDIALPart> laborDIALPartList : laborRefPartTypeMap.values()) {
            laborRefList.addAll(laborDIALPartList);
        }
        return laborRefList;
    }
    
    /**
     * Same flattening as getLaborRefPartTypes, applied to the CTR0314 parts.
     */
    public List<LaborDIALPart> getWPPartTypes() {
        List<LaborDIALPart> wpPartList = new ArrayList<LaborDIALPart>();
        for (List<LaborDIALPart> laborDIALPartList : wpPartTypeMap.values()) {
            wpPartList.addAll(laborDIALPartList);
        }
        return wpPartList;
    }
    
    /**
     * merge from wpPartList and laborRefList, if it has the same category/position/app, use one from wpPartList.
     */
    public List<LaborDIALPart> getPartTypes() {
        // Keyed by category-position so each position appears once. A LinkedHashMap keeps the
        // order in which a key was first put, even when a later put replaces its part.
        Map<String, LaborDIALPart> laborDIALPartListWithoutAppRef = new LinkedHashMap<String, LaborDIALPart>();
        for (List<LaborDIALPart> laborDIALPartList : wpPartTypeMap.values()) {
            for (LaborDIALPart laborDIALPart : laborDIALPartList) {
                // get the keys
                String categoryPriorityID = laborDIALPart.getCatIDPrefix();
                String categoryPositionID = laborDIALPart.getDIALPartKey().getCategoryPositionKey();
                if (laborDIALPartListWithoutAppRef.containsKey(categoryPositionID)) {
                    logger.info("Found matching app and part " + categoryPositionID);
                }
                // A later CTR0314 part with the same category-position key replaces the earlier
                // one but keeps its slot.
                laborDIALPartListWithoutAppRef.put(categoryPositionID, laborDIALPart);
                if (laborRefPartTypeMap.containsKey(categoryPriorityID)) {
                    // check the size
                    if (laborRefPartTypeMap.get(categoryPriorityID).size() > 1) {
                        System.out.println("" + laborRefPartTypeMap);
                    }
                    
                    // Drops the whole reference group whose category ID equals this part's
                    // category prefix. This changes the field itself, not a copy.
                    laborRefPartTypeMap.remove(categoryPriorityID);
                }
            }
        }
        
        // Only reference groups that no CTR0314 part matched are left here, and their parts are
        // put under the same category-position key.
        for (List<LaborDIALPart> laborDIALPartList : laborRefPartTypeMap.values()) {
            for (LaborDIALPart laborDIALPart : laborDIALPartList) {
                String categoryPositionID = laborDIALPart.getDIALPartKey().getCategoryPositionKey();
                laborDIALPartListWithoutAppRef.put(categoryPositionID, laborDIALPart);
            }
        }
        Collection<LaborDIALPart> results = laborDIALPartListWithoutAppRef.values();
        return new ArrayList<LaborDIALPart>(results);
    }
    
    /**
     * Builds a part from a CTR0314 record. Its description comes from IGTables for the category ID
     * and its position from IGTables for the position number as text. Its key is made from the
     * record's key, the given priority type and the record's category-position key.
     */
    private LaborDIALPart createLaborDIALPart(String laborPriorityType, CTR0314 query) {
        LaborDIALPart laborDIALPart = null;
        String igCategoryID = query.getCategoryID();
        String igCategoryDesc = IGTables.getIGCategoryDesc(igCategoryID);
        int numberOfApplications = query.getNumberOfApplications();
        int dialPartType = 6; // labor
        if (query.isPerformance()) {
            dialPartType = 7; // performance
        }
        int positionID = query.getPositionID();
        PartPosition partPosition = IGTables.newPartPosition("" + positionID);
        int partRank = query.getRank();
        // DIALPartKey key
        String groupCategoryKey = query.getCategoryPositionKey();
        DIALPartKey dialPartKey = new DIALPartKey(query.getKey(), laborPriorityType, groupCategoryKey);
        laborDIALPart = new LaborDIALPart(dialPartKey
                , igCategoryDesc
                , numberOfApplications
                , igCategoryID
                , dialPartType
                , partPosition
                , partRank
                , query
                , laborOperation);
        return laborDIALPart;
    }
    
    /**
     * The group key is the CategoryID without its zero prefix, which is the same ID the part is
     * created with.
     */
    public void addCTR0414AppRef(CTR0414 ctr0414AppRef) {
        String igCategoryID = ctr0414AppRef.getNonZeroPrefixValue("CategoryID");
        LaborDIALPart laborDIALPart = createLaborDIALPart("Labor", ctr0414AppRef);
        List<LaborDIALPart> laborDIALPartList = laborRefPartTypeMap.get(igCategoryID);
        if (laborDIALPartList == null) {
            laborDIALPartList = new ArrayList<LaborDIALPart>();
            laborRefPartTypeMap.put(igCategoryID, laborDIALPartList);
        }
        laborDIALPartList.add(laborDIALPart);
    }
    
    /**
     * Builds a part from a CTR0414 reference, which carries no application count, rank or
     * estimate, so those are zero. A CTR0314 is assembled from the reference's category, position
     * and non-zero-prefixed labor category link, with fixed values for the other fields, because
     * LaborDIALPart takes a CTR0314 here just as it does for real parts.
     */
    private LaborDIALPart createLaborDIALPart(String laborPriorityType, CTR0414 query) {
        LaborDIALPart laborDIALPart = null;
        String igCategoryID = query.getNonZeroPrefixValue("CategoryID");
        String igCategoryDesc = IGTables.getIGCategoryDesc(igCategoryID);
        int numberOfApplications = 0;
        int dialPartType = 6; // labor
        int positionID = query.getIntValue("Position");
        PartPosition partPosition = IGTables.newPartPosition("" + positionID);
        int partRank = 0;
        double estimateLaborHour = 0.0;
        // DIALPartKey key
        String nonZeroLaborCategoryID = query.getNonZeroPrefixValue("LaborCategoyLink");
        String groupCategoryKey = query.getCategoryPositionKey();
        DIALPartKey dialPartKey = new DIALPartKey(query.getKey(), laborPriorityType, groupCategoryKey);
        CTR0314 ctr0314 = new CTR0314(igCategoryID
                , positionID
                , 0
                , "OE"
                , 0
                , false
                , Integer.MIN_VALUE
                , null
                , nonZeroLaborCategoryID
                , estimateLaborHour);
        laborDIALPart = new LaborDIALPart(dialPartKey
                , igCategoryDesc
                , numberOfApplications
                , igCategoryID
                , dialPartType
                , partPosition
                , partRank
                , ctr0314
                , laborOperation);
        // application references are display-only
        laborDIALPart.setCheckable(false);
        return laborDIALPart;
    }
    
    /**
     * A see-notes position is cleared to none only for a part that is alone in its group; groups
     * with two or more parts keep it. Both maps get the same pass, and reference groups already
     * removed by getPartTypes are not touched.
     */
    public void fixPartPositionSeeDetails() {
        for (Map.Entry<String, List<LaborDIALPart>> entry : wpPartTypeMap.entrySet()) {
            List<LaborDIALPart> laborDIALPartList = entry.getValue();
            if (laborDIALPartList.size() == 1) {
                LaborDIALPart laborDIALPart = laborDIALPartList.get(0);
                if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(laborDIALPart.getPartPosition())
                        || PartPosition.POSITION_SEE_NOTES_ONE.equals(laborDIALPart.getPartPosition())) {
                    laborDIALPart.setPartPosition(PartPosition.POSITION_NONE);
                }
            }
        }
        for (Map.Entry<String, List<LaborDIALPart>> entry : laborRefPartTypeMap.entrySet()) {
            List<LaborDIALPart> laborDIALPartList = entry.getValue();
            if (laborDIALPartList.size() == 1) {
                LaborDIALPart laborDIALPart = laborDIALPartList.get(0);
                if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(laborDIALPart.getPartPosition())
                        || PartPosition.POSITION_SEE_NOTES_ONE.equals(laborDIALPart.getPartPosition())) {
                    laborDIALPart.setPartPosition(PartPosition.POSITION_NONE);
                }
            }
        }
    }
    
    public CTR0414 getCTR0414() {
        return ctr0414;
    }
    
    public String getKey() {
        return key;
    }
    
}
