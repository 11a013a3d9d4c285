package com.syberex.dca;

import java.util.Calendar;
import java.util.EventObject;

/**
 * Class to hold the clock event data
 * 
 *
 * @see ClockListener
 */
@SuppressWarnings("serial")
public class ClockEvent extends EventObject
{

	private long timeInMillis;   

	private Calendar cal;

	private boolean newDay;


	public ClockEvent( Object source, Calendar cal, boolean newDay )
	{
		super( source );
		this.cal = cal;
		this.newDay = newDay;
		// The millisecond time is captured here. getCalendarTime returns the same Calendar that
		// was passed in, so later changes to it show there but not in getTime. A null Calendar
		// throws NullPointerException.
		this.timeInMillis = cal.getTimeInMillis();
	}

	/**
	 * get the time in millis
	 * 
	 * @return time value
	 */
	public long getTime()
	{
		return timeInMillis;
	}

	/**
	 * get the Calendar time
	 * 
	 * @return calendar object
	 */
	public Calendar getCalendarTime()
	{
		return cal;
	}

	public boolean isNewDay()
	{
		return newDay;
	}

	/**
	 * Returns the string representation of the object.
	 * @return a String representation of this ClockEvent object.
	 */
	public String toString()
	{
	    return "ClockEvent [millis=" + timeInMillis + " " + cal.getTime() + "]";        
	}

}
