/*
 * Defines a fixed set of named column-model settings in the style of an enum, each pairing a file
 * name from TableColumnFileNames with resize and resort flags. The three current models have both
 * flags false, and the three previous-version models set only resort to true. Lookup by name goes
 * through values(), which returns only the three current models.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.shared.util.TableColumnFileNames;

public class DefaultTableColumnModelActionEnum {

	private String columnModelName;
	private boolean isResize;
	private boolean isResort;
	
	/**
	 * These static fields are not final and the setters change their flags, so a change made
	 * through one reference is seen by every user of that instance.
	 */
	public static DefaultTableColumnModelActionEnum MODEL_SK = new DefaultTableColumnModelActionEnum(TableColumnFileNames.PNAORDER_SK.getFileName(),
			false,
			false);
	
	public static DefaultTableColumnModelActionEnum MODEL_SK_ST = new DefaultTableColumnModelActionEnum(TableColumnFileNames.PNAORDER_SK_ST.getFileName(),
			false,
			false);
	
	public static DefaultTableColumnModelActionEnum MODEL_ST = new DefaultTableColumnModelActionEnum(TableColumnFileNames.PNAORDER.getFileName(),
			false,
			false);
	
	public static DefaultTableColumnModelActionEnum MODEL_SK_PREV_VERSION = new DefaultTableColumnModelActionEnum(TableColumnFileNames.PNAORDER_SK_PREV_VERSION.getFileName(),
			false,
			true);
	
	public static DefaultTableColumnModelActionEnum MODEL_SK_ST_PREV_VERSION = new DefaultTableColumnModelActionEnum(TableColumnFileNames.PNAORDER_SK_ST_PREV_VERSION.getFileName(),
			false,
			true);
	
	public static DefaultTableColumnModelActionEnum MODEL_ST_PREV_VERSION = new DefaultTableColumnModelActionEnum(TableColumnFileNames.PNAORDER_PREV_VERSION.getFileName(),
			false,
			true);
	

	private DefaultTableColumnModelActionEnum(String columnModelName, boolean isResize, boolean isResort) {
		this.columnModelName = columnModelName;
		this.isResize = isResize;
		this.isResort = isResort;
	}

	public String getColumnModelName() {
		return columnModelName;
	}

	public boolean isResize() {
		return isResize;
	}

	public void setResize(boolean isResize) {
		this.isResize = isResize;
	}

	public boolean isResort() {
		return isResort;
	}

	public void setResort(boolean isResort) {
		this.isResort = isResort;
	}

	@Override
	public String toString() {
		return columnModelName;
	}

	/**
	 * Linear search that compares file names with equals and returns null when nothing matches.
	 * Because values() omits the previous-version models, their names also give null.
	 */
	public static DefaultTableColumnModelActionEnum valueOfByName(String name) {
		DefaultTableColumnModelActionEnum[] dtcmaes = values();
		for (int i = 0; i < dtcmaes.length; i++) {
			DefaultTableColumnModelActionEnum defaultTableColumnModelActionEnum = dtcmaes[i];
			if (defaultTableColumnModelActionEnum.getColumnModelName().equals(name)) {
				return defaultTableColumnModelActionEnum;
			}
		}
		return null;
	}

	/**
	 * A new array is built on each call, so changing the returned array does not affect later
	 * calls.
	 */
	public static DefaultTableColumnModelActionEnum[] values() {
		return new DefaultTableColumnModelActionEnum[] { MODEL_SK, MODEL_SK_ST, MODEL_ST };
	}
}
