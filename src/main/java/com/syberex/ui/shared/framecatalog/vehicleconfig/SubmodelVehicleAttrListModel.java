/*
 * List model holding each distinct SubModel attribute of a set of vehicle configs, sorted, with a
 * per-entry enabled flag that handleVehicleConfigSelection derives from the currently selected
 * configs.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubmodelVehicleAttrListModel extends AbstractVehicleAttrListModel
{
	
	public SubmodelVehicleAttrListModel(List<VehicleConfig> vcs) {
		super(vcs);
	}

	@Override
	protected void parseListData(List<VehicleConfig> vehCfgs) {
		for(VehicleConfig vc : vehCfgs)
		{
			VehicleAttrState vState = vc.getAttr(ACESTag.SubModel.name());
			if(vState!=null && !this.contains(vState))
			{
				VehicleAttrState vs = vState.makeCopy();
				if(!data.contains(vs)) data.add(vs);
			}
		}
		
		sort();
		
		for(VehicleAttrState vs : data)
		{
			addElement(vs);
		}
	}


	public void handleVehicleConfigSelection(Object source, List<VehicleConfig> selectedConfigs) {
		
		if(isEmpty()) return;
		
		// SubModel values of the selected configs; entries outside this set are disabled, so an
		// empty selection greys out the whole list.
		Set<VehicleAttrState> obsSubModel = new HashSet<VehicleAttrState>();
		for(VehicleConfig vc : selectedConfigs)
		{
			VehicleAttrState submodel = vc.getAttr(ACESTag.SubModel.name());
			if(submodel!=null && !obsSubModel.contains(submodel))
				obsSubModel.add(submodel);
		}
		
		for(int i=0; i<this.size();i++)
		{
			VehicleAttrState vs = get(i);
			if(vs!=null)
			{
				if(obsSubModel.contains(vs)) vs.setEnable(true);
				else vs.setEnable(false);
			}
		}
		
		// Repaints the whole list range so each entry's new enabled state is drawn.
		fireContentsChanged(source, 0, size());
	}
	
	
}
