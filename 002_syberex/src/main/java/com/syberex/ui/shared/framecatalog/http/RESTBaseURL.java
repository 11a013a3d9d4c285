package com.syberex.ui.shared.framecatalog.http;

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
	
	public String getBaseURL()
	{
		return baseURL;
	}
	
	private String baseURL;
}
