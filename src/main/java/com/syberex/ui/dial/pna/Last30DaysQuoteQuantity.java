/*
 * Totals a product-brand pair as its PnA quantity plus the order quantities of all its tracked
 * order lines.
 */
package com.syberex.ui.dial.pna;

public class Last30DaysQuoteQuantity extends QuoteQuantity {

	public Last30DaysQuoteQuantity(String productID, String brandID) {
		super(productID, brandID);
	}

	/**
	 * For example, pnaQty 10 with lines ordering 2 and 3 gives orderedQty 15.
	 */
	@Override
	public void updateOrderedQty() {
		int qty = 0;
		for (OrderLineQuantity line : lineQuantities) {
			qty = qty + line.getOrderQty();
		}

		orderedQty = pnaQty + qty;
	}

	@Override
	public String toString() {
		return "Last30DaysQuoteQuantity [productID=" + productID + ", brandID=" + brandID+ ", pnaQty=" + pnaQty + ", orderedQty=" + orderedQty
				+ ", lineQuantities=" + lineQuantities + "]";
	}
}
