package com.syberex.ui.dial.sms;

/**
 * Asks to show the price and availability of one product in the current order. Inbound payload
 * with a getter only, filled by JSON decoding.
 */
public class ShowPnaMessage extends BaseMessage {
	private String productId;

	public String getProductId() {
		return productId;
	}
}
