/*
 * Adds one line to an order. The constructor copies AddOrderLineData into request fields, and
 * handleResponse dispatches each reply by type: it builds an OrderLine from SOR0010 and applies
 * freight (SOR0040), shipping names (SOR0041) and shipping options (SOR0042) to the shared Order,
 * telling registered listeners as it goes. Every reply also goes to a ShippingRequestHelper. On
 * success, handleComplete notifies listeners and posts an AddOrderLineRequestEvent holding the
 * SOR0010 and the helper's collected replies; on error, listeners get addLineError and no event is
 * posted.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Shipping;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.request.AbstractAddOrderLineRequest;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0010;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.event.AddOrderLineRequestEvent;
import com.syberex.ui.dial.orders.DIALShippingOption;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.util.StringUtil;

import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

public class AddOrderLineRequest extends AbstractAddOrderLineRequest {

	private AddOrderLineData lineData;
	/**
	 * Negated requested quantity, so a request for 3 gives -3; getQtyChangeDiff returns it.
	 */
	private int iQtyDiff;
	private ShippingRequestHelper shippingHelper;
	private SOR0010 sor0010 = null;
	protected Order order = null;

	/**
	 * The requested quantity must parse as an int, or this constructor throws
	 * NumberFormatException. The order may be null here only if setOrder is called before replies
	 * arrive, because no helper is created without it.
	 */
	public AddOrderLineRequest(AddOrderLineData lineData, Order o) {
		super(DialClientConstants.getServer());

		this.lineData = lineData;

		// calculate iQtyDiff
		iQtyDiff = -Integer.parseInt(lineData.getRequestedQuantity());

		if (o != null) {
			String orderNumber = o.getOrderNumber();
			this.shippingHelper = new ShippingRequestHelper(orderNumber);
		}
		setProductQuote(lineData.getProductQuote());
		
		this.initReqData();
		this.order = o;
	}

	private void initReqData() {
		super.setFieldData("OrderNumber", lineData.getOrderNumber());
		super.setFieldData("ProductID", lineData.getProduct());
		super.setFieldData("Brand", lineData.getBrand());
		super.setFieldData("Warehouse", lineData.getWarehouse());
		super.setFieldData("Quantity", lineData.getRequestedQuantity());
		super.setFieldData("UnitPrice", lineData.getPrice());
		super.setFieldData("RequestedProduct", lineData.getRequestProduct());
		super.setFieldData("ApplicationYear", lineData.getApplicationYear());
		super.setFieldData("PnARequestID", lineData.getPnARequestID());
		super.setFieldData("PnAResponseID", lineData.getPnAResponseID());
		String application = lineData.getApplication();
		// Application must be at least 9 characters long, or substring throws. The Application
		// field gets the last 9 characters, so ABCDEFGHIJK gives CDEFGHIJK, and Application_11
		// gets the whole value.
		super.setFieldData("Application", application.substring(application.length() - 9));
		super.setFieldData("Application_11", application);
		super.setFieldData("CatalogId", lineData.getCatalogID());
		super.setFieldData("GlobalWarehouse", lineData.getGlobalWarehouse());
	}
	
	public String statusMessage() {
		return UIMessages.getString("AddOrderLineRequestStatus");
	}

	public String getRequestedProdID() {
		return lineData.getRequestProduct();
	}

	public String getProdID() {
		return lineData.getProduct();
	}

	public String getBrand() {
		return lineData.getBrand();
	}

	/**
	 * Returns the full description of the order's last line. It returns an empty string when there
	 * is no line, when the description is empty, or when any exception occurs, including one from
	 * a null order.
	 */
	public String getProdDesc() {
		String description = "";
		try {
			OrderLine orderLine = order.getLastOrderLine();
			if (orderLine != null) {
				description = orderLine.getFullDesc();
				if (StringUtil.isEmpty(description)) {
					description = "";
				}
			}
		} catch (Exception e) {
		}
		
		return description;
	}

	/**
	 * Uses the same fallback as getProdDesc: an empty string on an empty comment or on any
	 * exception.
	 */
	public String getComment() {
		String comment = "";
		try {
			comment = order.getComment();
			if (StringUtil.isEmpty(comment)) {
				comment = "";
			}
		} catch (Exception e) {
		}
		
		return comment;
	}
	
	public String getBrandDesc() {
		String brandDesc = "";
		try {
			OrderLine orderLine = order.getLastOrderLine();
			if (orderLine != null) {
				brandDesc = orderLine.getBrandDesc();
				if (StringUtil.isEmpty(brandDesc)) {
					brandDesc = "";
				}
			}
		} catch (Exception e) {
		}
		
		return brandDesc;
	}
	
	/**
	 * Unlike the constructor, this returns 0 for a non-numeric quantity instead of throwing.
	 */
	public int getRequestedQty() {
		try {
			return Integer.parseInt(lineData.getRequestedQuantity());
		} catch (Throwable t) {
		}
		
		return 0;
	}
	
	public String getOrderNumber() {
		return lineData.getOrderNumber();
	}

	public int getQtyChangeDiff() {
		return iQtyDiff;
	}

	/**
	 * Dispatches by reply type, then passes every reply, recognised or not, to the shipping
	 * helper, so createEvent can read its SOR0040, SOR0041 and SOR0042 collections.
	 */
	protected void handleResponse(String messageID, String data) throws Throwable {
		if (messageID.equals("SOR0010")) {
			sor0010 = (SOR0010) ResponseFactory.getInstance().getResponse(
					messageID(), messageID, data);
			fireOrderLineReceived(data, sor0010);
		} else if (messageID.equals("SOR0040")) {
			handleSOR0040(data);
		} else if (messageID.equals("SOR0041")) {
			// SOR0041 data must be at least 40 characters long. The first 10 characters and the
			// next 30, each trimmed, are passed to Shipping.addShippingName.
			Shipping.addShippingName(data.substring(0, 10).trim(), data.substring(10, 40).trim());
		} else if (messageID.equals("SOR0042")) {
			fireAddOrderShippingEvent(data);
		}
		this.shippingHelper.handleResponse(messageID(), messageID, data);
	}

	/**
	 * Without a product quote this returns before the line is added to the order or any listener
	 * hears of it. The sor0010 field is already stored by then, so createEvent still sees it.
	 */
	private void fireOrderLineReceived(String data, SOR0010 sor0010) {
		AbstractProductQuote pq = this.getProductQuote();
		if (pq == null) {
			return;
		}
		OrderLine orderLine = new OrderLine(pq, sor0010);
		this.order.addLine(orderLine, false);
		if (!vecListeners.isEmpty()) {
			// vecListeners is held untyped by the superclass, so it is cast through a raw Vector
			// to enumerate it as listeners.
			Enumeration<AddOrderLineRequestListener> e = ((Vector<AddOrderLineRequestListener>) (Vector) vecListeners).elements();
			while (e.hasMoreElements()) {
				AddOrderLineRequestListener l = e.nextElement();
				l.addLineReceived(new AddLineEvent(this, data, sor0010,	orderLine));
			}
		}
	}

	private void handleSOR0040(String data) {
		SOR0040 response = new SOR0040("SOR0040", data);
		this.order.handleFreight(response);
		// The flag can only turn the re-get marker on; nothing here turns it off.
		if (response.getBooleanValue("ReGeLines")) {
			this.order.setReGetOrderLines(true);
		}
		if (!vecListeners.isEmpty()) {
			Enumeration<AddOrderLineRequestListener> e = ((Vector<AddOrderLineRequestListener>) (Vector) vecListeners).elements();
			while (e.hasMoreElements()) {
				AddOrderLineRequestListener l = e.nextElement();
				l.addLineOrderFreight(this.createAddLineEvent(data));
			}
		}
	}

	private void fireAddOrderShippingEvent(String data) {
		// The option is dated with the order's last-modified time before it is applied.
		Date dt = this.order.getLastModifiedAtCal().getTime();
		DIALShippingOption response = new DIALShippingOption(dt, data);
		this.order.handleShippingOption(response);
		if (!vecListeners.isEmpty()) {
			Enumeration<AddOrderLineRequestListener> e = ((Vector<AddOrderLineRequestListener>) (Vector) vecListeners).elements();
			while (e.hasMoreElements()) {
				AddOrderLineRequestListener l = e.nextElement();
				l.addLineOrderShipping(this.createAddLineEvent(data));
			}
		}
	}

	private AddLineEvent createAddLineEvent(String data) {
		return new AddLineEvent(this, data);
	}

	/**
	 * Runs after all replies. It is skipped entirely once handleError has set hasError, so a
	 * failed add neither fires addLineCompleted nor posts the event.
	 */
	protected void handleComplete() {
		if (!hasError) {
			if (!vecListeners.isEmpty()) {
				Enumeration<AddOrderLineRequestListener> e = ((Vector<AddOrderLineRequestListener>) (Vector) vecListeners).elements();
				while (e.hasMoreElements()) {
					AddOrderLineRequestListener l = e.nextElement();
					l.addLineCompleted(new java.util.EventObject(this));
				}
			}
			this.postEvent();
		}
	}

	private void postEvent() {
		AddOrderLineRequestEvent event = this.createEvent();
		EventManager.getInstance().post(event);
	}
	
	private AddOrderLineRequestEvent createEvent() {
		String orderNumber = this.order.getOrderNumber();
		// Falls back to the number in the line data when the order has none yet.
		if (orderNumber == null) {
			orderNumber = lineData.getOrderNumber();
		}
		AddOrderLineRequestEvent event = new AddOrderLineRequestEvent(this, orderNumber);
		event.setSor0010(this.sor0010);
		event.setSor0040(this.shippingHelper.getSOR0040());
		event.setSor0041List(this.shippingHelper.getSOR0041List());
		event.setSor0042List(this.shippingHelper.getSOR0042List());
		return event;
	}

	/**
	 * Sets hasError before telling listeners, which makes handleComplete do nothing.
	 */
	protected void handleError(String errorText) {
		hasError = true;

		if (!vecListeners.isEmpty()) {
			Enumeration<AddOrderLineRequestListener> e = ((Vector<AddOrderLineRequestListener>) (Vector) vecListeners).elements();
			while (e.hasMoreElements()) {
				AddOrderLineRequestListener l = e.nextElement();
				l.addLineError(new ErrorEvent(this, errorText));
			}
		}
	}

	/**
	 * Updates both the line data and the request field so that getOrderNumber and the sent data
	 * agree.
	 */
	public void setOrderNumber(String orderNumber) {
		this.lineData.setOrderNumber(orderNumber);
		super.setFieldData("OrderNumber", orderNumber);
	}
	
	public AbstractProductQuote getProductQuote() {
		return lineData.getProductQuote();
	}
	
	public void setProductQuote(AbstractProductQuote productQuote) {
		this.lineData.setProductQuote(productQuote);
	}

	public void showErrorMesasge(String errorText) {
	}
	
	public String getKey() {
		return lineData.getKey();
	}
	
	/**
	 * With catalog description D, product ABC and error E, this gives "D ABC : E". With no catalog
	 * source, or an empty description, it gives "ABC : E".
	 */
	public String getDisplayErrorText() {
		String brand = getBrand();
		String errorText = this.getErrorText();
		String prodId = this.getProdID().trim();
		CatalogSource source = CatalogSource.newCatalogSource(brand);
		String sType = "";
		if (source != null) {
			sType = source.getDescription();
		}
		
		StringBuilder sb = new StringBuilder();
		if (StringUtil.isNotEmpty(sType)) {
			sb.append(sType).append(" ");
		}
		sb.append(prodId);
		sb.append(" : ");
		sb.append(errorText);
		return sb.toString().trim();
	}
	
	/**
	 * Also replaces the helper, so replies collected by the earlier helper are no longer seen by
	 * createEvent.
	 */
	public void setOrder(Order o) {
		this.order = o;
		String orderNumber = this.order.getOrderNumber();
		this.shippingHelper = new ShippingRequestHelper(orderNumber);
	}

	public AddOrderLineData getAddOrderLineData() {
		return lineData;
	}
}
