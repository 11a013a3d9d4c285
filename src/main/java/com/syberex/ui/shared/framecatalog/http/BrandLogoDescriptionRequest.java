/*
 * Builds the POST request for the brand logo description service: the URL is only the base
 * endpoint, while the account number and a combined product code travel in a JSON body from
 * getBody. The API key arrives through the inherited getHeaders, and main shows the call order:
 * build the body, take the headers, set the JSON content type, wrap all three in a POST
 * RequestEntity and exchange it for a BrandLogoDescriptionResponse, printing any failure's stack
 * trace.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.MediaType;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.shared.util.JSONUtil;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

public class BrandLogoDescriptionRequest extends HTTPRequest
{
	private String accountNo;
	private String productNo;
	private String brandID;

	public BrandLogoDescriptionRequest(String baseURLEndpoint, String accountNo, String APIKey, String productNo, String brandID)
	{
		super(baseURLEndpoint, APIKey);
		this.accountNo = accountNo;
		this.productNo = productNo;
		this.brandID = brandID;
	}

	@Override
	public String getRequestURL()
	{
		// No query parameters are added here; everything the service needs is carried in the body.
		ExternalLinks.URLBuilder urlBuilder = new ExternalLinks.URLBuilder(baseURLEndpoint);
		return urlBuilder.getURLStr();
	}

	public BrandLogoHTTPRequestData getBody()
	{
		// The product number is padded with spaces to 20 characters and the brand ID to 3, so
		// main's "1424-653305" gets 9 spaces before "API", giving a 23-character code.
		String productCode = StringUtil.padRight(productNo, " ", 20) + StringUtil.padRight(brandID, " ", 3);
		String callerName = "";
		return new BrandLogoHTTPRequestData(callerName, accountNo, productCode);
	}

	public static void main(String args[])
	{
		String userID = "40500";
		String endpoint = RESTAPIEndpoint.brandLogoDescription.getRESTAPIURL("2010");

		String client_secret = "Test API KEY"; // real API Key Needed

		BrandLogoDescriptionRequest brandLogoRequest = new BrandLogoDescriptionRequest(endpoint, userID, client_secret, "1424-653305", "API");

		BrandLogoHTTPRequestData brandRequestData = brandLogoRequest.getBody();
		System.out.println(JSONUtil.debugJSON(brandRequestData, true));

		HttpHeaders headers = brandLogoRequest.getHeaders();

		headers.setContentType(MediaType.APPLICATION_JSON);

		RequestEntity<HTTPRequestData> entity = new RequestEntity<HTTPRequestData>(HttpMethod.POST, headers, brandRequestData);

		String url = brandLogoRequest.getRequestURL();
		System.out.println(url);
		BrandLogoDescriptionResponse brandLogoResponse = null;
		try
		{
			ResponseEntity<BrandLogoDescriptionResponse> response = entity.exchange(url, BrandLogoDescriptionResponse.class);
			brandLogoResponse = response.getBody();
			System.out.println(JSONUtil.debugJSON(brandLogoResponse, true));

		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

}
