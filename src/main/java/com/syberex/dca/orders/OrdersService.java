/*
 * Tracks order lines awaiting expiry by grouping them into NotificationManager objects held in a
 * concurrent map under each manager's key, and passes deallocation events on to every registered
 * manager. watchOrderLine builds a Notification and a candidate manager from the run dates, then
 * either reuses the manager already stored under the candidate's key or registers the candidate
 * and schedules it on the shared scheduler. Before the line is added, it is removed from every
 * registered manager, so a re-watched line leaves whichever manager held it. dispose must be the
 * last call, because it nulls the map that every other method reads.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.logging.Log;

public class OrdersService {
	/**
	 * One thread serves every manager scheduled here, so their scheduled tasks run one at a time.
	 */
	protected ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1); 
	/**
	 * Only NotificationManager values are put into this map, and the casts below rely on that.
	 * ConcurrentHashMap iterators are weakly consistent, so the loops here get no
	 * ConcurrentModificationException if managers are added or removed while a loop runs.
	 */
	protected Map<String, DeallocateOrderEventListener> deallocateOrderEventListeners;
	private Log logger = ApplLog.getLogger(getClass());

	public OrdersService() {
		deallocateOrderEventListeners = new ConcurrentHashMap<>();
	}

	public void removeNotificationsForOrder(String portNumber, String customerNumber, String orderNumber) {
		final String LOG_SUFFIX = " for port number " + portNumber + " customer " + customerNumber + " order " + orderNumber;
		
		// Loop through all notification managers, e.g. one for each expiration date. Remove order from all.
		try {
			// Each listener gets its own try, so one that throws is logged and the rest still
			// receive the event. The outer catch only sees failures in getting the iterator, such
			// as after dispose has nulled the map.
			for (Iterator<Map.Entry<String, DeallocateOrderEventListener>> iterator = deallocateOrderEventListeners.entrySet().iterator(); iterator.hasNext();) {
				try {
					DeallocateOrderEventListener deallocateOrderEventListener = iterator.next().getValue();
					deallocateOrderEventListener.handleDeallocateOrderEvent(portNumber, customerNumber, orderNumber);
				} catch (Exception e) {
					logger.error("Error retrieving next DeallocateOrderEventListener " + LOG_SUFFIX, e);
				}
			}
		} catch (Exception e) {
			logger.error("Error removing notifications " + LOG_SUFFIX, e);			
		}			
	}
	
	public void removeNotificationsForOrderLine(String portNumber, String customerNumber, String orderNumber, String lineNumber) {		
		final String LOG_SUFFIX = " for port number " + portNumber + " customer " + customerNumber + " order " + orderNumber + " line " + lineNumber;
		
		// Loop through all notification managers, e.g. one for each expiration date. Remove order line from all.
		try {
			// Same per-listener isolation as removeNotificationsForOrder, but it calls the
			// line-level handler with lineNumber as well.
			for (Iterator<Map.Entry<String, DeallocateOrderEventListener>> iterator = deallocateOrderEventListeners.entrySet().iterator(); iterator.hasNext();) {
				try {
					DeallocateOrderEventListener deallocateOrderEventListener = iterator.next().getValue();
					deallocateOrderEventListener.handleDeallocateOrderLineEvent(portNumber, customerNumber, orderNumber, lineNumber);
				} catch (Exception e) {
					logger.error("Error retrieving next DeallocateOrderEventListener " + LOG_SUFFIX, e);
				}
			}
		} catch (Exception e) {
			logger.error("Error removing notification for line " + LOG_SUFFIX, e);			
		}			
	}

	public void watchOrderLine(Server server, 
			String portNumber, 
			String customerNumber, 
			String orderNumber, 
			Calendar lastSuccessfulRun,
			Calendar nextRunDate, 
			ExpiredOrderEventListener expiredOrderEventListener,
			DeallocateOrderLineRequestListener deallocateOrderLineRequestListener) throws IllegalArgumentException {

		// The Notification is built and logged before the null check, so a rejected call still
		// leaves an info entry in the log.
		Notification notification = createNotification(server, portNumber, customerNumber, orderNumber, deallocateOrderLineRequestListener);
		logger.debug("Received request to watch " + notification);
		
		// lastSuccessfulRun is not checked and reaches the manager as given.
		if (server == null || portNumber == null || customerNumber == null || orderNumber == null || nextRunDate == null)
			throw new IllegalArgumentException();
		
		// The candidate is built first only to learn the key its dates produce. It is disposed
		// below if a manager with that key is already registered.
		NotificationManager notificationManager = createNotificationManager(this, lastSuccessfulRun, nextRunDate);
		
		String key = notificationManager.getKey();
			
		if (deallocateOrderEventListeners.containsKey(key)) {
			// This pass also covers the existing manager for this key, so the line is taken out
			// there too and then re-added at the end.
			removeNotificationFromOtherManagers(notification);
			logger.debug("Disposing temp " + notificationManager);
			notificationManager.dispose();

			notificationManager = (NotificationManager) deallocateOrderEventListeners.get(key);
			logger.debug("Found existing " + notificationManager);
		} else {
			// Here it runs before the new manager is put in the map, so the new manager is not
			// scanned.
			removeNotificationFromOtherManagers(notification);
			logger.debug("Created " + notificationManager);
			deallocateOrderEventListeners.put(notificationManager.getKey(), notificationManager);
			// Only a newly registered manager is scheduled. A reused one keeps the schedule it got
			// when it was first put here.
			scheduleExpiration(notificationManager);
		}
		
		logger.debug("Preparing to add " + notification + " to " + notificationManager);
		notificationManager.addNotification(notification, expiredOrderEventListener);
	}
	
	/* If the order line exists in another notification manager, remove it from there */
	protected void removeNotificationFromOtherManagers(Notification notification) {
		try {
			for (Iterator<Map.Entry<String, DeallocateOrderEventListener>> iterator = deallocateOrderEventListeners.entrySet().iterator(); iterator.hasNext();) {
				NotificationManager notificationManager = null;
				try {
					notificationManager = (NotificationManager) iterator.next().getValue();
					// A failed cast or removal for one manager is logged, and the loop moves on to
					// the next.
					notificationManager.removeNotification(notification.getPortNumber(), 
							notification.getCustomerNumber(), 
							notification.getOrderNumber(), 
							notification.getLineNumber());
				} catch (Exception e) {
					logger.error("Error removing " + notification + " from " + notificationManager, e);
				}
			}
		} catch (Exception e) {
			logger.error("Error removing " + notification, e);			
		}			
	}

	protected Notification createNotification(Server server, String portNumber, String customerNumber, String orderNumber, DeallocateOrderLineRequestListener deallocateOrderLineRequestListener) {
		Notification notification = new Notification(server, portNumber, customerNumber, orderNumber, deallocateOrderLineRequestListener);
		logger.info("Created " + notification);
		return notification;
	}

	protected NotificationManager createNotificationManager(OrdersService globalService, Calendar lastSuccessfulRun, Calendar nextRunDate) {
		return new NotificationManager(globalService, lastSuccessfulRun, nextRunDate);
	}

	public void dispose() {
		logger.debug("Disposing.");

		try {
			logger.debug("Shutdown scheduler.");
	        // The scheduler stops before the managers are disposed, so none of their scheduled
	        // tasks starts during teardown. Pending tasks are dropped and running ones are sent an
	        // interrupt.
	        scheduler.shutdownNow();
		} catch (Exception e) {
			logger.warn("Error shutting down NotificationManager scheduler: " + this, e);
		}
		
		removeAllNotifications(); // disposes all notification managers
		
		// After this, watchOrderLine throws NullPointerException, and the other map-reading
		// methods log the failure as an error instead.
		deallocateOrderEventListeners = null;
	}

	public void removeAllNotifications() {
		try {
			logger.info("Removing all notifications.");
			
			for (Iterator<Map.Entry<String, DeallocateOrderEventListener>> iterator = deallocateOrderEventListeners.entrySet().iterator(); iterator.hasNext();) {
				try {
					NotificationManager notificationManager = (NotificationManager) iterator.next().getValue();
					// A manager whose dispose throws is logged and skipped. clear still runs
					// afterwards.
					notificationManager.dispose();
				} catch (Exception e) {
					logger.error("Error retrieving next DeallocateOrderEventListener. ", e);
				}
			}
			
			deallocateOrderEventListeners.clear();
		} catch (Exception e) {
			logger.error("Error removing DeallocateOrderEventListeners. ", e);			
		}		
	}

	public void removeNotificationManager(NotificationManager notificationManager) {
		if (notificationManager != null)
			try {
				logger.info("Removing " + notificationManager.getKey());
				// Unregistering first means a later watchOrderLine call whose dates give the same
				// key builds and schedules a new manager instead of reusing this one.
				deallocateOrderEventListeners.remove(notificationManager.getKey());
				
				notificationManager.dispose();
			} catch (Exception e) {
				logger.error("Error removing " + notificationManager.getKey(), e);				
			}
	}

	protected void scheduleExpiration(NotificationManager notificationManager) {
		// The manager schedules its own work on the shared thread, so the shutdownNow in dispose
		// stops it along with every other manager's work.
		notificationManager.scheduleWatch(scheduler);
	}
}
