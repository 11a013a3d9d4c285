/*
 * Panel listing the Region values of the given vehicle configs under a Region title, backed by a
 * RegionVehicleAttrListModel.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class RegionVehicleAttrListPanel extends BaseVehicleAttrListPanel {
	
	public RegionVehicleAttrListPanel(List<VehicleConfig> cfgs) {
		super(cfgs);
	}

	@Override
	protected JComponent constructTitleComponent() {
		return new JLabel("Region");
	}

	@Override
	protected DefaultListModel<VehicleAttrState> createListModel() {
		return new RegionVehicleAttrListModel(vehicleConfigs);
	}

	
	public void handleVehicleConfigSelection(Object source, List<VehicleConfig> vehicleConfigs)
	{
		// If there is no model, or the model is of another type, the selection is ignored and no
		// entry changes state.
		if(listModel==null || !(listModel instanceof RegionVehicleAttrListModel)) return;
		
		((RegionVehicleAttrListModel)listModel).handleVehicleConfigSelection(source, vehicleConfigs);
	}

	
}
