/*
 * Adds every tracking number to the URL as one parameter under the inherited key, each number
 * followed by a separator.
 */
package com.syberex.ui.shared;

import com.syberex.util.ExternalLinks;

import java.util.List;

class AirbornePackageTrackingEnum extends PackageTrackingEnum {

	protected AirbornePackageTrackingEnum(String carrier, String urlString, String firstParamName) {
		super( carrier, urlString, firstParamName);
	}

	@Override
	protected void buildTrackingParameters(List<String> trackNumbers, ExternalLinks.URLBuilder urlBuilder) {
		String key = trackingNumberKey;
		
		StringBuilder result = new StringBuilder();
		String value = "%0D";
		for(int i=0,size=trackNumbers.size(); i<size; i++) {
			String tracking_Number = trackNumbers.get(i);
			// The separator follows every number, so ["A","B"] yields "A%0DB%0D"; an empty list
			// adds an empty value.
			result.append(tracking_Number + value);
		}
		
		urlBuilder.add(key, result.toString());
	}
}
