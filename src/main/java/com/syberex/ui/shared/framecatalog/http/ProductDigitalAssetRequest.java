/*
 * Builds a GET URL for the product digital asset service that carries the customer account number,
 * a fixed-width product code and a Y/N catalog flag as query parameters; the key goes only in the
 * header from the inherited getHeaders. main shows the flow: build the URL, wrap the headers in a
 * body-less GET RequestEntity and exchange it for a ProductDigitalAssetResponse, printing the
 * result or any failure's stack trace.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.shared.util.JSONUtil;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

public class ProductDigitalAssetRequest extends HTTPRequest {
	public ProductDigitalAssetRequest(String baseURLEndpoint,String accountNo,String APIKey, String productNo, String brandID,boolean catalogRequest) {
		super(baseURLEndpoint, APIKey);		
		this.accountNo = accountNo;
		this.productNo = productNo;
		this.brandID = brandID;	
		
		this.catalogRequest = catalogRequest;
	}
	
	@Override
	public String getRequestURL()
	{
		ExternalLinks.URLBuilder urlBuilder = new ExternalLinks.URLBuilder(baseURLEndpoint);		
		// Same layout as the brand logo body: productNo padded to 20 characters plus brandID
		// padded to 3, so "WP-3329445" with "AKE" becomes a 23-character code.
		String productCode = StringUtil.padRight(productNo, " ", 20)+ StringUtil.padRight(brandID, " ", 3);		
		
		// The flag is sent as "Y" or "N" rather than true or false.
		String catalogRequestStr =  (catalogRequest)?"Y":"N";
		
		urlBuilder.add(CUSTOMER_ACCOUNT_NO, accountNo).
		add(PRODUCT_CODE, productCode).
		add(CATALOG_REQUEST, catalogRequestStr);
		
		return urlBuilder.getURLStr();
	}
	public static void main(String args[])
	{
		String userID = "40500";
		String endpoint = RESTAPIEndpoint.productDigitalAsset.getRESTAPIURL("2010");
		
		String client_secret = "ENTER KEY HERE"; // real API Key Needed
		
		ProductDigitalAssetRequest prdDigAsteReq = new ProductDigitalAssetRequest(endpoint, userID, client_secret, "WP-3329445", "AKE",false);				
		
		HttpHeaders headers = prdDigAsteReq.getHeaders();
		
		// No body is passed because every input rides in the URL.
		RequestEntity<HTTPRequestData> entity = new RequestEntity<HTTPRequestData>(
				HttpMethod.GET, headers);
		String url = prdDigAsteReq.getRequestURL();
		
		System.out.println(url);
		
		ProductDigitalAssetResponse productDigitalAssetResp = null;
		try {
		 ResponseEntity<ProductDigitalAssetResponse> response = entity.exchange(url, ProductDigitalAssetResponse.class);
		 productDigitalAssetResp = response.getBody();
		 
		 
			System.out.println(JSONUtil.debugJSON(productDigitalAssetResp, true));			
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}

	}
	
	private String accountNo;
	private String productNo;
	private String brandID;		
	
	private boolean catalogRequest = false;
		
	public static final String API_KEY = "APIKey";
	
	/*
	 * Request Params
	 * **/
	private static final String PRODUCT_CODE = "productCode";
	private static final String CUSTOMER_ACCOUNT_NO = "customerAccountNo";
	private static final String CATALOG_REQUEST = "catalogRequest";
	
}
