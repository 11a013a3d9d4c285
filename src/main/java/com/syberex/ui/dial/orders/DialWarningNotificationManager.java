package com.syberex.ui.dial.orders;

import com.syberex.dca.orders.ExpirationWarningOrderEventListener;
import com.syberex.dca.orders.Notification;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.ClockTimerController;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.event.PreferenceUpdateEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.logging.Log;

/**
 * Expires warningDuration minutes before the deallocation time it was built with, and moves that
 * time when the duration preference changes.
 */
public class DialWarningNotificationManager extends DialNotificationManager implements EventObserver {
	
	
	//warning/expiring notifications
	private Map<String, ExpirationWarningOrderEventListener> expirationWarningOrderEventListeners = new ConcurrentHashMap<String, ExpirationWarningOrderEventListener>();
		
	/**
	 * Both in minutes. lastKnownWarningDuration is the offset applied before the latest change,
	 * needed to undo that shift.
	 */
	private int lastKnownWarningDuration = 0, warningDuration = 0;
	
	/**
	 * Captured in scheduleWatch so a preference change can reschedule; null before scheduling and
	 * after dispose.
	 */
	private ScheduledExecutorService scheduler;
	
	private Log logger = ApplLog.getLogger(this.getClass());
	/**
	 * @param service
	 * @param startAtCalendar
	 *            The time when watching starts.
	 * @param expireAtCalendar
	 *            The time when the order is set to be deallocated. This value
	 *            will be moved back by the warning duration in minutes.
	 */
	public DialWarningNotificationManager(DialOrdersService service, Calendar startAtCalendar, Calendar expireAtCalendar) {
		super(service, startAtCalendar, expireAtCalendar);		
		
		//Ensure preference value is retrieved.
		warningDuration = LocalSettings.getInstance().getProperties().getIntVal("Orders.ExpirationWarningDuration");
		lastKnownWarningDuration = warningDuration;
		
		initCalendars();
		// Every instance registers with EventManager, so each must be disposed to unregister,
		// temporary ones included.
		addListeners();
	}
	
	/**
	 * Moves the expire at time back by the warning duration and sets the
	 * start time accordingly.
	 */
	private void initCalendars()
	{
		//Expiration will be set to warningDuration minutes before deallocation.
		expireAtCalendar.add(Calendar.MINUTE, (warningDuration) * -1);

		// Start depends on the shifted expiry, so it is computed after it.
		startAtCalendar = getStartingCalendar();
	}
	
	private void addListeners() {
		EventManager.getInstance().addListener(this,
				PreferenceUpdateEvent.class);
	
	}
	
	private void removeListeners() {
		EventManager.getInstance().removeListener(this, PreferenceUpdateEvent.class);
	}
	
	/**
	 * Add notification to the collection.
	 * 
	 * @param notification
	 * @param listener
	 */
	public void addWarningNotification(Notification notification,
			ExpirationWarningOrderEventListener listener) {
		// The listener is kept here per order; the parent gets null so it does not store it as an
		// expired-order listener.
		final String orderNumber = notification.getOrderNumber();

		// Add warning listener first
		if (listener != null)
			expirationWarningOrderEventListeners.put(orderNumber, listener);
		
		//Add warning notification
		super.addNotification(notification, null);
	}
	
	@Override
	protected void notifyListeners() {
		// Lines are grouped by order as in the parent, but only warning listeners are notified.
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
			
			//Warning listeners
			for (Entry<String, ExpirationWarningOrderEventListener> warningEntry : expirationWarningOrderEventListeners.entrySet()) {
				final String orderNumber = warningEntry.getKey();
				final ExpirationWarningOrderEventListener listener = warningEntry.getValue();
				final ArrayList<String> expiredLines = mapExpiredLines.get(orderNumber);
				// An order with no lines gets null; the time passed is the already shifted warning
				// time.
				listener.handleExpirationWarningLines(orderNumber, expiredLines, expireAtCalendar);
			}
		}
	}
	
	/* Dispose */
	
	@Override
	public void dispose() {
		// Unregistering and dropping the scheduler stop any later reschedule; the scheduler itself
		// is not shut down here.
		removeListeners();
		//Remove scheduler
		scheduler = null;
		expirationWarningOrderEventListeners.clear();
		
		super.dispose();
	}
	
	/* Reschedule Expiration/Warning Order */
	
	@Override
	public void scheduleWatch(ScheduledExecutorService scheduler) {
		this.scheduler = scheduler;

		super.scheduleWatch(scheduler);
	
	}
	
	@Override
	public void handleEvent(AbstractEvent event) {
		//Reschedule when the expiration warning duration preference changes
		if (event instanceof PreferenceUpdateEvent) {
			PreferenceUpdateEvent puEvent = (PreferenceUpdateEvent) event;
			Set chPrpsSet = puEvent.getChangedPropsSet();

			if (chPrpsSet != null) {

				 if (chPrpsSet.contains("Orders.ExpirationWarningDuration")) {
				
					//Check to see if order warning duration changed before acting
					if (getWarningDurationDif() != 0)
					{						
						rescheduleWarningManager();
					}
				 }
			}
		}
	}
	
	private int getWarningDurationDif() {
		final int newWarningDuration = LocalSettings.getInstance().getProperties().getIntVal(
				"Orders.ExpirationWarningDuration");

		// Side effect: on a change both fields are updated, so a second call returns 0. E.g. 15 to
		// 20 gives 5, lastKnown 15, warningDuration 20.
		final int warningDif = newWarningDuration - warningDuration;
		
		if (warningDif != 0)
		{
			lastKnownWarningDuration = warningDuration;
			warningDuration = newWarningDuration;
			
			logger.debug("Warning notification offset changed from "+lastKnownWarningDuration+" by "+warningDif+" to "+warningDuration+" for "+this);

		}
		
		return warningDif;
	}
	
	private void rescheduleWarningManager() 
	{
		//Check scheduler
		if (scheduler == null)
			return;
		else if (scheduler.isShutdown()){
			logger.info("Not rescheduling "+this+".  Scheduler is already shutdown.");
			return;
		} else if (scheduler.isTerminated()) {
			logger.info("Not rescheduling "+this+".  Scheduler is already terminated.");
			return;
		}
		//Cancel existing deallocation schedule
		try{
			 // The old schedule is cancelled before the calendars move, then rescheduled on the
			 // saved scheduler.
			 expirationSchedule.cancel(true);
			
			//set new expiration expireAtCalendar
			updateExpireAtCal();
			
			//set new expiration startAtCalendar
			updateStartAtCal();
  
			//Setup new schedule
			super.scheduleWatch(scheduler);
		} catch (Exception e) {
			logger.error("Cannot reschedule warning notification for "+this);
		}
	}
	
	private void updateExpireAtCal()
	{
		//Set new calendar
		expireAtCalendar.add(Calendar.MINUTE, lastKnownWarningDuration);
		expireAtCalendar.add(Calendar.MINUTE, (warningDuration) * -1);
	
	}
	
	private void updateStartAtCal()
	{
		// Called after the expiry has moved, since start is clamped to it.
		startAtCalendar = getStartingCalendar();
	}
	
	private Calendar getStartingCalendar()
	{
		//Start at the current server time unless the expiration is already in the past
		final ClockTimerController timerController = ClockTimerController.getInstance();
		final Calendar tempServerCalendar = timerController.getServerCalendar();
		
    	
		// If the expiry is already past, start equals expiry, so start is never after expiry.
		if (expireAtCalendar.before(tempServerCalendar))
		{
			tempServerCalendar.setTimeInMillis(expireAtCalendar.getTimeInMillis());
		}
		return tempServerCalendar;
	}
}
