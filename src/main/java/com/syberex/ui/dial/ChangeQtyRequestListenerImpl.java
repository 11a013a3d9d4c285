package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.dial.request.ChangeQtyEvent;
import com.syberex.ui.dial.request.ChangeQtyRequestListener;

import java.util.EventObject;

/**
 * Forwards change qty request events to the order entry panel
 *
 */
class ChangeQtyRequestListenerImpl implements ChangeQtyRequestListener
{
	/**
	 * Every callback forwards the event unchanged to this panel, so the panel must be non-null
	 * while the listener is registered.
	 */
	private PanelOrderEntry orderEntry;
	
	/**
	 * Constructor
	 * @param panel order entry panel
	 */
	public ChangeQtyRequestListenerImpl(PanelOrderEntry panel)
	{
		orderEntry = panel;
	}
	
	/**
	 * Handles event of est freight changed for a cart item
	 * 
	 * @param event change qty event
	 */
	public void changeQtyEstFreight(ChangeQtyEvent event)
	{
		orderEntry.changeQtyEstFreight_OnReceive(event);
	}
	
	/**
	 * Handles event of item shipping
	 * 
	 * @param event change qty event
	 */
	public void changeQtyOrderShipping(ChangeQtyEvent event)
	{
		orderEntry.changeQtyShipping_OnReceive(event);
	}
	
	/**
	 * Handles event of completion event
	 * 
	 * @param event change qty event
	 */
	public void changeQtyComplete(EventObject event)
	{
		orderEntry.handleChangeQtyReqComplete(event);
	}
	
	/**
	 * Handles error event from server
	 * 
	 * @param error error event
	 */
	public void changeQtyError(ErrorEvent error)
	{
		// Server errors also go to the panel; this class does no handling of its own.
		orderEntry.changeQtyReq_OnError(error);	
	}
}
