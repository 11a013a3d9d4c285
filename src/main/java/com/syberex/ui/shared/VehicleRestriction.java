/*
 * Holds one named restriction of a base vehicle together with its values. Each CTR0403 record
 * added is wrapped in a SubmodelVehicleConfig tied to the base vehicle id. getRestrictionValues
 * unwraps the records back into a new list, in the order they were added.
 */
package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.SubmodelVehicleConfig;
import com.syberex.dca.request.CTR0403;

import java.util.ArrayList;
import java.util.List;

public class VehicleRestriction {

    private String restrictionName;
    private String restrictionDisplayName;
    private List<SubmodelVehicleConfig> restrictionValues = new ArrayList<SubmodelVehicleConfig>();
    private String baseVehilceId;

    public VehicleRestriction( String baseVehilceId,String restrictionName,String restrictionDisplayName ) {
        this.baseVehilceId = baseVehilceId;
        this.restrictionName = restrictionName;
        this.restrictionDisplayName = restrictionDisplayName;
    }

    public String getRestrictionName() {
        return restrictionName;
    }

    public String getRestrictionDisplayName() {
        return restrictionDisplayName;
    }

    /**
     * Every call appends, so the same record added twice appears twice in getRestrictionValues.
     */
    public void addRestriction( CTR0403 ctr0403 ) {
        SubmodelVehicleConfig attrState = new SubmodelVehicleConfig(baseVehilceId,ctr0403);
        restrictionValues.add(attrState);
    }

    /**
     * The list is new on each call, so callers can reorder or trim it without changing the stored
     * values.
     */
    public List<CTR0403> getRestrictionValues() {
        List<CTR0403> cloneValues = new ArrayList<CTR0403>();
        for( SubmodelVehicleConfig vas : restrictionValues ) {
            cloneValues.add( vas.getCTR0403() );
        }
        return cloneValues;
    }
}
