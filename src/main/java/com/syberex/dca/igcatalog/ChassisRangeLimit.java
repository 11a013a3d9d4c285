/*
 * Holds one end of a chassis range as its raw string, and splits a seven-character value into a
 * one-character plant code and a six-character range part. limitType records whether the string is
 * an all-'0' minimum, an all-'z' maximum or a normal value. Ordering, equality and hashing all use
 * only the raw string, so limits of any subclass with the same text are interchangeable in sets
 * and maps. addRangeBy does the numeric stepping of the range part. The increment and decrement
 * methods declared here return null.
 */
package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

public abstract class ChassisRangeLimit extends RestrictionRangeLimit {

	/**
	 * Sentinel characters used to build padded limit strings and to recognise open ends in
	 * isRangeLimitType.
	 */
	public static final String LOWER_LIMIT_NON_DISPLAY_CHAR = "-";
	public static final String LOWER_LIMIT_CHAR = "0";
	
	public static final String UPPER_LIMIT_CHAR = "9";
	public static final String UPPER_LIMIT_Z = "z";

	public static final int MAX_MB_ALLOWED_LENGTH = 7;
	public static final int MAX_ALLOWED_LENGTH = 6;
	
	/**
	 * Values for limitType, assigned from isRangeLimitType by callers.
	 */
	public static final int MX_TYPE = 1002;
	public static final int MN_TYPE = 1001;
	public static final int NORMAL = 1000;

	/**
	 * Values for deriveBy; it is stored and returned by getDeriveBy and passed on by addRangeBy.
	 */
	public static final int DERIVE_BY_FROM = 2000;
	public static final int DERIVE_BY_TO = 2001;
	public static final int DRIVE_BY_FROM_TO = 2002;
	
	protected String chassisRangeStr;
	protected int limitType;
	/**
	 * Left empty for any length other than six or seven, so such values have no plant code and an
	 * empty range part.
	 */
	protected String plantCode = "";
	protected String rangeStr = "";
	protected int deriveBy = -1;

	/**
	 * value must be non-null since its length is read at once; e.g. "W123456" gives plant code "W"
	 * and range part "123456".
	 */
	public ChassisRangeLimit(String value, int limitType, int deriveBy) {
		chassisRangeStr = value;

		if (chassisRangeStr.length() == MAX_MB_ALLOWED_LENGTH) {
			plantCode = value.substring(0, 1);
			rangeStr = value.substring(1);
		} else if (chassisRangeStr.length() == MAX_ALLOWED_LENGTH) {
			rangeStr = chassisRangeStr;
		} 
	
		this.limitType = limitType;
		this.deriveBy = deriveBy;
	}

	@Override
	public int compareTo(RestrictionRangeLimit argObj) {
		ChassisRangeLimit rhs = (ChassisRangeLimit) argObj;
		return chassisRangeStr.compareTo(rhs.getChassisRange());
	}
	
	public boolean isEqualsGreater(ChassisRangeLimit argLimit) {
		return compareTo(argLimit) >= 0;
	}

	public boolean isEqualsLesser(ChassisRangeLimit argLimit) {
		return compareTo(argLimit) <= 0;
	}
	
	public String getChassisRange() {
		return chassisRangeStr;
	}

	@Override
	public String toString() {
		return chassisRangeStr;
	}
	
	@Override
	public boolean isMax() {
		return MX_TYPE == limitType;
	}
	
	@Override
	public boolean isMin() {
		return MN_TYPE == limitType;
	}

	/**
	 * An empty string contains no other character, so it is classified as MN_TYPE; mixed strings
	 * such as "00z" stay NORMAL.
	 */
	public static int isRangeLimitType(String s) {
		int range = NORMAL;
		
		if (containedCharOnly(s, ChassisRangeLimit.LOWER_LIMIT_CHAR.charAt(0))) {
			range = ChassisRangeLimit.MN_TYPE;
			
		} else if (containedCharOnly(s, ChassisRangeLimit.UPPER_LIMIT_Z.charAt(0))) {
			range = ChassisRangeLimit.MX_TYPE;
		
		}
		
		return range;
	}
	
	/**
	 * True when every character equals chk, and also for an empty string; the loop checks all
	 * characters without stopping early.
	 */
	private static boolean containedCharOnly(String s, char chk) {
		boolean ok = true;
		for (int i = 0; i < s.length(); i++) {
			if (chk != s.charAt(i)) {
				ok = false;
			}
		}
		return ok;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chassisRangeStr == null) ? 0 : chassisRangeStr.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		if (!(obj instanceof ChassisRangeLimit))
			return false;
		ChassisRangeLimit other = (ChassisRangeLimit) obj;
		
		if (chassisRangeStr == null) {
			if (other.chassisRangeStr != null)
				return false;
		} else if (!chassisRangeStr.equals(other.chassisRangeStr))
			return false;
		
		return true;
	}
	
	public RestrictionRangeLimit decrementRange(ChassisRangeLimit target) {
		return null;
	}
	
	public RestrictionRangeLimit incrementRange(ChassisRangeLimit target) {
		return null;
	}
	
	public RestrictionRangeLimit decrementRange() {
		return null;
	}
	
	public RestrictionRangeLimit incrementRange() {
		return null;
	}
	
	/**
	 * Only an all-digit range part is changed, e.g. "W000123" with delta 1 parses 123, adds 1 to
	 * get 124, pads it with '0' to six characters via StringUtil.padLeft, and puts back "W". A
	 * non-digit range part keeps the original text. A delta taking the number below zero gives a
	 * string starting with '-'. The result is always a new LowerChassisRangeLimit with this
	 * limit's limitType and deriveBy.
	 */
	protected RestrictionRangeLimit addRangeBy(int delta) {
		String value = chassisRangeStr;
		if (StringUtil.isDigit(rangeStr)) {
			int newRange = Integer.parseInt(rangeStr) + delta;
			String strNewRange = "" + newRange;
			strNewRange = StringUtil.padLeft(strNewRange, LOWER_LIMIT_CHAR, rangeStr.length());
			if (!StringUtil.isEmpty(plantCode)) { 
				value = plantCode + strNewRange;
			} else {
				value = strNewRange;
			}
		}
		
		
		return new LowerChassisRangeLimit(value, limitType, deriveBy);
	}

	public static String getLowerLimitNonDisplayString() {
		return StringUtil.padLeft("", LOWER_LIMIT_NON_DISPLAY_CHAR, MAX_ALLOWED_LENGTH);
	}
	
	public static String getLowerLimitString() {
		return StringUtil.padLeft("", LOWER_LIMIT_CHAR, MAX_ALLOWED_LENGTH);
	}

	public static String getUpperLimitNonDisplayString() {
		return StringUtil.padLeft("", UPPER_LIMIT_Z, MAX_ALLOWED_LENGTH);
	}
	
	/**
	 * Uses one character fewer than the other three helpers, so it pads five '9's, not six.
	 */
	public static String getUpperLimitString() {
		return StringUtil.padLeft("", UPPER_LIMIT_CHAR, MAX_ALLOWED_LENGTH-1);
	}
	
	
	public boolean hasPlantCodeID() {
		return (chassisRangeStr.length() > MAX_ALLOWED_LENGTH);
	}

	/**
	 * chassisRangeStr must be non-empty; for seven characters the plant code is skipped and the
	 * second character is checked.
	 */
	public boolean hasModelInTwelfthVINPosition() {
		String number = "";
		if (chassisRangeStr.length() == MAX_MB_ALLOWED_LENGTH) {
			number = chassisRangeStr.substring(1, 2);
		} else {
			number = chassisRangeStr.substring(0, 1);
		}
		return StringUtil.isDigit(number);
	}

	public int getDeriveBy() {
		return deriveBy;
	}
}
