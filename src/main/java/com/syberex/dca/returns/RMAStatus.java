/*
 * Models a fixed set of three RMA status values as a class with a private constructor, each value
 * wrapping its display string. valueOf maps a string to one of them regardless of case.
 * isDeletable checks a raw status string against the same three strings.
 */
package com.syberex.dca.returns;

import com.syberex.util.StringUtil;

public final class RMAStatus {
	private static final String NO_PICKUP_SCHEDULED_STR = "No Pickup Scheduled";
	private static final String OPEN_STR = "Open";
	private static final String PICKUP_SCHEDULED_STR = "Pickup Scheduled";
	
	//not valid Status value
	private static final String TRUCK_COMING_STR = "Truck Coming";
	private static final String BEING_RECEIVED_STR = "Being received";
	
	public static final RMAStatus NO_PICKUP_SCHEDULED = new RMAStatus(NO_PICKUP_SCHEDULED_STR);
	public static final RMAStatus OPEN = new RMAStatus(OPEN_STR);
	public static final RMAStatus PICKUP_SCHEDULED = new RMAStatus(PICKUP_SCHEDULED_STR);
	
	
	private String statusCode;
	
	private RMAStatus(String statusCode) {
		this.statusCode = statusCode;
	}
	
	public String getStatusCode() {
		return statusCode;
	}
	
	@Override
	public String toString() {
		return statusCode;
	}
	
	/**
	 * The match ignores case, so "open" returns OPEN. An unknown value gets a new instance, which
	 * is not == to any constant and does not appear in values().
	 */
	public static RMAStatus valueOf(String value) {
		RMAStatus[] rmaStatuses = values();
		for (int ii=0; ii < rmaStatuses.length; ii++) {
			RMAStatus checkStatus = rmaStatuses[ii];
			if (checkStatus.getStatusCode().equalsIgnoreCase(value)) {
				return checkStatus;
			}
		}
		return new RMAStatus(value);
	}
	
	public static RMAStatus[] values() {
		// Builds a new array on each call, so a caller cannot change the shared set.
		return new RMAStatus[] {NO_PICKUP_SCHEDULED, OPEN, PICKUP_SCHEDULED};
	}
	
	public static boolean isDeletable(String statusCode) {
		// Unlike valueOf, this match is case-sensitive after trimming: " Open " is deletable, but
		// "open" is not.
		String canDelete = StringUtil.safeTrim(statusCode);
		return (NO_PICKUP_SCHEDULED_STR.equals(canDelete)
				|| OPEN_STR.equals(canDelete)
				|| PICKUP_SCHEDULED_STR.equals(canDelete));
	}
	
}
