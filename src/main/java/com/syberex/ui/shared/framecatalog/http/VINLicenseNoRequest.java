/*
 * Builds a GET URL for a vehicle lookup by VIN or by license plate and state, putting the API key
 * in the query string itself while the inherited getHeaders can still supply it as a header too.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

public class VINLicenseNoRequest extends HTTPRequest{

	private static final String VIN = "VIN";
	private static final String LICENSE_STATE = "licenseState";
	private static final String LICENSE_PLATE = "licensePlate";
	private static final String CALLER_NAME="callerName";
	private static final String CUSTOMER_ACCOUNT_NO="customerAccountNo"; 
	public static final String API_KEY = "APIKey";
	
	private String vinNumber;
	private String licenseNo;	
	private String licenseState;
	private String accountNo;
	private String callerName;
	
	public VINLicenseNoRequest(String baseEndpointURL, String appKey, String vinNo,String licNo, String licState,String accountNo,String callerName) {
		super(baseEndpointURL, appKey);
		this.vinNumber = vinNo;
		this.licenseNo = licNo;
		this.licenseState = licState;
		this.accountNo = accountNo;
		this.callerName = callerName;
	}

	@Override
	public String getRequestURL() {
		ExternalLinks.URLBuilder urlBuilder = new ExternalLinks.URLBuilder(baseURLEndpoint);
		urlBuilder.add(API_KEY, APIKey);
		// A non-empty VIN wins and plate and state are then ignored; those two are sent only when
		// both are non-empty, and with neither the URL holds just the key plus any caller name and
		// account number.
		if ( StringUtil.isNotEmpty(vinNumber) )
		{
			urlBuilder.add(VIN, vinNumber);
		}
		else if ( StringUtil.isNotEmpty(licenseNo) && StringUtil.isNotEmpty(licenseState) )
		{
			urlBuilder.add(LICENSE_PLATE, licenseNo);
			urlBuilder.add(LICENSE_STATE, licenseState);
		}
		// Caller name and account number are optional and are appended only when non-empty.
		if ( StringUtil.isNotEmpty(callerName))
		{
			urlBuilder.add(CALLER_NAME, callerName);
		}
		if ( StringUtil.isNotEmpty(accountNo))
		{
			urlBuilder.add(CUSTOMER_ACCOUNT_NO, accountNo);
		}
		return urlBuilder.getURLStr();
	}
	
	/**
	 * @return the vinNumber
	 */
	public String getVinNumber() {
		return vinNumber;
	}

	/**
	 * @return the licenseNo
	 */
	public String getLicenseNo() {
		return licenseNo;
	}

	/**
	 * @return the licenseState
	 */
	public String getLicenseState() {
		return licenseState;
	}
	
	
}
