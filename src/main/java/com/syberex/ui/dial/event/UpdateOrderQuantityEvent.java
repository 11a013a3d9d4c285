/*
 * Carries an order-quantity change to listeners: the kind of change, the order number and, for
 * line-level changes, the product, brand and quantity. Listeners read it through the getters and
 * call getDiffInRequestedQty for the amount to apply to a quoted order quantity.
 */
package com.syberex.ui.dial.event;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.AbstractEvent;

@SuppressWarnings({"unused"})
public class UpdateOrderQuantityEvent extends AbstractEvent {

	public enum EventType{
		ADD_LINE , DELETE_LINE , DELETE_ORDER , CHANGE_LINE;
	};

	private EventType type;
	private String productID;
	private String brandID;	
	private int orderQty;	
	private String orderNumber;
	
	// Order-level form: product and brand stay null and the quantity stays 0, so
	// getDiffInRequestedQty yields 0 even for ADD_LINE.
	public UpdateOrderQuantityEvent(Object source, EventType eventType, String orderNum ) {
		super(source);
		type = eventType;
		orderNumber = orderNum;
	}
	
	public UpdateOrderQuantityEvent(Object source, EventType eventType, String orderNum ,String prodID, String brandId, int qty) {
		super(source);
		type = eventType;
		orderNumber = orderNum;
		productID = prodID;
		brandID = brandId;
		orderQty = qty;
	}
	
	/**
	 * @return Returns the productID.
	 */
	public String getProuductID() {
		return productID;
	}

	/**
	 * @return Returns the brandID.
	 */
	public String getBrandID() {
		return brandID;
	}

	/**
	 * @return Returns the orderQty.
	 */
	public int getOrderQty() {
		return orderQty;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public EventType getEventType() {
		return type;
	}
	
	// The argument only appears in the debug log; the result depends on type and orderQty alone.
	// ADD_LINE with orderQty 5 gives -5, and every other type gives 0.
	public int getDiffInRequestedQty(int productQuoteOrderQty)
	{
		int diff = 0;
		ApplLog.getLogger(getClass()).debug("event type: "+type+"; brand: "+brandID+"; product: "+productID+"; productQuoteOrderQty: "+productQuoteOrderQty+"; new order qty: "+orderQty);
		if(EventType.ADD_LINE.equals(type))
		{
			diff = orderQty * -1;
		}
		return diff;
	}
	
	
}
