/*
 * Holds fixed file-name strings, mostly with an .obj extension and some paired with a
 * .dependencies name, plus an enum of catalog formats. Each format carries a string id and derives
 * its own file names from its constant name, so renaming a constant changes those names.
 */
package com.syberex.igcatalog;

public class CacheFiles {

	public static final String IG_SUB_LINES_OBJ        = "IGSubLines.obj";
	public static final String IG_SUB_LINES_DEPENDENCIES = "IGSubLines.dependencies";

	public static final String IG_VEHICLES_OBJ         = "IGVehicles.obj";
	public static final String IG_VEHICLES_DEPENDENCIES = "IGVehicles.dependencies";

	public static final String IG_POSITIONS_OBJ        = "IGPositions.obj";
	public static final String IG_MODELS_OBJ           = "IGModels.obj";
	public static final String IG_MODELS_DEPENDENCIES = "IGModels.dependencies";

	public static final String IG_YEARS_OBJ            = "IGYears.obj";
	public static final String WP_IG_MAKES_OBJ         = "WPIGMakes.obj";
	public static final String IG_MAKES_OBJ            = "IGMakes.obj";
	public static final String RELATED_CATEGORIES_OBJ  = "RelatedCategories.obj";
	public static final String IG_REGIONS_OBJ          = "IGRegions.obj";

	public static final String WAREHOUSESHT_OBJ        = "warehousesht.obj";
	public static final String MEASUREMENT_UNITS_OBJ   = "MeasurementUnits.obj";

	public static final String PRICE_LOGO_OBJ          = "PriceLogo.obj";
	
	/**
	 * Example: ACES yields getDBId "2", getXMLFileName "ACES.xml" and getOBJFileName "ACES.obj";
	 * adding a constant needs only a new id string.
	 */
	public static enum CatFileFormat 
	{
		IG("1"),
		ACES("2");
		
		private String dbId;
		
		private CatFileFormat(String dbId) { this.dbId = dbId; }
		
		public String getDBId() { return this.dbId; }
		
		public String getXMLFileName() { return this.name()+".xml"; }
		
		public String getOBJFileName() { return this.name()+".obj"; }
	} 
}
