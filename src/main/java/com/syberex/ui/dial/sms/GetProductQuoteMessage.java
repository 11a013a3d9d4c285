/*
 * Product quote request holding a reference ID, product ID, brand ID and quantity, all strings and
 * with getters only.
 */
package com.syberex.ui.dial.sms;

public class GetProductQuoteMessage {
	private String referenceID;
	private String productID;
	private String brandID;
	private String quantity;
	
	public String getProductID() {
		return productID;
	}
    
	public String getBrandID() {
		return brandID;
	}

	public String getQuantity() {
		return quantity;
	}
	
	public String getReferenceID() {
		return referenceID;
	}
}
