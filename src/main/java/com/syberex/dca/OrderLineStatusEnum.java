package com.syberex.dca;

/**
 * A type-safe enum to represent the Order Line status.
 * 
 */
public enum OrderLineStatusEnum {
	
	/**
	 * Status codes run from 0 to 6, each with its display text. Default shows an empty string, so
	 * nothing is displayed.
	 */
	Default( 0, "" ),
	IN_USE( 1, "In Use" ),
	SAVED( 2, "Saved, Not Reserved" ),	
	SUBMITTED( 3, "Submitted" ),
	IN_PROGRESS( 4, "In Progress" ),
	SHIP_PARTIAL( 5, "Shipped, Partial" ),
	SHIP_COMPLETED( 6, "Shipped, Complete" );
		
	// the order line status code.
	private int status;
		
	// description of status.
	private String desc;
	
	OrderLineStatusEnum(int status, String desc){
		this.status = status;
		this.desc = desc;
	}
		
	/**
	 * This is the numeric code matched against status values. The constant names follow the same
	 * order as the codes.
	 */
	public int getStatus() {
		return this.status;
	}
	
	/**
	 * The description of staus to display.
	 */
	public String getDescription() {
		return desc;
	}

}
