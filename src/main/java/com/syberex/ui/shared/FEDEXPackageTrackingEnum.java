package com.syberex.ui.shared;

import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.util.List;

/*
 * FedEx extension of PackageTrackingEnum
 */
class FEDEXPackageTrackingEnum extends PackageTrackingEnum {

	/**
	 * Constructor for a package tracking type
	 * 
	 * @param carrier
	 *            -- tracking name
	 * @param firstParamName
	 *            -- parameter used to specify the tracking number to the
	 *            shipping web site
	 * @param urlString
	 *            -- remote website for tracking
	 */
	protected FEDEXPackageTrackingEnum(String carrier, String urlString, String firstParamName) {
		super(carrier, urlString, firstParamName);
	}

	/**
	 * Passes all tracking numbers as one comma-separated parameter.
	 */
	@Override
	protected void buildTrackingParameters(List<String> orders, ExternalLinks.URLBuilder builder) {
        // Example: orders ["A", "B"] produce the single parameter trackingNumberKey=A,B.
        String trackingNumbers = StringUtil.toCommaSeparated(orders.toArray(new String[0]));
        builder.add(trackingNumberKey, trackingNumbers);
	}
	
}
