/*
 * Gathers the CTR0414 line, the optional CTR0415 line and any CTR0421 note lines received for one
 * application ID, and builds one CallOut from them. newCallOut first joins and parses the notes,
 * then picks the callout kind from the CTR0414 category. It returns a WP callout when the IG
 * tables know the category, otherwise an ACES callout found by row ID or by the part type ID in
 * the notes, otherwise an unknown callout. A category with ACES ID 999999 is passed over at both
 * steps. Every builder reads ctr0414, so it must be set before newCallOut runs.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.DiagramPartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0421;
import com.syberex.ui.shared.diagram.ACESCallOut;
import com.syberex.ui.shared.diagram.CallOut;
import com.syberex.ui.shared.diagram.CallOutNotes;
import com.syberex.ui.shared.diagram.UnknownCallOut;
import com.syberex.ui.shared.diagram.WPCallOut;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Results for one applicationId
 * 
 */
class CalloutResult {

    private String baseVehicleId;
    private String applicationId;
    private CTR0414 ctr0414;
    private CTR0415 ctr0415;
    /**
     * Kept in arrival order; getXMLNotes joins the note lines in this order.
     */
    private List<CTR0421> ctr0421List = new ArrayList<CTR0421>();
    private String groupKey;

    public CalloutResult(String baseVehicleId, String appId, String groupKey) {
        this.baseVehicleId = baseVehicleId;
        this.applicationId = appId;
        this.groupKey = groupKey;
    }

    /**
     * @return the baseVehicleId
     */
    public final String getBaseVehicleId() {
        return baseVehicleId;
    }

    /**
     * @return the applicationId
     */
    public final String getApplicationId() {
        return applicationId;
    }

    public void setCtr0415(CTR0415 ctr0415) {
        this.ctr0415 = ctr0415;
    }

    public void setCTR0414(CTR0414 ctr0414) {
        this.ctr0414 = ctr0414;
    }

    public CTR0414 getCTR0414() {
        return ctr0414;
    }

    public void addCTR0421(CTR0421 ctr0421) {
        ctr0421List.add(ctr0421);
    }

    /**
     * For example, an IG category with ACES ID 999999 is not used for a WP callout. The ACES
     * lookup is then tried with the same CategoryID, and if that also fails or is uncategorized
     * the result is an unknown callout. The WP path passes the IG category's ACES ID as a string.
     */
    public CallOut newCallOut() {
        CallOutNotes notes = createCallOutNotes();
        String wpCatId = ctr0414.getNonZeroPrefixValue("CategoryID");
        Category wpCategory = getWPCategory(wpCatId);
        if (wpCategory != null) {
            String aceCatId = "" + wpCategory.acesID;
            if (!isUncategorizedPartType(wpCategory)) {
                return createWPCallOut(aceCatId, notes);
            }
        }
        Category aceCategory = getACESCategory(wpCatId, notes);
        if (aceCategory != null) {
            String aceCatId = "" + aceCategory.acesID;
            if (!isUncategorizedPartType(aceCategory)) {
                return createACESCallOut(aceCatId, notes);
            }
        }
        return createUnknownCallOut(notes);
    }
    
    private boolean isUncategorizedPartType(Category category) {
        // Comparing the string form works whatever numeric type acesID has.
        return "999999".equals("" + category.acesID);
    }

    /**
     * Without a position the POSITION_NONE id and description are used. The OEM match part number
     * stays empty when there are no notes.
     */
    private PartPosition createDiagramPartPosition(CTR0414 ctr0414, CallOutNotes calloutNotes) {
        int posId = PartPosition.POSITION_NONE.getID();
        String posDesc = PartPosition.POSITION_NONE.getDescription();
        if (ctr0414.hasPosition()) {
            posId = ctr0414.getIntValue("Position");
            posDesc = IGTables.getPositionDescription(posId);
        }
        String oemMatchPartNumber = "";
        if (calloutNotes != null) {
            oemMatchPartNumber = calloutNotes.getOEMatchPartNumber();
        }
        return new DiagramPartPosition(posId, posDesc, oemMatchPartNumber);
    }

    /**
     * The DIALPartKey combines the application ID, the group key and the CTR0414 category/position
     * key.
     */
    private WPCallOut createWPCallOut(String catId, CallOutNotes calloutNotes) {
        String appId = ctr0414.getTrimValue("ApplicationID");
        PartPosition partPosition = createDiagramPartPosition(ctr0414, calloutNotes);
        String partNumber = ctr0414.getAssetName();
        String partItem = ctr0414.getAssetItem();
        String brandCode = ctr0414.getTrimValue("AssetBrand");
        String lineCode = ctr0414.getTrimValue("AssetSource");
        String wpCatId = ctr0414.getNonZeroPrefixValue("CategoryID");
        String catPos = getCategoryPositionKey();
        DIALPartKey dialPartKey = new DIALPartKey(appId, groupKey, catPos);
        WPCallOut calloutResult = new WPCallOut(baseVehicleId, appId, wpCatId, catId, partPosition, partNumber,
                partItem, brandCode, lineCode, dialPartKey);
        calloutResult.setCalloutNotes(calloutNotes);
        calloutResult.addCtr0415(ctr0415);
        return calloutResult;
    }

    /**
     * Dereferences ctr0414, so isPartTypeMappedToCallout and handleCTR0314 in CalloutRequestResult
     * also need the CTR0414 to have arrived.
     */
    public String getCategoryPositionKey() {
        return ctr0414.getCategoryPositionKey();
    }

    private ACESCallOut createACESCallOut(String catId, CallOutNotes calloutNotes) {
        String appId = ctr0414.getTrimValue("ApplicationID");
        PartPosition partPosition = createDiagramPartPosition(ctr0414, calloutNotes);
        String partNumber = ctr0414.getAssetName();
        String partItem = ctr0414.getAssetItem();
        String brandCode = ctr0414.getTrimValue("AssetBrand");
        String lineCode = ctr0414.getTrimValue("AssetSource");
        String wpCatId = ctr0414.getNonZeroPrefixValue("CategoryID");
        String catPos = getCategoryPositionKey();
        DIALPartKey key = new DIALPartKey(appId, groupKey, catPos);

        ACESCallOut calloutResult = new ACESCallOut(baseVehicleId, appId, wpCatId, catId, partPosition, partNumber,
                partItem, brandCode, lineCode, key);
        calloutResult.setCalloutNotes(calloutNotes);
        calloutResult.addCtr0415(ctr0415);
        return calloutResult;
    }

    /**
     * With no category there is no position, and the key's third part joins the notes' description
     * and qualifier: "Filter" and "Oil" give "FilterOil". Without notes both are empty strings.
     */
    private UnknownCallOut createUnknownCallOut(CallOutNotes calloutNotes) {
        String appId = ctr0414.getTrimValue("ApplicationID");
        String partNumber = ctr0414.getAssetName();
        String partItem = ctr0414.getAssetItem();
        String brandCode = ctr0414.getTrimValue("AssetBrand");
        String lineCode = ctr0414.getTrimValue("AssetSource");
        String catDesc = "";
        String catQual = "";
        if (calloutNotes != null) {
            catDesc = calloutNotes.getPartTypeDescription();
            catQual = calloutNotes.getPartTypeQualifier();
        }
        DIALPartKey key = new DIALPartKey(appId, groupKey, catDesc + catQual);

        UnknownCallOut calloutResult = new UnknownCallOut(baseVehicleId, appId, partNumber, partItem, brandCode,
                lineCode, catDesc, catQual, key);
        calloutResult.setCalloutNotes(calloutNotes);
        calloutResult.addCtr0415(ctr0415);
        return calloutResult;
    }

    /**
     * Get the ACES category if there is one otherwise check the notes for a
     * part type id and get it from that
     * 
     * @param wpCatId
     * @param notes
     */
    private Category getACESCategory(String wpCatId, CallOutNotes notes) {
        // The row-ID lookup comes first; the notes' part type ID is tried only when that fails and
        // notes exist with a non-empty ID.
        Category category = getACESCategoryByCategoryID(wpCatId);
        if (category == null && notes != null) {
            String ptId = notes.getPartTypeID();
            if (StringUtil.isNotEmpty(ptId)) {
                category = getACESCategoryByPartTypeID(ptId);
            }
        }
        return category;
    }

    private Category getACESCategoryByCategoryID(String wpCatId) {
        return ACESTables.getACESCategoryByRowId(wpCatId);
    }

    private Category getACESCategoryByPartTypeID(String ptId) {
        return ACESTables.getACESCategoryByPartTypeId(ptId);
    }

    private Category getWPCategory(String wpCatId) {
        return IGTables.getIGCategoryByWPCatId(wpCatId);
    }

    /**
     * Returns null when the joined notes are blank after trimming, which is why every builder and
     * createDiagramPartPosition check for null notes.
     */
    private CallOutNotes createCallOutNotes() {
        String xmlNotes = getXMLNotes();
        if (StringUtil.isEmpty(StringUtil.safeTrim(xmlNotes))) {
            return null;
        }

        return CallOutNotes.newCalloutNotes(xmlNotes);
    }

    /**
     * Note values are joined with no separator, so the XML sent as several CTR0421 lines is parsed
     * as one string.
     */
    private String getXMLNotes() {
        StringBuffer xmlNotesStrBuffer = new StringBuffer();
        for (CTR0421 ctr0421 : ctr0421List) {
            xmlNotesStrBuffer.append(ctr0421.getValue("ApplicationNotes"));

        }
        return xmlNotesStrBuffer.toString();
    }

}
