/*
 * Sends a fixed-width request that changes the shipping service of an order, and applies the
 * freight (SOR0040) and shipping option (SOR0042) replies to the shared Order. Subclasses supply
 * the field values. Every reply is also passed to a ShippingRequestHelper, and the helper's event
 * is posted only when the request completes without error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.awt.Window;
import java.util.Date;

public abstract class AbstractChangeShippingServiceRequest extends AbstractRequest {

	// Request Parameters
	public static final String ORDER_NUMBER = "OrderNumber";
	public static final String LINE_NUMBER = "LineNumber";
	public static final String SHIPPING_SERVICE_ID = "ShippingServiceID";
	public static final String WAREHOUSE_ID = "WarehouseID";

	private String orderNumber;
	private ShippingRequestHelper shippingHelper;
	
	protected Window parentWindow;
	private Order order = null;

	public AbstractChangeShippingServiceRequest(Window parent, Server server,
			String orderNumber, Order order) {
		super(server);
		this.parentWindow = parent;
		this.orderNumber = orderNumber;
		// The helper collects replies for this order number: handleResponse feeds it and
		// handleComplete posts its event.
		this.shippingHelper = new ShippingRequestHelper(this.orderNumber);
		this.order = order;
	}

	public String messageID() {
		return "SOQ0042";
	}

	public String statusMessage() {
		return UIMessages.getString("SetShippingServiceRequestStatus");
	}
	
	/**
	 * The shipping option is dated with the order's last-modified time, so that calendar must be
	 * set before an SOR0042 arrives. Other reply types reach only the helper.
	 */
	protected void handleResponse(String typeID, String data) throws Throwable {
		if(typeID.equals("SOR0040")) {
			SOR0040 response = new SOR0040("SOR0040", data);
			this.order.handleFreight(response);
		} else if(typeID.equals("SOR0042")) {
			Date dt = order.getLastModifiedAtCal().getTime();
			DIALShippingOption response = new DIALShippingOption(dt, data);
            this.order.handleShippingOption(response); 
		}
		this.shippingHelper.handleResponse(this.messageID(), typeID, data);
	}
	
	protected void handleComplete() {
		if (!isError()) {
			this.shippingHelper.postEvent();
		}
	}
	
	public void showErrorMesasge(String message) {
	}
	
	/**
	 * Fields go out in this order: an 8-digit order number, a 5-digit line number, a 10-character
	 * service id and a 3-digit warehouse, 26 characters in all.
	 */
	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(ORDER_NUMBER, 8);
		builder.appendNumberField(LINE_NUMBER, 5);
		builder.appendCharField(SHIPPING_SERVICE_ID, 10);
		builder.appendNumberField(WAREHOUSE_ID, 3);
		super.addFields(builder.getFields());
	}
}
