/*
 * Display labels for diagram categories, kept as string constants in an interface so that classes
 * can use them directly. DIAGRAM_CATEGORY_ROOT_NAME holds the overall label, and the others each
 * name one category. The values contain spaces and ampersands, so any lookup by label needs an
 * exact match.
 */
package com.syberex.common.wobject;

/**
 * Constants class for Diagram Category Name
 *
 *
 */
public interface DiagramCategoryName {

	public static final String DIAGRAM_CATEGORY_ROOT_NAME = "Diagram Category";
	public static final String AIR_CONDITION_AND_HEATER = "Air conditioner & Heater";
	/**
	 * Referenced by the name COLLING, while its value is Cooling.
	 */
	public static final String COLLING = "Cooling";
	public static final String ELECTRICAL = "Electrical";
	public static final String EMISSION_SYSTEM = "Emission System";
	public static final String ENGINE = "Engine";
	public static final String EXHAUST = "Exhaust";
	public static final String FRONT_LAMP = "Front Lamps";
	public static final String FRONT_SUSPENSION = "Front Suspension";
	public static final String FUEL_SYSTEM = "Fuel System";
	public static final String REAR_LAMP = "Rear Lamps";
	public static final String REAR_SUSPENSION = "Rear Suspension";
	public static final String STEERING_GEAR_AND_LINKAGE = "Steering Gear & Linkage";
	public static final String TRANSMISSION = "Transmission";
	public static final String DRIVE_AXLES = "Drive Axles";
}
