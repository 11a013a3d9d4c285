/*
 * Connects the allocate-order listener interface to a PanelOrderEntry by passing each event,
 * unchanged, to the matching handler on that panel. The five callbacks each map to one panel
 * method: line allocation, estimated freight, shipping, completion and error. No state is kept
 * beyond the panel reference, so ordering and threading of the events are left entirely to the
 * caller and the panel.
 */
package com.syberex.ui.dial;

import com.syberex.dca.AllocateOrderEvent;
import com.syberex.dca.AllocateOrderRequestListener;
import com.syberex.dca.ErrorEvent;

import java.util.EventObject;

/**
 * Forwards allocate order request events to the order entry panel.
 */
class AllocateOrderRequestListenerImpl implements AllocateOrderRequestListener {

	/**
	 * This is the panel that receives every event; it is set once in the constructor, and if it is
	 * null the first event throws NullPointerException.
	 */
	private PanelOrderEntry orderEntry; 
 
	/**
	 * @param orderEntry
	 */
	AllocateOrderRequestListenerImpl(PanelOrderEntry orderEntry) {
		this.orderEntry = orderEntry;
	}

	/* (non-Javadoc)
	 * @see com.syberex.dca.AllocateOrderRequestListener#allocateOrderLine(com.syberex.dca.AllocateOrderEvent)
	 */
	public void allocateOrderLine(final AllocateOrderEvent event) {
		orderEntry.allocateOrderLine_OnReceive(event); 
	}

	/* (non-Javadoc)
	 * @see com.syberex.dca.AllocateOrderRequestListener#allocateOrderEstFreight(com.syberex.dca.AllocateOrderEvent)
	 */
	public void allocateOrderEstFreight(AllocateOrderEvent event) {
		orderEntry.allocateOrderFreight_OnReceive(event);
	}


	/* (non-Javadoc)
	 * @see com.syberex.dca.AllocateOrderRequestListener#allocateOrderShipping(com.syberex.dca.AllocateOrderEvent)
	 */
	public void allocateOrderShipping(AllocateOrderEvent event) {
		orderEntry.allocateOrderShipping_OnReceive(event);
	}

	/* (non-Javadoc)
	 * @see com.syberex.dca.AllocateOrderRequestListener#allocateOrderComplete(java.util.EventObject)
	 */
	public void allocateOrderComplete(final EventObject event) {
		orderEntry.handleAllocateOrderComplete(event);
	}

	/* (non-Javadoc)
	 * @see com.syberex.dca.AllocateOrderRequestListener#allocateOrderError(com.syberex.dca.ErrorEvent)
	 */
	public void allocateOrderError(ErrorEvent event) {
		orderEntry.allocateOrder_OnError(event);
	}

}
