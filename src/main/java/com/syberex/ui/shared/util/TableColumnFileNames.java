package com.syberex.ui.shared.util;

/**
 * Table column settings file names.
 */
public enum TableColumnFileNames {

	// Enumeration (List of file names)
	RETURNABLE("colsreturnable"),
	RETURNS("colsreturns"),
	INVOICES("colsinvoices"),
	INVOICE("colsinvoice"),
	SHIPPING("colsshipping"),
	CHECKOUT("colscheckout"),
	/**
	 * The constants are declared below, so they must be qualified; a simple name would be an
	 * illegal forward reference. PNAORDER becomes "colsproduct_v5".
	 */
	PNAORDER("colsproduct" + TableColumnFileNames.VERSION_5),
	PNAORDER_SK("colsproductsk" + TableColumnFileNames.VERSION_4 ),
	PNAORDER_SK_ST("colsproductskst" + TableColumnFileNames.VERSION_4 ),

	PNAORDER_PREV_VERSION("colsproduct" + TableColumnFileNames.VERSION_4),
	/**
	 * The suffixes differ from the current entries so earlier saved settings files can still be
	 * located by name.
	 */
	PNAORDER_SK_PREV_VERSION("colsproductsk" + TableColumnFileNames.VERSION_3 ),
	PNAORDER_SK_ST_PREV_VERSION("colsproductskst" + TableColumnFileNames.VERSION_3 ),

	VEHICLESEARCH("colsvehiclesearch"),
	BUYERSGUIDE("colsbuyerguide"),
	ORDERS("colsorderhistory"),
	VEHICLE_CFG("colsenginecfgs"),
	;
	
	/*  Members  */
	private String fileName;

	/**
	 * Compile-time constants, so they are inlined into the enum constant names above. Changing a
	 * suffix changes the settings file name.
	 */
	private static final String VERSION_5 = "_v5";
	private static final String VERSION_4 = "_v4";
	private static final String VERSION_3 = "_v3";

	/**
     * Constructor
     * 
     * @param fileName
     */
	private TableColumnFileNames(String fileName) {
		
		// Set the file name
		this.fileName = fileName;
		
	} // End of constructor		

	/**
     * Get the File Name
     * 
     * @return String
     */
	public String getFileName() {
		
		// Return the file
		return this.fileName;
		
	} // End of getFileName()		

	/**
	 * Returns the file name, so string concatenation yields the file name rather than the constant
	 * name.
	 */
	@Override
	public String toString() {

		// return the file
		return this.fileName;
		
	} // End of toString()
	
} // End of TableColumnFileNames
