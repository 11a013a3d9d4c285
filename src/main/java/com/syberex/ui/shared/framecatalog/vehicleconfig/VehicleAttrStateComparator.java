/*
 * Orders attribute states by description using String.compareTo, so case matters.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;

import java.util.Comparator;

public class VehicleAttrStateComparator implements Comparator<VehicleAttrState>
{
	
	@Override
	public int compare(VehicleAttrState vs1, VehicleAttrState vs2) {
		
		// A null description on either state throws NullPointerException.
		return vs1.getVehAttrIDDesc().compareTo(vs2.getVehAttrIDDesc());
	}

}
