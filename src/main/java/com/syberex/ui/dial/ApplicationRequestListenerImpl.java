/*
 * Implements the application request listener with empty methods, so completed, errored and
 * received application events are all discarded.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.dial.request.ApplicationRequestListener;
import com.syberex.ui.shared.framecatalog.ApplicationEvent;

import java.util.EventObject;

/**
 * Application Request Listener Implementation; ignores all events.
 */
class ApplicationRequestListenerImpl implements ApplicationRequestListener {

	/**
	 * The order line argument is neither stored nor used.
	 */
	public ApplicationRequestListenerImpl(OrderLine orderLine) {
	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.dial.request.ApplicationRequestListener#applicationCompleted(java.util.EventObject)
	 */
	public void applicationCompleted(EventObject event) {

	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.dial.request.ApplicationRequestListener#applicationErrored(com.syberex.dca.ErrorEvent)
	 */
	public void applicationErrored(ErrorEvent event) {

	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.dial.request.ApplicationRequestListener#applicationReceived(com.syberex.ui.shared.framecatalog.ApplicationEvent)
	 */
	public void applicationReceived(ApplicationEvent event) {

	}

}
