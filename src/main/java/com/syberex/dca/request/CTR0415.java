/*
 * Parses one fixed-width restriction record for an application and normalizes two description
 * fields each time they are read. initFields fixes the columns, and the overridden getValue gives
 * Submodel name descriptions one spelling and rebuilds chassis-range value descriptions through
 * cleanupChassisRange, constructFormattedFromToStr and padTrimRange. allow7Chars picks the padded
 * width, so setAllowSevenCharChassisRange must be called before the value description is read.
 */
package com.syberex.dca.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.util.StringUtil;

/**
 * CTR0415 Class
 * <br>
 * Response provides restrictions for the specified application.
 * 
 */
public class CTR0415 extends Response {
	public static final String TO_STR = "To";
	public static final String FROM_STR = "From";

	public static int MAX_MB_CHASSIS_RANGE_LENGTH = 7;
	public static int MAX_CHASSIS_RANGE_LENGTH = 6;

    public static final String APPLICATION_ID                = "ApplicationID";
    public static final String RESTRICTION_NAME              = "RestrictionName";
    public static final String RESTRICTION_NAME_DESCRIPTION  = "RestrictionNameDescription";
    public static final String RESTRICTION_VALUE             = "RestrictionValue";
    public static final String RESTRICTION_VALUE_DESCRIPTION = "RestrictionValueDescription";
    public static final String RESTRICTION_VEHICLE_ATTRIBUTE = "RestrictionVehicleAttribute";
	/**
	 * False until set, which makes padTrimRange use MAX_CHASSIS_RANGE_LENGTH (6) rather than
	 * MAX_MB_CHASSIS_RANGE_LENGTH (7).
	 */
	private boolean allow7Chars;

	/**
	 * Constructor
	 * @param id response id
	 * @param data response data
	 */
	public CTR0415(String id, String data) {
		super(id, data);
	}

	@Override
	protected void initFields() {
		// Columns follow append order, so reordering these lines shifts every later field; the
		// record spans 11+32+32+32+64+1 = 172 characters.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(APPLICATION_ID,                11);
        builder.append(RESTRICTION_NAME,              32);
        builder.append(RESTRICTION_NAME_DESCRIPTION,  32);
        builder.append(RESTRICTION_VALUE,             32);
        builder.append(RESTRICTION_VALUE_DESCRIPTION, 64);
        builder.append(RESTRICTION_VEHICLE_ATTRIBUTE, 1);

        addFields (builder.getFields());
	}

	@Override
	public String getValue(String fName) {
		String value = super.getValue(fName);
		
		if (RESTRICTION_NAME_DESCRIPTION.equals(fName)) {
			String textValue = StringUtil.safeTrim(value);
			// Spaces are stripped before the case-insensitive match, so "Sub Model" and "SUBMODEL"
			// both come back as "Submodel".
			textValue = StringUtil.removeAll(textValue, " ");
			if ("Submodel".equalsIgnoreCase(textValue)) {
				value = "Submodel";
			}

		} else if (RESTRICTION_VALUE_DESCRIPTION.equals(fName)) {
			String restrictionName = super.getTrimValue(RESTRICTION_NAME);
			// Only values whose trimmed restriction name matches the ChassisRange tag name,
			// ignoring case, are reformatted; others pass through unchanged.
			if (CatalogConstants.ACESTag.ChassisRange.name().equalsIgnoreCase(restrictionName)) {
				value = cleanupChassisRange(value);
			}
		}

		return value;
	}
	
	/**
	 * put 0 in front of the chassis range chars if the char count is less than the maximum length
	 * 
	 * @param str chassis range text value
	 * @return padded chassis range
	 */
	private String cleanupChassisRange(String str) {
		StringBuffer buf = new StringBuffer();

		String temp = StringUtil.safeTrim(str);
		// Non-alphanumeric characters, spaces included, are dropped first, so "From: 1234 To:
		// 56789" becomes "From1234To56789" before the markers are searched.
		temp = StringUtil.removeNonAlphaNumeric(temp);

		int startPos = temp.indexOf(FROM_STR);
		int endPos = temp.indexOf(TO_STR);
		String fromStr = null;
		String toStr = null;
		
		// With both markers, the text between them is the start and the rest is the end; the
		// example above gives "From 001234 To 056789" at width 6.
		if ((startPos != -1) && (endPos != -1)) {
			fromStr = temp.substring(startPos + FROM_STR.length(), endPos);
			toStr = temp.substring(endPos + TO_STR.length());
			buf.append(constructFormattedFromToStr(fromStr, toStr));		
		} else if (startPos != -1) {
			if(temp.startsWith(FROM_STR)) {
				fromStr = StringUtil.removeNonAlphaNumeric(temp.substring(FROM_STR.length()));
				String cfgSrtStr = padTrimRange(fromStr);
				buf.append(FROM_STR).append(" ").append(cfgSrtStr);
			}
		} else if (endPos != -1) {
			if(temp.startsWith(TO_STR)) {
				toStr = StringUtil.removeNonAlphaNumeric(temp.substring(TO_STR.length()));
				String cfgToStr = padTrimRange(toStr);
				buf.append(TO_STR).append(" ").append(cfgToStr);
			}
		}

		return buf.toString();
	}

	private String constructFormattedFromToStr(String fromStr, String toStr) {
		StringBuffer buf = new StringBuffer();

		String cfgFromStr = padTrimRange(fromStr);
		String cfgToStr = padTrimRange(toStr);

		int fromStrLen = cfgFromStr.length();
		int toStrLen = cfgToStr.length();

		if (fromStrLen != toStrLen) {
			int maxLen = Math.max(fromStrLen, toStrLen);
			cfgFromStr = StringUtil.padLeft(cfgFromStr, "0", maxLen);
			cfgToStr = StringUtil.padLeft(cfgToStr, "0", maxLen);
		}

		buf.append(FROM_STR).append(" ").append(cfgFromStr).append(" ")
				.append(TO_STR).append(" ").append(cfgToStr);

		return buf.toString();
	}

	private String padTrimRange(String str) {
		String result = "";
		if (allow7Chars) {
			// Shorter values are left-padded with zeros, e.g. "1234" becomes "001234" at width 6;
			// longer ones are cut by trimLeftToLength.
			if (str.length() < MAX_MB_CHASSIS_RANGE_LENGTH) {
				result = StringUtil.padLeft(str, "0", MAX_MB_CHASSIS_RANGE_LENGTH);
			} else {
				result = StringUtil.trimLeftToLength(str, MAX_MB_CHASSIS_RANGE_LENGTH);				
			}
		} else {
			if (str.length() < MAX_CHASSIS_RANGE_LENGTH) {
				result = StringUtil.padLeft(str, "0", MAX_CHASSIS_RANGE_LENGTH);
			} else {
				result = StringUtil.trimLeftToLength(str, MAX_CHASSIS_RANGE_LENGTH);				
			}
		}
		return result;
	}

	/**
	 * set allow7chars
	 * 
	 * @param allow7Chars whether allow 7 chars
	 */
	public void setAllowSevenCharChassisRange(boolean allow7Chars) {
		this.allow7Chars = allow7Chars;
	}

    /**
     * check if it's a product (category/application) restriction
     * 
	 * @return whether it's a product restriction
	 */
	public boolean isProductRestriction() {
		// Only "N" in either case counts as a product restriction; a blank or any other flag gives
		// false.
		String value = getValue(RESTRICTION_VEHICLE_ATTRIBUTE);
		return "N".equalsIgnoreCase(value);
	}

}
