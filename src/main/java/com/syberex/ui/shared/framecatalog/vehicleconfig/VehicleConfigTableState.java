package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.util.StringUtil;

/**
 * Tracks whether the selected engine configuration table is to be displayed,
 * and for which base vehicle.
 */
class VehicleConfigTableState {

    /*
     * Control whether or not to display the selected engine configuration
     * display table.
     */
    private boolean isDisplay = false;

    /*
     * The baseVehicleID for which the engine configuration task is performed in
     * last time.
     */
    private String baseVehicleID = null;

    /**
     * Reset to false whenever display is enabled or cleared; only setManuallyClicked sets it true.
     */
    private boolean isManuallyClicked = false;
    
    /**
     * A null ID turns display off. Any call clears the manual-click flag.
     */
    public void enableEngineConfigTableDisplay(String vehicleID) {
        baseVehicleID = vehicleID;
        if (vehicleID == null) {
            isDisplay = false;
        }
        else {
            isDisplay = true;
        }
        setManuallyClicked(false);
    }

    /**
     * True only while display is on and the given ID matches the stored one by
     * StringUtil.safeCompare.
     */
    public boolean isDisplayTable(String vehicleID) {
        boolean r = false;
        if (baseVehicleID == null) {
            r = false;
        }
        else if (isDisplay && StringUtil.safeCompare(baseVehicleID, vehicleID)) {
            r = true;
        }
        return r;
    }

    public void clearEngineConfigTableDisplay() {
        baseVehicleID = null;
        isDisplay = false;
        setManuallyClicked(false);
    }

    public void setManuallyClicked(boolean isManuallyClicked) {
        this.isManuallyClicked = isManuallyClicked;
    }

    public boolean isTableManuallyClicked() {
        return isManuallyClicked;
    }
}
