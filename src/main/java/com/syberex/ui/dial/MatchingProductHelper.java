package com.syberex.ui.dial;

import com.syberex.util.StringUtil;

/**
 * Text of the "matching products" link: the number of product numbers that start with the
 * searched text, as the server returns it in SearchMatchCount. The same wording as the part detail
 * tile's matching parts label.
 */
public class MatchingProductHelper {

	private MatchingProductHelper() {
	}

	/**
	 * True for a count above 1. An empty count gives false; a non-numeric count throws
	 * NumberFormatException to the caller.
	 */
	public static boolean hasMatchingParts(String matchingPartsNumberCount) {
		if (StringUtil.isEmpty(matchingPartsNumberCount)) {
			return false;
		}
		return Integer.valueOf(matchingPartsNumberCount.trim()).intValue() > 1;
	}

	/**
	 * For example count "12" and search "AB" give: 12 product numbers start with "AB"
	 */
	public static String createMatchingProductsText(String matchingPartsNumberCount, String searchString) {
		return matchingPartsNumberCount + " product numbers start with " + "\"" + searchString + "\"";
	}
}
