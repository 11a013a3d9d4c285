/*
 * List model holding each distinct Region attribute of a set of vehicle configs, sorted, with a
 * per-entry enabled flag that handleVehicleConfigSelection sets from the configs currently
 * selected.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegionVehicleAttrListModel extends AbstractVehicleAttrListModel
{
	
	public RegionVehicleAttrListModel(List<VehicleConfig> vcs) {
		super(vcs);
	}

	@Override
	protected void parseListData(List<VehicleConfig> vehCfgs) {
		for(VehicleConfig vc : vehCfgs)
		{
			VehicleAttrState vState = vc.getAttr(ACESTag.Region.name());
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

	
	public void handleVehicleConfigSelection(Object source, List<VehicleConfig> selectedVehicleConfigs) {
			
		if(isEmpty()) return;
		
		// Region values of the selected configs; list entries found in this set stay enabled and
		// all others are greyed out, so an empty selection disables every entry.
		Set<VehicleAttrState> obsReg = new HashSet<VehicleAttrState>();

		for(VehicleConfig vc : selectedVehicleConfigs)
		{
			VehicleAttrState regionAtt = vc.getAttr(ACESTag.Region.name());
			if(regionAtt!=null && !obsReg.contains(regionAtt)) obsReg.add(regionAtt);
		}
		
		for(int i=0; i<this.size();i++)
		{
			VehicleAttrState vs = get(i);
			if(vs!=null)
			{
				if(obsReg.contains(vs)) vs.setEnable(true);
				else vs.setEnable(false);
			}
		}
		
		// Notifies over the whole list so every entry's new enabled state is redrawn.
		fireContentsChanged(source, 0, size());
	}
	
	
}
