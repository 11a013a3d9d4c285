package com.syberex.ui.dial;

import com.syberex.ui.dial.pna360.AddtionalWarehouseAvailPanel;

/**
 * Quick order quote status backed by a selected product quote quantity.
 */
public class PnA360QuickOrderQuoteStatus extends QuickOrderQuoteStatus {

	/**
	 * Must not be null: every getter here reads it.
	 */
	private AddtionalWarehouseAvailPanel.SelectedProductQuoteQuantity orderQuote = null;
	
	/**
	 * Construct instance for order quote quantity
	 * @param orderQuote
	 */
	public PnA360QuickOrderQuoteStatus ( AddtionalWarehouseAvailPanel.SelectedProductQuoteQuantity orderQuote ) {
		super();
		this.orderQuote = orderQuote;
	}
	
	/**
	 * Gets the order quantity.
	 * @see com.syberex.ui.dial.QuickOrderQuoteStatus#getOrderQty()
	 */
	public int getOrderQty() {
		return orderQuote.getOrderQty();
	}
	
	/**
	 * Gets the quote for the product quote selected, which is treated as the
	 * preferred quote.
	 * @see com.syberex.ui.dial.QuickOrderQuoteStatus#getPreferredQuote()
	 */
	@Override
	public AbstractProductQuote getPreferredQuote() {
		return orderQuote.getQuote();
	}
	
	/**
	 * This is hardcoded to false.
	 * 
	 * @see com.syberex.ui.dial.QuickOrderQuoteStatus#isQuoteReqError()
	 */
	@Override
	public boolean isQuoteReqError() {
		return false;
	}
	
	@Override
	public String getKey() {
		AbstractProductQuote quote = getPreferredQuote();
		// Joins product, brand and warehouse with dashes, e.g. product ABC, brand XY, warehouse 3
		// gives "ABC-XY-3".
		return String.format("%s-%s-%s", quote.getProduct(), quote.getBrand(), quote.getWhse());
	}
	
	@Override
	public String getDesc() {
		return getPreferredQuote().getFullDesc();
	}	

	@Override
	public String getProductID() {
		return getPreferredQuote().getProduct();
	}
}
