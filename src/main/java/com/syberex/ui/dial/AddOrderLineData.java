/*
 * Holds the fields of one order line to be added and joins them into a single request string.
 * Constructor values are stored as given, except that an application year of "ANY" is replaced by
 * "0000". When a product quote is attached, its request and response IDs are appended to that
 * string. The warehouse, description, catalog and global-warehouse getters then read from the
 * quote; without one, they fall back to the local warehouse or to "". toString and getKey both
 * return the same request string.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Request;
import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public class AddOrderLineData {
	private String orderNumber;
	private String product;
	private String brand;
	private String warehouse;
	private String requestedQuantity;
	private String price;
	private String application;
	private String requestProduct;
	private String applicationYear;
	private AbstractProductQuote productQuote;
	
	private Log logger = ApplLog.getLogger(getClass());
		
	public AddOrderLineData(String orderNumber,String product,String brand,String warehouse,String requestedQuantity,String price,String application,String requestProduct,
			String applicationYear) {
		init(orderNumber,product,brand,warehouse,requestedQuantity,price,application,requestProduct,applicationYear);
	}
	private void init(String orderNumber,String product,String brand,String warehouse,String requestedQuantity,String price,String application,String requestProduct,
			String applicationYear) {
		this.orderNumber = orderNumber;
		this.product = product;
		this.brand = brand;
		this.warehouse = warehouse;
		this.requestedQuantity = requestedQuantity;
		this.price = price;
		this.application = application;
		this.requestProduct = requestProduct;
		this.applicationYear = applicationYear;			
		// applicationYear must not be null here, because equals is called on it.
		if(applicationYear.equals("ANY")) 
			this.applicationYear = new String("0000");
	}
	public String toString() {
		return getRequestData(); 
	}
	/**
	 * Fields are appended with no separators, and a null field appears as "null". For example,
	 * order "1", product "P", brand "B", warehouse "W", quantity "2", price "9", application "A",
	 * request product "R" and year "0000" give "1PBW29AR0000", followed by both quote IDs when a
	 * quote is set. Each call logs at debug level, including calls through toString and getKey.
	 */
	private String getRequestData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(orderNumber);
		buffer.append(product);
		buffer.append(brand);
		buffer.append(warehouse);
		buffer.append(requestedQuantity);
		buffer.append(price);
		buffer.append(application);
		buffer.append(requestProduct);
		buffer.append(applicationYear);	
		if(productQuote != null) {
			buffer.append(productQuote.getPnARequestID());		
		} 
		
		if(productQuote != null) {
			buffer.append(productQuote.getPnAResponseID());		
		}		
		 
		if(logger.isDebugEnabled()) { 
			logger.debug("Sending addline to data "+buffer.toString());
		}
		return buffer.toString(); 
	}
	public void setOrderNumber(String orderNumber) {
		// Only this setter pads the number to 8 characters; the constructor stores orderNumber
		// unchanged.
		this.orderNumber = Request.zeroPad(orderNumber,8);
	}
	public String getOrderNumber() {
		return this.orderNumber;
	}
	public String getRequestedQuantity() { 
		return requestedQuantity;
	} 
	/**
	 * @return Product Quote for PricerAvailability
	 */
	public AbstractProductQuote getProductQuote() {
		return this.productQuote;
	}
	/**
	 * @param productQuote The productQuote to set.
	 */
	public void setProductQuote(AbstractProductQuote productQuote) {
		this.productQuote = productQuote;
	}
	
	
	
	/**
	 * @return  The warehouse to be added to the request.
	 * 
	 * Note that for cases where the productQuote is not available, we send the warehouse value passed in.
	 */
	public String getWarehouse() {
		// When a quote is set, its local warehouse replaces the warehouse passed to the
		// constructor.
		if (productQuote != null) {
			return productQuote.getLocalWarehouse();
		} else {
			return warehouse;
		}
	}
	public String getProductDesc() {
		if (productQuote != null) {
			// The quote gives its shared product's description, or "" without one.
			return productQuote.getProductDesc();
		} else {
			return "";
		}
	}
	public String getProduct() {
		return product;
	}
	public String getBrand() {
		return brand;
	}
	public String getPrice() {
		return price;
	}
	public String getApplication() {
		return application;
	}
	public String getRequestProduct() {
		return requestProduct;
	}
	public String getApplicationYear() {
		return applicationYear;
	}
	public String getPnARequestID() {
		if(productQuote != null) {
			return productQuote.getPnARequestID();		
		} else return "";
		
	}
	public String getPnAResponseID() {	
		if(productQuote != null) {
			return productQuote.getPnAResponseID();		
		} else return "";		
	}
	public String getCatalogID() {
		if (productQuote != null) {
			return productQuote.getCatalogID();
		} else {
			return "";
		}
	}
	/**
	 * The key is the full request string, so two lines with identical fields and quote IDs share a
	 * key.
	 */
	public String getKey() {
		return getRequestData();		
	}
	
	/**
	 * @return Warehouse 
	 */
	public String getGlobalWarehouse() {
		if (productQuote != null) {
			return productQuote.getGlobalWarehouse();
		} else {
			return "";
		}
	}

}
