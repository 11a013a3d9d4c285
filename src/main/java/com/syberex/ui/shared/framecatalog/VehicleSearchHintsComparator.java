package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.SearchableVehicle;

import java.util.Comparator;

/**
 * Class used by {@link VehicleSearchHints} for comparing vehicle objects.
 */
class VehicleSearchHintsComparator implements Comparator {
	
	public VehicleSearchHintsComparator() {
	}
	
	/**
	 * Compares vehicle data by year (newest first), then make, then model descriptions
	 * @param v1st first vehicle to compare
	 * @param v2nd second vehicle to compare
	 * @return a negative int if v1st sorts before v2nd, 0 if equal and a positive int if v1st sorts after v2nd
	 */
	@Override
	public int compare(Object v1st, Object v2nd) {
		SearchableVehicle vehicle1st = (SearchableVehicle)v1st;
		SearchableVehicle vehicle2nd = (SearchableVehicle)v2nd;
		if (vehicle1st.getYearInt() == vehicle2nd.getYearInt()) {
			// Makes and models compare case-sensitively with String.compareTo, and a null
			// description throws.
			if (vehicle1st.getMakeDesc().compareTo(vehicle2nd.getMakeDesc()) == 0) {
						return vehicle1st.getModelDesc().compareTo(vehicle2nd.getModelDesc());
			} else {
				return vehicle1st.getMakeDesc().compareTo(vehicle2nd.getMakeDesc());
			}
		} else {
			// Reversed subtraction puts newer years first. Example: 2020 vs 2018 gives -2, so 2020
			// sorts before 2018.
			return (vehicle2nd.getYearInt()-vehicle1st.getYearInt());				
		}
	}
	
}
