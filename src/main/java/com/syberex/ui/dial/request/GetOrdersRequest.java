package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0030;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.event.TodaysOrderLoadCompleteEvent;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.fw.event.EventManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>GetOrdersRequest</code> is an implementation of the communication
 * method for requesting orders from the DC server. 
 */
public class GetOrdersRequest extends Request {
	/** When true, the lines of orders created today are requested after loading */
	private boolean bOpenTodaysOrders = false;
	/**
	 * Set by handleError. handleComplete clears it after skipping the completion callback.
	 */
	private boolean bError;
	private PanelOrderHistory orderhistory;
	private boolean resorting;
	/**
	 * Only stock orders created today, posted in TodaysOrderLoadCompleteEvent.
	 */
	private List<Order> todayOrders = new ArrayList<Order>();
	private DialOrdersService ordersService = null;
	private List<String> orderNumbersReceived = new ArrayList<String>(); 

	public GetOrdersRequest(PanelOrderHistory p, boolean bOpenTodaysOrders, boolean resort, DialOrdersService ordersService) {
		super(DialClientConstants.getServer());
		orderhistory = p;
		this.bOpenTodaysOrders = bOpenTodaysOrders;
		resorting = resort;
		this.ordersService = ordersService;
		orderNumbersReceived.clear();
	}

	/**
	 * Subscribe for orders
	 */
	public String messageID() {
		return "SOQ0030";
	}

	public String statusMessage() {
		return "Getting orders";
	}


	protected void handleResponse(String status, String msg) throws Throwable {
		if (status.equals("SOR0030")) {
			SOR0030 response = (SOR0030)ResponseFactory.getInstance().getResponse(messageID(), status, msg);
			handleAddingOrderHeader(ordersService.createOrder(response));
		}
	}
	
	private void handleAddingOrderHeader(Order currentOrder) {
		String orderNumber = currentOrder.getOrderNumber();
		// Every number is recorded so that cached orders the server no longer returns can be
		// pruned.
		orderNumbersReceived.add(orderNumber);
		//Create order list to be filtered out for the loading of order lines
		if (currentOrder.isOrderCreatedToday() && currentOrder.isStockOrder()) {
			todayOrders.add(currentOrder);
		}
	}


	protected void handleError(String msg) {
		bError = true;
		// Reenable buttons
		orderhistory.setEnableButtons();
	}

	protected void handleComplete() {
		// A cancelled request leaves the cache and history untouched, posts no event and does not
		// re-enable buttons.
		if (isCancel()) {
			return;
		}
		// now notify the panel that request orders came back
		removeOrdersNotReceived();
		addOrdersToHistory();
		
		if (!bError) {
			orderhistory.handleOrderHeaderRequestComplete(resorting);
		} else {
			bError = false;
		}
		// Reenable buttons
		orderhistory.setEnableButtons();
		EventManager.getInstance().post(new TodaysOrderLoadCompleteEvent(this, todayOrders));
	}
	
	/**
	 * Remove orders from the local cache that were not received from the server
	 */
	private void removeOrdersNotReceived() {
		Map orders = ordersService.getOrders();
		// If the server returned no orders, the cache is left as it is rather than emptied.
		if(orders.isEmpty() || orderNumbersReceived.isEmpty()){
			return;
		}
		// Numbers are collected during the scan and removed afterwards, so removeOrder never runs
		// while the map is being iterated.
		List removedOrders = new ArrayList();
		for (Iterator iter = orders.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Order currentOrder = (Order) entry.getValue();
			if (currentOrder == null) {
				continue;
			}
			String orderNumber = currentOrder.getOrderNumber();
			if (!orderNumbersReceived.contains(orderNumber)) {
				removedOrders.add(orderNumber);
			}
		}	
		for (Iterator iter = removedOrders.iterator(); iter.hasNext();) {
			String orderNumber = (String) iter.next();
			Order currentOrder = ordersService.getOrder(orderNumber);
			ordersService.removeOrder(currentOrder);
		}	
	}
	
	/*
	 * Add cached orders to the history
	 */
	private void addOrdersToHistory(){
		for (Iterator iter = ordersService.getOrders().entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Order currentOrder = (Order) entry.getValue();
			orderhistory.addOrderWithoutSort(currentOrder);
			// If requested, open orders created today to get their order lines
			if (bOpenTodaysOrders && currentOrder.isOrderCreatedToday()) {
				orderhistory.getOrderLines(currentOrder, false, null, false, false);
			}
		}
	}
}
