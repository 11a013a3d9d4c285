package com.syberex.dca;

/**
 * This object holds a from and through date string that represents
 * a construction range.
 * 
 */

public class DateRange {
	public String fromDateString;
	public String throughDateString;
}
