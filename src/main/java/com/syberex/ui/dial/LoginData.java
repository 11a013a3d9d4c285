/*
 * Immutable pairing of the Server and the CustomerInformation used for one login, both set only by
 * the constructor.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Server;

class LoginData {
	private Server server;
	private CustomerInformation customerInfo;
	
	public LoginData(Server server,
			CustomerInformation customerInfo) {
		super();
		this.server = server;
		this.customerInfo = customerInfo;
	}
	public Server getServer() {
		return server;
	}
	public CustomerInformation getCustomerInfo() {
		return customerInfo;
	}
	
}
