/*
 * Mutable bean for one order line, held by Order in its orderLines array. Every number, including
 * quantity, the three prices and weight, is kept as a String, and an optional AcesVehicle ties the
 * line to a vehicle. Setters only store the given value, so any formatting or parsing belongs to
 * the code that fills or reads the bean, and a field that is never set stays null.
 */
package com.syberex.ui.dial.sms;

/**
 * One reserved or submitted line of an exported order.
 */
public class OrderLineSms {
	private String productID;
	private String brandID;
	private String categoryID;
	private String productDesc;
	private String dispatchTime;
	/**
	 * Text, not a number; the bean neither checks that it is numeric nor rejects zero.
	 */
	private String quantity;
	private String listPrice;
	private String price;
	private String corePrice;
	private String weight;
	private String quality;
	/**
	 * Kept apart from productID; nothing here links or compares the two values.
	 */
	private String requestedProductId;
	/**
	 * Null unless setAcesVehicle is called; no default vehicle is made here.
	 */
	private AcesVehicle acesVehicle;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getDispatchTime() {
		return dispatchTime;
	}

	public void setDispatchTime(String dispatchTime) {
		this.dispatchTime = dispatchTime;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCorePrice() {
		return corePrice;
	}

	public void setCorePrice(String corePrice) {
		this.corePrice = corePrice;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getRequestedProductId() {
		return requestedProductId;
	}

	public void setRequestedProductId(String requestedProductId) {
		this.requestedProductId = requestedProductId;
	}

	public AcesVehicle getAcesVehicle() {
		return acesVehicle;
	}

	public void setAcesVehicle(AcesVehicle acesVehicle) {
		this.acesVehicle = acesVehicle;
	}
}
