/*
 * Collects expiring line notifications and, when notifying, groups their line numbers by order. It
 * then makes one handleExpiredLines call per registered order listener, passing the manager's
 * expiry calendar. Listeners are kept in a map keyed by order number instead of being passed to
 * the superclass, so a later listener for the same order replaces the earlier one.
 */
package com.syberex.ui.dial.orders;

import com.syberex.dca.orders.ExpiredOrderEventListener;
import com.syberex.dca.orders.Notification;
import com.syberex.dca.orders.NotificationManager;
import com.syberex.dca.orders.OrdersService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class DialNotificationManager extends NotificationManager {

	private Map<String, ExpiredOrderEventListener> expiredOrderEventListeners = new ConcurrentHashMap<String, ExpiredOrderEventListener>();

	
	/**
	 * @param service
	 * @param startAtCal
	 *            The time when watching starts.
	 * @param expireAtCal
	 *            The time when the notifications of this manager expire.
	 */
	public DialNotificationManager(OrdersService service, Calendar startAtCal,
			Calendar expireAtCal) {
		super(service, startAtCal, expireAtCal);		
	}
	
	/**
	 * Add notification to the collection.
	 * 
	 * @param notification
	 * @param listener
	 */
	@Override
	public void addNotification(Notification notification,
			ExpiredOrderEventListener listener) {
		final String orderNumber = notification.getOrderNumber();

		//Store listener by order number
		if (listener != null)
			expiredOrderEventListeners.put(orderNumber, listener);
		
		// The listener is withheld from the superclass and is reached only through the map above.
		super.addNotification(notification, null);
	}

	@Override
	protected void notifyListeners() {
		// With no notifications, no listener is called at all.
		if (!notifications.isEmpty()) {
			//Create a single event for each order
			final Map<String, ArrayList<String>> mapExpiredLines = new HashMap<String, ArrayList<String>>();
			for (Entry<String, Notification> entry : notifications.entrySet()) {
				final Notification notification = entry.getValue();

				final String orderNumber = notification.getOrderNumber();
				ArrayList<String> notificationList = mapExpiredLines.get(orderNumber);
				if (notificationList == null) {
					notificationList = new ArrayList<String>();
					mapExpiredLines.put(orderNumber, notificationList);
				}

				final String lineNumber = notification.getLineNumber();
				notificationList.add(lineNumber);
			}
	
			for (Entry<String, ExpiredOrderEventListener> entry : expiredOrderEventListeners.entrySet()) {
				final String orderNumber = entry.getKey();
				final ExpiredOrderEventListener listener = entry.getValue();
				// This is null when a listener's order has no pending notification, and the
				// listener is still called with that null list.
				final ArrayList<String> expiredLines = mapExpiredLines.get(orderNumber);
				listener.handleExpiredLines(orderNumber, expiredLines, expireAtCalendar);
			}
		}
	}
	
	/* Dispose */
	
	@Override
	public void dispose() {
		expiredOrderEventListeners.clear();
		super.dispose();
		
	}
}
