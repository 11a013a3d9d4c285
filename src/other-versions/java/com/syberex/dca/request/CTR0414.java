/*
 * Parses one fixed-width product record and derives asset, position and MQL quantity values from
 * it. initFields fixes the columns in append order. The asset getters prefer their own trimmed
 * fields and fall back to colon-separated blocks of the product id when those are empty, while
 * getCategoryPositionKey joins category and position into one key.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public class CTR0414 extends Response {
	public static final String ASSET_SOURCE       = "AssetSource";	
	public static final String ASSET_BRAND        = "AssetBrand";
	private static final String ASSET_NAME     	  = "AssetName";	
	public static final String ASSET_ITEM_REF     = "AssetItemRef";
	public static final String AVAILABILITY_INFO  = "AvailabilityInfo";
	
	public static final String CATEGORY_ID        = "CategoryID";
	public static final String APPLICATION_ID     = "ApplicationID";
	public static final String PRODUCT_ID         = "ProductID";
	public static final String HAS_NOTES          = "HasNotes";
	public static final String QUANTITY_PER_CAR   = "QuantityPerCar";
	public static final String MAKE               = "Make";
	public static final String POSITION           = "Position";
	public static final String LIST_PRICE_USD     = "ListPriceUSD";	
	public static final String LIST_PRICE_CAD     = "ListPriceCAD";	
	public static final String CATALOG_ID         = "CatalogID";	
	public static final String MQL_QTY_PER_CAR    = "MqlQtyPerCar";	
	public static final String MQL_QTY_UNIT_CODE  = "MqlQtyUnitCode";	
	
	public CTR0414 (String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		// Offsets come from append order, so inserting or reordering a field shifts every field
		// after it.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(APPLICATION_ID, 11);
		builder.append(PRODUCT_ID, 20);
		builder.append(HAS_NOTES, 1);
		builder.append(QUANTITY_PER_CAR, 5);
		builder.append(MAKE, 11);
		builder.append(POSITION, 11);
		builder.append(LIST_PRICE_USD, 8);
		builder.append(LIST_PRICE_CAD, 8);
		builder.append(CATALOG_ID, 5);
		builder.append(CATEGORY_ID, 11);
		builder.append(MQL_QTY_PER_CAR,  8);
		builder.append(MQL_QTY_UNIT_CODE, 5);

		builder.append(AVAILABILITY_INFO, 1);
		builder.append(ASSET_NAME, 23);		
		builder.append(ASSET_ITEM_REF, 5);	
		builder.append(ASSET_BRAND, 5);
		builder.append(ASSET_SOURCE,4);

		addFields (builder.getFields());
	}
	
	/**
	 * get Asset Brand
	 * 
	 * @return Asset Brand
	 */
	public String getAssetBrand() {
		return getTrimValue(ASSET_BRAND);		
	}
	
	/**
	 * get asset source
	 * 
	 * @return Asset Source
	 */
	public String getAssetSource() {		
		return getTrimValue(ASSET_SOURCE);
	}
	
	/**
	 * get asset name
	 * 
	 * @return Asset Name
	 */
	public String getAssetName() {
		String assetName = getTrimValue(ASSET_NAME);
		// With a blank asset name field, the second colon-separated block of the trimmed product
		// id is used: "P1:ABC:12" yields "ABC", and an id with no colon yields "".
		if (StringUtil.isNotEmpty(assetName)) return assetName;
		
		String productId = getTrimValue(PRODUCT_ID);
		String assetKey = "";
		String [] blocks = StringUtil.safeTrim(productId).split(":");
		if(blocks.length >= 2){
			assetKey = StringUtil.safeTrim(blocks[1]);							
		}
		return assetKey;
	}	
	
	/**
	 * get asset item ref
	 * 
	 * @return asset item ref
	 */
	public String getAssetItem() {
		String assetItem = getNonZeroPrefixValue(ASSET_ITEM_REF);
		if (StringUtil.isNotEmpty(assetItem)) return assetItem;
		
		String productId = getTrimValue(PRODUCT_ID);
		assetItem = "";
		String [] blocks = StringUtil.safeTrim(productId).split(":");
		// Unlike getAssetName, this fallback needs exactly three blocks: "P1:ABC:12" yields "12",
		// while "P1:ABC" or a four-block id yields "".
		if(blocks.length == 3) {
			assetItem = StringUtil.safeTrim(blocks[2]);							
		}
		return assetItem;
	}	
	
	/**
	 * check position is 0 or not
	 *
	 * @return true/false
	 */
    public boolean hasPosition() {
    	// A position that parses to zero counts as no position.
    	return this.getIntValue(POSITION) != 0;
    }
    
    /**
     * make up the key of category and position; the category id is left out when empty
     * @return the key
     */
    public String getCategoryPositionKey() {
    	StringBuffer key = new StringBuffer();
    	String categoryId = super.getValue(CATEGORY_ID);
    	if (StringUtil.isNotEmpty(categoryId)) {
    		key.append(categoryId);
    	}
    	// The separator is appended even without a category id, so such a key is "-" followed by
    	// the position value.
    	key.append("-");
		key.append(super.getValue(POSITION));
		return key.toString();
    }
	
	/**
	 * get mql quantity per car
	 * 
	 * @return mql quantity per car
	 */
    public double getMqlQtyPerCar() {
    	// Read through getBigDecimalValue with 3 as its second argument, then converted to double
    	// for callers.
    	return getBigDecimalValue(MQL_QTY_PER_CAR, 3).doubleValue();
    }
}
