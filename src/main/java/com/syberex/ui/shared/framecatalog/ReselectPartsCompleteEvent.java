/*
 * Event that carries the FrameCatalog whose part reselection has finished; isSender lets a
 * listener check whether it was the one that posted it.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.event.AbstractEvent;

public class ReselectPartsCompleteEvent extends AbstractEvent {
	private FrameCatalog frameCatalog;
	
	public ReselectPartsCompleteEvent(Object sender, FrameCatalog frameCatalog) {
		super(sender);
		this.frameCatalog = frameCatalog;
	}

	public boolean isSender(Object sender)
	{
	    // Uses the stored sender's equals, which is identity unless that sender's class overrides
	    // it.
	    if(this.sender.equals(sender))
	    {
	        return true;
	    }
	    else
	    {
	        return false;
	    }
	}
	
	public FrameCatalog getFrameCatalog() {
		return frameCatalog;
	}
}
