/*
 * Keeps two quantity trackers per product-brand pair, recommended and last-30-days, built from the
 * lines of current orders. Quantity lookups combine a caller's PnA quantity with the matching
 * tracker. The cache listens for three event types on the shared EventManager. When today's orders
 * finish loading, it drops orders that are gone or saved, then sends a batch of order-line
 * requests. The batch's completion event fills the trackers. Add-line, delete-line and
 * delete-order events adjust the trackers directly. The single instance registers its listeners
 * when it is built. dispose unregisters them, empties both maps and resets the instance.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.event.OrderLineBatchRequestCompleteEvent;
import com.syberex.ui.dial.event.TodaysOrderLoadCompleteEvent;
import com.syberex.ui.dial.event.UpdateOrderQuantityEvent;
import com.syberex.ui.dial.request.OrderLineBatchRequest;
import com.syberex.ui.dial.request.OrderLineQuantityRequest;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.request.BatchRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OrderQuantitiesCache  implements EventObserver {

	/**
	 * Created lazily by init. getInstance always calls init first, so it never returns null.
	 */
	private static OrderQuantitiesCache instance = null;
	public static OrderQuantitiesCache getInstance() {
		init();
		return instance;
	}
	
	public static void init() {
		if (instance == null) {
			instance = new OrderQuantitiesCache();
		}
	}

	/**
	 * Both maps use the key productID + brandID. ConcurrentHashMap lets them be iterated while
	 * entries are removed without throwing ConcurrentModificationException.
	 */
	private Map<String, RecommendedQuoteQuantity> recommendedQtyMap = new ConcurrentHashMap<String, RecommendedQuoteQuantity>();
	private Map<String, Last30DaysQuoteQuantity> last30DaysQtyMap = new ConcurrentHashMap<String, Last30DaysQuoteQuantity>();
	
	private OrderQuantitiesCache() {
		addListeners();
	}

	private void addListeners() {
		EventManager.getInstance().addListener(this, UpdateOrderQuantityEvent.class);
		EventManager.getInstance().addListener(this, TodaysOrderLoadCompleteEvent.class);
		EventManager.getInstance().addListener(this, OrderLineBatchRequestCompleteEvent.class);
	}

	private void removeListeners() {
		EventManager.getInstance().removeListener(this, UpdateOrderQuantityEvent.class);
		EventManager.getInstance().removeListener(this, TodaysOrderLoadCompleteEvent.class);
		EventManager.getInstance().removeListener(this, OrderLineBatchRequestCompleteEvent.class);
	}

	/**
	 * After dispose this object receives no more events and holds nothing. The next getInstance
	 * builds a new cache instead of reusing this one.
	 */
	public void dispose() {
		removeListeners();
		this.recommendedQtyMap.clear(); 
		this.last30DaysQtyMap.clear();
		instance = null;
	}
	
	/**
	 * Returns the union of order numbers referenced by trackers in either map, with duplicates
	 * collapsed by the set.
	 */
	public Set<String> getCurrentOrderList() {
		Set<String> set = new HashSet<String>();
		
		for (RecommendedQuoteQuantity qty : this.recommendedQtyMap.values()) {
			set.addAll(qty.getCurrentOrderList()); 
		}
		for (Last30DaysQuoteQuantity qty : this.last30DaysQtyMap.values()) {
			set.addAll(qty.getCurrentOrderList()); 
		}
		
		return set;
	}
	
	/**
	 * With no tracker for the pair, the caller's PnA quantity is returned unchanged. Otherwise the
	 * PnA quantity is applied only on the first call, so later calls with a different pnaQty keep
	 * the first value. The tracker's result is clamped at 0, so -4 becomes 0.
	 */
	public int getRecommendedQuantity(String productID, String brandID, int pnaQty) {
		RecommendedQuoteQuantity quoteQtyt = getRecommendedQauntity(productID, brandID);

		if (quoteQtyt != null) {
			if (!quoteQtyt.isPnaInit()) {
				quoteQtyt.setPnAQty(pnaQty);
				quoteQtyt.updateOrderedQty();
			}
			int qty = quoteQtyt.getQty();
			if (qty < 0) {
				qty = 0;
			}
			return qty;
		} else {
			return pnaQty;
		}
	}

	/**
	 * Follows the same steps as getRecommendedQuantity, but uses the last-30-days trackers.
	 */
	public int getLast30DaysQuantity(String productID, String brandID, int pnaQty) {
		Last30DaysQuoteQuantity quoteQtyt  = getLast30DaysQauntity(productID, brandID);
		if (quoteQtyt != null) {
			if (!quoteQtyt.isPnaInit()) {
				quoteQtyt.setPnAQty(pnaQty);
				quoteQtyt.updateOrderedQty();
			}
			int qty = quoteQtyt.getQty();
			if (qty < 0) {
				qty = 0;
			}
			return qty;
		} else {
			return pnaQty;
		}
	}
	
	/**
	 * Joins the IDs with no separator, so "P1" and "B2" give "P1B2". Trackers are stored under
	 * their own getKey, so that key must match this string for lookups to find them.
	 */
	private String getKey(String productID, String brandID) {
		return productID + brandID;
	}
	
	private Last30DaysQuoteQuantity getLast30DaysQauntity(String productID, String brandID) {
		String key = getKey(productID, brandID); 
		return this.last30DaysQtyMap.get(key); 
	}
	
	private RecommendedQuoteQuantity getRecommendedQauntity(String productID, String brandID) {
		String key = getKey(productID, brandID); 
		return this.recommendedQtyMap.get(key); 
	}
	
	/**
	 * Dispatch compares exact classes, so subclasses of these events are ignored.
	 */
	@Override
	public void handleEvent(AbstractEvent event) {

		if (event.getClass() == UpdateOrderQuantityEvent.class) {
			handleUpdateOrderQuantityEvent((UpdateOrderQuantityEvent) event);
		} else if (event.getClass() == TodaysOrderLoadCompleteEvent.class) {
			handleTodayOrderEvent((TodaysOrderLoadCompleteEvent) event);
		} else if (event.getClass() == OrderLineBatchRequestCompleteEvent.class) {
			handleOrderLineBatchRequestEvent((OrderLineBatchRequestCompleteEvent)event);
		}
	}

	/**
	 * Each request is cast to OrderLineQuantityRequest. sendGetOrderLineRequests adds only that
	 * type to its batch.
	 */
	private void handleOrderLineBatchRequestEvent(OrderLineBatchRequestCompleteEvent event) {
		for (Request request: event.getRequests()) {
			addQuantityFromOrderLineRequest((OrderLineQuantityRequest) request);
		}
	}

	/**
	 * Each returned line feeds both tracker maps with its quantity on order, under the request's
	 * order number.
	 */
	private void addQuantityFromOrderLineRequest(OrderLineQuantityRequest request) {
		String orderNumber = request.sOrderNumber;
		
		for (OrderLine line : request.getOrderLines().values()) {
			String productID =line.getProduct() ;
			String brandID =line.getBrand();
			int quantityOnOrder = line.getQtyOnOrder();

			handleAddRecommendedQty(orderNumber, productID, brandID, quantityOnOrder);
			handleAddLast30DaysQty(orderNumber, productID, brandID, quantityOnOrder);
		}
	
	}
	
	/**
	 * Order matters. Orders missing from the loaded header numbers and saved orders are removed
	 * first. Only then are line requests sent for the reserved orders, so stale lines are gone
	 * before new quantities are added.
	 */
	private void handleTodayOrderEvent(TodaysOrderLoadCompleteEvent event) {
		handleDeletedOrders(event.getOrderHeaderNumbers());
		handleSavedOrders(event.getSavedOrders());
		sendGetOrderLineRequests(event.getReservedOrders());
	}
	
	private void handleSavedOrders(List<Order> savedOrders) {
		for (Order savedOrder : savedOrders) {
			String savedOrderNumber = savedOrder.getOrderNumber();
			handleDeleteLast30DaysByOrderNumber(savedOrderNumber);
			handleDeleteRecommendedByOrderNumber(savedOrderNumber);
		}
	}
	
	private void handleDeletedOrders(Set<String> set) {
		Set<String> deleted = getDeletedOrderList(set);
		for (String str :deleted) {
			handleDeleteLast30DaysByOrderNumber(str);
			handleDeleteRecommendedByOrderNumber(str);
		}		
	}
	
	// Cached order numbers that are not among the given ones.
	private Set<String> getDeletedOrderList(Set<String> ids) {
		Set<String> all = getCurrentOrderList();
		// removeAll works on the fresh set built by getCurrentOrderList, so the trackers
		// themselves are not changed here.
		all.removeAll(ids);
		
		return all;
	}
	
	/**
	 * Builds one batch holding one OrderLineQuantityRequest per given order and sends it. The
	 * batch is still sent when the list is empty.
	 */
	private void sendGetOrderLineRequests(List<Order> savedOrders) {
		Server server = DialClientConstants.getServer();
		BatchRequest batchRequest = new OrderLineBatchRequest(server, this);
		for (Order savedOrder : savedOrders) {
			String orderNumber = savedOrder.getOrderNumber();
			batchRequest.addRequest(new OrderLineQuantityRequest(server, orderNumber, savedOrder));
		}
		batchRequest.send();
	}
	
	/**
	 * Event types other than these three are ignored.
	 */
	private void handleUpdateOrderQuantityEvent(UpdateOrderQuantityEvent event) {
		if (UpdateOrderQuantityEvent.EventType.ADD_LINE.equals(event.getEventType())) {
			handleAddOrderLineQuantity(event);		} 
		else if(UpdateOrderQuantityEvent.EventType.DELETE_LINE.equals(event.getEventType())) {
			handleDeleteOrderLineQuantity(event);
		} else if(UpdateOrderQuantityEvent.EventType.DELETE_ORDER.equals(event.getEventType())) {
			handleDeleteOrder(event);
		}
	}

	private void handleAddOrderLineQuantity(UpdateOrderQuantityEvent event) {
		String productID = event.getProuductID();
		String brandID = event.getBrandID();
		int qty = event.getOrderQty();
		String orderNumber = event.getOrderNumber();
		
		handleAddRecommendedQty(orderNumber, productID, brandID, qty); 
		handleAddLast30DaysQty(orderNumber, productID, brandID, qty); 
		
	}

	/**
	 * Creates the tracker the first time a product-brand pair is seen and stores it under its own
	 * key. Later lines for that pair are added to the existing tracker.
	 */
	private void handleAddRecommendedQty(String orderNumber,String productID, String brandID, int qty)  {
		RecommendedQuoteQuantity quoteQtyt = getRecommendedQauntity(productID, brandID); 
		if (quoteQtyt == null) {
			quoteQtyt = new RecommendedQuoteQuantity(productID, brandID);
			quoteQtyt.addOrdeLineQuantity(orderNumber, productID, brandID, qty);
			recommendedQtyMap.put(quoteQtyt.getKey(), quoteQtyt);
		} else {
			quoteQtyt.addOrdeLineQuantity(orderNumber, productID, brandID, qty);
		}
	}
	
	private void handleAddLast30DaysQty(String orderNumber,String productID, String brandID, int qty)  {
		Last30DaysQuoteQuantity quoteQtyt = getLast30DaysQauntity(productID, brandID); 
		if (quoteQtyt == null) {
			quoteQtyt = new Last30DaysQuoteQuantity(productID, brandID);
			quoteQtyt.addOrdeLineQuantity(orderNumber, productID, brandID, qty);
			last30DaysQtyMap.put(quoteQtyt.getKey(), quoteQtyt);
		} else {
			quoteQtyt.addOrdeLineQuantity(orderNumber, productID, brandID, qty);
		}
	}
	
	/**
	 * A tracker stays in its map even if this leaves it with no lines. Only the removals by order
	 * number drop empty trackers.
	 */
	private void handleDeleteOrderLineQuantity(UpdateOrderQuantityEvent event) {
		String productID = event.getProuductID();
		String brandID = event.getBrandID();
		String orderNumber = event.getOrderNumber();
		
		 
		handleDeleteRecommendedQty(orderNumber, productID, brandID); 
		handleDeleteLast30DaysQty(orderNumber, productID, brandID);
	}
	
	private void handleDeleteRecommendedQty(String orderNumber, String productID, String brandID) {
		RecommendedQuoteQuantity quoteQtyt = getRecommendedQauntity(productID, brandID); 
		if (quoteQtyt != null) {
			quoteQtyt.removeOrderLineQuantity(orderNumber, productID, brandID); 
		}
	}
	
	private void handleDeleteLast30DaysQty(String orderNumber, String productID, String brandID) {
		Last30DaysQuoteQuantity quoteQtyt = getLast30DaysQauntity(productID, brandID); 
		if (quoteQtyt != null) {
			quoteQtyt.removeOrderLineQuantity(orderNumber, productID, brandID); 
		}	
	}

	private void handleDeleteOrder(UpdateOrderQuantityEvent event) {
		String orderNumber = event.getOrderNumber();
		 
		handleDeleteLast30DaysByOrderNumber(orderNumber);
		handleDeleteRecommendedByOrderNumber(orderNumber);
	}
	
	/**
	 * Collects the matching trackers first, then removes the order's lines from each. Any tracker
	 * left with no lines is dropped, so a pair ordered only on that order leaves the map.
	 */
	private void handleDeleteRecommendedByOrderNumber(String orderNumber) {
		
		Set<RecommendedQuoteQuantity> orderQuoteQuantitySet = getRecommendedQauntityByOrderNumber(orderNumber);
		for (RecommendedQuoteQuantity quoteQtyt : orderQuoteQuantitySet) {
			quoteQtyt.removeOrderLineQuantityByOrderNumber(orderNumber);
			if (!quoteQtyt.hasOrderLineQuantity()) {
				recommendedQtyMap.remove(quoteQtyt.getKey());
			}
		}	
	 
	}
	
	private Set<RecommendedQuoteQuantity> getRecommendedQauntityByOrderNumber(String orderNumber) {
		Set<RecommendedQuoteQuantity> set = new HashSet<RecommendedQuoteQuantity>();
		for (RecommendedQuoteQuantity quoteQtyt : recommendedQtyMap.values()) {
			if (quoteQtyt.hasOrderNumber(orderNumber)) {
				set.add(quoteQtyt); 
			}
		}
		
		return set;
	}

	private void handleDeleteLast30DaysByOrderNumber(String orderNumber) {  
		Set<Last30DaysQuoteQuantity> set = getLast30DaysQauntityByOrderNumber(orderNumber);
		for (Last30DaysQuoteQuantity quoteQtyt : set) {
			quoteQtyt.removeOrderLineQuantityByOrderNumber(orderNumber);
			
			if (!quoteQtyt.hasOrderLineQuantity()) {
				last30DaysQtyMap.remove(quoteQtyt.getKey());
			}
		}
	}
	
	/**
	 * Scans every last-30-days tracker, so the cost grows with the number of tracked product-brand
	 * pairs.
	 */
	private Set<Last30DaysQuoteQuantity>  getLast30DaysQauntityByOrderNumber(String orderNumber) {
		Set<Last30DaysQuoteQuantity> set = new HashSet<Last30DaysQuoteQuantity>();
		for (Last30DaysQuoteQuantity quoteQtyt : last30DaysQtyMap.values()) {
			if (quoteQtyt.hasOrderNumber(orderNumber)) {
				set.add(quoteQtyt); 
			}
		}
		
		return set;
	}
}
