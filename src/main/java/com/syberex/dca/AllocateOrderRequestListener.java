/*
 * Callbacks that AllocateOrderRequest calls, one for each kind of response: reserved line, freight
 * estimate, shipping data, completion and error.
 */
package com.syberex.dca;

import java.util.EventListener;
import java.util.EventObject;

public interface AllocateOrderRequestListener extends EventListener {
    
	void allocateOrderLine(  AllocateOrderEvent event );
	void allocateOrderEstFreight( AllocateOrderEvent event );
	void allocateOrderShipping( AllocateOrderEvent event );
	void allocateOrderComplete( EventObject event );
	void allocateOrderError( ErrorEvent event );
}
