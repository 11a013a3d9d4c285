/*
 * Maps regulated item code strings to constants, falling back to UNKNOWN. toString gives the
 * display text, such as "PRICE CHECK".
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

/**
 * Regulated Item Codes
 */
public enum RegCodeEnum {
	PRICE_CHECK("PRICE CHECK"),
	UNKNOWN("");

	protected static Log logger = ApplLog.getLogger(RegCodeEnum.class);

	private String regCode;

	RegCodeEnum(String regCode) {
		this.regCode = regCode;
	}

	@Override
	public String toString() {
		return regCode;
	}

	/**
	 * Lookup is by constant name, not display text. "PRICE_CHECK" maps, while "PRICE CHECK" fails
	 * in valueOf, is logged and yields UNKNOWN. Null yields UNKNOWN without logging.
	 */
	public static RegCodeEnum getRegCode(String inRegCode) {

		RegCodeEnum regCode = null;

		try {
			regCode = inRegCode == null
					? UNKNOWN
					: RegCodeEnum.valueOf(inRegCode);
		} catch (Exception e) {
			logger.error("Unknown reg code: " + inRegCode, e);
			regCode = UNKNOWN;
		}

		return regCode;
	}
}
