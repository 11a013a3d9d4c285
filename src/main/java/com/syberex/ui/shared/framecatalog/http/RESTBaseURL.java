package com.syberex.ui.shared.framecatalog.http;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

public enum RESTBaseURL {
	/**
	 * Base URLs carry no trailing slash because getRESTAPIURL adds the separator itself.
	 */
	USA_QA("https://api-qa.vendor.example/web/services/US_QUA"),
	CAN_QA("https://api-qa.vendor.example/web/services/CA_QUA"),
	USA_PRD("https://api.vendor.example/web/services/US_PRD"),
	CAN_PRD("https://api.vendor.example/web/services/CA_PRD");
	
	RESTBaseURL(String baseURL)
	{
		this.baseURL = baseURL;
	}
	
	/**
	 * The setting REST.Host (USER.properties; the system property before the settings are read), e.g.
	 * http://localhost:8090, takes the place of the scheme and host; the service paths stay.
	 */
	public String getBaseURL()
	{
		String host = LocalSettings.getInstance() != null ? LocalSettings.getInstance().getString("REST.Host") : System.getProperty("REST.Host");
		return StringUtil.isEmpty(host) ? baseURL : baseURL.replaceFirst("^https://[^/]+", host);
	}
	
	private String baseURL;
}
