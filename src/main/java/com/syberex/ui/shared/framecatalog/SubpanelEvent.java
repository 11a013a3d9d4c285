package com.syberex.ui.shared.framecatalog;

import java.util.EventObject;

/**
 * Represents a change to a Subpanel.
 */
public class SubpanelEvent extends EventObject
{ 
	/**
	 * EventObject rejects a null source, so an event always carries a subpanel.
	 */
	public SubpanelEvent(Subpanel subpanel)
	{
		super(subpanel);
	}


	/**
	 * Returns the subpanel for this event
	 */
	public Subpanel getSubpanel()
	{
		// The cast holds because the only constructor takes a Subpanel as the source.
		return (Subpanel) getSource();
	}
}
