package com.syberex.dca.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Syberex CTR0403.
 *
 */
public class CTR0403 extends Response {
    public static final String REGION = "Region";
    public static final String SUBMODEL = "SubModel";
    public static final String RESTRICTION_VALUE = "RestrictionValue";
    public static final String RESTRICTION_VALUE_DESCRIPTION = "RestrictionValueDescription";

    /**
     * Not part of the fixed-width record. It stays "" until setRestrictionName is called, and
     * getVehAttr passes it as the attribute name.
     */
    private String restrictionName="";

    /**
     * Constructor
     *
     * @param header transition decorator
     * @param value fixed format delimited string
     */
    public CTR0403(String header, String value) {
        super(header, value);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder builder = new ResFieldBuilder();

        builder.append(REGION, 11);
        builder.append(SUBMODEL, 11);
        builder.append(RESTRICTION_VALUE, 32);
        builder.append(RESTRICTION_VALUE_DESCRIPTION, 64);
        this.addFields(builder.getFields());
    }

    /**
     * Sets the restriction name this response's values belong to.
     *
     * @param value
     */
    public void setRestrictionName(String value) {
        restrictionName = value;
    }

    public String getRestrictionName() {
        return restrictionName;
    }

    public VehicleAttrState getVehAttr() {
        String vattrValue = super.getNonZeroPrefixValue(RESTRICTION_VALUE);
        String vattrDesc = CatalogConstants.ACESTag.toDisplayName(this.restrictionName);
        String valueDesc = super.getTrimValue(RESTRICTION_VALUE_DESCRIPTION);
        // As in CTR0363, the attribute value comes from RestrictionValue and its description from
        // RestrictionValueDescription.
        return new VehicleAttrState(this.restrictionName, vattrDesc, vattrValue, valueDesc);

    }

    public VehicleAttrState getSubmodelVehAttr() {
        String vattrName  = SUBMODEL;
        String vattrValue = super.getNonZeroPrefixValue(SUBMODEL);
        return new VehicleAttrState(vattrName, vattrValue);
    }

    public VehicleAttrState getRegionVehAttr() {
        String vattrName    = REGION;
        String vattrValue   = super.getNonZeroPrefixValue(REGION);
        return new VehicleAttrState(vattrName, vattrValue);
    }

    /**
     * @return map of vehicle attribute name to VehicleAttrState: region, submodel,
     * then the attribute for this restriction.
     */
    public Map<String, VehicleAttrState> getVehAttrs(){
        Map<String, VehicleAttrState>  map = new LinkedHashMap<String, VehicleAttrState>();


        // don't forget submodel and region
        VehicleAttrState regionVA = this.getRegionVehAttr();
        VehicleAttrState submodelVA = this.getSubmodelVehAttr();
        map.put(REGION, regionVA);
        map.put(SUBMODEL, submodelVA);

        // set exactly one application specific vehicle , and put it
        VehicleAttrState varApp = this.getVehAttr();
        // If this name equals REGION or SUBMODEL, the entry replaces the earlier one.
        // LinkedHashMap keeps that key's original position.
        map.put(varApp.getVehAttrName(), varApp);

        return map;
    }

    /**
     * Instantiate a new CTR0403.
     *
     * @param region
     * @param submodel
     * @param restrictionValue
     * @param restrictionValueDescription
     * @param restrictionName
     * @return CTR0403
     */
    public static CTR0403 newCTR0403(int region, String submodel, String restrictionValue, String restrictionValueDescription, String restrictionName) {

        String blank = "";
        String key = "CTR0403";
        // Must equal the layout width, 11 + 11 + 32 + 64 = 118. Change it together with any width
        // in initFields.
        String pad = StringUtil.spacePadRight(blank, 118);

        CTR0403 response = new CTR0403(key, pad);
        // The int region is turned into its decimal string before being stored.
        response.setValue(REGION, "" + region);
        response.setValue(SUBMODEL, submodel);
        response.setValue(RESTRICTION_VALUE, restrictionValue);
        response.setValue(RESTRICTION_VALUE_DESCRIPTION, restrictionValueDescription);

        // Held outside the fixed-width string, so it is set separately from the field values.
        response.setRestrictionName(restrictionName);
        return response;
    }
}
