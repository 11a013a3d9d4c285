/*
 * Submits an order under message ID SOQ0020, sending the order number as the request data.
 * Response frames go to a ShippingRequestHelper. On error, each registered
 * SubmitOrderRequestListener receives submitOrderError. On completion the order is marked
 * submitted and its lines may be changed to submitted; then every listener receives
 * submitOrderComplete, and the helper posts its event.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.shared.LocalSettings;

import java.util.EventObject;
import java.util.Vector;

public class SubmitOrderRequest extends Request {
  
  private static final String SOQ0020 = "SOQ0020";
  
	/**
	 * Set only by handleError; isError reports this flag instead of the inherited check.
	 */
	private boolean bError = false;
	private ShippingRequestHelper shippingHelper = null;
  private Order order = null;

	public SubmitOrderRequest(Order order) {
	  super(DialClientConstants.getServer());
	  setData(order.getOrderNumber());
		shippingHelper = new ShippingRequestHelper(order.getOrderNumber());
		this.order = order;
	}
	
	public String messageID() {
	  return SOQ0020;
	}

	public String statusMessage() {
		return UIMessages.getString("SubmitOrderRequestStatus");
	}
	
	protected void handleResponse(String frameID, String frameData) throws Throwable {
	  shippingHelper.handleResponse(this.messageID(), frameID, frameData);
	}

	protected void handleError(String errorMessage) {
    bError = true;
    
    if (!vecListeners.isEmpty()){
      // vecListeners is cast through a raw Vector, so every entry must be a
      // SubmitOrderRequestListener or a ClassCastException follows.
      for(SubmitOrderRequestListener sorl : (Vector<SubmitOrderRequestListener>) (Vector) vecListeners) {
        sorl.submitOrderError(new ErrorEvent(this, errorMessage));
      }
    }
	}

	protected void handleComplete() {
	  if (!isError()){
	    // 3 = submitted
	    order.setStatus(3);
	    // Lines change to submitted only when the local setting PanelNavBar.OpenOrders is true.
	    if(LocalSettings.getInstance().getProperties().getBooleanVal("PanelNavBar.OpenOrders")){
	      order.changeOrderLinesToSubmitted();
	    }
	  }
    // Listeners get submitOrderComplete even after an error, so in that case they receive both
    // callbacks.
    if (!vecListeners.isEmpty()){
      for(SubmitOrderRequestListener sorl : (Vector<SubmitOrderRequestListener>) (Vector) vecListeners) {
        sorl.submitOrderComplete(new EventObject(this));
      }
    }
    shippingHelper.postEvent();
	}
	
	public boolean isError() {
	  return bError;	
  }
}
