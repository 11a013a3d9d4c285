package com.syberex.ui.dial.sms;

/**
 * One line of a CreateOrder request. Inbound payload with getters only, filled by JSON decoding.
 */
public class CreateOrderLine {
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
}
