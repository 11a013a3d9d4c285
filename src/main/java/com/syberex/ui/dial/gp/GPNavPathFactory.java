/*
 * Defines the HTML attribute names, class values and data-name values shared by the GP code, and
 * an enum that links each supported data-name value to the name of the quote getter that supplies
 * it. Several values are lowercased when the class loads, while the enum's lookups compare without
 * regard to case, so a caller's casing never matters. getQuoteAPI and hasDataNameValue scan the
 * enum in declaration order, and isNumberFormat then tells whether a returned getter name is one
 * of the price entries.
 */
package com.syberex.ui.dial.gp;

public class GPNavPathFactory
{
	public static final String CLASS_ATTR = "class";
	public static final String DATA_ID_ATTR = "data-id";

	public static final String DATA_BRAND_ID_ATTR = "data-brand-id";
	public static final String DATA_NAME_ATTR = "data-name";
	public static final String ID_ATTR = "id";
	public static final String HREF_ATTR = "href";

	public static final String AVAILABILITY_CLASS_VALUE = "availability";
	public static final String PRICES_CLASS_VALUE = "prices";
	public static final String STOCK_ORDER_PRICE_CLASS_VALUE = "stock-order-price";
	public static final String PROP65_NOTICE_ATTR_VALUE = "prop65-notice";
	public static final String PROP65_SHOW_ATTR_VALUE = "prop65-show";
	public static final String PROP65_MSG_ATTR_VALUE = "prop65-msg";
	public static final String PROP65_DESC_ATTR_VALUE = "prop65-description";
	public static final String PROP65_URL_ATTR_VALUE = "prop65-url";

	// data-name attr values
	public static final String QUOTE_ATTR_VALUE = "quote";
	public static final String DETAILS_ATTR_VALUE = "details";
	/**
	 * The stored value is all lowercase, e.g. "deliverytimeformatted", because toLowerCase runs
	 * once during static initialisation.
	 */
	public static final String DELIVERY_TIME_ATTR_VALUE = "deliveryTimeFormatted".toLowerCase();
	public static final String DELIVERY_TIME_ATTR_SHORT_VALUE = "deliveryTimeShort".toLowerCase();


	public static final String LIST_PRICE_ATTR_VALUE = "ListPrice".toLowerCase();
	public static final String PRICE_ATTR_VALUE = "price";
	public static final String QUANTITY_ATTR_VALUE = "quantity";
	public static final String STOCK_ORDER_PRICE_ATTR_VALUE = "stockOrderPrice".toLowerCase();
	public static final String SUBMIT_BY_TIME_ATTR_VALUE = "submitByTimeFormatted".toLowerCase();
	public static final String WAREHOUSE_ATTR_VALUE = "warehouse";

	/**
	 * These two keep their mixed case, unlike the lowercased values above; lookups in
	 * DataNameQuoteAPI still match them case-insensitively.
	 */
	public static final String SPECIAL_PRICING_ICON = "specialPricingIcon";
	public static final String SPECIAL_PRICING_DESC = "specialPricingDesc";

	public static final String ORDER_LABEL_VALUE = "orderLabel";

	public static final String ORDER_LINE_STATUS = "lineOrderStatus";
	public static final String ORDER_LINE_STATUS_CLASS_HIDE = "sd-message-hide";
	public static final String ORDER_LINE_STATUS_CLASS_SHOW = "sd-message-show";

	/**
	 * Maps a data-name attribute value to the name of the quote method that supplies its value.
	 */
	public enum DataNameQuoteAPI
	{
		/**
		 * Lookups return the first matching constant, so declaration order decides the result if
		 * two constants ever share a data-name value.
		 */
		DeliveryTimeFormatted(DELIVERY_TIME_ATTR_VALUE, "getLeaveFormatted"),
		DeliveryTimeShort(DELIVERY_TIME_ATTR_SHORT_VALUE, "getTruckLeaveShort"),
		Quantity(QUANTITY_ATTR_VALUE, "getQtyAvail"),
		StockOrderPrice(STOCK_ORDER_PRICE_ATTR_VALUE, "getStockOrderUnitPrice"),
		Price(PRICE_ATTR_VALUE, "getPrice"),
		ListPrice(LIST_PRICE_ATTR_VALUE, "getList"),
		Warehouse(WAREHOUSE_ATTR_VALUE, "getWhseDesc"),
		SubmitByTimeFormatted(SUBMIT_BY_TIME_ATTR_VALUE, "getCutoffFormatted"),
		/**
		 * SpecialPricingIcon and SpecialPricingDesc both resolve to getPriceLogo, so two data-name
		 * values read from the same getter.
		 */
		SpecialPricingIcon(SPECIAL_PRICING_ICON, "getPriceLogo"),
		SpecialPricingDesc(SPECIAL_PRICING_DESC, "getPriceLogo");


		private DataNameQuoteAPI(String dataNameVal, String methodName)
		{
			this.dataNameVal = dataNameVal;
			this.methodName = methodName;
		}

		public String getDataNameVal()
		{
			return dataNameVal;
		}

		public String getMethodName()
		{
			return methodName;
		}

		private String dataNameVal;
		private String methodName;

		/**
		 * Scans every constant and returns the getter name of the first case-insensitive match,
		 * e.g. "PRICE" gives "getPrice"; an unknown value or null (equalsIgnoreCase(null) is
		 * false) gives the empty string.
		 */
		public static String getQuoteAPI(String dataNameVal)
		{
			for (DataNameQuoteAPI dataNameQuoteAPI : DataNameQuoteAPI.values())
			{
				if (dataNameQuoteAPI.getDataNameVal().equalsIgnoreCase(dataNameVal))
				{
					return dataNameQuoteAPI.getMethodName();
				}
			}
			return "";
		}

		/**
		 * Uses the same test as getQuoteAPI, so it is true exactly when getQuoteAPI would return a
		 * non-empty name.
		 */
		public static boolean hasDataNameValue (String dataNameVal)
		{
			for (DataNameQuoteAPI dataNameQuoteAPI : DataNameQuoteAPI.values())
			{
				if (dataNameQuoteAPI.getDataNameVal().equalsIgnoreCase(dataNameVal))
				{
					return true;
				}
			}
			return false;
		}


		/**
		 * Takes a getter name, not a data-name value: true only for getStockOrderUnitPrice,
		 * getPrice and getList, ignoring case; any other name, or null, gives false.
		 */
		public static boolean isNumberFormat(String methodName)
		{
			if (StockOrderPrice.getMethodName().equalsIgnoreCase(methodName) ||
				Price.getMethodName().equalsIgnoreCase(methodName) ||
				ListPrice.getMethodName().equalsIgnoreCase(methodName))
			{
				return true;
			}
			return false;
		}

	}

}
