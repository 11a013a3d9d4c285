/*
 * Event delivering a Calendar that holds the server's time. It is stored at construction and
 * returned as the same object by getServerCalendar.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.util.Calendar;

public class ServerTimeUpdateEvent extends AbstractEvent {
	private Calendar serverCalendar;
	
	public ServerTimeUpdateEvent(Object source, Calendar serverCalendar) {
		super(source);
		this.serverCalendar = serverCalendar;
	}
	
	public Calendar getServerCalendar() {
		return serverCalendar;
	}
}
