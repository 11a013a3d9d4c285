/*
 * Maps one record, whose fields are declared by name and character width, onto named fields and
 * derives display and delivery values from them. initFields registers the layout through
 * ResFieldBuilder, and every getter afterwards reads fields by name through the inherited Response
 * lookups. Descriptions are built from product, series and branded text. Warehouse and asset name
 * prefer a global or new field over an older one. Delivery and submit-by times become Calendars
 * built on the server calendar plus an offset day. The dynamic-quote checks combine the offset
 * day, the carrier and the submit-by text with DeliveryService to decide whether the delivery hour
 * and minute fields hold an ETA in minutes.
 */
package com.syberex.dca.request;

import com.syberex.dca.DeliveryService;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The constants are the field keys passed to the inherited lookups. The layout declares both OLD_
 * and NEW_ time fields, but the hour, minute and offset getters below read only the OLD_ ones.
 */
public class CTR0201 extends Response {

	public static final String PROD_AVAILABLE_IN_OTHER_WAREHOUSE = "ProdAvailableInOtherWarehouse";
	public static final String WAREHOUSE_DESCRIPTION = "WarehouseDescription";

	private static final String NEW_EST_ETA_DELIVERY_MINUTES = "NewEstETADeliveryMinutes";
	public static final String NEW_DELIVERY_OFFSET_DAY = "NewDeliveryOffsetDay";
	public static final String NEW_DELIVERY_HOUR = "NewDeliveryHour";
	public static final String NEW_DELIVERY_MINUTE = "NewDeliveryMinute";

	public static final String NEW_SUBMIT_BY_TIME_OFFSET_DAY = "NewSubmitByTimeOffsetDay";
	public static final String NEW_SUBMIT_BY_TIME_HOUR = "NewSubmitByTimeHour";
	public static final String NEW_SUBMIT_BY_TIME_MINUTE = "NewSubmitByTimeMinute";

	/**
	 * Two offset-day fields exist in the layout. getDeliveryOffSetDay reads this 3-digit one first
	 * and falls back to the 1-digit one only when this one reads as zero.
	 */
	public static final String OLD_DELIVERY_OFFSET_DAY_3_DIGITS = "EstDeliveryOffsetDay3Digits";
	public static final String OLD_DELIVERY_OFFSET_DAY_1_DIGIT = "DeliveryOffsetDay1Digit";
	public static final String OLD_DELIVERY_HOUR = "OldDeliveryHour";
	public static final String OLD_DELIVERY_MINUTE = "OldDeliveryMinute";

	public static final String OLD_SUBMIT_BY_TIME_OFFSET_DAY = "OldSubmitByTimeOffsetDay";
	public static final String OLD_SUBMIT_BY_TIME_HOUR = "OldSubmitByTimeHour";
	public static final String OLD_SUBMIT_BY_TIME_MINUTE = "OldSubmitByTimeMinute";
	public static final String PNA_GROUP_OFFSET_DAY = "PnAGroupOffSetDay";

	public static final String BRAND_LINK_LEVEL1 = "BrandLinkLevel1";
	public static final String BRAND_DESCRIPTION = "BrandDescription";
	public static final String BRAND_LOGO_IMAGE_NAME = "BrandLogoImageName";

	public static final String PRICE_LOGO_TEXT = "PriceLogoText";
	public static final String PRICE_LOG_TYPE = "PriceLogType";
	public static final String PN_A_AVAILABLE_TYPE = "PnAAvailableType";
	public static final String PN_A_DELIVERY_TYPE = "PnADeliveryType";

	public static final String SPECIAL_ORDER_LIMIT_AMOUNT = "SpecialOrderLimitAmount";
	public static final String OVER_SIZED = "OverSize";
	public static final String PRICE_LOGO_ID = "PriceLogoID";
	public static final String GLOBAL_WAREHOUSE_ID = "GlobalWarehouseID";
	public static final String VARIOUS_MAKE_ID = "99999";
	public static final String LAST30_DAYS_QTY = "Last30DaysQty";
	public static final String SUGGEST_BUY_QTY = "SuggestBuyQty";
	public static final String AVG_MONTHLY_QTY = "AvgMonthlyQty";
	public static final String MANUFACTURER_PRODUCT = "ManufacturerProduct";
	public static final String STOCK_ORDER_UNIT_PRICE = "StockOrderUnitPrice";
	public static final String TIER_ID = "TierId";
	public static final String PNA_REQUEST_ID = "PnARequestId";
	public static final String PNA_RESPONSE_ID = "PnAResponseId";
	public static final String SERIES_ID = "Series";
	public static final String FREIGHT_CHARGES_APPLY_ID = "FreightChargesApply";
	public static final String UNAVAILABILITY_MESSAGE_ID = "UnavailabilityMessage";
	public static final String LIST_PRICE_ORIGIN_ID = "ListPriceOrigin";
	public static final String ADDITIONAL_PRICE_2_ID = "AdditionalPrice2";
	public static final String ADDITIONAL_PRICE_1_ID = "AdditionalPrice1";
	public static final String CARRIER_ID = "Carrier";
	public static final String PERFORMANCE_ID = "Performance";
	public static final String ADDITIONAL_BRANDED_PRODUCT_DESCRIPTION_ID = "AdditionalBrandedProductDescription";
	public static final String CATEGORY_ID = "Category";
	public static final String MAKE_ID = "Make";
	public static final String SELLING_INCREMENT_ID = "SellingIncrement";
	public static final String QUALITY_OE_OEQ_ID = "QualityOEOEQ";
	public static final String WEIGHT_ID = "Weight";
	public static final String IMAGE_AVAILABLE_ID = "ImageAvailable";
	public static final String CORE_PRICE_ID = "CorePrice";
	public static final String LIST_PRICE_ID = "ListPrice";
	public static final String UNIT_PRICE_ID = "UnitPrice";
	public static final String QUANTITY_AVAILABLE_ID = "QuantityAvailable";
	public static final String WAREHOUSE_ID = "Warehouse";
	public static final String RELATIONSHIP_TO_REQUESTED_PRODUCT_ID = "RelationshipToRequestedProduct";
	public static final String BRANDED_PRODUCT_DESCRIPTION_ID = "BrandedProductDescription";
	public static final String PRODUCT_DESCRIPTION_ID = "ProductDescription";
	public static final String PRODUCT_ID = "Product";
	public static final String BRAND_ID = "Brand";
	public static final String CONTAINER_CONVERSION_FACTOR = "ContainerConversionFactor";
	public static final String CONTAINER_UNIT_CODE = "ContainerUnitCode";
	public static final String PROP65_CODE = "Prop65Code";
	public static final String BRAND_CAT3_ID = "BrandCat3";
	/**
	 * initVersion compares the record length against this value.
	 */
	private static final int VERSION_CURRENT_LEN = 409;
	private static final int VERSION_NEXT_LEN = 620;
	/**
	 * Despite the constant's name, the key is the older asset field; getAssetName uses it only
	 * when NEW_ASSET_NAME is blank.
	 */
	public static final String ASSET_NAME = "OldAssetName";
	private static final String NEW_ASSET_NAME = "NewAssetName";
	public static String APPLICATION_ID = "ApplicationID";

	public CTR0201(String name, String raw) {
		super(name, raw);
	}

	@Override
	protected void initFields() {
		// Each append gives a field name and its width in characters, and each entry follows the
		// one before it. Keep every entry's position and width as the record defines them, because
		// moving or resizing one shifts where all later fields are read.
		ResFieldBuilder builder = new ResFieldBuilder();

		builder.append(PRODUCT_ID, 20);
		builder.append(BRAND_ID, 3);
		builder.append(PRODUCT_DESCRIPTION_ID, 35);
		builder.append(BRANDED_PRODUCT_DESCRIPTION_ID, 12);
		builder.append(RELATIONSHIP_TO_REQUESTED_PRODUCT_ID, 1);
		builder.append(WAREHOUSE_ID, 3);
		builder.append(OLD_SUBMIT_BY_TIME_HOUR, 2);
		builder.append(OLD_SUBMIT_BY_TIME_MINUTE, 2);
		builder.append(OLD_SUBMIT_BY_TIME_OFFSET_DAY, 1);
		builder.append(OLD_DELIVERY_HOUR, 2);
		builder.append(OLD_DELIVERY_MINUTE, 2);
		builder.append(OLD_DELIVERY_OFFSET_DAY_1_DIGIT, 1);
		builder.append(QUANTITY_AVAILABLE_ID, 6);
		builder.append(UNIT_PRICE_ID, 8);
		builder.append(LIST_PRICE_ID, 8);
		builder.append(CORE_PRICE_ID, 8);
		builder.append(IMAGE_AVAILABLE_ID, 1);
		builder.append(WEIGHT_ID, 8);
		builder.append(QUALITY_OE_OEQ_ID, 3);
		builder.append(SELLING_INCREMENT_ID, 6);
		builder.append(MAKE_ID, 5);
		builder.append(CATEGORY_ID, 5);
		builder.append(ADDITIONAL_BRANDED_PRODUCT_DESCRIPTION_ID, 11);
		builder.append(PERFORMANCE_ID, 1);
		builder.append(CARRIER_ID, 10);
		builder.append(ADDITIONAL_PRICE_1_ID, 8);
		builder.append(ADDITIONAL_PRICE_2_ID, 8);
		builder.append(LIST_PRICE_ORIGIN_ID, 3);
		builder.append(UNAVAILABILITY_MESSAGE_ID, 35);
		builder.append(FREIGHT_CHARGES_APPLY_ID, 1);
		builder.append(SERIES_ID, 30);
		builder.append(PNA_REQUEST_ID, 11);
		builder.append(PNA_RESPONSE_ID, 5);
		builder.append(TIER_ID, 5);
		builder.append(STOCK_ORDER_UNIT_PRICE, 8);
		builder.append(MANUFACTURER_PRODUCT, 23);
		builder.append(AVG_MONTHLY_QTY, 9);
		builder.append(LAST30_DAYS_QTY, 9);
		builder.append(SUGGEST_BUY_QTY, 9);
		builder.append(CONTAINER_CONVERSION_FACTOR, 15);
		builder.append(CONTAINER_UNIT_CODE, 5);
		builder.append(GLOBAL_WAREHOUSE_ID, 5);
		builder.append(OLD_DELIVERY_OFFSET_DAY_3_DIGITS, 3);
		builder.append(PRICE_LOGO_ID, 3);
		builder.append(PROP65_CODE, 2);
		builder.append(ASSET_NAME, 20);
		builder.append(OVER_SIZED, 1);
		builder.append(SPECIAL_ORDER_LIMIT_AMOUNT, 8);
		builder.append(BRAND_CAT3_ID, 5);
		builder.append(PN_A_DELIVERY_TYPE, 2);
		builder.append(PN_A_AVAILABLE_TYPE, 1);
		builder.append(NEW_EST_ETA_DELIVERY_MINUTES, 4);
		builder.append(PRICE_LOG_TYPE, 24);
		builder.append(PRICE_LOGO_TEXT, 180);
		builder.append(NEW_SUBMIT_BY_TIME_HOUR, 2);
		builder.append(NEW_SUBMIT_BY_TIME_MINUTE, 2);
		builder.append(NEW_SUBMIT_BY_TIME_OFFSET_DAY, 2);
		builder.append(NEW_DELIVERY_HOUR, 2);
		builder.append(NEW_DELIVERY_MINUTE, 2);
		builder.append(NEW_DELIVERY_OFFSET_DAY, 2);
		builder.append(PNA_GROUP_OFFSET_DAY, 2);
		builder.append(BRAND_LOGO_IMAGE_NAME, 5);
		builder.append(BRAND_DESCRIPTION, 30);
		builder.append(BRAND_LINK_LEVEL1, 256);
		builder.append(NEW_ASSET_NAME, 80);
		builder.append(APPLICATION_ID, 11);
		builder.append(WAREHOUSE_DESCRIPTION, 30);
		builder.append(PROD_AVAILABLE_IN_OTHER_WAREHOUSE, 1);

		addFields(builder.getFields());
	}

	/**
	 * Two-letter delivery codes, each paired with a readable description returned by getDesc. The
	 * codes fit the 2-character width of the PN_A_DELIVERY_TYPE field, but nothing in this class
	 * converts between them.
	 */
	public enum PnADeliveryType {
		LD("Local Delivery"), HS("Hotshot Delivery"), DD("DC Direct Delivery"), SO("Special Order"), TS(
				"Carrier Shipment"), WC("Will Call");

		private String desc;

		PnADeliveryType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return this.desc;
		}
	}

	/**
	 * This only ever upgrades the version. A record of 410 or more characters is marked
	 * VERSION_2_0, while one of 409 or fewer keeps whatever version the base class set.
	 */
	protected void initVersion(String strData) {
		if (strData.length() > CTR0201.VERSION_CURRENT_LEN) {
			setVersion(DCAVersion.VERSION_2_0);
		}
	}

	/**
	 * It will include series and branded description
	 * 
	 * @return String
	 */
	public String getFullDescription() {
		// Starts with the trimmed product description, then adds one space and the series/branded
		// text when that text is non-empty. For example, "BRAKE PAD" with series "CERAMIC" and
		// blank branded fields gives "BRAKE PAD CERAMIC".
		String ldesc = getTrimValue(PRODUCT_DESCRIPTION_ID);

		StringBuffer sb = new StringBuffer();
		sb.append(ldesc);

		String desc = getSeriesAndBrandedDescriptions();
		if (StringUtil.isNotEmpty(desc)) {
			sb.append(" " + desc);
		}

		return (sb.toString());
	}

	public String getSeriesAndBrandedDescriptions() {
		StringBuffer sb = new StringBuffer();

		String ldesc = getTrimValue(SERIES_ID);
		if (!StringUtil.isEmpty(ldesc)) {
			// The buffer is still empty at this point, so the series never gets a leading space;
			// the same check below puts exactly one space between the series and the branded text.
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(ldesc);
		}

		// The two branded fields are joined before trimming, so any padding at the end of the
		// 12-character first part stays between the two parts; only the outer ends are removed.
		String temp = getValue(BRANDED_PRODUCT_DESCRIPTION_ID)
				+ getValue(ADDITIONAL_BRANDED_PRODUCT_DESCRIPTION_ID);
		temp = StringUtil.safeTrim(temp);

		if (!StringUtil.isEmpty(temp)) {
			if (sb.length() > 0) {
				sb.append(" ");
			}

			sb.append(temp);

		}

		return (sb.toString());
	}

	/**
	 * Get delivery time information
	 * 
	 * @param parentTZ
	 * @param timeFormat
	 * @return
	 */
	public String getFormattedLocalDeliverTime(TimeZone parentTZ, String timeFormat) {
		// Builds the delivery Calendar on the server calendar, then has CalendarUtil render that
		// instant in parentTZ using timeFormat.
		return (CalendarUtil.toLocalDate(parentTZ, getDeliveryTimeCal().getTime(), timeFormat));
	}

	public String getCarrier() {
		return (getTrimValue(CTR0201.CARRIER_ID));
	}

	public double getContainerConversionFactor() {
		// The 9 is passed straight to the inherited decimal parser. The result is turned into a
		// double for the division in getSuggestBuyQty.
		BigDecimal conversionFactor = getBigDecimalValue(CTR0201.CONTAINER_CONVERSION_FACTOR, 9);

		return (conversionFactor.doubleValue());
	}

	public String getWarehouseID() {
		// get value for the warehouse field and warehouse id here
		String warehouseLocation = super.getTrimValue(CTR0201.WAREHOUSE_ID);
		// A non-empty global warehouse overrides the local warehouse code. A blank global value
		// falls back to the local code, even when that is blank too.
		String sourceWarehouse = super.getTrimValue(CTR0201.GLOBAL_WAREHOUSE_ID);
		// If globalwarehouse id is set then return it else return
		// warehouse_id field
		return (StringUtil.isNotEmpty(sourceWarehouse) ? sourceWarehouse : warehouseLocation);
	}

	/**
	 * get the suggested buy qty in containers for the given quantity
	 */
	public int getSuggestBuyQty(String unitCode, double quantity) {
		// The result is never below 1. EA returns 1, a non-positive quantity or factor gives 1,
		// and otherwise the result is the ceiling of quantity over factor; for example, 25 / 12 =
		// 2.08 rounds up to 3 containers.
		int sbq = 0;
		// need to check the unit code
		// if code is EA, return 1
		if ("EA".equalsIgnoreCase(unitCode)) {
			// An EA unit code always suggests 1, before the conversion factor is even read.
			return 1;
		}

		double conversionFactor = getContainerConversionFactor();

		boolean isQtyExist = false;
		if (quantity > 0) {
			isQtyExist = true;
		}

		// Both checks are needed. With a zero factor, a positive quantity divides to infinity and
		// casts to Integer.MAX_VALUE, and a zero or negative quantity would give 0 or fewer
		// containers, so each case falls to the default of 1.
		if ((conversionFactor > 0) && isQtyExist) {
			double v = quantity / conversionFactor;
			sbq = (int) Math.ceil(v);
		} else {
			sbq = 1;
		}

		return sbq;
	}

	public int getDeliveryOffSetDay() {
		// A 3-digit value read as 14 is used directly. Only when it reads as 0 is the 1-digit
		// field consulted, so "000" with a 1-digit "2" gives 2.
		int value = getIntValue(CTR0201.OLD_DELIVERY_OFFSET_DAY_3_DIGITS);
		if (value == 0) {
			value = getIntValue(CTR0201.OLD_DELIVERY_OFFSET_DAY_1_DIGIT);
		}

		return (value);
	}

	/**
	 * this method calculates the delivery time on the server calendar.
	 * 
	 * @return Delivery time of calender
	 */
	public Calendar getDeliveryTimeCal() {

		// calculate all the parts of the response
		Calendar delCal = CalendarUtil.getServerCalendar();
		// Seconds and milliseconds are cleared so the result falls on an exact minute. Hour and
		// minute are set on today's server date before the day offset is added.
		delCal.set(Calendar.MILLISECOND, 0);
		delCal.set(Calendar.SECOND, 0);
		delCal.set(Calendar.MINUTE, getDeliveryMinuteInt());
		delCal.set(Calendar.HOUR_OF_DAY, getDeliveryHourInt());
		// Using add rather than set lets the offset cross month and year ends; for example, an
		// offset of 2 on January 30 lands on February 1.
		delCal.add(Calendar.DAY_OF_MONTH, getDeliveryOffSetDay());

		return (delCal);
	}

	public int getDeliveryHourInt() {
		return (getIntValue(OLD_DELIVERY_HOUR));
	}

	public int getDeliveryMinuteInt() {
		return (getIntValue(OLD_DELIVERY_MINUTE));
	}

	public Calendar getSubmitByTimeCal() {
		// calculate all the parts of the response
		Calendar subCal = CalendarUtil.getServerCalendar();
		subCal.set(Calendar.SECOND, 0);
		subCal.set(Calendar.MILLISECOND, 0);

		subCal.set(Calendar.HOUR_OF_DAY, getSubmitByTimeHourInt());
		subCal.set(Calendar.MINUTE, getSubmitByTimeMinuteInt());

		// Follows the same pattern as getDeliveryTimeCal but uses the 1-digit submit-by offset;
		// add carries the date past month ends.
		subCal.add(Calendar.DAY_OF_MONTH, getSubmitByTimeOffsetDay());

		return (subCal);
	}

	public int getSubmitByTimeMinuteInt() {
		return (getIntValue(CTR0201.OLD_SUBMIT_BY_TIME_MINUTE));
	}

	public int getSubmitByTimeHourInt() {
		return (getIntValue(CTR0201.OLD_SUBMIT_BY_TIME_HOUR));
	}

	public String getDeliveryHourMinute() {
		// Joins the raw hour and minute text without trimming, so "01" and "20" give "0120".
		// getETAMinutes parses this as the number 120.
		return (super.getValue(CTR0201.OLD_DELIVERY_HOUR) + super.getValue(CTR0201.OLD_DELIVERY_MINUTE));
	}

	public String getSubmitByTimeHourMinute() {
		// isAnytimeSubmitBy compares this joined hour-and-minute text with
		// DeliveryService.DYNAMIC_SUBMITBY_TIME.
		return (super.getValue(CTR0201.OLD_SUBMIT_BY_TIME_HOUR) + super.getValue(CTR0201.OLD_SUBMIT_BY_TIME_MINUTE));
	}

	public int getSubmitByTimeOffsetDay() {
		return (super.getIntValue(CTR0201.OLD_SUBMIT_BY_TIME_OFFSET_DAY));
	}

	public boolean isDynamicQuote() {
		// Any non-zero offset day rules out a dynamic quote before the carrier is looked at. With
		// offset 0, the trimmed carrier decides through DeliveryService.
		int deliveryOffSetDay = getDeliveryOffSetDay();
		if (deliveryOffSetDay != 0) {
			return false;
		}

		String carrierValue = super.getTrimValue(CTR0201.CARRIER_ID);
		return DeliveryService.isDynamicDeliveryCarrier(carrierValue);
	}

	public boolean isDynamicShuttleQuote() {
		// Unlike isDynamicQuote, this check ignores the offset day and looks only at the carrier.
		String carrierValue = super.getTrimValue(CTR0201.CARRIER_ID);
		return DeliveryService.isDynamicShuttleDeliveryCarrier(carrierValue);
	}

	public boolean isAnytimeSubmitBy() {
		return (DeliveryService.DYNAMIC_SUBMITBY_TIME.equals(getSubmitByTimeHourMinute()));
	}

	/**
	 * Dynamic (quoted) items with offset day 0 take the ETA minutes from the delivery hour and minute fields.
	 * 
	 * @return ETA in minutes, or zero if not available.
	 */
	public Integer getETAMinutes() {
		int offsetDay = getDeliveryOffSetDay();

		// Both branches require isDynamicQuote, which already means an offset day of 0. Each
		// parses the joined hour and minute text as one number of minutes; for example, "0045"
		// gives 45.
		if (isDynamicQuote() && isAnytimeSubmitBy()) {
			try {
				return (Integer.valueOf(this.getDeliveryHourMinute()));
			} catch (Throwable t) {
				// just ignore if failed to get the ETA and fall thru
			}
		} else if (this.isDynamicQuote() && offsetDay == 0) {
			try {
				return (Integer.valueOf(this.getDeliveryHourMinute()));
			} catch (Throwable t) {
				// just ignore if failed to get the ETA and fall thru
			}
		}

		// 0 also covers every record that is not a dynamic quote, so callers cannot tell "no ETA"
		// apart from a real ETA of 0 minutes.
		return (0);
	}

	// the new asset name takes precedence over the old one
	public String getAssetName() {
		String assetName = super.getTrimValue(CTR0201.ASSET_NAME);
		String tempNewAsset = super.getTrimValue(CTR0201.NEW_ASSET_NAME);
		// Both values are trimmed first, so a new name made only of spaces counts as empty and the
		// old name is returned.
		return (StringUtil.isNotEmpty(tempNewAsset) ? tempNewAsset : assetName);
	}
}
