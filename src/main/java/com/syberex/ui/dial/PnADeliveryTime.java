package com.syberex.ui.dial;

import com.syberex.dca.request.CTR0201;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class PnADeliveryTime 
{	
	
	private String deliveryOrTruckLeaveTime;  // leave time as hhmm
	private int    deliveryOrTruckLeaveDayOffset; // offset in days
	private String deliveryOrTruckLeaveFormatted;  // formatted time for label
	private Calendar deliveryOrTruckLeaveCal;  // leave or delivery Calendar
	private CTR0201 ctr0201;
	private AbstractProductQuote quote;
	
	public PnADeliveryTime(AbstractProductQuote quote, CTR0201 ctr0201) 
	{
		this.quote = quote;
		this.ctr0201 = ctr0201;
		this.initDeliveryTime();
	}
	
	private void initDeliveryTime()
	{
		TimeZone customerTimeZone = CustomerProfile.getInstance().getCustomerTimeZone();

		// The raw hhmm time and the day offset are kept in every case, even when no calendar is
		// built.
		this.deliveryOrTruckLeaveTime = this.ctr0201.getDeliveryHourMinute();			
		this.deliveryOrTruckLeaveDayOffset = this.ctr0201.getDeliveryOffSetDay();			
		
		// A dynamic cut-off with anytime submit has no calendar and an empty formatted string.
		if(this.isDynamicCutoff() && this.isAnytimeSubmitBy())
		{
			this.deliveryOrTruckLeaveCal = null;
			this.deliveryOrTruckLeaveFormatted = "";
		}
		else
		{
			this.deliveryOrTruckLeaveCal = this.ctr0201.getDeliveryTimeCal();										
			//
			// sort out the delivery time string for display
			//
			this.deliveryOrTruckLeaveFormatted = 
			CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, 
													 this.deliveryOrTruckLeaveCal,
													 this.deliveryOrTruckLeaveDayOffset);
		}
	}
	
	/**
	 * Gets string of time as hhmm
	 * @return the deliveryOrTruckLeaveTime
	 */
	public String getLeaveTimeString() {
		return this.deliveryOrTruckLeaveTime;
	}

	public Integer getLeaveTime() {
		// Parses the hhmm text as a number, so "0930" gives 930. Null or non-numeric text throws
		// NumberFormatException.
		return Integer.valueOf(this.deliveryOrTruckLeaveTime);
	}

	/**
	 * Gets string of days from today
	 * @return the deliveryOrTruckLeaveDayOffset
	 */
	public String getLeaveDayString() {
		// An offset of 2 gives "2".
		return "" + this.deliveryOrTruckLeaveDayOffset;
	}
	public Integer getLeaveDay() {
		return this.deliveryOrTruckLeaveDayOffset;
	}

	/**
	 * Retrieves the truck leave time for the prod quote or the
	 * delivery time
	 *
	 * @return String - the truck leave time
	 */
	public String getLeaveFormatted()
	{
		String retDeliveryOrTruckLeaveFormatted = null;
		// For dynamic cut-offs the text is formatted anew from the quote on each call, and the
		// stored string is not used. That calendar may be null.
		if(this.isDynamicCutoff())
		{
			retDeliveryOrTruckLeaveFormatted = 
				SubmitDeliveryDateTimeUtil.formatPQTruckLeave(this.quote, this.getLeaveCalendar());  
		}
		else
		{
			retDeliveryOrTruckLeaveFormatted = this.deliveryOrTruckLeaveFormatted;
		}
		
		return retDeliveryOrTruckLeaveFormatted;
	}
	
	/**
	 * Retrieves the truckleave or delivery date time cal as 
	 * stored by this PQ object.
	 */
	public Calendar getLeaveCalendar()
	{
		return this.deliveryOrTruckLeaveCal;
	}
	
	/**
	 * Retrieves whether this PQ object represents a 
	 * dynamic cut-off (eta in minutes)
	 * 
	 * @return boolean - true for a dynamic cut-off
	 */
	public boolean isDynamicCutoff()
	{
		return this.ctr0201.isDynamicQuote();	
	}

	/**
	 * Indicates whether the order can be submitted at any time
	 * @return boolean - the anytime submit by flag
	 */
	public boolean isAnytimeSubmitBy()
	{
		return this.ctr0201.isAnytimeSubmitBy();
	}
	
	public Integer getETAMinutes()
	{
		return this.ctr0201.getETAMinutes();
	}
}
