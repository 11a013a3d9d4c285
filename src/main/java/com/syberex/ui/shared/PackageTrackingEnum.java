package com.syberex.ui.shared;

import com.syberex.logging.ApplLog;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Describes a package carrier and how to build its tracking URL.
 */
public class PackageTrackingEnum {
  /**
   * The logger is created with the runtime class, so subclass instances log under their own class
   * name.
   */
  protected Log logger = ApplLog.getLogger(this.getClass());

  /**
   * These names are matched by substring in valueOf, so a carrier name that contains another one
   * is resolved by the order in values().
   */
  public static final String CARRIER_AIRBORNE = "Airborne";
  public static final String CARRIER_DHL = "DHL";
  public static final String CARRIER_PUROLATOR = "Purolator";
  public static final String CARRIER_UPS = "UPS";

  /**
   * Use http://track.airborne.com/atrknav.asp
   */
  public static final PackageTrackingEnum AIRBORNE = new AirbornePackageTrackingEnum(
      CARRIER_AIRBORNE, "http://track.airborne.com/atrknav.asp",
      "ShipmentNumber");

  /**
   * Uses the same URL and attribute as Airborne.
   */
  public static final PackageTrackingEnum DHL = new AirbornePackageTrackingEnum(CARRIER_DHL,
      "http://track.airborne.com/atrknav.asp",
      "ShipmentNumber");

  public static final PackageTrackingEnum PUROLATOR = new PurolatorPackageTrackingEnum(CARRIER_PUROLATOR,
      "https://www.purolator.com/en/app-tracker.page",
      "pin");

  public static final PackageTrackingEnum UPS = new UPSPackageTrackingEnum(
      CARRIER_UPS, "http://wwwapps.ups.com/etracking/tracking.cgi", "InquiryNumber");

  /**
   * <code>carrier</code> holds the carrier name
   */
  protected String carrier;

  /**
   * <code>baseURLString</code> attribute holds URL without any Attributes
   */
  protected String baseURLString;

  /**
   * <code>trackingNumberKey</code> holds the base name of the tracking number parameters
   */
  protected String trackingNumberKey;

  /**
   * <code>buildURL</code> This utility method will return a tracking URL
   * 
   * @return the tracking URL, or null if no tracking numbers are given
   */
  public String buildURL(List<String> cns) {
    // Only a null list returns null. An empty list still produces the base URL with no tracking
    // parameters.
    ExternalLinks.URLBuilder ub = new ExternalLinks.URLBuilder(this.baseURLString);
    String url = null;
    if (cns != null) {
      this.buildTrackingParameters(cns, ub);
      url = ub.getURLStr();
      logger.info(url);
    }
    return url;
  }

  protected PackageTrackingEnum(String carrier, String urlString, String firstParamName) {
    this.carrier = carrier;
    this.baseURLString = urlString;
    this.trackingNumberKey = firstParamName;
  }

  /**
   * This method construct all parameters to open a tracking url and then adds them to the url.
   * 
   */
  protected void buildTrackingParameters(List<String> cns, ExternalLinks.URLBuilder ub) {
    int paramsNo = cns.size();
    for (int i = 0; i < paramsNo; i++) {
      // Parameters are numbered from 1. For example, with key "InquiryNumber" and numbers ["A",
      // "B"], it adds InquiryNumber1=A and InquiryNumber2=B.
      ub.add(trackingNumberKey + ("" + (i + 1)), cns.get(i));
    }
  }

  /**
   * Get the carrier attribute
   * 
   * @return carrier the carrier to get.
   */
  public String getCarrier() {
    return carrier;
  }

  public String getURL() {
    return baseURLString;
  }

  /**
   * Get the trackingNumberKey attribute
   * 
   * @return trackingNumberKey the trackingNumberKey to get.
   */
  public String getTrackingNumberKey() {
    return trackingNumberKey;
  }

  /**
   * This static method will return for a given carrier name a tracking enum object
   */
  public static PackageTrackingEnum valueOf(String carrierName) {
    // Empty carrier names return null.
    if (StringUtil.isEmpty(carrierName)) {
      return null;
    }
    PackageTrackingEnum[] values = PackageTrackingEnum.values();
    for (int i = 0; i < values.length; i++) {
      PackageTrackingEnum trackingEnum = values[i];
      // Case-insensitive containment, and the first match in values() order wins. For example,
      // "UPS Ground" resolves to UPS, and "dhl express" resolves to DHL.
      String carrierKey = trackingEnum.getCarrier().toLowerCase();
      if (carrierName.toLowerCase().contains(carrierKey)) {
        return trackingEnum;
      }
    }
    return null;
  }

  /**
   * This method will return all possible values for tracking a package
   */
  public static PackageTrackingEnum[] values() {
    // A new array on every call, in the fixed order used by valueOf.
    return (new PackageTrackingEnum[] {
      AIRBORNE, DHL, PUROLATOR, UPS
    });
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "PackageTrackingEnum [carrier=" + carrier + ", url=" + baseURLString + ", trackingNumberKey=" + trackingNumberKey + "]";
  }
}
