/*
 * Decodes a response record holding eighteen vehicle engine and fuel attributes, each registered
 * with a width of 11, and exposes them as VehicleAttrState objects. initFields is the layout hook
 * the Response base class calls. getVehAttr reads one field through the base class's
 * non-zero-prefix accessor. getVehAttrs calls getVehAttr for every attribute, in the same order
 * the layout lists them.
 */
package com.syberex.dca.request;

import com.syberex.dca.VehicleAttrState;

import java.util.LinkedHashMap;
import java.util.Map;

public class CTR0430 extends Response {

	/**
	 * Each id string is both the map key in getVehAttrs and the name passed to the base-class
	 * accessors, so renaming one changes both lookups.
	 */
	public final static String FUEL_SYSTEM_DESIGN = "FuelSystemDesign";
	public final static String FUEL_SYSTEM_CONTROL_TYPE = "FuelSystemControlType";
	public final static String FUEL_DELIVERY_SUB_TYPE = "FuelDeliverySubType";
	public final static String POWER = "Power";
	public final static String ENGINE_VERSION = "EngineVersion";
	public final static String ENGINE_MFR = "EngineMfr";
	public final static String IGNITION_SYSTEM_TYPE = "IgnitionSystemType";
	public final static String FUEL_TYPE = "FuelType";
	public final static String CYLINDER_HEAD_TYPE = "CylinderHeadType";
	public final static String ASPIRATION = "Aspiration";
	public final static String FUEL_DELIVERY_TYPE = "FuelDeliveryType";
	public final static String ENGINE_BASE = "EngineBase";
	public final static String VALVES = "Valves";
	public final static String ENGINE_VIN = "EngineVIN";
	public final static String ENGINE_DESIGNATION = "EngineDesignation";
	public final static String ENGINE_CONFIGURATION = "EngineConfiguration";
	public final static String REGION = "Region";
	public final static String SUBMODEL = "SubModel";

	public CTR0430(String id, String data) {
		super(id, data);
	}

	@Override
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
		// Eighteen fields of width 11 sum to 198 characters; the append order is the order in
		// which the builder receives the fields.
		builder.append(SUBMODEL, 11).append(REGION, 11)
				.append(ENGINE_CONFIGURATION, 11).append(ENGINE_DESIGNATION, 11)
				.append(ENGINE_VIN, 11).append(VALVES, 11).append(ENGINE_BASE, 11)
				.append(FUEL_DELIVERY_TYPE, 11).append(ASPIRATION, 11)
				.append(CYLINDER_HEAD_TYPE, 11).append(FUEL_TYPE, 11)
				.append(IGNITION_SYSTEM_TYPE, 11).append(ENGINE_MFR, 11)
				.append(ENGINE_VERSION, 11).append(POWER, 11)
				.append(FUEL_DELIVERY_SUB_TYPE, 11).append(FUEL_SYSTEM_CONTROL_TYPE, 11)
				.append(FUEL_SYSTEM_DESIGN, 11);
		addFields(builder.getFields());
	}

	public VehicleAttrState getVehAttr(String attrName) {
		// The value comes from getNonZeroPrefixValue rather than the plain getter, and the
		// attribute name is stored alongside it in the returned state object.
		String val = super.getNonZeroPrefixValue(attrName);
		return new VehicleAttrState(attrName, val);
	}

	public Map<String, VehicleAttrState> getVehAttrs() {
		// LinkedHashMap keeps insertion order, so iteration yields attributes in the same sequence
		// as initFields appends them, each as a fresh VehicleAttrState from getVehAttr. A field
		// added to initFields does not appear here until it gets its own put.
		Map<String, VehicleAttrState> values = new LinkedHashMap<String, VehicleAttrState>();
		values.put(SUBMODEL, this.getVehAttr(SUBMODEL));
		values.put(REGION, this.getVehAttr(REGION));
		values.put(ENGINE_CONFIGURATION, this.getVehAttr(ENGINE_CONFIGURATION));
		values.put(ENGINE_DESIGNATION, this.getVehAttr(ENGINE_DESIGNATION));
		values.put(ENGINE_VIN, this.getVehAttr(ENGINE_VIN));
		values.put(VALVES, this.getVehAttr(VALVES));
		values.put(ENGINE_BASE, this.getVehAttr(ENGINE_BASE));
		values.put(FUEL_DELIVERY_TYPE, this.getVehAttr(FUEL_DELIVERY_TYPE));
		values.put(ASPIRATION, this.getVehAttr(ASPIRATION));
		values.put(CYLINDER_HEAD_TYPE, this.getVehAttr(CYLINDER_HEAD_TYPE));
		values.put(FUEL_TYPE, this.getVehAttr(FUEL_TYPE));
		values.put(IGNITION_SYSTEM_TYPE, this.getVehAttr(IGNITION_SYSTEM_TYPE));
		values.put(ENGINE_MFR, this.getVehAttr(ENGINE_MFR));
		values.put(ENGINE_VERSION, this.getVehAttr(ENGINE_VERSION));
		values.put(POWER, this.getVehAttr(POWER));
		values.put(FUEL_DELIVERY_SUB_TYPE, this.getVehAttr(FUEL_DELIVERY_SUB_TYPE));
		values.put(FUEL_SYSTEM_CONTROL_TYPE, this.getVehAttr(FUEL_SYSTEM_CONTROL_TYPE));
		values.put(FUEL_SYSTEM_DESIGN, this.getVehAttr(FUEL_SYSTEM_DESIGN));
		return values;
	}

}
