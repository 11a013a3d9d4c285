/*
 * Sends an order-creation message to the server. When the server answers with an SOR0001 record,
 * it builds an Order through the orders service, fills in the header and gives listeners a
 * CreateOrderEvent. Each constructor raises a shared in-use flag guarded by objLock. Completion or
 * error lowers the flag and calls notifyAll, so other code can wait on objLock until no creation
 * is in flight. Listeners get the received event first, then either the completed or the errored
 * event.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.SOR0001;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.AbstractProductQuote;

import java.util.EventObject;
import java.util.Vector;

public class CreateOrderRequest extends Request {
	/**
	 * Shared by all instances; it is read and written only while objLock is held.
	 */
	private static boolean bInUse = false;
	private AddOrderLineData lineData;
	private String orderType;
	public static Object objLock = new Object();

	// New blank order
	public CreateOrderRequest(String orderNumber, String orderType) {
		super(DialClientConstants.getServer());
		this.orderType = orderType;
		synchronized(objLock) {
			bInUse = true;
		}
		// The payload is the order number padded to 30 characters, followed by the order type
		// padded to 2, giving 32 characters in all.
		setData(Request.pad(orderNumber, 30) + Request.pad(orderType, 2));
	}

	// New order added by adding line
	public CreateOrderRequest(Server server, AddOrderLineData lineData, String orderType) {
		super(server);
		this.orderType = orderType;
		synchronized(objLock) {
			bInUse = true;
		}
		this.lineData = lineData;
		// No order number exists yet, so the 30-character order-number field is padded from an
		// empty string. lineData is kept so listeners receive it in the CreateOrderEvent once the
		// order exists.
		setData(Request.pad("", 30) + Request.pad(orderType, 2));
	}

	public static void setInUse(boolean bInUse) {
		synchronized(objLock) {
			CreateOrderRequest.bInUse = bInUse;
		}
	}

	public static boolean isInUse() {
		synchronized(objLock) {
			return bInUse;
		}
	}

	@Override
	public String messageID() {
		return "SOQ3001";
	}

	@Override
	public String statusMessage() {
		return UIMessages.getString("CreateOrderRequestStatus");
	}

	@Override
	protected void handleResponse(String strMessageID, String strData) throws Throwable {
		if (strMessageID.equals("SOR0001")) {
			SOR0001 sorData = new SOR0001("SOR0001", strData);
			Order order = DialClientConstants.getFrameDIAL().getOrdersService().createOrder(sorData);
			// The header is updated before listeners are told, so they see the final status text
			// and application.
			updateHeader(order);
			if (!vecListeners.isEmpty()) {
				for(CreateOrderRequestListener listener : (Vector<CreateOrderRequestListener>) (Vector) vecListeners) {
					listener.createOrderReceived(new CreateOrderEvent(this, lineData, sorData, orderType, order));
				}
			}
		}
	}

	/**
	 * Called once after the order lock/create response is received in order 
	 * to update other data from the Order.
	 */
	protected void updateHeader(Order order) {
		order.setStatus(0);
		// Application and year/make/model are set only for a line-based creation with a product
		// quote; a blank order keeps what createOrder gave it.
		if (lineData	!= null) {
			AbstractProductQuote productQuote = lineData.getProductQuote();
			if (productQuote != null) {
				order.setApplication(productQuote.getCatalogVehicleDesc());
				DefaultVehicle igVehicle = IGTables.descriptionToIGVehicle(order.getApplication());
				// if vehicle exists in catalog, set year, make and model with catalog string values.
				if (igVehicle != null) {
					order.setYearMakeModel(igVehicle.getYear(), igVehicle.getMakeDesc(), igVehicle.getModelDesc());
				}
			}
		}
		if (order.isCustomerCreated()) {
			order.setStatusMessage(UIMessages.getString("New"));
		} else {
			order.setStatusMessage(UIMessages.getString("New")+" (wp)");
		}
	}

	protected void handleComplete()	{
		synchronized(objLock) {
			bInUse = false;
			// Wakes any threads waiting on objLock for the flag to clear.
			objLock.notifyAll();
		}
		if(!vecListeners.isEmpty()) {
			for(CreateOrderRequestListener listener : (Vector<CreateOrderRequestListener>) (Vector) vecListeners) {
				listener.createOrderCompleted(new EventObject(this));
			}
		}
	}

	protected void handleError(String message) {
		synchronized(objLock) {
			bInUse = false;
			objLock.notifyAll();
		}
		if(!vecListeners.isEmpty()) {
			for(CreateOrderRequestListener listener : (Vector<CreateOrderRequestListener>) (Vector) vecListeners) {
				listener.createOrderErrored(new ErrorEvent(this, message));
			}
		}
	}
}
