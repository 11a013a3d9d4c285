/*
 * Reads one fixed-width response record of part application data. initFields registers eighteen
 * named fields, each with a width and in a fixed order, through a ResFieldBuilder whose list goes
 * to addFields. The getters then read those fields by name through inherited Response helpers. The
 * asset name and asset item getters fall back to pieces of the ':'-separated product ID when their
 * own fields are empty. Two methods build hyphen-joined keys from category and position.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public class CTR0414 extends Response {

	/** Quantity per car: 5 */
	public static final String QUANTITY_PER_CAR = "QuantityPerCar";

	/** List Price - USD: 8 */
	public static final String LIST_PRICE_USD = "ListPriceUSD";

	/** List Price - CAD: 8 */
	public static final String LIST_PRICE_CAD = "ListPriceCAD";

	/** MQL quantity per car: 8 */
	public static final String MQL_QTY_PER_CAR = "MqlQtyPerCar";

	/** Product ID: 20 */
	public static final String PRODUCT_ID = "ProductID";

	/** Has notes: 1 */
	public static final String HAS_NOTES = "HasNotes";

	/** Make: 11 */
	public static final String MAKE = "Make";

	/** Position: 11 */
	public static final String POSITION = "Position";

	/** Application ID: 11 */
	public static final String APPLICATION_ID = "ApplicationID";

	/** Category ID: 11 */
	public static final String CATEGORY_ID = "CategoryID";

	/** CatalogID: 5 */
	public static final String CATALOG_ID = "CatalogID";

	/** Labor category link: 11 */
	public static final String LABOR_CATEGOY_LINK = "LaborCategoyLink";

	public static final String AVAILABILITY_INFO = "AvailabilityInfo"; // 1

	private static final String ASSET_NAME = "AssetName"; // 23

	public static final String ASSET_ITEM_REF = "AssetItemRef"; // 5

	public static final String ASSET_BRAND = "AssetBrand"; // 5

	public static final String ASSET_SOURCE="AssetSource"; // 4
	
	public static final String MQL_QTY_UNIT_CODE = "MqlQtyUnitCode"; // 5
	
	public CTR0414(String responseID, String responseData) {
		super(responseID, responseData);
	}

	protected void initFields() {
		final ResFieldBuilder builder = new ResFieldBuilder();
		// The append order differs from the order the constants are declared in; each name is
		// paired with the width noted beside its constant, such as ProductID 20 and AssetName 23,
		// and the widths sum to 153.
		builder.append(APPLICATION_ID, 11).append(PRODUCT_ID, 20)
				.append(HAS_NOTES, 1).append(QUANTITY_PER_CAR, 5)
				.append(MAKE, 11).append(POSITION, 11)
				.append(LIST_PRICE_USD, 8).append(LIST_PRICE_CAD, 8)
				.append(CATALOG_ID, 5).append(CATEGORY_ID, 11)
				.append(MQL_QTY_PER_CAR, 8).append(MQL_QTY_UNIT_CODE, 5).append(
						AVAILABILITY_INFO, 1).append(ASSET_NAME, 23).append(
								ASSET_ITEM_REF, 5).append(ASSET_BRAND ,5).append(ASSET_SOURCE, 4).append(
								LABOR_CATEGOY_LINK, 11);
		addFields(builder.getFields());
	}

	public String getAssetBrand() {
		return getTrimValue(ASSET_BRAND);
	}

	public String getAssetSource() {
		return getTrimValue(ASSET_SOURCE);
	}

	/*
	 * Falls back to the second ':'-separated part of the product ID when no asset name is set.
	 */
	public String getAssetName() {
		String assetName = getTrimValue(ASSET_NAME);
		if (StringUtil.isNotEmpty(assetName)) {
			return assetName;
		} else {
			String productID = getTrimValue(PRODUCT_ID);
			assetName = "";
			// split drops trailing empty strings, so "A:B:" gives ["A","B"] and yields "B", while
			// an empty product ID gives a single element and the result stays an empty string.
			String[] assetNameStr = StringUtil.safeTrim(productID).split(":");
			if (assetNameStr.length >= 2) {
				assetName = StringUtil.safeTrim(assetNameStr[1]);
			}
			return assetName;
		}
	}

	public String getAssetItem() {
		String assetItem = getNonZeroPrefixValue(ASSET_ITEM_REF);
		if (StringUtil.isNotEmpty(assetItem)) {
			return assetItem;
		} else {
			
			String productID = getTrimValue(PRODUCT_ID);
			assetItem = "";
			String[] assetNameStr = StringUtil.safeTrim(productID).split(":");
			// Unlike getAssetName this needs exactly three parts: "A:B:C" gives "C", but "A:B" or
			// "A:B:C:D" give an empty string.
			if (assetNameStr.length == 3) {
				assetItem = StringUtil.safeTrim(assetNameStr[2]);
			}
			return assetItem;
		}
	}
		
	/**
	 * True for any non-zero position value, including a negative one.
	 */
	public boolean hasPosition() {
		return getIntValue(POSITION) != 0;
	}

	/**
	 * Builds keys such as "42-3"; an empty category gives "-3", and the position is written as the
	 * int from getIntValue, not as the raw text.
	 */
	public String getCategoryPositionKey() {
		StringBuffer buffer = new StringBuffer();
		String categoryID = super.getNonZeroPrefixValue(CATEGORY_ID);
		if (StringUtil.isNotEmpty(categoryID)) {
			buffer.append(categoryID);
		}
		buffer.append("-");
		buffer.append(super.getIntValue(POSITION));
		
		return buffer.toString();
	}

	public double getMqlQtyPerCar() {
		// Converting to double means the decimal value may not keep its exact digits.
		return getBigDecimalValue(MQL_QTY_PER_CAR,3).doubleValue();
	}

	@Override
	public String getKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getValue(APPLICATION_ID));
		buffer.append("-");
		buffer.append(getValue(CATEGORY_ID));
		buffer.append("-");
		buffer.append(getValue(POSITION));
		return buffer.toString();
	}

}
