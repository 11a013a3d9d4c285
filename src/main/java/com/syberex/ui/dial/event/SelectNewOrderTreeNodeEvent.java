package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event to signal that the new order branch of the navigation tree should be
 * selected.
 * 
 *
 */
public class SelectNewOrderTreeNodeEvent extends AbstractEvent {
	/**
	 * Carries no data; the event itself is the whole signal.
	 */
	public SelectNewOrderTreeNodeEvent(Object source) {
		super(source);
	}

}
