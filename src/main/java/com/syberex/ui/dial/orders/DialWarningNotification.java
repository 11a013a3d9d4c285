/*
 * A DialNotification without a line listener whose doExpired does nothing, used for warnings that
 * come before a line's deallocation.
 */
package com.syberex.ui.dial.orders;

import com.syberex.dca.Server;

public class DialWarningNotification extends DialNotification {
	
	
	public DialWarningNotification(Server server, String portNumber, String orderNumber, String lineNumber) {
		super(server, portNumber, orderNumber, lineNumber, null);
		logger.debug("Created warning "+this);
	}

	
	@Override
	public void doExpired() 
	{
		//Do nothing
	}
	
}
