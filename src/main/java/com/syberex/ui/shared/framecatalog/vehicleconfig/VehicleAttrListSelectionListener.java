/*
 * Callback through which an attribute list panel reports its selected attribute.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;

public interface VehicleAttrListSelectionListener {

	public void handleVehicleAttrListSelection(Object source, VehicleAttrState selectedAttr);
}
