/*
 * Extends the shared customer-info loader so that it also keeps the login redirect carried by the
 * customer-info request. That redirect is then compared with the configured logon server and port.
 * The constructor fails when no sales info was loaded. isRedirectLogin only reports whether a
 * redirect applies, and it honours a settings switch. saveRedirectLoginInfo writes any differing
 * host or port into LocalSettings.
 */
package com.syberex.ui.shared;

import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.LoginRedirect;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

public class CustomerInformation extends DefaultCustomerInfo {

    private LoginRedirect loginRedirect;
    
    /** 
     * 
     * Constructor - 
     * @param server
     * @param custNum
     * @throws ServerException
     * 
     */
    public CustomerInformation(Server server, String custNum) throws ServerException {
        // salesInfo is an inherited field, and it is checked right after the superclass
        // constructor runs; a null value aborts construction with ServerException.
        super(server, custNum);
        
        if (salesInfo == null) {
            throw new ServerException("Error getting customer information");
        }

    }

    /**
     * initCustomerInfo.
     * Also reads the login redirect information.
     * @param server
     * @throws ServerException
     */
    @Override
    protected void initCustomerInfo(Server server) throws ServerException {
        super.initCustomerInfo(server);
        // Reads the redirect from the inherited request object only after the superclass step has
        // run.
        loginRedirect = reqGetCustInfo.getLoginRedirect();
         
    }
    
    public boolean isRedirectLogin() {

        boolean isRedirectLogin = false;

        String allowedRedirect = LocalSettings.getInstance().getProperties().getString("Allowed.Login.Redirect");
        // An empty or missing setting leaves redirects allowed. Only a non-empty value that does
        // not parse as true, such as "false" or "no", turns them off.
        if (StringUtil.isNotEmpty(allowedRedirect) && !Boolean.parseBoolean(allowedRedirect)) {
        	return isRedirectLogin;
        }
        
        if (loginRedirect != null && loginRedirect.isAutoRelogin()) {
            String loginHost = LocalSettings.getInstance().getProperties().getString("FrameLogon.Server");
            int loginPort = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");

            String redirectAddress = loginRedirect.getRedirectAddress();
            int redirectPort = loginRedirect.getRedirectPort();
            // A differing host is checked first, and the port is compared only when the address is
            // empty or matches per safeCompare. For example, with the same host, login port 8000
            // and redirect port 8001, the method returns true.
            if((StringUtil.isNotEmpty(redirectAddress)) 
            		&& (!StringUtil.safeCompare(loginHost, redirectAddress))) {
            	isRedirectLogin = true;
            	ApplLog.getLogger(getClass()).info("redirect host is " + redirectAddress);
            } else if (redirectPort > 0 && (loginPort != redirectPort)){
            	isRedirectLogin = true;
                ApplLog.getLogger(getClass()).info("redirect port is " + redirectPort);
            }
        }

        return isRedirectLogin;
    }

    public void saveRedirectLoginInfo() {
    	if (loginRedirect == null) {
    		return;
    	}
        String loginHost = LocalSettings.getInstance().getProperties().getString("FrameLogon.Server");
        int loginPort = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");

        String redirectAddress = loginRedirect.getRedirectAddress();
        int redirectPort = loginRedirect.getRedirectPort();
        
        // Unlike isRedirectLogin, host and port are checked independently here, so both may be
        // saved, and the Allowed.Login.Redirect setting is not consulted.
        if((StringUtil.isNotEmpty(redirectAddress)) 
        		&& (!StringUtil.safeCompare(loginHost, redirectAddress))) {
            LocalSettings.getInstance().setRedirectHost(redirectAddress);
            ApplLog.getLogger(getClass()).info("update host from " + loginHost + " to " + redirectAddress);
        }
        if (redirectPort > 0 && (loginPort != redirectPort)){
        	LocalSettings.getInstance().setRedirectPort(redirectPort);
            ApplLog.getLogger(getClass()).info("update port from " + loginPort + " to " + redirectPort);
        }
    }
}
