/*
 * Base for the request builders: holds the endpoint and API key and leaves URL building to
 * subclasses.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.ui.fw.jrest.HttpHeaders;

public abstract class HTTPRequest {
	public HTTPRequest(String baseURLEndpoint, String APIKey)
	{
		this.baseURLEndpoint = baseURLEndpoint;
		this.APIKey = APIKey;
	}
	public String getBaseURLEndpoint()
	{
		return baseURLEndpoint;
	}
	public String getAPIKey()
	{
		return APIKey;
	}
	public HttpHeaders getHeaders()
	{
		// A new header map each call, so changes such as setting the content type don't carry
		// over.
		HttpHeaders headers = new HttpHeaders();
		headers.put("APIKey", APIKey);
		return headers;
	}
	public abstract String getRequestURL();

	protected String baseURLEndpoint;
	protected String APIKey;
}
