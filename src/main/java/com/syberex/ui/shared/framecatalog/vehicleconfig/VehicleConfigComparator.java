/*
 * Orders vehicle configurations by the description of one attribute chosen at construction, so a
 * list can be sorted on whichever attribute is requested.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.Comparator;

public class VehicleConfigComparator implements Comparator<VehicleConfig>
{
	
	/**
	 * Attribute key looked up on both configs in every comparison; set only in the constructor.
	 */
	private String vehAttrToSort;
	
	
	public VehicleConfigComparator(String vehAttrToSort) 
	{
		this.vehAttrToSort = vehAttrToSort;
	}


	@Override
	public int compare(VehicleConfig vc1, VehicleConfig vc2) 
	{
		VehicleAttrState vs1 = vc1.getAttr(vehAttrToSort);
		VehicleAttrState vs2 = vc2.getAttr(vehAttrToSort);
		
		// Configs without the attribute sort before those that have it.
		if(vs1==null) return vs2==null ? 0 : -1;
		if(vs2==null) return 1;
		// Case-sensitive order by description.
		return vs1.getVehAttrIDDesc().compareTo(vs2.getVehAttrIDDesc());
	}

}
