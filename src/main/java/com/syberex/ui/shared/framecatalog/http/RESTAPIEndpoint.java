/*
 * Pairs each service path segment with its HTTP method and joins the segment to a base URL chosen
 * by a version code.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.ui.fw.jrest.HttpMethod;

public enum RESTAPIEndpoint {
	
	MotorVIL("motorVILURL",HttpMethod.GET),
	VINDecoder("VINDecoder",HttpMethod.GET),
	VINDecoder_V2("VINDecoder_v2",HttpMethod.GET),
	productDigitalAsset("productDigitalAsset",HttpMethod.GET),
	brandLogoDescription("brandLogoDescription",HttpMethod.POST),
	buyersGuide("buyersGuide",HttpMethod.POST);
	
	RESTAPIEndpoint(String endpoint,HttpMethod httpMethod)
	{
		this.endpoint = endpoint;
		this.httpMethod = httpMethod;
	}
	public HttpMethod getHttpMethod()
	{
		return httpMethod;
	}
	
	/**
	 * Version "2009" maps to USA_QA, "2008" to CAN_QA, "2011" or "2022" to CAN_PRD, and anything
	 * else, null included, to USA_PRD; for example productDigitalAsset with "2010" gives the
	 * USA_PRD base plus "/productDigitalAsset".
	 */
	public String getRESTAPIURL(String version)
	{
		// US & CA, Production & QA URLs 	
		if ( "2009".equals(version))
			return RESTBaseURL.USA_QA.getBaseURL()+"/"+ endpoint;
		else if ( "2008".equals(version))
			return RESTBaseURL.CAN_QA.getBaseURL()+"/"+ endpoint;
		else if ( "2011".equals(version) || "2022".equals(version))  
			return RESTBaseURL.CAN_PRD.getBaseURL()+"/"+ endpoint;
		else // Default - US production URL.
			return RESTBaseURL.USA_PRD.getBaseURL()+"/"+endpoint;
		
		
	}
	
	private String endpoint;
	private HttpMethod httpMethod;
}
