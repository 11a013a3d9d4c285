package com.syberex.ui.shared.webservice;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

public class ContactServiceEndpoint 
{
	private static final String PROD_ENDPOINT_URL = "/dialv2/services/ContactService";
	private static final String SANDBOX_ENDPOINT_URL = "/dialtestv2/services/SandboxContactService";
	private static final String ENDPOINT_HOST = "contact.service.example";
	private static final String ENDPOINT_PORT = "80";
	private static final String ENDPOINT_HTTP = "http";
	
	public String getEndpointUrl()
	{
		if (ApplLog.isLocalContactServerDev())
	    return "http://localhost:80"+getServicePath();
		
		final String protocol = getEndpointProtocol();
		final String hostName = getEndpointHost();
		final String port = getEndpointPort();
		
		String servicePath = protocol+"://"+hostName+":"+port;
		servicePath+=getServicePath();		
		return servicePath;
	}
	
	private String getEndpointProtocol()
	{
		return ENDPOINT_HTTP;
	}
	
	/**
	 * Blank settings fall back to the constant host; a set value is trimmed.
	 */
	private String getEndpointHost()
	{
		String property = LocalSettings.getInstance().getString("Contact.Service.HostName");
		if (!StringUtil.isEmpty(property))
			return property.trim();
		return ENDPOINT_HOST;
	}
	
	/**
	 * Any non-null setting is trimmed and used; only a missing one falls back to port 80.
	 */
	private String getEndpointPort()
	{
		String property = LocalSettings.getInstance().getString("Contact.Service.Port");
		if (property!=null)
			return property.trim();
		return ENDPOINT_PORT;
	}
	
	private String getServicePath()
	{
		if (isSandbox())
		{
			return getSandboxServicePath();
		}
		return getProdServicePath();
	}
	
	/**
	 * Only the value "true", in any letter case, selects the sandbox; any other value, or none,
	 * selects production.
	 */
	private boolean isSandbox()
	{
	    String isProp = LocalSettings.getInstance().getProperties().getString("Contact.Service.Sandbox");
		if ("true".equalsIgnoreCase(isProp))
			return true;
		return false;
	}
	
	private String getProdServicePath()
	{
        String endPoint = LocalSettings.getInstance().getProperties().getString("Contact.Service.Endpoint");
		if (!StringUtil.isEmpty(endPoint))
			return endPoint;
		
		return PROD_ENDPOINT_URL;
	}
	
	private String getSandboxServicePath()
	{
        String endPoint = LocalSettings.getInstance().getProperties().getString("Contact.Service.Sandbox.Endpoint");
		if (!StringUtil.isEmpty(endPoint))
			return endPoint;
		
		return SANDBOX_ENDPOINT_URL;
	}
	
}
