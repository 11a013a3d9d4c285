/*
 * Maps a product application record of 18 named fields and adds accessors that derive values from
 * them. Asset name and asset item fall back to colon-separated tokens of the product id when their
 * own fields are empty. Category and position combine into lookup keys, and the quantity field is
 * read as a decimal. getKey builds its key from raw field values, while getCategoryPositionKey
 * uses the category through getNonZeroPrefixValue and the position as an int.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

import java.math.BigDecimal;

/**
 *  SYBEREX CTR0360.
 */
public class CTR0360 extends Response {

    public static final String APPLICATION_ID = "ApplicationID";
    public static final String PRODUCT_ID = "ProductID";
    public static final String HAS_NOTES = "HasNotes";
    public static final String QUANTITY_PER_CAR = "QuantityPerCar";
    public static final String MAKE = "Make";
    public static final String POSITION = "Position";
    public static final String LIST_PRICE_USD = "ListPriceUSD";
    public static final String LIST_PRICE_CAD = "ListPriceCAD";
    public static final String CATALOG_ID = "CatalogID";
    public static final String CATEGORY_ID = "CategoryID";
    public static final String MQL_QTY_PER_CAR = "MqlQtyPerCar";
    public static final String MQL_QTY_UNIT_CODE = "MqlQtyUnitCode";
    public static final String AVAILABILITY_INFO = "AvailabilityInfo";
    private static final String ASSET_NAME = "AssetName";
    public static final String ASSET_ITEM_REF = "AssetItemRef";
    public static final String ASSET_BRAND = "AssetBrand";
    public static final String ASSET_SOURCE = "AssetSource";
    public static final String LABOR_CATEGOY_LINK = "LaborCategoyLink";

    /**
     * Constructor
     *
     * @param header String uniquely identifying this transition
     * @param value  String format compatible with the response format for this message
     */
    public CTR0360(String header, String value) {
        super(header, value);
    }

    /**
     * Defines the fixed-width field layout of this response.
     */
    @Override
    protected void initFields() {
        // Fields are appended in this order with these widths, which sum to 153. Under the
        // fixed-width layout, moving or resizing one field shifts every field after it.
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
        builder.append(MQL_QTY_PER_CAR, 8);
        builder.append(MQL_QTY_UNIT_CODE, 5);
        builder.append(AVAILABILITY_INFO, 1);
        builder.append(ASSET_NAME, 23);
        builder.append(ASSET_ITEM_REF, 5);
        builder.append(ASSET_BRAND, 5);
        builder.append(ASSET_SOURCE, 4);
        builder.append(LABOR_CATEGOY_LINK, 11);

        addFields(builder.getFields());
    }

    public String getAssetBrand() {
        return getTrimValue(ASSET_BRAND);
    }

    public String getAssetSource() {
        return getTrimValue(ASSET_SOURCE);
    }

    /**
     * Makes an effort to extract Asset Name
     */
    public String getAssetName() {
        // The dedicated AssetName field wins whenever it has text after trimming.
        String name = getTrimValue(ASSET_NAME);
        if (StringUtil.isNotEmpty(name)) {
            return name;
        } else {
            String productId = this.getTrimValue(PRODUCT_ID);
            String assetName = "";

            // fall back to the second colon-separated token of the product id
            String s[] = StringUtil.safeTrim(productId).split(":");
            if (s.length >= 2) {
                assetName = StringUtil.safeTrim(s[1]);
            }
            return assetName;
        }
    }

    /**
     * Extract asset item, falling back to the third colon-separated token of the product id.
     */
    public String getAssetItem() {
        // Follows the same pattern as getAssetName, but reads the item reference through
        // getNonZeroPrefixValue instead of a plain trim.
        String item = this.getNonZeroPrefixValue(ASSET_ITEM_REF);
        if (StringUtil.isNotEmpty(item)) {
            return item;
        } else {
            String productId = this.getTrimValue(PRODUCT_ID);
            String assetItem = "";

            String s[] = StringUtil.safeTrim(productId).split(":");
            // Exactly three tokens are required: "A:B:C" yields "C", while "A:B" or "A:B:C:D"
            // yield "". Java's split drops trailing empty tokens, so "A:B:" also counts as only
            // two.
            if (s.length == 3) {
                assetItem = StringUtil.safeTrim(s[2]);
            }
            return assetItem;
        }
    }

    /**
     * Check if position value is returned in DCA Response (Position != 0).
     */
    public boolean hasPosition() {
        int pos = getIntValue(POSITION);
        // Any non-zero position, including a negative one, counts as present.
        return (pos != 0) ? true : false;
    }

    public String getCategoryPositionKey() {
        StringBuffer buf = new StringBuffer();

        // An empty category id is skipped but the dash is still appended. Category "" with
        // position 7 gives "-7", and category "120" with position 7 gives "120-7".
        String catId = super.getNonZeroPrefixValue(CATEGORY_ID);
        if (StringUtil.isNotEmpty(catId)) {
            buf.append(catId);
        }

        buf.append("-");

        // Appending an int drops any leading zeros the raw field may hold, which getKey keeps.
        int posId = super.getIntValue(POSITION);  // returns integer
        buf.append(posId);
        return buf.toString();
    }

    public double getMqlQtyPerCar() {
        BigDecimal b = this.getBigDecimalValue(MQL_QTY_PER_CAR, 3);
        return b.doubleValue();
    }

    @Override
    public String getKey() {
        // Built from untrimmed getValue results, so the key keeps each field as stored. It can
        // therefore differ from getCategoryPositionKey for the same record.
        StringBuffer buf = new StringBuffer();
        buf.append(this.getValue(APPLICATION_ID));
        buf.append("-");
        buf.append(this.getValue(CATEGORY_ID));
        buf.append("-");
        buf.append(this.getValue(POSITION));
        return buf.toString();
    }
}
