package com.syberex.ui.dial.orders;

import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.orders.DeallocateOrderEventListener;
import com.syberex.dca.orders.DeallocateOrderLineRequestListener;
import com.syberex.dca.orders.ExpirationWarningOrderEventListener;
import com.syberex.dca.orders.Notification;
import com.syberex.dca.orders.NotificationManager;
import com.syberex.dca.orders.OrdersService;
import com.syberex.dca.request.SOR0001;
import com.syberex.dca.request.SOR0030;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DIALOrderHeader;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.dial.request.GetOrdersRequest;
import com.syberex.util.CalendarUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;

/**
 * Keeps track of DIAL orders and of the notifications that warn about or
 * deallocate their lines.
 */
public class DialOrdersService extends OrdersService {
	
	private Log logger = ApplLog.getLogger(this.getClass());
	
	// Collection of all orders
	private Map<String, Order> orders = new LinkedHashMap<String, Order>();
	
	//warning/expiring notifications
	private Map <String, DialWarningNotificationManager> warningNotificationManagers;
	
	public DialOrdersService() {
		// A concurrent map, so removing managers while iterating over it does not throw
		// ConcurrentModificationException.
		warningNotificationManagers = new ConcurrentHashMap<String, DialWarningNotificationManager>();
	}

	/**
	 * Base-class hook: every deallocation manager the base creates is a DialNotificationManager.
	 */
	@Override
	protected DialNotificationManager createNotificationManager(OrdersService service,
			Calendar startAtCalendar, Calendar expireAtCalendar) {
		return new DialNotificationManager(service, startAtCalendar, expireAtCalendar);
	}

	/**
	 * Called by watchOrderLineWarning on every request, even when an existing manager ends up
	 * being reused.
	 */
	protected DialWarningNotificationManager createWarningNotificationManager(DialOrdersService service,
			Calendar startAtCalendar, Calendar expireAtCalendar) {
		return new DialWarningNotificationManager(service, startAtCalendar, expireAtCalendar);
	}

	/**
	 * Creates and returns a Notification object.
	 */
	@Override
	protected Notification createNotification(Server server, String portNumber,
			String orderNumber, String lineNumber, DeallocateOrderLineRequestListener listener) {
	
		// Every notification the base creates is a DialNotification carrying the given listener.
		Notification notification = new DialNotification(server, portNumber, orderNumber, lineNumber, listener);
		logger.debug("Created "+notification);

		return notification;
	}
	
	public void checkTaskStatus()
	{
		try
		{			
			// One try wraps the whole loop, so an exception from one manager skips the checks for
			// the rest.
			for (Entry<String, DeallocateOrderEventListener> entry : deallocateOrderEventListeners.entrySet())
			{	
				final NotificationManager manager = (NotificationManager) entry.getValue();
				manager.checkTaskStatus();
			}
			
		} catch (Exception e) {
			logger.warn("Error checking notification status. ", e);
		}
	}
	

	@Override
	public void removeAllNotifications()
	{
		// Base notifications go first, then the scheduler is replaced, then the warning managers
		// are disposed.
		super.removeAllNotifications();

		try
		{ 		
			//Create a new scheduler
			try
			{
				if (scheduler != null)
				{
					logger.info("Shutting down scheduler");
					// shutdownNow cancels every task queued on the old scheduler.
					scheduler.shutdownNow();
				}
				logger.info("Creating new scheduler");
				// A fresh single-thread scheduler replaces it; if creation fails, the error is
				// logged and the warning managers are still disposed.
				scheduler = Executors.newScheduledThreadPool(1);
			} catch (Exception e) {
				logger.error("Error restarting scheduler. ", e);
			}
			
			// Loop through collection of order w Expiration Warning listeners.
			for (Entry<String, DialWarningNotificationManager> entry : warningNotificationManagers.entrySet())
			{
				// Each manager is disposed in its own try, so one failure does not stop the
				// others.
				try
				{
					final DialWarningNotificationManager dialWarningNotificationManager = entry.getValue();
					dialWarningNotificationManager.dispose();
				} catch (Exception e) {
					logger.error("Error retrieving next Expiration Warning Order Listener. ", e);
				}
			}
			warningNotificationManagers.clear();
		} catch (Exception e) {
			logger.error("Error removing ExpirationWarningOrderEventListener. ", e);
		}
	}
		
	public GetOrdersRequest createGetOrdersRequest(PanelOrderHistory panelOrders, boolean showOpen, boolean showClosed)
	{
		return new GetOrdersRequest(panelOrders, showOpen, showClosed, this);
	}
	
	public void sendNewGetOrderLinesRequest(Server server, String orderNumber, boolean forceOrdered, Order order)
	{
		final GetOrderLinesRequest getOrderLinesRequest = createGetOrderLinesRequest(server, orderNumber, forceOrdered, order);
		try {
			getOrderLinesRequest.send();
		} catch (ServerException e) {
			// Send failures are only logged; the caller gets no signal.
			logger.error("Error requesting lines for order "+orderNumber, e);
		}		
	}
	
	public GetOrderLinesRequest createGetOrderLinesRequest(Server server, String orderNumber, boolean forceOrdered, Order order)
	{
		//Check status by default
		return createGetOrderLinesRequest(server, orderNumber, forceOrdered, true, order);
	}
		
	public GetOrderLinesRequest createGetOrderLinesRequest(Server server, String orderNumber, boolean forceOrdered, boolean checkStatus, Order order)
	{
		return new GetOrderLinesRequest(server, orderNumber, forceOrdered, checkStatus, order);
	}
	
	/**
	 * Add an empty order with the given number to the orders collection.
	 * 
	 * @param orderNumber
	 * @return
	 */
	public Order addEmptyOrder(String orderNumber) {
		final DIALOrderHeader dialOrderHeader = new DIALOrderHeader();
		dialOrderHeader.setOrderNumber(orderNumber);
		
		final Order order = new Order(dialOrderHeader);
		// This always puts a new Order, replacing any existing one with this number, whereas
		// addOrderHeader keeps the existing object.
		orders.put(orderNumber, order);
		
		return order;
	}

	
	/**
	 * Add order header to the orders collection. Replace existing orders.
	 * 
	 * @param orderHeader
	 * @return
	 */
	private Order addOrderHeader(DIALOrderHeader orderHeader) {
		Order order = null;

		final String orderNumber = orderHeader.getOrderNumber();
		// An existing Order is kept and updated in place, so references already held to it stay
		// current.
		if (!orders.containsKey(orderNumber)) {
			order = new Order(orderHeader);
			orders.put(orderNumber, order);
		} else {			
			//Copy the new header information into the existing order
			order = orders.get(orderNumber);
			order.copyHeader(orderHeader);	
		}

		// Year, make and model are set only when the application text maps to a known vehicle;
		// otherwise they are left untouched here.
		final DefaultVehicle vehicle = IGTables.descriptionToIGVehicle(orderHeader.sApplication);
		if (vehicle != null) {
			order.setYearMakeModel(vehicle.getYear(), vehicle
					.getMakeDesc(), vehicle.getModelDesc());
		}
		
		return order;
	}

	/**
	 * Get the order referenced in the order header.
	 * 
	 * Return null if order can not be found.
	 * 
	 * @param orderHeader
	 * @return
	 */
	public Order getOrder(DIALOrderHeader orderHeader) {
		Order order = null;

		if (orderHeader != null) {
			final String orderNumber = orderHeader.getOrderNumber();
			order = getOrder(orderNumber);
		} else {
			// A null header is logged and yields null rather than throwing.
			logger.error("Cannot get order. Order header is null.");
		}
		return order;
	}
	
	public Map<String, Order> getOrders() 
	{
		// Read-only view: callers cannot modify it, but it reflects later changes to the orders
		// map.
		return Collections.unmodifiableMap(orders);
	}
	
	public Order getOrder(String orderNumber) 
	{
		Order order = null;

		order = orders.get(orderNumber);

		if (order == null) {
			// Any lookup of an unknown number is logged as an error and returns null.
			logger.error("Cannot find order "+orderNumber);
		}

		return order;
	}


	/**
	 * Clears all orders when the active customer changes.
	 */
	public void handleChangeActiveCustomer() {
		// Only orders are cleared; notifications and warning managers are left in place.
		orders.clear();
			
		ETABalloonTipFactory.closeBalloonTip(this, "Handle change customer.");
	}
	
	/**
	 * Remove order from the orders collection.
	 * 
	 * @param order
	 */
	public void removeOrder(Order order) 
	{
		final String orderNumber = order.getOrderNumber();
		
		//Use iterator to get around ConcurrentModificationException
		Iterator<Entry<String, Order>>itr = orders.entrySet().iterator();
		while(itr.hasNext())
		{
			Map.Entry<String, Order>entry = itr.next();
			// Matches on the Order's own number, not the map key, and removes only the first
			// match.
			if (entry.getValue().getOrderNumber().equals(orderNumber))
			{
				itr.remove();
				break;
			}
		}
	}
	
	/**
	 * Both creators go through addOrderHeader, so a repeated request updates the existing order
	 * instead of adding another.
	 */
	public Order createOrder(SOR0030 request)
	{
		return addOrderHeader(new DIALOrderHeader(request));
	}
	
	public Order createOrder(SOR0001 request)
	{
		return addOrderHeader(new DIALOrderHeader(request));
	}
	
	
	//Create and keep track of warning notifications	
	
	/**
	 * Create a listener to watch a line right before it will be deallocated. 
	 * This method will only create a new warning notification manager if one
	 * with the same key does not exist.
	 * 
	 * @param server
	 * @param portNumber
	 * @param orderNumber
	 * @param lineNumber
	 * @param startCal
	 * @param expiresCal
	 * @param listener
	 * @throws IllegalArgumentException 
	 */
	public void watchOrderLineWarning(Server server, String portNumber,
			String orderNumber, String lineNumber,
			Calendar startCal, Calendar expiresCal, ExpirationWarningOrderEventListener listener)
			throws IllegalArgumentException {
		logger.debug("Received request to create warning notification for order "+orderNumber+" line "+lineNumber);
		// startCal is required too; a null one surfaces below as NullPointerException, not
		// IllegalArgumentException.
		if ( !(server != null && portNumber != null && orderNumber != null && lineNumber != null && expiresCal != null) )
			throw new IllegalArgumentException();

		// Create object to watch.
		final DialWarningNotification dialWarningNotification = new DialWarningNotification(server, portNumber, orderNumber, lineNumber);

    	// Fresh server calendars are built from the given instants, so the manager's in-place
    	// shift of its expiry never alters the caller's calendars.
    	final Calendar startAtCal = CalendarUtil.getServerCalendar();
    	startAtCal.setTimeInMillis(startCal.getTimeInMillis());
		
		final Calendar expireAtCal = CalendarUtil.getServerCalendar();
		expireAtCal.setTimeInMillis(expiresCal.getTimeInMillis());

		// A manager is always built because its key is needed for the lookup; its constructor
		// registers a preference listener, so an unused one must be disposed.
		DialWarningNotificationManager dialWarningNotificationManager = createWarningNotificationManager(this, startAtCal, expireAtCal);

		// With a new key, the line is first removed from every other manager, before the new one
		// is in the map; joining an existing manager removes it from all managers but that one.
		final String notificationManagerKey = dialWarningNotificationManager.getKey();
		
		//See if manager already exists
		if (warningNotificationManagers.containsKey(notificationManagerKey)) {			
			//Replace temporary manager with the existing one
			logger.debug("Disposing temp "+dialWarningNotificationManager);
			dialWarningNotificationManager.dispose();
			
			dialWarningNotificationManager = warningNotificationManagers
					.get(notificationManagerKey);
			logger.debug("Found existing "+dialWarningNotificationManager);

			//Remove warning notification from the other managers
			for (DialWarningNotificationManager otherManager : warningNotificationManagers.values()) {
				if (otherManager != dialWarningNotificationManager) {
					try {
						otherManager.removeNotification(dialWarningNotification.getPortNumber(), dialWarningNotification.getCustomerNumber(),
								dialWarningNotification.getOrderNumber(), dialWarningNotification.getLineNumber());
					} catch (Exception e) {
						logger.error("Error removing order warning notification "+dialWarningNotification+" from "+otherManager, e);
					}
				}
			}
		} 
		else 
		{
			//Remove warning notification from any existing managers
			removeWarningNotificationFromOtherManagers(dialWarningNotification);
		
			logger.debug("Created "+dialWarningNotificationManager);
			// Set map key, then add to collection
			warningNotificationManagers.put(dialWarningNotificationManager.getKey(),
				dialWarningNotificationManager);
		
			// Set timer to deallocate. On expired, this manager
			// would be removed from map.
			scheduleExpiration(dialWarningNotificationManager);			
		}

		logger.debug("Preparing to add warning "+dialWarningNotification+" to "+dialWarningNotificationManager);
		// The warning listener is stored per order number, replacing any earlier one for that
		// order.
		dialWarningNotificationManager.addWarningNotification(dialWarningNotification, listener);
	}

	/**
	 * Cycle through the warning notification managers and remove the
	 * notification for the matching line.
	 * 
	 * @param notification
	 */
	private void removeWarningNotificationFromOtherManagers(Notification notification) {

		try {

			// Loop through collection of notifications
			for (Entry<String, DialWarningNotificationManager> entry : warningNotificationManagers.entrySet()) {
				DialWarningNotificationManager dialWarningNotificationManager = null;
				try {
					dialWarningNotificationManager = entry.getValue();
					// Matches by port, customer, order and line; each manager is tried
					// independently.
					dialWarningNotificationManager.removeNotification(notification.getPortNumber(), notification.getCustomerNumber(),
							notification.getOrderNumber(), notification.getLineNumber());

				} catch (Exception e) {
					logger.error("Error removing order warning notification "+notification+" from "+dialWarningNotificationManager, e);
				}
			}
		} catch (Exception e) {
			logger.error("Error removing order warning notification"+notification, e);
		}
	}
	
	
	/**
	 * Accessor to remove a notifications for order.
	 * 
	 * @param portNumber
	 * @param customerNumber
	 * @param orderNumber
	 */
	@Override
	public void removeNotificationsForOrder(String portNumber, String customerNumber, String orderNumber)
	{
		// Base notifications are removed first, then warning ones; for a single line the order is
		// reversed.
		super.removeNotificationsForOrder(portNumber, customerNumber, orderNumber);
		
		removeWarningNotificationsForOrder(portNumber, customerNumber, orderNumber);
	}
	
	private void removeWarningNotificationsForOrder(String portNumber, String customerNumber, String orderNumber) 
	{
		final String msg = " for port number "+portNumber+" customer "+customerNumber+" order "+orderNumber;
		
		try
		{
			for (Entry<String, DialWarningNotificationManager> entry : warningNotificationManagers.entrySet())
			{
				try {
					DialWarningNotificationManager dialWarningNotificationManager = entry.getValue();
					
					dialWarningNotificationManager.handleDeallocateOrderEvent(portNumber, customerNumber, orderNumber);
					
				} catch (Exception e) {
					logger.error("Error retrieving next DialWarningNotificationManager "+msg, e);
				}
			}
		} catch (Exception e) {
			logger.error("Error removing warning notifications "+msg, e);
		}
	}
	
	/**
	 * Accessor to remove a notification for order line.
	 * 
	 * @param portNumber
	 * @param customerNumber
	 * @param orderNumber
	 * @param lineNumber
	 */
	@Override
	public void removeNotificationsForOrderLine(String portNumber, String customerNumber, String orderNumber, String lineNumber)
	{
		// Remove Expiration Warning Order Listener first.
		removeWarningNotificationsForOrderLine(portNumber, customerNumber, orderNumber, lineNumber);

		super.removeNotificationsForOrderLine(portNumber, customerNumber, orderNumber, lineNumber);
	}
	
	private void removeWarningNotificationsForOrderLine(String portNumber,
			String customerNumber, String orderNumber, String lineNumber) {
		
		final String msg = " for port number "+portNumber+" customer "+customerNumber+" order "+orderNumber+" line "+lineNumber;
		try
		{
			for (Entry<String, DialWarningNotificationManager> entry : warningNotificationManagers.entrySet())
			{
				try {
					DeallocateOrderEventListener dialWarningNotificationManager = entry.getValue();
					
					dialWarningNotificationManager.handleDeallocateOrderLineEvent(portNumber, customerNumber, orderNumber, lineNumber);
					
				} catch (Exception e) {
					logger.error("Error retrieving next DeallocateOrderEventListener "+msg, e);
				}
			}
		} catch (Exception e) {
			logger.error("Error removing notification for line "+msg, e);
		}
		
	}
	
	
	/**
	 * This will remove a notification manager.  For DIAL, this may be an expired or warning notification.
	 * 
	 * @param manager
	 */
	@Override
	public void removeNotificationManager(NotificationManager manager)
	{
		// Warning managers live in this class's map, not the base's, so they are routed to the
		// local removal.
		if (manager instanceof DialWarningNotificationManager)
			removeWarningNotificationManager((DialWarningNotificationManager)manager);
		else
			super.removeNotificationManager(manager);
	}
	
	private void removeWarningNotificationManager(DialWarningNotificationManager manager)
	{
		// Remove manager from collection
		if (manager != null) {

			String managerKey = null;

			try {
				managerKey = manager.getKey();
				logger.info("Removing "+managerKey);
				// Removed from the map before dispose, so a failing dispose still leaves it
				// unregistered.
				warningNotificationManagers.remove(managerKey);
				manager.dispose();
			} catch (Exception e) {
				logger.error("Error removing "+managerKey, e);
			}
		}
	}
}
