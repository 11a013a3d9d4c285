/*
 * Holds a delivery choice made of a description, a day offset and an availability icon, and orders
 * choices by offset. The shared NOT_AVAILABLE instance has an empty description and the
 * not-available icon.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;

import javax.swing.Icon;

public class PnADeliveryDay implements Comparable<PnADeliveryDay> {

	public static final int MULTI_DAY_OFFSET = 4;
	public static final String MULTI_DAY_STR = "Multi-day";
	
	/**
	 * compareTo checks this sentinel before the multi-day rule, so 999 sorts after multi-day
	 * offsets rather than grouping with them.
	 */
	private static int NOT_AVAILABLE_DAY = 999;
	
	public static final PnADeliveryDay NOT_AVAILABLE = new PnADeliveryDay("", NOT_AVAILABLE_DAY, AvailShipInfo.NotAvailable.getIcon());
	
	private String desc;
	private int offsetDay;
	private Icon availIcon;
	
	public PnADeliveryDay(String desc, int offsetDay, Icon availIcon) {
		
		this.desc = desc;
		this.offsetDay = offsetDay;
		this.availIcon = availIcon;
	}

	public String getDesc() {
		return desc;
	}

	public int getOffsetDay() {
		return offsetDay;
	}
	
	public Icon getAvailIcon() {
		return availIcon;
	}

	@Override
	public int compareTo(PnADeliveryDay pnADeliveryDay) {

		int offsetDay = this.getOffsetDay();
		int pnaOffsetDay = pnADeliveryDay.getOffsetDay();
		
		// NOT_AVAILABLE_DAY always sorts after any other offset.
		if(NOT_AVAILABLE_DAY == offsetDay) {
			return (NOT_AVAILABLE_DAY == pnaOffsetDay) ? 0 : 1;
		}
		if(NOT_AVAILABLE_DAY == pnaOffsetDay) {
			return -1;
		}
		
		// All offsets of MULTI_DAY_OFFSET or more compare equal, so multi-day entries sort
		// together. For example, 4 and 10 give 0.
		if (offsetDay >= MULTI_DAY_OFFSET && pnaOffsetDay >= MULTI_DAY_OFFSET) {
			return 0;
		}
		
		if(offsetDay == pnaOffsetDay) {
			return 0;
		}
		
		// Here at most one side is multi-day, so plain numeric order applies: 1 against 5 gives
		// -1.
		return (offsetDay < pnaOffsetDay) ? -1 : 1;
	}
	
}
