/*
 * Snapshot of one product quote, copied into String fields at construction so it can be sent as a
 * message; apart from quantityReq, nothing changes afterwards. The constructor reads the quote
 * once: it formats the product ID and the order-by and dispatch times through BaseWcap, builds the
 * description, replaces the degree symbol in both descriptions, and turns the numeric values into
 * text with toString. The ACES vehicle is built only when the quote has one.
 */
package com.syberex.ui.dial.sms;

import com.syberex.ui.dial.BaseWcap;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.WCAPEndpoint;
import com.syberex.util.StringUtil;

/**
 * A product quote sent to the shop software, with the same values as the WCAP ProductQuote
 * document: product, brand, category, make, descriptions, order-by and dispatch times,
 * quantities, prices, weight, quality and the ACES vehicle of the quote.
 */
public class ProductQuoteMessage extends BaseMessage {
	private String productID;
	private String brandID;
	private String categoryID;
	private String makeID;
	private String productDesc;
	private String productDesc2;
	private String orderByTime;
	private String dispatchTime;
	private String quantityAvail;
	private String quantityReq;
	private String price;
	private String listPrice;
	private String corePrice;
	private String weight;
	private String quality;
	private AcesVehicle acesVehicle;

	public ProductQuoteMessage(AbstractProductQuote pq) {
		// Uses the product of the quote's ready data, formatted by BaseWcap, rather than a raw ID.
		productID = BaseWcap.formatRequestedProductId(pq.getReqReadyData().getProduct());
		brandID = pq.getBrand();
		categoryID = pq.getCategory();
		makeID = pq.getMake();

		// The description is joined as for the WCAP document: "Oil Filter-Front HD".
		String desc = pq.getDesc();
		if (StringUtil.isNotEmpty(pq.getPositionDesc()))
			desc = desc + "-" + pq.getPositionDesc();
		// The additional text is checked only by length, so it is appended with a leading space
		// whenever it is non-empty.
		if (pq.getAdditionalDesc().length() > 0)
			desc += (" " + pq.getAdditionalDesc());
		// Replacement runs after all parts are joined, so it covers the position and additional
		// text as well.
		productDesc = removeDegreeSymbol(desc);

		String desc2 = pq.getReqProductData().description2;
		// A null second description becomes "", so this field is never null.
		productDesc2 = (desc2 != null) ? removeDegreeSymbol(desc2) : "";

		orderByTime = BaseWcap.getWcapFormattedTime(pq.getCutoffDay(), pq.getCutoffTime());
		dispatchTime = BaseWcap.getWcapFormattedTime(pq.getLeaveDay(), pq.getLeaveTime());
		// Parsing and printing again normalizes the text, e.g. "007" becomes "7"; text that is not
		// an integer, such as " 5", throws NumberFormatException and the message is not built.
		quantityAvail = Integer.valueOf(pq.getQtyAvailStr()).toString();
		quantityReq = String.valueOf(pq.getQtyRequested());
		price = pq.getUnitPrice().toString();
		listPrice = BaseWcap.getListPrice(pq);
		corePrice = pq.getCore().toString();
		weight = pq.getWeight().toString();
		quality = pq.getQuality();
		// Without an IG vehicle the field stays null.
		if (pq.getIGVehicle() != null)
			acesVehicle = new AcesVehicle(pq.getIGVehicle());
	}

	/**
	 * String.replace swaps each occurrence, not only the first, for a single space.
	 */
	private static String removeDegreeSymbol(String str) {
		return str.replace(WCAPEndpoint.DEGREE_SYMBOL_UNICODE, " ");
	}

	public String getProductID() {
		return productID;
	}

	public String getBrandID() {
		return brandID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getMakeID() {
		return makeID;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductDesc2() {
		return productDesc2;
	}

	public String getOrderByTime() {
		return orderByTime;
	}

	public String getDispatchTime() {
		return dispatchTime;
	}

	public String getQuantityAvail() {
		return quantityAvail;
	}

	public String getQuantityReq() {
		return quantityReq;
	}

	/**
	 * The only setter, so the requested quantity can be changed after the quote is copied.
	 */
	public void setQuantityReq(String quantityReq) {
		this.quantityReq = quantityReq;
	}

	public String getPrice() {
		return price;
	}

	public String getListPrice() {
		return listPrice;
	}

	public String getCorePrice() {
		return corePrice;
	}

	public String getWeight() {
		return weight;
	}

	public String getQuality() {
		return quality;
	}

	public AcesVehicle getAcesVehicle() {
		return acesVehicle;
	}
}
