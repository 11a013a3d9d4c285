package com.syberex.dca.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  Syberex CTR0363
 */
public class CTR0363 extends Response {
    public static final String RESTRICTION_NAME = "RestrictionName";
    public static final String RESTRICTION_NAME_DESCRIPTION = "RestrictionNameDescription";
    public static final String RESTRICTION_VALUE_DESCRIPTION = "RestrictionValueDescription";
    public static final String RESTRICTION_VALUE = "RestrictionValue";
    public static final String SUBMODEL = "SubModel";
    public static final String REGION = "Region";

    /**
     * Not part of the fixed-width record. It stays "" until setRestrictionName is called, and
     * getVehAttr passes it as the attribute name.
     */
    private String restrictionName="";

    /**
     * Constructor
     *
     * @param header   transition decorator
     * @param value  fixed format delimited string
     */
    public CTR0363(String header, String value) {
        super(header, value);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder builder = new ResFieldBuilder();

        builder.append(REGION, 11);
        builder.append(SUBMODEL, 11);
        builder.append(RESTRICTION_NAME, 32);
        builder.append(RESTRICTION_NAME_DESCRIPTION, 32);
        builder.append(RESTRICTION_VALUE, 32);
        builder.append(RESTRICTION_VALUE_DESCRIPTION, 64);
        // Appended last, so it does not shift earlier offsets. The layout totals 193 characters.
        builder.append("Category", 11);
        this.addFields(builder.getFields());
    }

    public void setRestrictionName(String value) {
        restrictionName = value;
    }

    public String getRestrictionName() {
        return restrictionName;
    }

    public VehicleAttrState getVehAttr() {
        // The record's RestrictionValue field becomes the attribute value name, and the value
        // description becomes its value.
        String vattrName = super.getNonZeroPrefixValue(RESTRICTION_VALUE);
        String dcaName      = CatalogConstants.ACESTag.toDisplayName(restrictionName);
        String vattrValue = super.getTrimValue(RESTRICTION_VALUE_DESCRIPTION);
        return new VehicleAttrState(restrictionName, dcaName, vattrName, vattrValue);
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
        // LinkedHashMap keeps region, submodel and then the restriction in iteration order.
        Map<String, VehicleAttrState>  map = new LinkedHashMap<String, VehicleAttrState>();


        // don't forget submodel and region
        VehicleAttrState regionVA = getRegionVehAttr();
        VehicleAttrState submodelVA = getSubmodelVehAttr();
        map.put(REGION, regionVA);
        map.put(SUBMODEL, submodelVA);

        // set exactly one application specific vehicle , and put it
        VehicleAttrState va = getVehAttr();
        // If this name equals REGION or SUBMODEL, the entry replaces the earlier one.
        // LinkedHashMap keeps that key's original position.
        map.put(va.getVehAttrName(), va);

        return map;
    }
}
