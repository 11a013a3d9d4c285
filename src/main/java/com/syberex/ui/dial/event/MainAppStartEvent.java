package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Custom AbstractEvent to signal the beginning or fully loaded state on the
 * main application.
 * 
 *
 */
public class MainAppStartEvent extends AbstractEvent {
	private StartEvent eventType;
	
	/**
	 * BEGIN marks the start of the main application; COMPLETE marks its fully loaded state.
	 */
	public enum StartEvent 	{BEGIN, COMPLETE};
	
	public MainAppStartEvent(Object source, StartEvent eventType) {
		super(source);
		this.eventType = eventType;
	}
	
	public StartEvent getEventType() {
		return eventType;
	}
	
}
