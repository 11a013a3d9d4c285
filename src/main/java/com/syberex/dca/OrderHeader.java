/*
 * Builds an order summary from an SOR0030 record. The constructors copy its trimmed fields in
 * initHeader and keep the record so the creation time can be read later. The order type defaults
 * to ST and falls back to ST if reading OrderType throws. doDCAOrderStatus can replace the status
 * text with an OrderStatusEnum message. Year, make and model are set separately through
 * setYearMakeModel.
 */
package com.syberex.dca;

import com.syberex.dca.request.SOR0030;
import com.syberex.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class OrderHeader {

	/**
	 * The pattern uses a two-digit year, a 12-hour clock and an AM/PM marker.
	 */
	public static final String CREATE_TIME_FRMT_STR = "MM/dd/yy hh:mm a";

	public String sOrder = null;
	public String sCreateTime = null;
	public String sAmount = null;
	public String sComment = null;
	public String sCustomerCreated = null;
	public String sStatus = null;
	public String sStatusMessage = null;
	public String sApplication = "";
	private String sYear = null;
	private String sMake = null;
	private String sModel = null;
	public boolean bCustomerCreated = false;
	public int iStatus = 0;
	/**
	 * This default holds for the no-arg constructor, and initHeader overwrites it.
	 */
	private String orderType = StockOrderType.ST.getType();
	protected boolean supplierDropShip = false;

	protected SOR0030 sor0030;

	/**
	 * The zone starts as the JVM default and is replaced only by the two-argument constructor. It
	 * is used by getCreateTimeFormatted.
	 */
	private TimeZone customerTimeZone = Calendar.getInstance().getTimeZone();

	public OrderHeader() {}

	public OrderHeader(TimeZone customerTimeZone, SOR0030 sor) {
		this.sor0030 = sor;
		this.customerTimeZone = customerTimeZone;
		initHeader(sor);
	}
	
	public OrderHeader(SOR0030 sor) {
		this.sor0030 = sor;
		initHeader(sor);
	}

	private void initHeader(SOR0030 sor) {
		this.sOrder = sor.getTrimValue("Order");
		this.sCreateTime = sor.getTrimValue("CreateTime");
		this.sAmount = sor.getTrimValue("Amount");
		this.sComment = sor.getTrimValue("Comment");
		this.sCustomerCreated = sor.getTrimValue("CreatedbyCustomer");
		// Only the exact trimmed value "Y" sets the flag, so "y" or any other text gives false.
		this.bCustomerCreated = sCustomerCreated.equals("Y") ? true : false;
		this.sStatus = sor.getTrimValue("Status");
		// The status is kept both as text and as an int, and the int drives setOrderStatus.
		this.iStatus = sor.getIntValue("Status");
		this.sStatusMessage = sor.getTrimValue("StatusMessage");
		this.sApplication = StringUtil.removeTildePlus(sor.getTrimValue("ApplicationDescription"));
		// Any exception from getValue sets the type back to ST instead of failing construction.
		try {
			orderType = sor.getValue("OrderType");
		} catch (Exception e) {
			orderType = StockOrderType.ST.getType();
		}
		this.supplierDropShip = sor.getBooleanValue("SupplierDropShip");
	}

	public final boolean isStockOrder() {
		if (StockOrderType.isStockOrder(orderType)) {
			return true;
		} else {
			return false;
		}
	}
	
	public final String getOrderType() {
		return orderType;
	}
	
	/**
	 * Stock types map to SK's description, and every other type maps to an empty string.
	 */
	public final String getOrderTypeStr() {
		if (StockOrderType.isStockOrder(orderType)) {
			return StockOrderType.SK.getDescription();
		} else {
			return "";
		}
	}
	
	public final void setOrderType(String orderType) {
		this.orderType = orderType;
	}	
	
	public void setYearMakeModel(String sYear, String sMake, String sModel) {
		this.sYear = sYear;
		this.sMake = sMake;
		this.sModel = sModel;
	}

	/**
	 *  Get Creation date/Time with embedded Timezone information as formmated string.
	 * @return A formatted date
	 */

	public String getCreateTimeFormatted() {
		String dateFormatted = "";
		// A header from the no-arg constructor has no record, so it yields an empty string.
		if (sor0030 != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(CREATE_TIME_FRMT_STR);
			sdf.setTimeZone(customerTimeZone);

			Date date = sor0030.getCalendarValue("CreateTime").getTime();
			dateFormatted = sdf.format(date);

		}
		return dateFormatted;

	}
	
	public Date getCreateTimeDate() {
		// This method requires a header built from an SOR0030, because the no-arg constructor
		// leaves sor0030 null.
		return ((Calendar)sor0030.getCalendarValue("CreateTime").clone()).getTime();
	}

	/**
	 * The methods checks if the string contains the left parentheses, and cuts
	 * the string off at the first one.
	 *  
	 * @param str
	 * @return the part of the string before the first left parenthesis
	 */
	public String getApplicationDisplayString(String str) {

		// "Brakes (front)" becomes "Brakes " with its trailing space kept, and text without '(' is
		// returned unchanged.
		int parenIndex = str.indexOf('(');
		if (parenIndex != -1) {
			return str.substring(0, parenIndex);
		} else {
			return str;
		}
	}
	
	public String getYear() {
		return sYear;
	}
	
	public String getMake() {
		return sMake;
	}
	
	public String getModel() {
		return sModel;
	}	
	
	/**
	 * Sets the Order Status message based on the Message Integer status
	 */
	protected void setOrderStatus() {
		// If valueOf yields null, sStatus keeps the text read from the record.
		OrderStatusEnum orderStatusEnum = OrderStatusEnum.valueOf(iStatus);
		if(orderStatusEnum != null) {
			sStatus = orderStatusEnum.getStatusMessage(bCustomerCreated);
		}
	}

	/**
	 * Convenience method for accessing the setOrderStatus method 
	 * while keeping setOrderStatus protected.
	 */
	public void doDCAOrderStatus() {
		setOrderStatus();
	}

	public BigDecimal getAmount() {
		// sAmount holds unscaled digits with two implied decimals, so "12345" becomes 123.45. Text
		// that is not an integer, such as "123.45", makes BigInteger throw.
		return new BigDecimal(new BigInteger(sAmount), 2);
	}

	/**
	 * @return the supplierDropShip
	 */
	public boolean isSupplierDropShip() {
		return supplierDropShip;
	}

	/**
	 * @param supplierDropShip the supplierDropShip to set
	 */
	public void setSupplierDropShip(boolean supplierDropShip) {
		this.supplierDropShip = supplierDropShip;
	}
}
