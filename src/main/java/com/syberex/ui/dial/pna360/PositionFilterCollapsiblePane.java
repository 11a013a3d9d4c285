/*
 * A collapsible pane for a position filter; it passes its type, filter and owning panel to
 * CollapsibleFilter unchanged.
 */
package com.syberex.ui.dial.pna360;

public class PositionFilterCollapsiblePane extends CollapsibleFilter {
	

	public PositionFilterCollapsiblePane(FilterType filterType, Filter filter, PnA360PriceAvailabilityPanel filterPanel) {
		super(filterType, filter, filterPanel);
	}
}
