/*
 * Defines a closed set of seven order-status constants in the typesafe-enum style. Each instance
 * pairs an int code with a display name, a changeable flag and an icon file, and the private
 * constructor stops any other instances from being made. valueOf turns a stored code back into an
 * instance by scanning values(). The static predicates and set builders work on raw int codes
 * directly and never look at the instances.
 */
package com.syberex.dca;

import java.util.HashSet;

public final class OrderStatusEnum {

	private static final String WP_CREATED_STR = "(wp)";

	/**
	 * The static predicates and sets compare against these int codes. Each constant must use a
	 * distinct code, or valueOf returns whichever match comes first in values() order.
	 */
	public static final int IN_USE_CHANGEABLE_VAL     = 0;
	public static final int IN_USE_NOT_CHANGEABLE_VAL = 1;
	public static final int SAVED_VAL                 = 2;
	public static final int SUBMITTED_VAL             = 3;
	public static final int IN_PROGRESS_VAL           = 4;
	public static final int SHIP_PARTIAL_VAL          = 5;
	public static final int SHIP_COMPLETED_VAL        = 6;
	
	public static final OrderStatusEnum IN_USE_CHANGEABLE     = new OrderStatusEnum(IN_USE_CHANGEABLE_VAL,     "In Use",                    true,  "inuse.gif");
	public static final OrderStatusEnum IN_USE_NOT_CHANGEABLE = new OrderStatusEnum(IN_USE_NOT_CHANGEABLE_VAL, "In Use, Not Changeable",   false, "inuse.gif");
	
	public static final OrderStatusEnum SAVED                 = new OrderStatusEnum(SAVED_VAL,                 "Saved, Not Reserved",       true,  "saved.gif");
	public static final OrderStatusEnum SUBMITTED             = new OrderStatusEnum(SUBMITTED_VAL,             "Submitted",                 true,  "submitted.gif");
	public static final OrderStatusEnum IN_PROGRESS           = new OrderStatusEnum(IN_PROGRESS_VAL,           "In Progress",               false, "inprogress.gif");
	public static final OrderStatusEnum SHIP_PARTIAL          = new OrderStatusEnum(SHIP_PARTIAL_VAL,          "Shipped, Partial",          false, "shippartial.gif");
	public static final OrderStatusEnum SHIP_COMPLETED        = new OrderStatusEnum(SHIP_COMPLETED_VAL,        "Shipped, Complete",         false, "shipcomplete.gif");
	
	private int value;
	private String name;
	private boolean changeable;
	private String iconName;
	
	private OrderStatusEnum(int value, String name, boolean changeable, String iconName) {
		this.value = value;
		this.name = name;
		this.changeable = changeable;
		this.iconName = iconName;
	}
	
	public int getValue() {
		return value;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isChangeable() {
		return changeable;
	}
	
	public String toString() {
		return "OrderStatusEnum [value=" + value + ", name=" + name
				+ ", changeable=" + changeable + "]";
	}

	/**
	 * Scans a fresh array in order, so an unknown code such as 7 or -1 returns null and callers
	 * must check before using the result.
	 */
	public static OrderStatusEnum valueOf(int value) {
      OrderStatusEnum[] enums = values();
      for (int i = 0; i < enums.length; i++) {
         OrderStatusEnum item = enums[i];
         if (item.getValue() == value) {
            return item;
         }
      }
      return null;
	}
	
	/**
	 * Builds a new array on each call, so a caller that changes it cannot disturb the constants. A
	 * new status must also be listed here, or valueOf will not find it.
	 */
	public static OrderStatusEnum[] values() {
	    return new OrderStatusEnum[] { IN_USE_CHANGEABLE, IN_USE_NOT_CHANGEABLE, SAVED, SUBMITTED, 
	    		IN_PROGRESS, SHIP_PARTIAL, SHIP_COMPLETED};
	}
	
	public static HashSet<Integer> getShippedOrderStatuses() {
		// With an initial capacity of 3 and a load factor of 1, the three codes 4, 5 and 6 fit
		// without a resize.
		HashSet<Integer> o = new HashSet<Integer>(3, 1);
		o.add(new Integer(IN_PROGRESS.getValue()));
		o.add(new Integer(SHIP_PARTIAL.getValue()));
		o.add(new Integer(SHIP_COMPLETED.getValue()));
		return o;
	}

	/**
	 * Holds codes 1, 2 and 3, so code 0 is in neither this set nor the shipped set.
	 */
	public static HashSet<Integer> getUnShippedOrderStatuses() {
		HashSet<Integer> o = new HashSet<Integer>(3, 1);
		o.add(new Integer(IN_USE_NOT_CHANGEABLE.getValue()));
		o.add(new Integer(SAVED.getValue()));
		o.add(new Integer(SUBMITTED.getValue()));

		return o;
	}

	/**
	 * Goes by the code alone and returns true for 0 through 3. It does not read the per-instance
	 * changeable flag, so code 1 returns true here while IN_USE_NOT_CHANGEABLE.isChangeable()
	 * returns false.
	 */
	public static boolean isChangeable(int statusValue) {
		return (IN_USE_CHANGEABLE_VAL == statusValue ||
				IN_USE_NOT_CHANGEABLE_VAL == statusValue ||
				SAVED_VAL == statusValue ||
				SUBMITTED_VAL == statusValue);
	}
	
	/**
	 * True for every code from 0 to 6 except 2, the saved-not-reserved status, and false for any
	 * other int.
	 */
	public static boolean isReservedOrder(int statusValue) {
		return (IN_USE_CHANGEABLE_VAL == statusValue ||
				IN_USE_NOT_CHANGEABLE_VAL == statusValue ||
				SUBMITTED_VAL == statusValue ||
				IN_PROGRESS_VAL == statusValue ||
				SHIP_PARTIAL_VAL == statusValue ||
				SHIP_COMPLETED_VAL == statusValue);
	}
	
	/**
	 * Counts IN_PROGRESS (4) as shipped, along with the two shipment codes 5 and 6.
	 */
	public static boolean isShipped(int statusValue) {
		return (IN_PROGRESS_VAL == statusValue ||
				SHIP_PARTIAL_VAL == statusValue ||
				SHIP_COMPLETED_VAL == statusValue);
	}
	
	/**
	 * Submitted covers code 3 and every later stage, so 3 through 6 return true.
	 */
	public static boolean isSubmitted(int statusValue) {
		return (SUBMITTED_VAL == statusValue ||
				IN_PROGRESS_VAL == statusValue ||
				SHIP_PARTIAL_VAL == statusValue ||
				SHIP_COMPLETED_VAL == statusValue);
	}
	
	/**
	 * Only non-Syberex users see the suffix, for example "Submitted (wp)".
	 */
	public String getStatusMessage(boolean isSyberexUser) {
		if (isSyberexUser) {
			return getName();
		} else {
			return getName() + " " + WP_CREATED_STR;
		}
	}
	
	public String getIconName() {
		return iconName;
	}
	
}
