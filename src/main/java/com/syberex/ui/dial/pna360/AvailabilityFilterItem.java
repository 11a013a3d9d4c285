/*
 * Availability filter item that sorts by its delivery group header rather than by value or display
 * name.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.pna.PnADeliveryGroupHeader;

public class AvailabilityFilterItem extends DefaultFilterItem{

	private PnADeliveryGroupHeader groupHeader;  //**This represents group ordering

	public AvailabilityFilterItem(FilterType filterType, String value, String displayName, PnADeliveryGroupHeader groupDeliveryType){
		super(filterType, value,displayName);
		this.groupHeader =  groupDeliveryType;
	}

	/** The group value as per loading the display items
	 */
	public PnADeliveryGroupHeader getGroupHeader(){
		return groupHeader;
	}

	@Override
	public int compareTo(Object other) {
		// The cast makes comparison with any other kind of filter item throw ClassCastException;
		// the group header's own compareTo decides the order.
		AvailabilityFilterItem compare = (AvailabilityFilterItem)other;
		return this.getGroupHeader().compareTo(compare.getGroupHeader());
	}
}
