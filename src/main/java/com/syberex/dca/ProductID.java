/*
 * Static checks and builders for product ID strings. General-purpose IDs carry a "*" prefix, and
 * the NSS and NA marker IDs make a product non-priceable. Product numbers are built by padding the
 * ID and brand through StringUtil.padRight to widths 20 and 3. ProductBrandID simply pairs a
 * product ID with a brand ID.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

public class ProductID {

	private static String GP_PREFIX = "*";

	public static final String PRODUCT_ID_NSS = "NSS";

	public static final String PRODUCT_ID_NA = "NA";

	public static boolean isGeneralPurposeProductID(String productID) {
		if (StringUtil.isEmpty(productID)) {
			return false;
		}

		return productID.startsWith(GP_PREFIX);
	}

	public static String createGeneralPurposeID(String generalPurposeStub) {
		return GP_PREFIX + generalPurposeStub;
	}

	public static boolean isNSS(String productID) {
		if (StringUtil.isEmpty(productID)) {
			return false;
		}

		return PRODUCT_ID_NSS.equals(productID);
	}

	public static boolean isNA(String productID) {
		if (StringUtil.isEmpty(productID)) {
			return false;
		}

		return PRODUCT_ID_NA.equals(productID);
	}

	/**
	 * A null or empty ID is neither NSS nor NA, so it counts as priceable.
	 */
	public static boolean isPriceable(String productID) {
		return (!isNSS(productID) && !isNA(productID));
	}

	/**
	 * Trims first, so " * " is rejected like "*", while "*ABC" passes as a valid ID.
	 */
	public static boolean isValidProductID(String productID) {
		productID = StringUtil.safeTrim(productID);

		if (StringUtil.isEmpty(productID)) {
			return false;
		}

		if (productID.equals("*")) {
			return false;
		}

		return true;
	}

	/**
	 * Format productID and Brand to fixed length.  20 chars productID + 3 brand
	 */
	public static String getFormattedProductNumber(String productID, String brand) {

		// Widths follow the documented layout: 20 characters for the product ID, then 3 for the
		// brand.
		productID = StringUtil.padRight(productID, " ", 20);
		brand = StringUtil.padRight(brand, " ", 3);
		return productID + brand;
	}

	public static class ProductBrandID {

		private String productID;
		private String brandID;

		public ProductBrandID(String productID, String brandID) {
			this.productID = productID;
			this.brandID = brandID;
		}

		public String getProductID() {
			return productID;
		}

		public String getBrandID() {
			return brandID;
		}
	}
}
