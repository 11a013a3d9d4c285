/*
 * Describes each supported shipping carrier by its name, the base URL of its tracking page and the
 * name of its tracking-number parameter, as five fixed instances built through carrier-specific
 * subclasses. valueOf matches free carrier text against values() by a case-insensitive substring
 * test, and buildURL appends the tracking numbers to the base URL as numbered parameters.
 * isExternalCarrier runs the same substring test directly against the name constants, without
 * going through the instances.
 */
package com.syberex.ui.shared;

import com.syberex.logging.ApplLog;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.util.List;

import org.apache.commons.logging.Log;

public class PackageTrackingEnum {
	protected Log logger = ApplLog.getLogger(getClass());
	public static final String CARRIER_AIRBORNE = "Airborne";
	public static final String CARRIER_DHL = "DHL";
	public static final String CARRIER_PUROLATOR = "Purolator";
	public static final String CARRIER_UPS = "UPS";
	public static final String CARRIER_FEDEX = "FEDEX";
	
	/**
	 * AIRBORNE and DHL use the same subclass, URL and parameter name and differ only in carrier
	 * name.
	 */
	public static final PackageTrackingEnum AIRBORNE = 
			new AirbornePackageTrackingEnum(CARRIER_AIRBORNE, 
											"http://track.airborne.com/atrknav.asp", 
											"ShipmentNumber");
	public static final PackageTrackingEnum DHL = 
			new AirbornePackageTrackingEnum(CARRIER_DHL,
											"http://track.airborne.com/atrknav.asp", 
													"ShipmentNumber");
	
	public static final PackageTrackingEnum PUROLATOR = new PurolatorPackageTrackingEnum(CARRIER_PUROLATOR, 
													"https://www.purolator.com/en/app-tracker.page", 
													"pin");
	
	public static final PackageTrackingEnum UPS = new  UPSPackageTrackingEnum(CARRIER_UPS, 
												"http://wwwapps.ups.com/etracking/tracking.cgi", 
												"InquiryNumber");
	
	public static final PackageTrackingEnum FEDEX = new FEDEXPackageTrackingEnum(CARRIER_FEDEX, 
												"https://www.fedex.com/fedextrack/", 
												"trknbr");
	
	protected String carrier;
	protected String baseURLString;
	protected String trackingNumberKey;
	
	protected PackageTrackingEnum(String carrier, String baseURLString, String trackingNumberKey) {
		this.carrier = carrier;
		this.baseURLString = baseURLString;
		this.trackingNumberKey = trackingNumberKey;
	}
	
	public String getCarrier() {
		return this.carrier;
	}
	
	public String getURL() {
		return this.baseURLString;
	}
	
	public String getTrackingNumberKey() {
		return this.trackingNumberKey;
	}
	
	/**
	 * Returns the first instance in values() order whose lowercased name occurs anywhere in the
	 * lowercased text, so a carrier name with extra words around it still matches; empty or
	 * unmatched text gives null.
	 */
	public static PackageTrackingEnum valueOf(String carrierText) {
		if (StringUtil.isEmpty(carrierText) ) {
			return null;
		}
		PackageTrackingEnum[] ptes = values();
		for (int i = 0; i < ptes.length; i++) {
			PackageTrackingEnum pte = ptes[i];
			String carrierName = pte.getCarrier().toLowerCase();
			if (carrierText.toLowerCase().contains(carrierName)) {
				return pte;
			}
		}
		return null;
	}
	
	public static PackageTrackingEnum[] values() {
		// A new array is built on each call, and its order decides which carrier wins when the
		// text contains more than one name.
		return new PackageTrackingEnum[] {AIRBORNE, DHL, PUROLATOR, UPS, FEDEX};
	}
	
	@Override
	public String toString() {
		return "PackageTrackingEnum [carrier=" + this.carrier
				+ ", url=" + this.baseURLString + ", trackingNumberKey="
				+ this.trackingNumberKey + "]";
	}

	/**
	 * A null list yields null rather than the bare base URL; otherwise the built URL is logged and
	 * then returned.
	 */
	public String buildURL(List<String> trackingNumbers) {
		ExternalLinks.URLBuilder builder = new ExternalLinks.URLBuilder(this.baseURLString);
	    if (trackingNumbers != null) {
	    	buildTrackingParameters(trackingNumbers, builder);
	    	logger.info(builder.getURLStr());
	     return builder.getURLStr();
	    }
	    return null;
	}
	
	protected void buildTrackingParameters(List<String> trackingNumbers, ExternalLinks.URLBuilder builder) {
		int size = trackingNumbers.size();
	    // Parameters are numbered from 1, so key "pin" with two numbers gives pin1 and pin2;
	    // subclasses may override this method.
	    for (int i = 0; i < size; i++)
	    	builder.add(this.trackingNumberKey + (i + 1), (String)trackingNumbers.get(i));
	}
	
	public static boolean isExternalCarrier(String carrierText) {
		if (StringUtil.isEmpty(carrierText)) {
			return false;
		}
		String lowerCarrier = carrierText.toLowerCase();
		return 
				lowerCarrier.indexOf(CARRIER_AIRBORNE.toLowerCase())   != -1 ||
				lowerCarrier.indexOf(CARRIER_UPS.toLowerCase())        != -1 ||
				lowerCarrier.indexOf(CARRIER_DHL.toLowerCase())        != -1 ||
				lowerCarrier.indexOf(CARRIER_PUROLATOR.toLowerCase())  != -1 ||
				lowerCarrier.indexOf(CARRIER_FEDEX.toLowerCase())      != -1;
	}
}
