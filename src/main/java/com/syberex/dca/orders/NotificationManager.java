/*
 * Groups the Notification objects that expire in the same minute and fires them together from one
 * scheduled task. scheduleWatch queues this Runnable on an executor with a delay worked out from
 * the start and expiry calendars. When it runs, each notification sends its deallocation and the
 * manager removes itself from OrdersService. Until then, addNotification, removeNotification and
 * the deallocation event handlers change the shared concurrent map, possibly from other threads.
 * dispose cancels the task and empties the map.
 */
package com.syberex.dca.orders;

import com.syberex.logging.ApplLog;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

public class NotificationManager implements Runnable, DeallocateOrderEventListener {

    protected OrdersService ordersService;
    protected Calendar startAtCalendar;
    protected Calendar expireAtCalendar;
    /**
     * Keyed by Notification.getKey(). ConcurrentHashMap lets run and the event handlers iterate
     * while other threads add or remove entries, without ConcurrentModificationException.
     */
    protected Map<String, Notification> notifications = new ConcurrentHashMap<String, Notification>();
    /**
     * Set by scheduleWatch; stays null if scheduling failed or never happened.
     */
    protected ScheduledFuture expirationSchedule;
    private Log logger = ApplLog.getLogger(this.getClass());

    public NotificationManager(OrdersService ordersService, Calendar startAtCalendar, Calendar expireAtCalendar) {
        this.ordersService = ordersService;
        this.startAtCalendar = startAtCalendar;
        this.expireAtCalendar = expireAtCalendar;
        // Truncates the expiry to the whole minute. This changes the Calendar object the caller
        // passed in.
        this.expireAtCalendar.set(Calendar.SECOND, 0);
        this.expireAtCalendar.set(Calendar.MILLISECOND, 0);
    }

    protected String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Builds the key from year, month (zero-based, as in Calendar), day, hour and minute, with
     * seconds fixed at 0. Subclasses get their own prefix through getSimpleClassName.
     */
    public String constructKey(Calendar calendar) {
        StringBuffer sb = new StringBuffer();
        sb.append(getSimpleClassName() + ":");
        sb.append("year=" + calendar.get(Calendar.YEAR));
        sb.append(",month=" + calendar.get(Calendar.MONTH));
        sb.append(",day=" + calendar.get(Calendar.DAY_OF_MONTH));
        sb.append(",hour=" + calendar.get(Calendar.HOUR_OF_DAY));
        sb.append(",minute=" + calendar.get(Calendar.MINUTE));
        sb.append(",second=0");
        sb.append(",millisecond=0");
        sb.append(",timezone=" + calendar.getTimeZone().getDisplayName());

        return sb.toString();
    }

    public String getKey() {
        return constructKey(expireAtCalendar);
    }

    public void scheduleWatch(ScheduledExecutorService scheduler) {
        long delay = 0;
        try {
            // Example: a start of 10:00:30 and an expiry of 10:05:00 give 270000 ms, plus 60000
            // from getDelayToNextMinute, for 330000 ms.
            delay = expireAtCalendar.getTimeInMillis() - startAtCalendar.getTimeInMillis() + getDelayToNextMinute();
            String d = CalendarUtil.getRemainingTime(delay).toString();
            logger.debug("Scheduling expiration with delay " + delay + " ms (" + d + ") for " + this
                    + "\n startAtCalendar: " + CalendarUtil.toStringDate(startAtCalendar.getTime())
                    + " expireAtCalendar: " + CalendarUtil.toStringDate(expireAtCalendar.getTime()));

            // A shut-down or terminated executor is only logged here. schedule then throws
            // RejectedExecutionException, which the catch logs, and expirationSchedule stays as it
            // was.
            if (scheduler.isShutdown()) {
                logger.error("Error scheduling notification.  Scheduler is already shutdown.");
            }
            if (scheduler.isTerminated()) {
                logger.error("Error scheduling notification.  Scheduler is already terminated.");
            }
            expirationSchedule = scheduler.schedule(this, delay, TimeUnit.MILLISECONDS);
            logger.debug("Finished scheduling expiration with delay " + delay + " ms  (" + d + ") for " + this);
        } catch (Throwable t) {
            logger.error("Error scheduling notification.", t);
        }
    }

    /**
     * Adds one full minute to the delay; subclasses can override it.
     */
    protected long getDelayToNextMinute() {
        return CalendarUtil.MILLIS_PER_MINUTE;
    }

    /**
     * A notification already stored under the same key is disposed and replaced.
     */
    public void addNotification(Notification n, ExpiredOrderEventListener orderLineRequestListener) {

        String key = n.getKey();
        logger.debug("Checking if existing notification exists before adding " + key);

        removeNotification(n.getPortNumber(), n.getCustomerNumber(), n.getOrderNumber(), n.getLineNumber());

        logger.debug("Adding notification " + key + " to " + this);
        notifications.put(key, n);
    }

    /**
     * Rebuilds the key from its four parts; nothing happens when no entry matches.
     */
    public void removeNotification(String portNumber, String customerNumber, String orderNumber, String lineNumber) {

        String key = Notification.constructKey(portNumber, customerNumber, orderNumber, lineNumber);
        Notification n = notifications.get(key);

        if (n != null) {
            logger.debug("Removing " + key + " from " + getKey());
            n.dispose();
            notifications.remove(key);
        }
    }

    public void dispose() {
        logger.debug("Disposing " + getKey());

        if (expirationSchedule != null) {
            // true allows a run that is already in progress to be interrupted.
            expirationSchedule.cancel(true);
        }

        for (Map.Entry<String, Notification> entry : notifications.entrySet()) {
            Notification n = entry.getValue();
            n.dispose();

        }

        notifications.clear();
    }

    /**
     * Expires every notification and then calls the notifyListeners hook. A Throwable from one
     * notification stops the loop for the rest, but the finally block still removes this manager
     * from ordersService and cancels its own future.
     */
    public void run() {
        try {
            logger.debug("Timer activated " + getKey());

            for (Map.Entry<String, Notification> entry : notifications.entrySet()) {
                Notification n = entry.getValue();
                n.doExpired();
            }

            notifyListeners();

        } catch (Throwable t) {
            logger.error("Error executing timer at scheduled time. ", t);
        } finally {
            try {
                ordersService.removeNotificationManager(this);
                expirationSchedule.cancel(false);
            } catch (Throwable t) {
                logger.error("Error removing notification manager " + getKey(), t);
            }

        }
    }

    /**
     * Hook called after all notifications expire; empty here.
     */
    protected void notifyListeners() {

    }

    /**
     * Removes through the iterator while scanning. A null customerNumber removes that order's
     * entries for every customer, as isForOrder allows.
     */
    public void handleDeallocateOrderEvent(String portNumber, String customerNumber, String orderNumber) {
        Iterator<Map.Entry<String, Notification>> iterator = notifications.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Notification> entry = iterator.next();
            Notification n = entry.getValue();
            if (n.isForOrder(portNumber, customerNumber, orderNumber)) {
                logger.debug("Removing " + entry.getKey() + " from " + getKey());
                iterator.remove();
                n.dispose();
            }
        }
    }

    public void handleDeallocateOrderLineEvent(String portNumber, String customerNumber, String orderNumber, String lineNumber) {
        removeNotification(portNumber, customerNumber, orderNumber, lineNumber);
    }

    /**
     * Only logs whether the scheduled task is done or cancelled; it changes nothing.
     */
    public void checkTaskStatus() {
        if (expirationSchedule != null) {
            logger.debug("Status of " + getKey() + ". isDone: " + expirationSchedule.isDone()
                    + ".  isCancelled: " + expirationSchedule.isCancelled());
        }

    }

    public String toString() {
        return getKey();
    }
}
