/*
 * Adds three fixed UPS query parameters to the tracking URL, then hands the builder to the base
 * class for the rest.
 */
package com.syberex.ui.shared;

import com.syberex.util.ExternalLinks;

import java.util.List;

class UPSPackageTrackingEnum extends PackageTrackingEnum
{
	protected UPSPackageTrackingEnum( String carrier, String urlString, String firstParamName )
	{
		super( carrier, urlString, firstParamName );
	}
	
	/**
	 * UPS-specific query parameters are added ahead of those the base class adds.
	 */
	protected void buildTrackingParameters(List<String> parameters, ExternalLinks.URLBuilder builder)
	{
		// These values are constants, so every UPS link gets the same inquiry type, HTML version
		// and sort.
		builder.add( "TypeOfInquiryNumber", "T" );
		builder.add("HTMLVersion", "4.0");
		builder.add( "sort_by", "status" );

		super.buildTrackingParameters( parameters, builder );
	}

}
