package com.syberex.ui.dial;

import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;

/**
 * Shuttle Transport - similar to a BOTTS transport except MOTOR will remove the shuttle delay, restore 
 * the original delivery time (in the case and store were the same) and return some additional instructions
 * in the form of a diagnostic to let dial know what to display. 
 */
class XCRShuttleTransport extends Transport
{
	/**
	 * Constructor
	 * 
	 * @param wh Warehouse being delivered from
	 * @param transType Type of transport
	 */
	protected XCRShuttleTransport(Warehouse wh, TransportType transType)
	{
		// Adds no fields or overrides, so all of its behavior comes from Transport.
		super(wh, transType);
	}
}
