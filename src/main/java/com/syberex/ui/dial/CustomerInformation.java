/*
 * Extends the shared customer information with login-redirect handling taken from the
 * customer-info request. The constructor fails with ServerException when no sales information was
 * loaded. isRedirectLogin decides whether the server asks the client to reconnect elsewhere.
 * saveRedirectLoginInfo writes the new host and port into LocalSettings.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.LoginRedirect;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

public class CustomerInformation extends com.syberex.ui.shared.CustomerInformation {
    private LoginRedirect loginRedirect;
    
    public CustomerInformation(Server value, String custNo) throws ServerException {
        super(value, custNo);
        if (salesInfo == null) {
            throw new ServerException("Error getting customer information");
        }
    }
    
    @Override
    protected void initCustomerInfo(Server server) throws ServerException {
    	super.initCustomerInfo(server);
    	
    	loginRedirect = this.reqGetCustInfo.getLoginRedirect();
    }
    
    /**
     * A blank Allowed.Login.Redirect setting allows redirects, while any value other than true (in
     * any letter case) turns them off. After that, the server must request auto-relogin. A
     * non-empty host that differs from FrameLogon.Server is checked first. Only when the host does
     * not trigger a redirect is the port compared, and a port of 0 or less never triggers one. For
     * example, an empty redirect host with port 6000 against a configured port 5000 gives true.
     */
    public boolean isRedirectLogin() {
        boolean bRedirect = false;

        //First check if login redirect is allowed
        boolean allowRedirect = true;
        String allowString = LocalSettings.getInstance().getProperties().getString("Allowed.Login.Redirect");

        if (StringUtil.isNotEmpty(allowString)) {
        	allowRedirect = Boolean.parseBoolean(allowString); 
        }
        if (!allowRedirect) {
         	return false;
        }
    	if (loginRedirect != null && loginRedirect.isAutoRelogin()) {
		    String host = LocalSettings.getInstance().getProperties().getString("FrameLogon.Server");
		    int port = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");

		    String rdHost = loginRedirect.getRedirectAddress();
		    int rdPort = loginRedirect.getRedirectPort(); 


    		if (StringUtil.isNotEmpty(rdHost) && !StringUtil.safeCompare(host, rdHost)) {
    			bRedirect = true;
    			ApplLog.getLogger(getClass()).info("redirect host is " + rdHost);
    		} 
    		else if (rdPort > 0 && port != rdPort) {
    			bRedirect = true;
    			ApplLog.getLogger(getClass()).info("redirect port is " + rdPort);
    		}
    	}

    	return bRedirect;
    }
    
    /**
     * This does not check auto-relogin or the allow setting. Host and port are tested separately,
     * so both can be saved in one call.
     */
    public void saveRedirectLoginInfo() {
    	if (loginRedirect == null) return;

		String host = LocalSettings.getInstance().getProperties().getString("FrameLogon.Server");
	    int port = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");

	    String rdHost = loginRedirect.getRedirectAddress();
	    int rdPort = loginRedirect.getRedirectPort(); 

		if (StringUtil.isNotEmpty(rdHost) && !StringUtil.safeCompare(host, rdHost)) {
			LocalSettings.getInstance().setRedirectHost(rdHost);
			ApplLog.getLogger(getClass()).info("update host from " + host + " to " + rdHost);
		}
		if (rdPort > 0 && port != rdPort) {
			LocalSettings.getInstance().setRedirectPort(rdPort);
			ApplLog.getLogger(getClass()).info("update port from " + port + " to " + rdPort);
		}
    }
    
}
