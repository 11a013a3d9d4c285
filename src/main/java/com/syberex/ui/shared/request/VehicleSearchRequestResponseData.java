/*
 * Holds the inputs and results of one vehicle search. The owning request fills in the search
 * context. Each CTR0401 row then creates a VehicleSearchItem keyed by search result ID, and each
 * CTR0402 row adds a restriction to the item with the same ID. Results keep their arrival order,
 * and getBaseVehicleIDs lists the distinct base vehicles in that order. Each CTR0401 with a base
 * vehicle also starts an engine configuration request.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.request.CTR0401;
import com.syberex.dca.request.CTR0402;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehicleSearchRequestResponseData {

    private String aaiaNum;
    private String vinNum;
    private List<DiagramToDisplay> diagramsToDisplay;
    private String[] categories;
    /**
     * The request that created this data, set once in the constructor.
     */
    private Request sourceRequest;
    private String errorMessage;
    private boolean error; // true if request gets DCA9998

    /**
     * A LinkedHashMap keeps results in arrival order; a repeated search result ID replaces the
     * earlier item but keeps its original position.
     */
    private HashMap<String, VehicleSearchItem> responseSearchMap = new LinkedHashMap<String, VehicleSearchItem>();

    public VehicleSearchRequestResponseData(Request request) {
        sourceRequest = request;
    }

    /**
     * @return the aaiaNum
     */
    public String getAaiaNum() {
        return aaiaNum;
    }

    /**
     * @param aaiaNum
     *            the aaiaNum to set
     */
    public void setAaiaNum(String aaiaNum) {
        this.aaiaNum = aaiaNum;
    }

    /**
     * @return the vinNum
     */
    public String getVinNum() {
        return vinNum;
    }

    /**
     * @param vinNum
     *            the vinNum to set
     */
    public void setVinNum(String vinNum) {
        this.vinNum = vinNum;
    }

    /**
     * @return the categories
     */
    public String[] getCategories() {
        return categories;
    }

    /**
     * @param categories
     *            the categories to set
     */
    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    /**
     * @return the diagramsToDisplay
     */
    public List<DiagramToDisplay> getDiagramsToDisplay() {
        return diagramsToDisplay;
    }

    /**
     * @param diagramsToDisplay
     *            the diagramsToDisplay to set
     */
    public void setDiagramUsingCategories(List<DiagramToDisplay> diagramsToDisplay) {
        this.diagramsToDisplay = diagramsToDisplay;
    }

    /**
     * @return the sourceRequest
     */
    public Request getSourceRequest() {
        return sourceRequest;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage
     *            the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Empty AAIA and VIN values and null categories are left out; for example aaiaNum "123"
        // alone gives VehicleSearchRequestData [aaiaNum=123, ].
        StringBuilder builder = new StringBuilder();
        builder.append("VehicleSearchRequestData [");
        if (!StringUtil.isEmpty(aaiaNum)) {
            builder.append("aaiaNum=").append(aaiaNum).append(", ");
        }
        if (!StringUtil.isEmpty(vinNum)) {
            builder.append("vinNum=").append(vinNum).append(", ");
        }
        if (categories != null) {
            builder.append("categories=").append(Arrays.toString(categories));
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Set by the owning request when a DCA9998 reply arrives.
     */
    public void setError(boolean flag) {
        error = flag;
    }

    public boolean isError() {
        return error;
    }

    /**
     * Restriction rows attach to an item that handleCTR0401 created earlier under the same trimmed
     * search result ID; a row whose ID has no item is dropped.
     */
    public void handleCTR0402(CTR0402 resp) {
        String searchResultID = resp.getTrimValue("SearchResultID");
        VehicleSearchItem item = responseSearchMap.get(searchResultID);
        String restrictionName = resp.getTrimValue("RestrictionName");
        String restrictionNameDescription = resp.getTrimValue("RestrictionNameDescription");
        String restrictionValue = resp.getTrimValue("RestrictionValue");
        String restrictionValueDescription = resp.getTrimValue("RestrictionValueDescription");
        if (item != null) {
            item.setRestriction(restrictionName, restrictionNameDescription, restrictionValue, restrictionValueDescription);
        }
    }

    public void handleCTR0401(CTR0401 resp) {
        String searchResultID = resp.getTrimValue("SearchResultID");
        // The base vehicle is read with getValue rather than getTrimValue and is kept in the item
        // as read.
        String baseVehicle = resp.getValue("BaseVehicle");
        VehicleSearchItem item = new VehicleSearchItem(baseVehicle);
        responseSearchMap.put(searchResultID, item);
        // Only a non-empty base vehicle triggers the engine configuration request, which goes to
        // the server held by SharedConstants.
        if (StringUtil.isNotEmpty(baseVehicle)) {
            VehicleConfigUtil.getInstance().sendEngineConfigRequest(SharedConstants.getServer(), baseVehicle);
        }

    }

    /**
     * @return the responseSearchMap
     */
    public Map<String, VehicleSearchItem> getResponses() {
        // Returns the backing map itself, so changes a caller makes to it change this object.
        return responseSearchMap;
    }

    /**
     * 
     * @return true on searched vehicle item exists
     */
    public boolean hasResponse() {
        return responseSearchMap.size() > 0;
    }

    public int getResponseSize() {
        return responseSearchMap.size();
    }

    /**
     * Collects each distinct base vehicle in result order; for example results A→V1, B→V2, C→V1
     * give [V1, V2]. The contains check scans the list, so cost grows with the square of the
     * result count.
     */
    public List<String> getBaseVehicleIDs() {
        List<String> out = new ArrayList<String>();
        // With no results an empty list is returned, never null.
        if (!hasResponse())
            return out;

        for (VehicleSearchItem item : responseSearchMap.values()) {
            String baseVehicle = item.getBaseVehicle();
            if (!out.contains(baseVehicle)) {
                out.add(baseVehicle);
            }

        }
        return out;
    }

}
