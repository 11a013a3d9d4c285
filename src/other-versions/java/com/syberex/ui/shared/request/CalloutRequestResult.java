/*
 * Collects the host replies for one callout request and turns them into CallOut objects. CTR0414,
 * CTR0415 and CTR0421 lines are grouped by ApplicationID into CalloutResult entries. CTR0314 part
 * lines are grouped by category ID and, when a callout with the same category/position key already
 * exists, take that callout's asset name, source and brand. handleComplete builds the callout list
 * from the grouped entries, so getCalloutList returns null before that and after dispose.
 * debugParam prints the sorted callouts, then the parts with mapped ones first.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0421;
import com.syberex.ui.shared.diagram.CallOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Used by {@link GetDiagramCalloutRequest} to get callout data from the host
 * response data. Wraps the host response and adapts it for the UI
 * 
 */
public final class CalloutRequestResult {

    /**
     * Insertion order keeps application IDs in the order the host first sent them, and the callout
     * list is built in that order.
     */
    private Map<String, CalloutResult> appCalloutMap = new LinkedHashMap<String, CalloutResult>();

    /**
     * Null until handleComplete builds it, and null again after dispose.
     */
    private List<CallOut> callOutList;

    /**
     * Keyed by the CategoryID value from getNonZeroPrefixValue; each list keeps its parts in
     * arrival order.
     */
    private Map<String, List<CTR0314>> categoryCTR0314Map = new HashMap<String, List<CTR0314>>();
    
    private String baseVehicleId;

    private String groupKey;
    
    private String assetName;
    
    private String assetSource;

    public CalloutRequestResult(String baseVehicleId, String groupKey, String assetName, String assetSource) {
        this.baseVehicleId = baseVehicleId;
        this.groupKey = groupKey;
        this.assetName = assetName;
        this.assetSource = assetSource;
    }

    public String getAssetName() {
        return assetName;
    }
    
    public String getAssetSource() {
        return assetSource;
    }
    
    /**
     * Only the vehicle ID, group key and callouts are released; the maps and asset fields stay as
     * they are. After this call getCalloutList returns null.
     */
    public void dispose() {
        baseVehicleId = null;
        groupKey = null;
        if (callOutList != null) {
            for (CallOut callout : callOutList) {
                callout.dispose();
            }
            callOutList.clear();
            callOutList = null;
        }
    }

    /**
     * Get the corresponding CallOuts for this results.
     */
    public final List<CallOut> getCalloutList() {
        return callOutList;
    }

    /**
     * this must be done after the response is completed
     */
    private void initCalloutList() {
        // Every entry is converted, and newCallOut reads the entry's CTR0414, so each application
        // ID seen must have received one.
        callOutList = new ArrayList<CallOut>();
        for (CalloutResult appCallout : appCalloutMap.values()) {
            CallOut callout = appCallout.newCallOut();
            callOutList.add(callout);
        }
    }

    /**
     * @return the categoryCTR0314Map, ie allowed parts
     */
    public final Map<String, List<CTR0314>> getCategoryCTR0314Map() {
        return categoryCTR0314Map;
    }

    public String debugParam() {
        // Sorting a copy leaves the stored callout list in host order. This method reads
        // callOutList, so it needs handleComplete to have run and dispose not to have.
        List<CallOut> calloutListCopy = new ArrayList<CallOut>();
        calloutListCopy.addAll(callOutList);
        Collections.sort(calloutListCopy, new CallOut.CalloutItemRefComparator());
        StringBuffer sb = new StringBuffer();
        for (CallOut callOut : calloutListCopy) {
            sb.append("    ");
            sb.append(callOut.debugParam()).append("\n");
        }

        debugParamCTR0314(sb);

        return sb.toString();
    }

    /**
     * Parts are split into mapped and unmapped groups, and mapped parts are printed first. Within
     * each group the order follows HashMap iteration, which is not defined.
     */
    private void debugParamCTR0314(StringBuffer sb) {
        List<CTR0314> mappedParts = new ArrayList<CTR0314>();
        List<CTR0314> notMappedParts = new ArrayList<CTR0314>();
        for (List<CTR0314> ctr0314List : categoryCTR0314Map.values()) {
            for (CTR0314 ctr0314 : ctr0314List) {
                if (isPartTypeMappedToCallout(ctr0314.getCategoryPositionKey())) {
                    mappedParts.add(ctr0314);
                } else {
                    notMappedParts.add(ctr0314);
                }
            }
        }

        for (CTR0314 ctr0314 : mappedParts) {
            sb.append("    ");
            sb.append(debugParam(ctr0314));
            sb.append("\n");
        }
        for (CTR0314 ctr0314 : notMappedParts) {
            sb.append("    ");
            sb.append(debugParam(ctr0314));
            sb.append("\n");
        }
    }

    private String debugParam(CTR0314 ctr0314) {
        StringBuffer sb = new StringBuffer();
        // When no IG category matches, the category label is left out and the line shows only the
        // position and the key.
        String wpCategoryId = ctr0314.getNonZeroPrefixValue("CategoryID");
        Category wpCategory = IGTables.getIGCategoryByWPCatId(wpCategoryId);
        if (wpCategory != null) {
            sb.append(wpCategory.categorySourceID);
            sb.append(" ");
            sb.append(wpCategory.description);
        }
        if (ctr0314.hasPosition()) {
            PartPosition position = IGTables.newPartPosition(ctr0314.getTrimValue("Position"));
            if (position != null) {
                sb.append(" ").append(position.getDescription());
            }
        }
        String categoryPositionKey = ctr0314.getCategoryPositionKey();
        sb.append(" (Mapped Callout = " + isPartTypeMappedToCallout(categoryPositionKey) + ") " + categoryPositionKey);
        return sb.toString();
    }

    /**
     * A linear scan over all callouts, matching the same key test used by
     * getCallOutByPartypeAndPosition.
     */
    private boolean isPartTypeMappedToCallout(String categoryPositionKey) {
        for (CalloutResult calloutResult : appCalloutMap.values()) {
            if (calloutResult.getCategoryPositionKey().equals(categoryPositionKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asset data is copied only from callouts already received. A CTR0314 that arrives before its
     * matching CTR0414 is stored without asset name, source or brand. The part is filed under its
     * category either way.
     */
    public void handleCTR0314(CTR0314 ctr0314) {
        CTR0414 ctr0414 = getCallOutByPartypeAndPosition(ctr0314.getCategoryPositionKey());
        if (ctr0414 != null) {
            String partNumber = ctr0414.getAssetName();
            String lineCode = ctr0414.getAssetSource();
            String brandCode = ctr0414.getAssetBrand();
            ctr0314.setAssetName(partNumber);
            ctr0314.setAssetSource(lineCode);
            ctr0314.setAssetBrand(brandCode);
        }
        String categoryId = ctr0314.getNonZeroPrefixValue("CategoryID");
        List<CTR0314> ctrlist = categoryCTR0314Map.get(categoryId);
        if (ctrlist == null) {
            ctrlist = new ArrayList<CTR0314>();
            categoryCTR0314Map.put(categoryId, ctrlist);
        }
        ctrlist.add(ctr0314);
    }

    /**
     * Get the callout corresponding to the parttype and part position
     * 
     * @return the ctr0414 corresponding to the position and parttype if it is
     *         mapped to a callout
     */
    private CTR0414 getCallOutByPartypeAndPosition(String categoryPositionKey) {
        // If several callouts share a key, the first in insertion order wins.
        for (CalloutResult calloutResult : appCalloutMap.values()) {
            if (calloutResult.getCategoryPositionKey().equals(categoryPositionKey)) {
                return calloutResult.getCTR0414();
            }
        }
        return null;
    }

    /**
     * Each handler creates the entry the first time an application ID appears, so the three reply
     * types may arrive in any order for the same application.
     */
    public void handleCTR0421(CTR0421 ctr0421) {
        getCallOutByAppID(ctr0421.getTrimValue("ApplicationID")).addCTR0421(ctr0421);
    }

    public void handleCTR0415(CTR0415 ctr0415) {
        getCallOutByAppID(ctr0415.getTrimValue("ApplicationID")).setCtr0415(ctr0415);
    }

    public void handleCTR0414(CTR0414 ctr0414) {
        getCallOutByAppID(ctr0414.getTrimValue("ApplicationID")).setCTR0414(ctr0414);
    }

    /**
     * Look-up-or-create: a new entry takes this request's vehicle ID and group key.
     */
    private CalloutResult getCallOutByAppID(String appId) {
        CalloutResult callOut = appCalloutMap.get(appId);
        if (callOut == null) {
            callOut = new CalloutResult(baseVehicleId, appId, groupKey);
            appCalloutMap.put(appId, callOut);
        }
        return callOut;
    }

    /**
     * Must run after the last reply; later replies would not appear in the callout list.
     */
    public void handleComplete() {
        initCalloutList();
    }

}
