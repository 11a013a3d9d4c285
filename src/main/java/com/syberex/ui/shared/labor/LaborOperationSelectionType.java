/*
 * Two selection states, with a helper that maps a checkbox boolean onto one of them.
 */
package com.syberex.ui.shared.labor;

public enum LaborOperationSelectionType {

	SELECTED, UNSELECTED;

	public static LaborOperationSelectionType getState(boolean selected) {
		if (selected) {
			return SELECTED;
		}
		return UNSELECTED;
	}
}
