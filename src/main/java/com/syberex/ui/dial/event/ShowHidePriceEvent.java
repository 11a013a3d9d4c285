package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Custom AbstractEvent to signal that the price should be shown or hidden
 * if possible.
 *
 */
public class ShowHidePriceEvent extends AbstractEvent {
	private boolean shown;
	public ShowHidePriceEvent(Object source, boolean shown) {
		super(source);
		this.shown = shown;
	}
	
	public boolean isShown() {
		return shown;
	}
}
