package com.syberex.dca;

import com.syberex.dca.request.SOR0035;
import com.syberex.util.CalendarUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * OrderLine Bean class. This class represents the data captured in the database
 * in regards to each order line. The bean talks to the Server via the SOR0035
 * transaction
 */
public class OrderLine {

	/**
	 * getSubmitByInMillis returns this when no submit-by calendar is set. setTruckLeaveTimeDate
	 * tests for it to blank the truck-leave text.
	 */
	private static final long UNDEFINED_SUBMIT_BY_TIME = -1L;

	private static final String LIVE_URL = "http://img.media.example/live/";

	private static final String THUMB_URL = LIVE_URL + "thumb/";
	
	private static final String DELIVERED_DATE_FORMAT = "MMM d";

	protected String sLine;

	protected Integer iLine;

	protected String sProduct;

	protected String sBrand;

	protected String sDesc;

	protected String sFullDesc;

	protected Integer iQtyOnOrder;

	protected BigDecimal decPrice;

	protected BigDecimal decCore;

	private String warehouseId;

	protected String sAppID;

	protected String sRequestedProd;

	protected boolean bSubmitted = false;

	protected BigDecimal decList;

	protected boolean bImgAvail;

	protected BigDecimal decWeight;

	protected String sQuality;

	protected String catalogVehicleDesc = "";

	protected String carrierDesc = "";

	protected String carrierID = "";

	protected boolean bPerformance;

	protected String invoiceNumber;

	protected Boolean bReserved = new Boolean(false);
	/**
	 * Header order status. It stays -1 until setDCAOrderHeaderStatus is called.
	 */
	protected int iOrdStatus = -1;

	/**  Order status message for the order line
	 */
	protected String sOrdStatusMsg = "";
	protected Boolean bShipped = new Boolean(false);
	public String sCatID = "";

	protected transient SOR0035 sor0035;

	// Customer time zone from the server.
	protected transient TimeZone customerTimeZone = CalendarUtil.getServerTimeZone();

	// Distribution Center NonLocalDelivery fields.  
	protected Calendar submitByCal;
	protected Integer submitByTime;
	protected Integer submitByDayOffset;	

	protected String submitByFormatted;

	// Local and InBrown delivery.
	protected Calendar truckLeaveCalendar;
	protected Integer truckLeaveTime;
	protected Integer truckLeaveDayOffset;
	protected String truckLeaveFormatted;
	
	// Future In-Brown delivery.
    protected Calendar deliveryOnCalendar;  // Get date and time using Cal.
    protected String deliveryOnFormatted;   // Get formatted date and time.  

	public String imageFileURL;
	public String imageURL;
	public String nonBreakDescription = "";

	private int orderLineStatus;
	
	private int orderLineReqQty;
	
	private String poSequenceNo;

	public OrderLine() {
	}

	public OrderLine(SOR0035 sor, TimeZone customerTimeZone) {
		// The zone is assigned before init, so the truck-leave text built inside init uses this
		// customer zone.
		this.customerTimeZone = customerTimeZone;
		init(sor);
	}
	
	public OrderLine(SOR0035 sor) {
		init(sor);
	}	

	/**
	 * Initialize the instance fields with the data from the SOR0035
	 * 
	 * @param sor
	 *            The SOR0035 Object
	 */
	private void init(SOR0035 sor) {
		this.sor0035 = sor;
		this.sLine = sor.getTrimValue("Line");
		this.iLine = sor.getIntegerValue("Line");
		this.sProduct = sor.getValue("Product");
		this.sBrand = sor.getValue("Brand");
		sDesc = sor.getValue("ProductDescription");
		// The full description starts out equal to the short description.
		sFullDesc = sDesc;
		this.iQtyOnOrder = sor.getIntegerValue("Quantity");
		this.orderLineStatus = sor.getIntValue("OrderLineStatus");
		this.orderLineReqQty = sor.getIntValue("OrderRequestQty");
		this.decPrice = sor.getBigDecimalValue("UnitPrice", 2);
		this.decCore = sor.getBigDecimalValue("UnitCoreValue", 2);
		this.warehouseId = sor.getWarehouseID();
		this.truckLeaveTime = sor.getIntegerValue("EstDeliveryTime");
		this.truckLeaveDayOffset = sor.getIntegerValue("EstDeliveryDaysOffset");
		this.sAppID = sor.getTrimValue("Application");
		this.sRequestedProd = sor.getTrimValue("RequestedProduct");
		this.bSubmitted = sor.getBooleanValue("Submitted");
		this.decList = sor.getBigDecimalValue("ListPrice", 2);
		this.bImgAvail = sor.getBooleanValue("ImageAvailable");
		this.decWeight = sor.getBigDecimalValue("Weight", 2);
		this.sQuality = sor.getTrimValue("QualityOEOEQ");
		this.catalogVehicleDesc = sor.getTrimValue("VehicleDescription");
		this.carrierID = sor.getTrimValue("Carrier");
		this.carrierDesc = DeliveryService.getCarrierDesc(this.carrierID);
		this.invoiceNumber = sor.getTrimValue("Invoice");
		this.sCatID = sor.getTrimValue("Category");
		this.bPerformance = sor.getBooleanValue("Performance");
		
		// A single space is a placeholder until a shipping option or the header status sets the
		// cutoff text.
		this.submitByFormatted = " ";
		
		Calendar leaveCal = sor.getTruckLeaveCal();
		this.truckLeaveFormatted = CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, leaveCal,
					sor.getTruckLeaveDayOffset());
		setImageURLName();
		setLineSequenceNo(sor);

	}
	
	private void setLineSequenceNo(SOR0035 sor) {
		poSequenceNo = sor.getNonZeroPrefixValue("POSequenceNo");	
	}

	/**
	 * Product and brand are joined, everything but letters and digits is removed, and ".JPG" is
	 * appended. For example, "AB-12" and "XY" give "AB12XY.JPG" under both the live and thumb
	 * paths.
	 */
	private void setImageURLName() {
		String imgFile = (this.sProduct + this.sBrand).trim();
		StringBuffer sb = new StringBuffer(imgFile.length());
		char c;
		for (int i = 0; i < imgFile.length(); i++) {
			c = imgFile.charAt(i);
			if (Character.isLetterOrDigit(c))
				sb.append(c);
		}
		sb.append(".JPG");
		this.imageFileURL = THUMB_URL
				+ sb.toString();
		this.imageURL = LIVE_URL
				+ sb.toString();
	}

	/**
	 * <p>
	 * getCutoffFormatted -- gets cutoff time
	 * </p>
	 */
	public String getCutoffFormatted() {
		return submitByFormatted;

	}
	
	/**
	 * <p>
	 * updateDCAOrderLine -- updates the shipping related information on this OrderLine based on the ShippingOption chosen by the user.
	 * </p>
	 * 
	 * @param shippingOption the ShippingOption chosen by the user
	 */
	public void updateDCAOrderLine(ShippingOption shippingOption) {
		// A null option leaves the line unchanged.
		if (shippingOption == null) {
			return;
		}
		
		warehouseId = shippingOption.getWarehouseID();
		// carrierDesc and deliveryOnFormatted must be set before formatTruckLeave runs, because it
		// branches on both through isNoneLocalDeliveryLine and isLocalDeliveryLine.
		carrierDesc = shippingOption.getShippingServiceDesc();
		carrierID = shippingOption.getShippingServiceID();
	    deliveryOnCalendar = shippingOption.getDeliveryOnCal();
	    deliveryOnFormatted = getLocalizedDeliveryDate(deliveryOnCalendar);

		// We make a distinction between nonLocalDelivery(DC) and 
	    // local/InBrown delivery(Store).
	    submitByCal = shippingOption.getSubmitByCal();
	    int daysOffset = shippingOption.getSubmitByOffset();
	    submitByFormatted = CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, 
				submitByCal, daysOffset);
	    
	    int submitTime = shippingOption.getSubmitByTime();
	    this.submitByTime = new Integer(submitTime);
	    this.submitByDayOffset = new Integer(daysOffset);

		truckLeaveCalendar = shippingOption.getTruckLeaveCal();
		
		truckLeaveFormatted = formatTruckLeave(truckLeaveCalendar, shippingOption.getTruckLeaveOffset());
			
		// Choosing a shipping option marks the line reserved but not yet submitted.
		bReserved = new Boolean(true);
		bSubmitted = new Boolean(false);

	}

	private String formatTruckLeave(Calendar leaveCal, int daysOffset) {
		String dateStr;
		// Non-local lines show only the month and day of the truck-leave calendar.
		if (isNoneLocalDeliveryLine()) {						
			dateStr = getLocalizedDeliveryDate(leaveCal);
		} else { //Local and In-Brown Delivery - we have to handle differently
			// Check if the leave date is already behind the current server day.
				boolean nextDay = false;
				Calendar currentServerCal = CalendarUtil.getServerCalendar();
	            int currentServerDayOfYear = currentServerCal.get(Calendar.DAY_OF_YEAR);
				// A leave date on an earlier day than the server's current day counts
				// as already passed.
				int leaveYear = leaveCal.get(Calendar.YEAR);
				int currentServerYear = currentServerCal.get(Calendar.YEAR);
				if (leaveYear < currentServerYear || (leaveYear == currentServerYear
						&& leaveCal.get(Calendar.DAY_OF_YEAR) < currentServerDayOfYear)) {
					nextDay = true;
            	}        		
			//We have local order and not shipped.
	        if (!isShippedOrder() && !nextDay) {
				dateStr = 
					CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, leaveCal,
								daysOffset);			
	        }  else {
	        	// show the exact time here from the current time zone without the date offset. 
	        	if (isLocalDeliveryLine()) {	        		
	        		dateStr = getLocalizedLocalDeliveryDate(leaveCal);
	        	} else {
	        		dateStr = getLocalizedDeliveryDate(leaveCal);
	        	} 
			} 
		}
		return dateStr;
	}	

	/**
	 * <p>sets the OrderLine truck leave time and day offset, and the core value if given.</p>
	 * @param coreValue unscaled core value in cents, or null
	 */
	public void setTruckLeaveTimeDate(String lineNo, String product, String brand, String TruckLeaveTime, String TruckLeaveDay, String coreValue) {
		
		
		// coreValue is in cents, so "1250" becomes 12.50. A null coreValue keeps the current core
		// value.
		if(coreValue != null) {			
			decCore = new BigDecimal(new BigInteger(coreValue), 2);
			decCore.movePointLeft(2);		
		}	
		// Both strings must be integers, or Integer.valueOf throws NumberFormatException.
		truckLeaveTime = Integer.valueOf(TruckLeaveTime);
		truckLeaveDayOffset = Integer.valueOf(TruckLeaveDay);
		int daysOffset = truckLeaveDayOffset.intValue();
		// This needs sor0035, so it fails on a line built with the no-argument constructor.
		truckLeaveCalendar = sor0035.getTruckLeaveCal(daysOffset, truckLeaveTime.intValue());
		
		boolean blankFmtTime = false;		
		if (-1L == getSubmitByInMillis()) {
			blankFmtTime = true;  
		}
	
		// The text is blank when no submit-by calendar is set or the line isn't reserved.
		// bReserved is unboxed here, so it must not be null.
		if (blankFmtTime || !bReserved) {
			truckLeaveFormatted = "";
		} else {		
		  	truckLeaveFormatted = 
  			 CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, truckLeaveCalendar, daysOffset);			
		}
	}

	/**
	 * Utility Method to determine if there is a carrier or not Based on that we
	 * decide what status to enter on the status screen
	 */
	public String getTruckLeaveTime() {
		// Order of precedence: Will Call first, then "Arrive - date - carrier" for non-local lines
		// with a delivery date, then "leave - carrier". For example, leave text "Mar 5" gives "Mar
		// 5 - " plus the carrier. The leave text is left out when it is empty, "n/a" or contains
		// Will Call.
		final String carrier = getCarrier().trim();
		final String willCall = "Will Call";
		int truckWillCall = truckLeaveFormatted.indexOf(willCall);
		int carrierWillCall = carrier.indexOf(willCall);
		if (truckLeaveFormatted.trim().equalsIgnoreCase("Will call")
				|| carrier.equalsIgnoreCase(willCall)) {
			return willCall;
		} else if (deliveryOnFormatted != null && !getCarrier().equals(
				"SYBEREX Delivery")) {
			StringBuffer sb = new StringBuffer();
			sb.append("Arrive - ");
			sb.append(deliveryOnFormatted);
			sb.append(" - ");
			sb.append(getCarrier());
			return sb.toString();			
		} else {
			StringBuffer sb = new StringBuffer();

			if (!truckLeaveFormatted.equals("") && truckWillCall == -1 && carrierWillCall == -1 && !truckLeaveFormatted.equals("n/a")) {
				sb.append(truckLeaveFormatted + " - ");
			}
			sb.append(getCarrier());
			return sb.toString();
		}
	}

	/**
	 * Set the Order Line Status according to what has been passed from the
	 * order header.
	 */
	public void setDCAOrderHeaderStatus(Server server, int iOrdStatus,
			String sCutOffTime, boolean bShowBlankStatus) {
		this.iOrdStatus = iOrdStatus;
		// A line counts as shipped only if the header status is shipped, the line was submitted,
		// blank status isn't requested and a carrier is known.
		if (OrderStatusEnum.isShipped(this.iOrdStatus) && bSubmitted
				&& !bShowBlankStatus && carrierDesc.trim().length() > 0) {
			bShipped = Boolean.TRUE;
		} else {
			bShipped = Boolean.FALSE;
		}
		// A non-zero submit-by time or offset means a shipping option was applied, so the truck
		// leave is rebuilt from the stored time and offset. Both truck-leave fields must be
		// non-null here.
		if (submitByTime != null && 
				(submitByTime.intValue() != 0 || submitByDayOffset.intValue() != 0)) {
			int daysOffset = truckLeaveDayOffset.intValue();
			truckLeaveCalendar = 
				 sor0035.getTruckLeaveCal(daysOffset, truckLeaveTime.intValue());
        	truckLeaveFormatted = 
	  		  CalendarUtil.getLocalizedReadableDateStr(customerTimeZone, truckLeaveCalendar, daysOffset);
        } else {
			if (carrierDesc == null) {
				carrierDesc = "";
			} 
			// A carrier with no submit-by time is shown in place of the leave time. The return
			// skips the submitted and not-reserved handling below.
			if (!carrierDesc.trim().equals("") ) {
				// Must be Future In-Brown Delivery 
				this.submitByFormatted = new String(sCutOffTime.trim());
				this.truckLeaveFormatted = new String(carrierDesc);
				return;
			} 
			if (bSubmitted) {
				this.submitByFormatted = new String(sCutOffTime.trim());
				this.truckLeaveFormatted = "";
			} else {
				// Customer has not reserved yet.
				this.submitByFormatted = new String("Not reserved");
				this.truckLeaveFormatted = "";
			}
		}
	}

	/**
	 * <p>
	 * getInvoiceNumber -- get the Invoice Number for the OrderLine
	 * </p>
	 * 
	 * @return Invoice number of Order
	 */
	public final String getInvoiceNumber() {
		return this.invoiceNumber;
	}

	/**
	 * <p>
	 * getProduct -- get product ID
	 * </p>
	 */
	public String getProduct() {
		return sProduct.trim();
	}

	public String getUntrimmedProduct() {
		return sProduct;
	}

	/**
	 * <p>
	 * getBrand -- get product brand
	 * </p>
	 */
	public String getBrand() {
		return sBrand;
	}

	/**
	 * <p>
	 * getDesc -- gets product desc
	 * </p>
	 */
	public String getDesc() {
		return sDesc;
	}

	/**
	 * <p>
	 * getFullDesc -- gets full product description
	 * </p>
	 */
	public String getFullDesc() {
		return sFullDesc;
	}

	/**
	 * getWhse -- get warehouse ID
	 * 
	 * @return A String representing the warehouse ID
	 */
	public String getWhse() {
		return warehouseId;
	}

	/**
	 * getCutoffTime -- gets the cutoff time as an Integer
	 * 
	 * @return An Integer representing the cutoff time
	 */
	public Integer getCutoffTime() {
		return submitByTime;
	}

	/**
	 * getCutoffDay -- gets the cutoff day as an Integer, where 0 = current day, 1 = next day,
	 * etc.
	 * 
	 * @return An integer representing the cutoff day
	 */
	public Integer getCutoffDay() {
		return submitByDayOffset;
	}

	/**
	 * getLeaveTime -- gets the leave time as an Integer
	 * 
	 * @return An Integer representing the leave time
	 */
	public Integer getLeaveTime() {
		return truckLeaveTime;
	}

	/**
	 * getLeaveDay -- gets the leave day as an Integer, where 0 = current day, 1 = next day,
	 * etc.
	 * 
	 * @return An integer representing the leave day
	 */
	public Integer getLeaveDay() {
		return truckLeaveDayOffset;
	}

	/**
	 * <p>
	 * getQtyOnOrder -- gets Qty on order
	 * </p>
	 */
	public Integer getQtyOnOrder() {
		return iQtyOnOrder;
	}

	/**
	 * getPrice -- gets price BigDecimal
	 * 
	 * @return An BigDecimal representing price
	 */
	public BigDecimal getPrice() {
		return decPrice;
	}

	/**
	 * getList -- gets product list price as BigDecimal
	 * 
	 * @return A BigDecimal representing the list price
	 */
	public BigDecimal getList() {
		return decList;
	}

	/**
	 * getCore -- gets product core value as a BigDecimal
	 * 
	 * @return A BigDecimal representing the core value
	 */
	public BigDecimal getCore() {
		return decCore;
	}

	/**
	 * getWeight -- gets product weight as a BigDecimal
	 * 
	 * @return A BigDecimal representing the product weight
	 */
	public BigDecimal getWeight() {
		return decWeight;
	}

	/**
	 * getImgAvail -- determines whether or not we have images available for
	 * this product
	 * 
	 * @return Boolean true if images are available, false if not
	 */
	public Boolean getImgAvail() {
		return bImgAvail;
	}

	/**
	 * getQuality -- gets product quality value as a string
	 * 
	 * @return String value of the product quality
	 */
	public String getQuality() {
		return sQuality;
	}

	/**
	 * getLine -- gets line number as an Integer
	 * 
	 * @return Integer value of the line number
	 */
	public Integer getLine() {
		return iLine;
	}

	/**
	 * <p>
	 * getLineStr -- gets line number as a String
	 * </p>
	 */
	public String getLineStr() {
		return sLine;
	}

	/**
	 * getCatalogVehicleDesc -- gets catalog vehicle description as a string
	 * 
	 * @return A string value of the catalog vehicle description
	 */
	public String getCatalogVehicleDesc() {
		return catalogVehicleDesc;
	}

	/**
	 * Overrides the catalog vehicle description.
	 * 
	 * @param desc
	 */
	public void setCatalogVehicleDesc(String desc) {
		catalogVehicleDesc = desc;
	}

	/**
	 * <p>
	 * getAppID -- gets Application ID
	 * </p>
	 * 
	 * @return Application ID as a string
	 */
	public String getAppID() {
		return sAppID;
	}

	/**
	 * getRequestedProd -- gets requested product ID as a string
	 * 
	 * @return A string value of the requested product ID
	 */
	public String getRequestedProd() {
		return sRequestedProd;
	}

	/**
	 * isShipped -- get Shipped boolean value (true if shipped otherwise false)
	 * 
	 * @return A boolean value
	 */
	public boolean isShipped() {
		return bShipped.booleanValue();
	}

	/**
	 * getSubmitted -- get Submitted value as boolean (true if submitted -
	 * otherwise false)
	 * 
	 * @return A Submitted value represented as a boolean
	 */
	public Boolean getSubmitted() {
		return bSubmitted;
	}

	/**
	 * getCarrier -- get Carrier description as a string
	 * 
	 * @return A string value of the carrier description
	 */
	public String getCarrier() {
		return carrierDesc.trim();
	}

	/**
	 * getCarrierID -- get Carrier ID as a string
	 * 
	 * @return A string value of the carrier ID
	 */
	public String getCarrierID() {
		return carrierID;
	}

	/**
	 * <p>
	 * getOrderStatusMessage -- gets the order status message
	 * </p>
	 */
	public String getOrderStatusMessage() {
		return sOrdStatusMsg;
	}

	/** Returns if this line item was a performance line.
	 *  @return boolean
	 */
	public boolean isPerformance() {
		return (bPerformance);
	}

	/**
	 * <p>
	 * getReserved -- gets value of Reserved (results as boolean, true/false)
	 * </p>
	 */
	public Boolean getReserved() {
		return bReserved;
	}

	/**
	 * <p>
	 * getCategory -- gets the category ID
	 * </p>
	 */
	public String getCategory() {
		return sCatID;
	}

	/**
	 * Get a Localized Delivery Date with additional time. 
	 * 
	 * @return String in the local customers's timezone.
	 */
	protected String getLocalizedLocalDeliveryDate(Calendar deliveryCal) {
		final String outPutFormat = "MMM d h:mm a";
		return getLocalizedDeliveryDate(deliveryCal, outPutFormat);
	}
	
	/**
	 * Get a Localized Delivery Date according to customer's
	 * Timezone.
	 * 
	 * @return String in the local customers's timezone.
	 */
	private String getLocalizedDeliveryDate(Calendar deliveryCal) {
		final String outPutFormat = DELIVERED_DATE_FORMAT;
		return getLocalizedDeliveryDate(deliveryCal, outPutFormat);
	}
	
	/**
	 * Get a Localized Delivery Date using the given Calendar and the customer's timezone.
	 * @param outPutFormat 
	 * 
	 * @return String in the local customers's timezone.
	 */
	private String getLocalizedDeliveryDate(Calendar deliveryCal, String outPutFormat) {
		String sFormattedTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat(outPutFormat);
		
		sdf.setTimeZone(customerTimeZone);
		sFormattedTime = sdf.format(deliveryCal.getTime());		
		return sFormattedTime;
	}
	
	
	/**
	 * Get a Localized Delivered Date using current timezome.
	 * 
	 * @param orderLineCal The delivered date
	 * @return String in the local customers's timezone.
	 */
	protected String getDeliveredDate(Date orderLineCal) {
		return CalendarUtil.getSimpleDateFormat(DELIVERED_DATE_FORMAT) 
					.format(orderLineCal);
	}
	
	/**
	 * @return true if line being displayed is eligible for Future
	 * Inbrown Delivery.
	 */
	public boolean isNoneLocalDeliveryLine() {
		// A line is non-local when it has a delivery-on date and its carrier, ignoring case, isn't
		// the local-delivery carrier.
		String carrierDesc = getCarrier();
		
		carrierDesc = carrierDesc.trim();
		boolean iFutureInBrown = false;
		// Check if we already reserved the ship date using Future In-brown service.
		if (deliveryOnFormatted != null 
			&& !carrierDesc.equalsIgnoreCase("SYBEREX Delivery")) {
			iFutureInBrown = true;		
		}		
		return iFutureInBrown;			
	}
	/**
	 * @return true if line being displayed is using 
	 * local delivery to store.
	 */
	public boolean isLocalDeliveryLine() {
		String carrierDesc = getCarrier();
		
		carrierDesc = carrierDesc.trim();
		boolean isLocalDelivery = false;
		if (carrierDesc.equalsIgnoreCase("SYBEREX Delivery")) {
			isLocalDelivery = true;		
		}		
		return isLocalDelivery;			
	}
	/* This is an aggregated shipment status.
	 * @return true if the order status is shipped partial or shipped complete.
	 */
	public boolean isShippedOrder() {
		// This checks the header status from setDCAOrderHeaderStatus, not the per-line status from
		// the API.
		return iOrdStatus == OrderStatusEnum.SHIP_COMPLETED.getValue() 
			|| iOrdStatus == OrderStatusEnum.SHIP_PARTIAL.getValue();
	}
	/*
	 * @return enum of the orderLine status
	 */
	public OrderStatusEnum getOrderLineStatus() {
		// Built from the header status, not orderLineStatus.
		return OrderStatusEnum.valueOf(iOrdStatus);		
	}	
	public Calendar getSubmitByCal() {
		return submitByCal;
	}
	public long getSubmitByInMillis() {
		return (submitByCal != null )?
		 submitByCal.getTimeInMillis() : UNDEFINED_SUBMIT_BY_TIME;
	}
	public Calendar getTruckLeaveCalendar() {
		return truckLeaveCalendar;
	}
	/*
	 * Sets the Reserved flag.
	 */
	public void setReserved(Boolean rsvFlag) {
		this.bReserved = rsvFlag;
	}

	/**
	 * Get Order Line Status as provided by API. 
	 * @return the order line status
	 */
	public int getOrderLineStatusNew() {
		// This is the raw per-line status from the SOR0035 record, unlike getOrderLineStatus,
		// which uses the header status.
		return orderLineStatus;
	}

	/**
	 * Get Order Line Req Qty as provided by API.
	 * @return the requested quantity
	 */
	public int getOrderLineReqQty() {
		return orderLineReqQty;
	}
	
	public String getPOSequenceNo() {
		return poSequenceNo;
	}
}
