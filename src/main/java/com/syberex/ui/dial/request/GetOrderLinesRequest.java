/*
 * Fetches one order's lines and related data from the server and applies each response to the
 * supplied Order as it arrives, choosing a handler by the response status code. Line responses
 * become OrderLine objects that are added to the order and indexed by their five-character line
 * number, so later shipping-option responses can find their line. Shipping-service responses build
 * up one Shipping object that those options use. Registered listeners hear about each line, header
 * and freight response. On completion the order may be locked, the shipping helper posts its
 * event, and a pending follow-up request is sent unless an error was flagged.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.OrderHeaderEvent;
import com.syberex.dca.OrderLineEvent;
import com.syberex.dca.OrderLinesRequestListener;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingService;
import com.syberex.dca.request.SOR0035;
import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR1035;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>GetOrderLinesRequest</code> is an implementation of the communication
 * method for requesting order lines from the DC Server. 
 */
public class GetOrderLinesRequest extends com.syberex.dca.GetOrderLinesRequest {
	private Request reqPending;
	private boolean bNavTo; // navigation to order query
	/**
	 * Only stored and returned here; nothing in this class reads it. The default is five zeros,
	 * the same width as the keys in orderLineMap.
	 */
	private String sShowLineNo = "00000";
	/**
	 * Keyed by line number and filled by handleSOR0035, which subclasses may override.
	 * handleSOR0042 looks lines up here, so a line's SOR0035 must arrive before its shipping
	 * option.
	 */
	protected Map<String, OrderLine> orderLineMap = new HashMap<String, OrderLine>();
	/**
	 * Created on the first SOR0041 and shared by all later ones; it is still null if an SOR0042
	 * arrives before any SOR0041.
	 */
	private Shipping shipping;
	private ShippingRequestHelper shippingHelper;
	private Order order = null;

	public GetOrderLinesRequest(Server server, String orderNumber, boolean lock, Order order) {
		// The four-argument form always sets navTo to true.
		this(server, orderNumber, lock, true, order);
	}

	/**
	 * click on order, navigate
	 */
	public GetOrderLinesRequest(Server server, String orderNumber, boolean lock,
						boolean navTo, Order order) {
		super(server, orderNumber, lock);
		shippingHelper = new ShippingRequestHelper(orderNumber);
		bNavTo = navTo;
		this.order = order;
	}
	
	public String statusMessage() {
		return UIMessages.getString("GettingOrderLines");
	}

	protected void handleResponse(String status, String msg) throws Throwable { 
		// Every response goes to the shipping helper first, whatever its status; statuses not
		// matched below are seen only there.
		shippingHelper.handleResponse(messageID(), status, msg);
		if (status.equals("SOR1036")) {
			handleSOR1036(msg);
		} else if (status.equals("SOR0035")) {
			handleSOR0035(msg);
		} else if (status.equals("SOR1035")) {
			handleSOR1035(msg);
		} else if (status.equals("SOR0040")) {
			handleSOR0040(msg);
		} else if (status.equals("SOR0041")) {
			handleSOR0041(msg);
		} else if (status.equals("SOR0042")) {
			handleSOR0042(msg);
		}
	}

	/**
	 * Handle the SOR1036.
	 * 
	 * @param msg the message
	 */
	private void handleSOR1036(String msg) {
		String name = msg.substring(0, 30).trim();
		String addr1 = msg.substring(30, 60).trim();
		String addr2 = msg.substring(60, 90).trim();
		String city = msg.substring(90, 106).trim();
		String state = msg.substring(106, 108).trim();
		String zip = msg.substring(108, msg.length()).trim();
		CustomerAddress dropShip = new CustomerAddress(name, addr1, addr2,
				city, state, zip, "");
		// With no order supplied, the parsed drop-ship address is discarded.
		if (order != null) {
			order.setDropShipAddress(dropShip);
		}
	}
	
	/*
	 * create and populate an OrderLine object
	 * add the OrderLine object to the order and the line map
	 * notify listeners that there is an OrderLine
	 * */
	protected void handleSOR0035(String msg) {
		SOR0035 response = new SOR0035("SOR0035", msg);
		// create object
		OrderLine orderLine = new OrderLine(response);

		order.addLine(orderLine, bWillCall);
		// The key is the first five characters of the message, so a line sent as "00003…" is
		// stored under "00003", and an SOR0042 that starts with "00003" finds it later.
		String sLineNo = msg.substring(0, 5);
		orderLineMap.put(sLineNo, orderLine);
			
		if (!vecListeners.isEmpty()) {
			Iterator iter = vecListeners.iterator();
			while (iter.hasNext()) {
				((OrderLinesRequestListener) iter.next()).orderLineReceived(
					new OrderLineEvent(this, orderLine));
			}
		}
	}

	/**
	 * Handle SOR1035.
	 * 
	 * @param msg the message
	 */
	protected void handleSOR1035(String msg) {
		SOR1035 response = new SOR1035("SOR1035", msg);
		// The header is applied to the order before listeners are notified, so they see the
		// updated header.
		order.updateHeader(response);
		
		if (!vecListeners.isEmpty()) {
			Iterator iter = vecListeners.iterator();
			while (iter.hasNext()) {
				((OrderLinesRequestListener) iter.next()).orderHeaderReceived(
					new OrderHeaderEvent(this, msg));
			}
		}
	}
	
	/**
	 * takes an SOR0040 and passes
	 * the freight to the order
	 * @param msg - the SOR0040 response
	 */
	private void handleSOR0040(String msg){
		SOR0040 response = new SOR0040("SOR0040", msg);	
		order.handleFreight(response);
		if (!vecListeners.isEmpty()) {
			Iterator iter = vecListeners.iterator();
			while(iter.hasNext()) {
				((OrderLinesRequestListener)iter.next()).orderLineFreight(msg);
			}
		}
	}
	
	private void handleSOR0041(String msg) {
		if(shipping == null) {
			shipping = new Shipping();
		}
		ShippingService service = new ShippingService(msg);
		shipping.addShippingService(service);
		shipping.addShippingServiceIndex(service.id, service);
		// This call goes through the class rather than this request's own Shipping instance, and
		// registers the description under the service id.
		Shipping.addShippingName(service.id, service.description);
	}
	

	private void handleSOR0042(String msg) {
		String sLineNo = msg.substring(0, 5);
		OrderLine orderLine = orderLineMap.get(sLineNo);
		// A shipping option for an unknown line is logged and dropped, and the order is left
		// unchanged.
		if(orderLine == null) {
			logger.warn("There is no line " + sLineNo + " in the order " + this.getShortOrderNumber());
		} else {
			// Each option is stamped with the order's current last-modified time.
			Date lastModifiedAt = order.getLastModifiedAtCal().getTime();
			DIALShippingOption shippingOption = new DIALShippingOption(lastModifiedAt, msg, shipping);
			order.handleShippingOption(shippingOption);
			// update the line display if it is initialized.
			PanelOrderEntry tablePanel = orderLine.getPanelOrderEntry();
			// The panel is null until the line's display has been set up; in that case only the
			// order is updated.
			if(tablePanel != null) {
				tablePanel.updateLineShipping(shippingOption);
			}
		}
	}
	/**
	 * lock the current order if requested
	 * send the pending request
	 * @see com.syberex.dca.Request#handleComplete()
	 */
	protected void handleComplete() {
	  // The lock flag is set only when a lock was requested and no error occurred, and before the
	  // superclass completion runs.
	  if (bRequestLock && !bError && order != null) {
		  order.setLocked(true);
	  }
      super.handleComplete(); 
      if (order != null) {
    	  order.setFromWCAP(false);
      }
      shippingHelper.postEvent();
	  // The follow-up request is sent only on success. A ServerException from send is logged and
	  // not rethrown, so completion still finishes normally.
	  if (getReqPending() != null && !bError) {
		  try {
			  getReqPending().send();
		  } catch(ServerException e) {
			  logger.error("", e);
		  }
	  }
	}


	public String getShowLineNo() {
		return sShowLineNo;
	}

	public void setShowLineNo(String s) {
		sShowLineNo = s;
	}

	public boolean getNavTo() {
		return bNavTo;
	}

	public Request getReqPending() {
		return reqPending;
	}

	public void setReqPending(Request reqPending) {
		this.reqPending = reqPending;
	}
	
	public Map<String, OrderLine> getOrderLines() {
		return orderLineMap;
	}
	
	public boolean shouldSendNextRequest() {
		// This is the same test handleComplete uses to decide whether to send the pending request.
		return !bError && getReqPending() != null;
	}
}
