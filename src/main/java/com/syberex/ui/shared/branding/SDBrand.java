/*
 * Lists the two brands the client knows. Each one carries a short code, a file prefix, a full
 * company name and a short company name. The code is the value matched against the Company.Code
 * system property and sent as the company URL parameter.
 */
package com.syberex.ui.shared.branding;

import com.syberex.util.StringUtil;

public enum SDBrand {

	 AI("ai", "ai_", "Sample Auto Supply, Inc.", "Sample Auto Supply"),
	 WP("wp", "wp_", "Acme Parts, Inc.", "Acme Parts");
	
	private String brandCode;
	private String brandPrefix;
	private String companyNameShort;
	private String companyName;
			
	/**
	 * Parameter order is code, prefix, full name, short name, which differs from the field
	 * declaration order, so new constants must follow the constructor's order.
	 */
	SDBrand(String brandCode, String prefix, String companyName, String companyNameShort) {
		this.brandCode = brandCode;
		this.companyName = companyName;
		this.brandPrefix = prefix;	
		this.companyNameShort = companyNameShort;
	}

	/**
	 * The comparison rule is StringUtil.safeCompare's; BrandManager.isAIBrand uses equals on the
	 * code instead.
	 */
	public boolean isMatch(String companyCode) {
		return StringUtil.safeCompare(this.brandCode, companyCode);
	}
	
	public String getBrandCode() {
		return brandCode;
	}
	
	public String getBrandCodeUpperCase() {
		return brandCode.toUpperCase();
	}
	
	public String getBrandPrefix() {
		return brandPrefix;
	}
	
	public String getCompanyName() {
		return companyName;
	}
	
	public String getCompanyNameShort() {
		return companyNameShort;
	}


	/**
	 * The short company name is left out of this text.
	 */
	@Override
	public String toString() {
		return "{brandCode: " + brandCode + ", brandPrefix: " + brandPrefix + ", companyName: " + companyName + "}";
	}
	
	
}
