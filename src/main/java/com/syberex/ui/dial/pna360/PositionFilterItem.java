/*
 * A position filter entry made from a type, id and description; isMatch defers entirely to
 * DefaultFilterItem.
 */
package com.syberex.ui.dial.pna360;

public class PositionFilterItem extends DefaultFilterItem {

	public PositionFilterItem(FilterType filterType, String id, String description) {
		super(filterType, id, description);
	}
	
	@Override
	public boolean isMatch(FilterItem filterItem) {
		return super.isMatch(filterItem);
	}
}
