package com.syberex.dca.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CTR0403 Class
 * <br>
 * Response provides equipment-level information for the configuration chosen by the user.
 */
public class CTR0403 extends Response
{
    /** the field name of Region */
    public static final String REGION = "Region";
    /** the field name of SubModel */
    public static final String SUBMODEL = "SubModel";
    /** the field name of restriction value */
    public static final String RESTRICTION_VALUE = "RestrictionValue";
    /** the field name of restriction value desc */
    public static final String RESTRICTION_VALUE_DESCRIPTION = "RestrictionValueDescription";
    /** restriction name */
    private String restrictionName = "";

    /**
     * Constructor.
     * 
     * @param id the response id
     * @param blockId The block id.
     */
    public CTR0403(String id, String blockId)
    {
        super(id, blockId);
    }

    @Override
    protected void initFields()
    {
        // The widths total 11+11+32+64 = 118 chars. The restriction name is not in the record and
        // is set separately.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(REGION, 11);
        builder.append(SUBMODEL, 11);
        builder.append(RESTRICTION_VALUE, 32);
        builder.append(RESTRICTION_VALUE_DESCRIPTION, 64);

        addFields(builder.getFields());
    }

    /**
     * Set RestrictionName
     * 
     * @param restrictionName the restrictionName to set
     */
    public void setRestrictionName(String restrictionName)
    {
        // The name is set by the caller, not parsed. It stays "" until this is called.
        this.restrictionName = restrictionName;
    }

    /**
     * Get RestrictionName
     * 
     * @return the restrictionName
     */
    public String getRestrictionName()
    {
        return restrictionName;
    }

    /**
     * get VehAttr state
     * 
     * @return VehicleAttrState
     */
    public VehicleAttrState getVehAttr()
    {
        // The attribute name comes from restrictionName, not from the record, so
        // setRestrictionName should be called first.
        String vehAttrValue = super.getNonZeroPrefixValue(CTR0403.RESTRICTION_VALUE);
        String vehAttrName = CatalogConstants.ACESTag.toDisplayName(restrictionName);
        String vehAttrDesc = super.getTrimValue(CTR0403.RESTRICTION_VALUE_DESCRIPTION);

        return new VehicleAttrState(restrictionName, vehAttrName, vehAttrValue, vehAttrDesc);
    }

    /**
     * Get submodel vehAttr
     * 
     * @return VehicleAttrState
     */
    public VehicleAttrState getSubmodelVehAttr()
    {
        String value = super.getNonZeroPrefixValue(CTR0403.SUBMODEL);
        return new VehicleAttrState(CTR0403.SUBMODEL, value);
    }

    /**
     * Get region vehAttr.
     * 
     * @return VehicleAttrState
     */
    public VehicleAttrState getRegionVehAttr()
    {
        String value = super.getNonZeroPrefixValue(CTR0403.REGION);
        return new VehicleAttrState(CTR0403.REGION, value);
    }

    /**
     * get vehicle attributes
     * 
     * @return Map of attribute name to VehicleAttrState
     */
    public Map <String, VehicleAttrState> getVehAttrs()
    {
        // LinkedHashMap keeps the order region, submodel, then the restriction. If the
        // restriction's attribute name equals "Region" or "SubModel", it replaces that entry and
        // keeps the earlier position.
        Map <String, VehicleAttrState> map = new LinkedHashMap <String, VehicleAttrState>();
        map.put(CTR0403.REGION, this.getRegionVehAttr());
        map.put(CTR0403.SUBMODEL, this.getSubmodelVehAttr());
        VehicleAttrState vehAttr = this.getVehAttr();
        map.put(vehAttr.getVehAttrName(), vehAttr);
        return map;
    }
}
