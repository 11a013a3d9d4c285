/*
 * Callback for the scrollable panel, which sends it the configurations matching the current
 * selections and the clicked configuration, or null when that row was deselected.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.List;

public interface VehicleConfigSelectionListener {

	void handleVehicleConfigSelection(Object sender, 
									  List<VehicleConfig> vehicleConfigsMatchingSelections, 
									  VehicleConfig selectedEngineConfig);
	
	void handleRadioButtonSelection(Object sender, 
									List<VehicleAttrState> radioButtonVehAttrState);
}
