/*
 * Describes a POST to the Buyers Guide web API for one product. The constructor passes the URL and
 * key to HTTPRequest and keeps the account, product number and brand ID. getRequestURL returns the
 * endpoint URL, and getBody packs the fields into a BuyersGuideHTTPRequestData that becomes the
 * JSON body. main shows the call order: build the body, set a JSON content type on the inherited
 * headers, then exchange for a BuyersGuideResponse.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.MediaType;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.shared.framecatalog.http.HTTPRequest;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;
import com.syberex.ui.shared.util.JSONUtil;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

/**
 * <p>
 * This class will access the BuyersGuide Web API
 *
 */
public class BuyersGuideRequest extends HTTPRequest{
		
    private String accountNo;
	private String productNo;
	private String brandID;
	
	/**
	 * 
	 * @param sRestAPIURL
	 * @param sAccountNo
	 * @param sApiKey
	 */
	public BuyersGuideRequest(String sRestAPIURL, String sAccountNo, String sApiKey,
			final String productNo,
			final String brandID){
		super(sRestAPIURL, sApiKey);
				
		this.accountNo = sAccountNo;
		this.productNo = productNo;
		this.brandID = brandID;
	}	

	/**
	 * this is the whole URL
	 */
    @Override
    public String getRequestURL() {

    	// No query parameters are added here, so everything the request carries beyond the base
    	// endpoint travels in the body.
    	ExternalLinks.URLBuilder ub = new ExternalLinks.URLBuilder(this.baseURLEndpoint);
    	
    	return ub.getURLStr();
    }
    
    /**
     * 
     * RequestData mimic what we need to send in the Body of the document
     */
    public BuyersGuideHTTPRequestData getBody(){
    	// Pads the product number to 20 and the brand ID to 3 with spaces via StringUtil.padRight,
    	// so the brand always starts at the same position in the combined product code.
    	final String prdCode = StringUtil.padRight(productNo, " ", 20) +
    			StringUtil.padRight(brandID, " ", 3);
    	// The two "Y" flags ask the API to search both OE and AM applications.
    	return new BuyersGuideHTTPRequestData(accountNo, prdCode, "Y", "Y");
    }
    
	public static void main(String[] args) {
		final String acctNo = "40500";
		//Brembo 150-2006 ND Buyers Guide
		final RESTAPIEndpoint endpoint = RESTAPIEndpoint.buyersGuide;
		String sUrl = endpoint.getRESTAPIURL("2010");

		BuyersGuideRequest request = new BuyersGuideRequest(sUrl, acctNo, "PUT KEY HERE", "150-2006", "ND");

		BuyersGuideHTTPRequestData reqData = request.getBody();
		System.out.println("REQUEST DATA\n"+JSONUtil.debugJSON(reqData, true));
		
		HttpHeaders headers = request.getHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);

		RequestEntity<BuyersGuideHTTPRequestData> requestEntityPOST = new RequestEntity<BuyersGuideHTTPRequestData>(HttpMethod.POST, headers, reqData);
		String requestURL = request.getRequestURL();
		System.out.println(requestURL);

		BuyersGuideResponse response = null;
		try{
			response = requestEntityPOST.exchange(requestURL, BuyersGuideResponse.class).getBody();
			System.out.println(JSONUtil.debugJSON(response, true));
		}
		catch(Throwable thr){
			thr.printStackTrace();
		}
	}

}
