package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.util.Calendar;

/**
 * Event to signal a change to the clock time. The property newDay is true if
 * since the last clock update the day has changed.
 * 
 */
public class ClockUpdateEvent extends AbstractEvent {
	private Calendar serverCalender;
	private boolean newDay;
	
	public ClockUpdateEvent(Object source, Calendar serverCalender, boolean newDay) {
		super(source);
		this.serverCalender = serverCalender;
		this.newDay = newDay;
	}
	
	public boolean isNewDay() {
		return newDay;
	}

	/**
	 * Returns the calendar passed in, not a copy, so any change to it is seen by every listener.
	 */
	public Calendar getCalendar() {
		return serverCalender;
	}
	
	@Override
	public String toString() {
		// Needs a non-null calendar.
		return "ClockUpdateEvent [" + serverCalender.getTime() + "]";	
	}
}
