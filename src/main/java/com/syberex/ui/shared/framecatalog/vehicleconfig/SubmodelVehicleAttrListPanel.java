/*
 * Panel listing the SubModel values of the given vehicle configs under a Submodel title, backed by
 * a SubmodelVehicleAttrListModel.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class SubmodelVehicleAttrListPanel extends BaseVehicleAttrListPanel
{
	
	public SubmodelVehicleAttrListPanel(List<VehicleConfig> cfgs) {
		super(cfgs);
	}
	
	@Override
	protected JComponent constructTitleComponent() {
		return new JLabel("Submodel");
	}

	@Override
	protected DefaultListModel<VehicleAttrState> createListModel() {
		return new SubmodelVehicleAttrListModel(vehicleConfigs);
	}

	
	public void handleVehicleConfigSelection(Object source, List<VehicleConfig> vehicleConfigs)
	{
		// A missing model, or one of another type, leaves the selection unapplied, so no entries
		// change state.
		if(listModel==null || !(listModel instanceof SubmodelVehicleAttrListModel)) return;
		
		((SubmodelVehicleAttrListModel)listModel).handleVehicleConfigSelection(source, vehicleConfigs);
	}

}
