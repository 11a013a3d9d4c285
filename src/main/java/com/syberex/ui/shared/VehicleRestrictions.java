/*
 * Groups one vehicle's restrictions by restriction name in insertion order, next to the
 * restriction names it was built with.
 */
package com.syberex.ui.shared;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehicleRestrictions {

    private Map<String,VehicleRestriction> restrictions = new LinkedHashMap<String,VehicleRestriction>();
    private String vehicleId;
    private List<String> restrictionNames;

    public VehicleRestrictions( String vehicleId,List<String> restrictionNames ) {
        this.vehicleId = vehicleId;
        this.restrictionNames = restrictionNames;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * Adding a name that already exists replaces the earlier restriction but keeps its first
     * position in iteration order.
     */
    public void addRestriction( VehicleRestriction vr ) {
        restrictions.put(vr.getRestrictionName(),vr);
    }

    public List<String> getRestrictionNames() {
        // Returns the list passed to the constructor, not a copy.
        return restrictionNames;
    }

    /**
     * Each call returns a new list, in insertion order.
     */
    public List<VehicleRestriction> getRestrictions() {
        return new ArrayList<VehicleRestriction>( restrictions.values() );
    }

    public VehicleRestriction getRestriction(String restrictionName) {
        return restrictions.get(restrictionName);
    }
}
