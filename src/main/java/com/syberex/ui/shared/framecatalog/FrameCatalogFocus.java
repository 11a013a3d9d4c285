package com.syberex.ui.shared.framecatalog;

/**
 * Enumerated constants for supported focus levels
 * 
 */
public enum FrameCatalogFocus {
	/**
	 * Adding or reordering constants changes their ordinal values.
	 */
	YEAR, MAKE, MODEL, SEARCH_TEXT, CATEGORIES, PART_TYPE_LIST, SUMMARY_LIST, VIN_TEXT, LICENSE, LICENS_STATE, TYPE_Y_M_M
}
