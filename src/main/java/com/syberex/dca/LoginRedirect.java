/*
 * Wraps a DAR2025 response record and reads the auto-relogin flag, redirect address and redirect
 * port from it by field name.
 */
package com.syberex.dca;

import com.syberex.dca.request.DAR2025;
import com.syberex.logging.ApplLog;

public class LoginRedirect {

	private DAR2025 dar2025 = null;
	
	public LoginRedirect(String data) {
		dar2025 = new DAR2025("DAR2025", data);
	}

	public boolean isAutoRelogin() {
		boolean autoRelogin = false;
		if(dar2025!=null){
			autoRelogin = dar2025.getBooleanValue("AutoRelogin");
		}
		return autoRelogin;
	}

	public String getRedirectAddress() {
		String address = "";
		if(dar2025!=null){
			address = dar2025.getTrimValue("RedirectToAddress");
		}
		return address;
	}

	/**
	 * Returns 0 when the port field can't be read as an int; the failure is logged, not thrown.
	 */
	public int getRedirectPort() {
		int port = 0;
		if (dar2025 != null) {
			try {
				port = dar2025.getIntValue("RedirectToPort");
			} catch (Exception e) {
				ApplLog.getLogger(getClass()).error("Cannot get port.", e);
			}
		}
		return port;
	}
}
