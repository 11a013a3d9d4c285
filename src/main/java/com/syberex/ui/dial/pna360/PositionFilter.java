/*
 * A position filter whose item count skips UnknownPositionFilterItem entries: Front, Rear and one
 * unknown item count as 2.
 */
package com.syberex.ui.dial.pna360;

public class PositionFilter extends Filter {

	public PositionFilter(FilterType type) {
		super(type);
	}

	@Override
	public int getItemCount() {
		int filterItemCount = 0;
		for(Object filterItem : items ) {
			if( filterItem instanceof UnknownPositionFilterItem ) {
				continue;
			}
			filterItemCount++;
		}
		return filterItemCount;
	}
}
