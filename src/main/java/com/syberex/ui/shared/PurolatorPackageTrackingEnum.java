/*
 * Supplies tracking URL parameters for one carrier by packing all tracking numbers into a single
 * parameter value under the inherited key.
 */
package com.syberex.ui.shared;

import com.syberex.util.ExternalLinks;

import java.util.List;

class PurolatorPackageTrackingEnum extends PackageTrackingEnum {

	protected PurolatorPackageTrackingEnum(String carrier, String urlString, String firstParamName) {
		super(carrier, urlString, firstParamName);
	}

	@Override
	protected void buildTrackingParameters(List<String> trackingNumbers, ExternalLinks.URLBuilder packageTrackingURL) {
		String keyPurolator = trackingNumberKey;
		StringBuilder builder = new StringBuilder();
		String delimiter = " ";
		for (int index = 0,length = trackingNumbers.size();index < length;index++) {
			// Each number is followed by a space, so ["A","B"] becomes "A B " with a trailing
			// space; an empty list still adds the key with an empty value.
			builder.append(trackingNumbers.get(index)+delimiter);
		}
		
		String valuePurolator = builder.toString();
		packageTrackingURL.add(keyPurolator, valuePurolator);
	}
	
}
