package com.syberex.ui.dial;

import com.syberex.dca.SalesInfo;
import com.syberex.dca.request.DAR0210;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Class CustomerProfile. The one profile of the signed-in customer: it is also the instance that
 * com.syberex.ui.shared.CustomerProfile.getInstance() returns.
 */
public class CustomerProfile extends com.syberex.ui.shared.CustomerProfile {

	/** The cust info. */
	private CustomerInformation custInfo = null;
	
	/** The sales info. */
	private SalesInfo salesInfo;
	
	/** The instance. */
	private static CustomerProfile instance = null;
	
	/**
	 * Set separately from init. Null means the customer is not a dynamic delivery customer.
	 */
	private DAR0210 dynamicDeliverySLA = null;
	
	/**
	 * Gets the single instance of CustomerProfile.
	 *
	 * @return single instance of CustomerProfile
	 */
	public static CustomerProfile getInstance(){
		// Null before init and after dispose.
		return instance;
	}		
	
	/**
	 * Inits the.
	 *
	 * @param info the info
	 */
	public static void init(CustomerInformation info){
		// Replaces any earlier instance without disposing it.
		instance= new CustomerProfile(info);
		com.syberex.ui.shared.CustomerProfile.instance = instance;
	}			
	
	/**
	 * Dispose.
	 */
	public static void dispose(){
		// Throws NullPointerException if called before init or called twice.
		instance.disposeObjects();
		instance = null;
		com.syberex.ui.shared.CustomerProfile.dispose();
	}
	
	private void disposeObjects() {
		this.custInfo = null;
		this.salesInfo = null;
		dynamicDeliverySLA = null;
	}		
		
	
	/**
	 * Instantiates a new customer profile.
	 *
	 * @param info the info
	 */
	private CustomerProfile(CustomerInformation info){
		// A null info is accepted. The getters then return their fallbacks: null, -1, false, an
		// empty string or address, or the server time zone.
		super(info);
		this.custInfo = info;
		if (custInfo != null){
			this.salesInfo = custInfo.getSalesInfo();
		}
	}
	
	/**
	 * Gets the cust info.
	 *
	 * @return the cust info
	 */	
	public CustomerInformation getCustInfo(){
		return this.custInfo;
	}
	
	/**
	 * Gets the sales info.
	 *
	 * @return the sales info
	 */	
	public SalesInfo getSalesInfo(){
		return this.salesInfo;
	}	

	/**
	 * Gets the cust no.
	 *
	 * @return the cust no
	 */
	public String getCustNo(){
		if (custInfo != null){
			return custInfo.getCustomerNumber();
		}
		return null;
	}

	/**
	 * Gets the cust name.
	 *
	 * @return the cust name
	 */
	public String getCustName(){
		if (custInfo != null){
			return custInfo.getDefCustName();
		} 
		return null;
	}
	
	public EmailAddress getSalesEmailAddress(){
		if (salesInfo != null){
			return BrandManager.getInstance().createEmailAddress(salesInfo.getSalesName().trim(), 
					salesInfo.getSalesEmail().trim());
		} else
			return new EmailAddress("","");
	}
	
	public TimeZone getCustomerTimeZone(){
		TimeZone tz = CalendarUtil.getServerTimeZone();
		if (custInfo != null){
			tz = custInfo.getDefaultShipToTimeZone();
		}
		return tz;
	}

	
	public Calendar getCustomerTimeZoneCalendar(){
		TimeZone tz = CalendarUtil.getServerTimeZone();
		if (custInfo != null){
			tz = custInfo.getDefaultShipToTimeZone();
		}
		return Calendar.getInstance(tz);
	}
	
	public boolean isLocalDeliveryCustomer(){
		if (salesInfo != null){
			return salesInfo.isLocalDelivery();
		} 
		return false;
	}
	
	public boolean isAppendBrandCode(){
		if (salesInfo != null){
			return salesInfo.isAppendBrandCode();
		} 
		return false;
	}	
	
	/**
	 * Gets the default warehouse id int.
	 *
	 * @return the default warehouse id int
	 */
	public int getDefaultWarehouseIDInt(){
		if (salesInfo != null){
			return salesInfo.getDefaultWarehouseIDInt();
		}
		return -1;
	}	
	
	public boolean isEligibleForStockOrders() {
		if (salesInfo != null) {
			return salesInfo.isEligibleForStockOrders();
		}
		return false;
	}
	
	/**
	 * Gets the default warehouse name.
	 *
	 * @return the default warehouse name
	 */
	public String getDefaultWarehouseName(){
		if (salesInfo != null){
			return LocalCache.getWarehouseDescription("" + salesInfo.getDefaultWarehouseIDInt());
		}
		return "";
	}

	/**
	 * Checks whether forums are shown for the customer.
	 */
	public boolean isShowForums(){
		// Defaults to true, so forums are shown when sales info is absent, unlike the other flags,
		// which default to false.
		boolean b = true;
		if (salesInfo != null){
			b = salesInfo.isEligibleForForums();
		}
		return b;
	}

	public DAR0210 getDynamicDeliverySLA() {
		return dynamicDeliverySLA;
	}

	public void setDynamicDeliverySLA(DAR0210 dynamicDeliverySLA) {
		this.dynamicDeliverySLA = dynamicDeliverySLA;
	}

	public boolean isDynamicDeliveryCustomer() {
		if (dynamicDeliverySLA != null) {
			return true;
		}
		return false;
	}
	
	
}
