/*
 * Pairs a product ID, brand ID and quantity, all strings, with the AddOrderLineData built for
 * them; values are stored as given and read back only through getters.
 */
package com.syberex.ui.dial;

public class BulkAddOrderLineLineData{
	private String productID;
	private String brandID;
	private String quantity;
	private AddOrderLineData lineData;
	
	public BulkAddOrderLineLineData(String productID,String brandID,String quantity,AddOrderLineData lineData) {
		this.productID = productID;
		this.brandID = brandID;
		this.quantity = quantity;
		this.lineData = lineData;
	}
	public AddOrderLineData getLineData() {
		return lineData;
	}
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
