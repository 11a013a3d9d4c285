/*
 * Tracks one add-order-line request by pairing the AddOrderLineRequest with the line data it was
 * built from. It also holds error and processed flags, which the caller sets.
 */
package com.syberex.ui.dial.request;

import com.syberex.ui.dial.BulkAddOrderLineLineData;

/**
 * Status of requests to add order line to a wcap order. One of these in maintained for 
 * each order line request.
 */
public class SendAddOrderLineStatus {
	private AddOrderLineRequest request;
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean isError = false;
	private boolean isProcessed = false;
	private BulkAddOrderLineLineData wcapLineData;
	
	public SendAddOrderLineStatus(AddOrderLineRequest request,BulkAddOrderLineLineData wcapLineData) {
		this.request = request;
		this.wcapLineData = wcapLineData;
	}

	public AddOrderLineRequest getRequest() {
		return request;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * The key and error text come from the request, while the product ID, brand and quantity come
	 * from the line data, so both must be non-null before these getters are called.
	 */
	public String getKey() {
		return request.getKey();
	}

	public boolean isProcessed() {
		return isProcessed;
	}

	public void setProcessed(boolean completed) {
		this.isProcessed = completed;
	}
	
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("SendAddOrderLineStatus   ");
		str.append("isError=").append(isError);
		str.append(", isProcessed=").append(isProcessed);
		str.append("]");

		return str.toString();

	}

	public String getProdID() {
		return wcapLineData.getProductID();
	}

	public String getBrand() {
		return wcapLineData.getBrandID();
	}

	public String getRequestedQty(){
		return wcapLineData.getQuantity();
	}
	
	public String getErrorText() {
		return request.getErrorText();
	}
	
}
