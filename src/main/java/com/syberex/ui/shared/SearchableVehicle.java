package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;

/**
 * Contains information about a Vehicle than can be searched from the Integration Guide.
 */
public final class SearchableVehicle {

	private DefaultVehicle vehicle;
	private DCAMake make;
	private DCAModel model;

	public SearchableVehicle(DefaultVehicle dv, DCAMake make, DCAModel model) {
		this.vehicle = dv;
		this.make = make;
		this.model = model;
	}

	/**
	 * @return the vehicle
	 */
	public DefaultVehicle getVehicle() {
		return vehicle;
	}

	/**
	 * @return the make
	 */
	public DCAMake getMake() {
		return make;
	}

	/**
	 * @return the model
	 */
	public DCAModel getModel() {
		return model;
	}

	/**
	 * @return 4 digit year of this vehicle
	 */
	public String getYear() {
		return vehicle.getYear();
	}

	/**
	 * @return 4 digit year of this vehicle as an int
	 */
	public int getYearInt() {
		// Throws NumberFormatException if the year is not numeric.
		return Integer.parseInt(this.getYear());
	}

	/**
	 * @return the base vehicle id associated with this vehicle
	 */
	public String getVehicleId() {
		return vehicle.getVehicleId();
	}
	
	/**
	 * @return ID corresponding to this vehicle's make.
	 */
	public String getMakeID() {
		// The IDs come from the vehicle, not from the make and model objects.
		return vehicle.getMakeID() + "";
	}

	/**
	 * @return ID corresponding to this vehicle's model.
	 */
	public String getModelID() {
		return vehicle.getModelID() + "";
	}
	
	/**
	 * @return the description associated with this vehicle's make.
	 */
	public String getMakeDesc() {
		// Needs a non-null make. getModelDesc likewise needs a non-null model.
		return this.make.getMakeDesc();
	}
	
	/**
	 * @return the description associated with this vehicle's model.
	 */
	public String getModelDesc() {
		return this.model.getModelDesc();
	}
	
	/**
	 * @return descriptive string of this vehicle appropriate for display
	 */
	@Override
	public String toString() {
		
		// The format is "year makeDesc modelDesc", separated by single spaces.
		StringBuilder details = new StringBuilder();
		details.append(this.getYear()).append(" ");
		details.append(this.getMakeDesc()).append(" ");
		details.append(this.getModelDesc());
		return details.toString();
	}
	
}
