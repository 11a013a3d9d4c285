package com.syberex.ui.shared.framecatalog.buyersguide;

/**
 * <p>
 * This class encapsulates all the values/arguments to pass to the Buyers Guide API call
 * 
 * <p>
 * {
 * "customerAccountNo":"40500",
 * "productCode":"150-2006         ND",
 * "searchOEApplication":"Y",
 * "searchAMApplication":"Y"
 * }
 * 
 */
public class BuyersGuideHTTPRequestData {
	
	/**
	 * Field names match the keys in the JSON example above, so renaming a field can change the
	 * body that is sent.
	 */
	private String customerAccountNo;
	/**
	 * A fixed-width value built by BuyersGuideRequest.getBody: the part number, then the brand ID,
	 * each padded with spaces.
	 */
	private String productCode;

	/**
	 * Takes "Y" or "N", like searchAMApplication. getBody always sends "Y" for both.
	 */
	private String searchOEApplication;
	private String searchAMApplication; //Y|N
	
	/**
	 * 
	 * @param customerAccountNo
	 * @param productCode
	 * @param sSearchOE
	 * @param sSearchAM
	 */
	public BuyersGuideHTTPRequestData(final String customerAccountNo, final String productCode, final String sSearchOE, final String sSearchAM){	
		this.customerAccountNo = customerAccountNo;
		this.productCode = productCode;
		this.searchOEApplication = sSearchOE;
		this.searchAMApplication = sSearchAM;
		
	}
	
    /**
     * 1. accNo/customerAccountNo
     * 2. productNo, productCode
     * 3. brandID which is part of the productCode
     * 4. searchOEApplication
     * 5. searchAMApplication
     */
    
	
	//Accessors/Mutators
	public String getCustomerAccountNo() {
		return customerAccountNo;
	}

	public void setCustomerAccountNo(String customerAccountNo) {
		this.customerAccountNo = customerAccountNo;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSearchOEApplication() {
		return searchOEApplication;
	}

	public void setSearchOEApplication(String searchOEApplication) {
		this.searchOEApplication = searchOEApplication;
	}

	public String getSearchAMApplication() {
		return searchAMApplication;
	}

	public void setSearchAMApplication(String searchAMApplication) {
		this.searchAMApplication = searchAMApplication;
	}
}
