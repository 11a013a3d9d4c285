/*
 * Callbacks for an application request: each received ApplicationEvent, completion, and errors
 * delivered as ErrorEvent.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.shared.framecatalog.ApplicationEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface ApplicationRequestListener extends EventListener {
	void applicationReceived(ApplicationEvent e);

	void applicationCompleted(EventObject e);
	
	void applicationErrored(ErrorEvent e);

}
