package com.syberex.ui.shared.framecatalog.vehicleconfig;

public interface VehicleConfigListener
{
	/**
	 * Process data states post user selection.
	 */
	public void processSelection();
}
