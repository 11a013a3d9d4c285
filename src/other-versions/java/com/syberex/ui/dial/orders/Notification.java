/*
 * Groups the lines of one order that share a submit-by time, so callers can act when that time
 * arrives. The constructor takes the order number from the panel's current order, seeds the line
 * list and fixes submitByCal to the minute. From then on, iOrderNumber and submitByCal drive
 * equals, hashCode and getNotificationKey, while isExpired and isSameCutoffTime compare against
 * submitByCal. Subclasses override isExpired and handleTimeExpired, which does nothing here.
 */
package com.syberex.ui.dial.orders;

import com.syberex.dca.request.DAR0210;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.Vector;

import org.apache.commons.logging.Log;

abstract class Notification {
	protected Vector<OrderLine> orderLines = new Vector<OrderLine>();
	protected int iOrderNumber;
	protected PanelOrderEntry panelOrderEntry;
	protected Log logger = ApplLog.getLogger(this.getClass());
	protected Calendar submitByCal;

	/**
	 * iOrderNumber stays 0 when the panel has no order; an order number that is not a plain
	 * integer makes parseInt throw NumberFormatException.
	 */
	public Notification(PanelOrderEntry panelOrderEntry, OrderLine orderLine) {
		iOrderNumber = 0;
		Order order = panelOrderEntry.getOrder();
		if (order != null) {
			iOrderNumber = Integer.parseInt(order.getOrderNumber());
		}

		if (orderLine != null) {
			orderLines.add(orderLine);
		}
		this.panelOrderEntry = panelOrderEntry;
		createSubmitByCal(orderLine);
	}

	/**
	 * Uses the line's own submit-by time unless the line is flagged dynamic cutoff and the
	 * customer profile supplies a dynamic delivery SLA. In that case the SLA's last-call time
	 * replaces it, and a missing profile or SLA falls back to the line's time.
	 */
	private void createSubmitByCal(OrderLine orderLine)
	{
		Calendar cal = orderLine.getSubmitByCal();
		
		// Exception for Dynamic Delivery order notification
		if (orderLine.isDynamicCutoff()) {
			CustomerProfile customerProf = CustomerProfile.getInstance();
			if (customerProf != null) {
				DAR0210 darData = customerProf.getDynamicDeliverySLA();
				if (darData != null) {
					cal = darData.getLastCallTimeCalendar();
					logger.debug("Dynamic Delivery order notification time: " + CalendarUtil.toStringDate(cal.getTime()));
				}
			}
		}
		
		setSubmitByCalendar(cal);
	}

	/**
	 * Copies only year, day of year, hour and minute into a fresh server calendar, read in the
	 * source's zone and set in the server's. For example, a source time of 14:30:45 becomes
	 * 14:30:00.000 on the server calendar, so times in the same minute compare equal.
	 */
	private void setSubmitByCalendar(Calendar submitByCal)
	{
		this.submitByCal = CalendarUtil.getServerCalendar();

		this.submitByCal.set(Calendar.YEAR, submitByCal.get(Calendar.YEAR));
		this.submitByCal.set(Calendar.DAY_OF_YEAR, submitByCal.get(Calendar.DAY_OF_YEAR));
		this.submitByCal.set(Calendar.HOUR_OF_DAY, submitByCal.get(Calendar.HOUR_OF_DAY));
		this.submitByCal.set(Calendar.MINUTE, submitByCal.get(Calendar.MINUTE));
		this.submitByCal.set(Calendar.SECOND, 0);
		this.submitByCal.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Only the first case-insensitive match is removed, which is enough because addOrderLine keeps
	 * one line per line string.
	 */
	public boolean removeOrderLine(String lineStr) {
		for (int i = 0; i < orderLines.size(); i++) {
			if (orderLines.get(i).getLineStr().equalsIgnoreCase(lineStr)) {
				orderLines.remove(i);
				return true;
			}
		}

		return false;
	}

	public boolean hasOrderLine(String lineStr) {
		for (int i = 0; i < orderLines.size(); i++) {
			if (orderLines.get(i).getLineStr().equalsIgnoreCase(lineStr)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Because any line with the same line string, ignoring case, is removed first, the list keeps
	 * one line per string and a replacement moves to the end.
	 */
	public void addOrderLine(OrderLine orderLine) {
		if (hasOrderLine(orderLine.getLineStr())) {
			// Replace the existing line with the same line string
			removeOrderLine(orderLine.getLineStr());
		}
		orderLines.add(orderLine);
	}
	
	public int getOrderLineSize() {
		return orderLines.size();
	}

	public void handleTimeExpired() {
	}

	/**
	 * Uses the same two fields as equals and ignores orderLines, so notifications for one order
	 * and one cutoff minute are equal whatever lines they hold.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + iOrderNumber;
		result = prime * result + ((submitByCal == null) ? 0 : submitByCal.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Notification other = (Notification) obj;
		if (iOrderNumber != other.iOrderNumber)
			return false;
		if (submitByCal == null) {
			if (other.submitByCal != null)
				return false;
		} else if (!submitByCal.equals(other.submitByCal))
			return false;
		return true;
	}

	public String getNotificationKey() {
		// Reads the fields setSubmitByCalendar copied, so equal notifications yield the same key.
		int year = submitByCal.get(Calendar.YEAR);
		int dayOfYear = submitByCal.get(Calendar.DAY_OF_YEAR);
		int hour = submitByCal.get(Calendar.HOUR_OF_DAY);
		int minute = submitByCal.get(Calendar.MINUTE);
		// Fields are joined with no separator; day, hour and minute are zero-padded to 3, 2 and 2
		// digits. For example, hour 9 and minute 5 end the key with "0905".
		return "" + iOrderNumber + year + String.format("%03d%02d%02d", dayOfYear, hour, minute);
	}

	public String toString() {
		StringBuffer  b = new StringBuffer();
		String sCal = CalendarUtil.toStringDate(submitByCal.getTime());
		b.append(this.getClass().getSimpleName()).append(" ");
		b.append(iOrderNumber).append(" ").append(sCal).append(" ");
		if (orderLines!= null)
		{
			for (int i=0; i<orderLines.size(); i++) {
				b.append(orderLines.get(i).getLine()).append(" ");
			}
		}
		return b.toString();
	}

	/**
	 * Calendar.equals also compares time zone and calendar settings, so cal must be built the same
	 * way as submitByCal, truncated to the minute on a server calendar, to match.
	 */
	public boolean isSameCutoffTime(Calendar cal)
	{
		boolean match = submitByCal.equals(cal);
		if (logger.isDebugEnabled()) {
			String sCutoff = CalendarUtil.toStringDate(submitByCal.getTime());
			String sCutoff2 = CalendarUtil.toStringDate(cal.getTime());
			if (match) {
				logger.debug("matched cutoff time " + sCutoff2);
			} else {
				logger.debug(sCutoff + " does NOT match cutoff time " + sCutoff2);
			}
		}
		return match;
	}

	/**
	 * Strictly earlier: at exactly the submit-by millisecond the notification is not yet expired.
	 */
	public boolean isExpired(long currTimeMillis)
	{
		return (submitByCal.getTimeInMillis() < currTimeMillis);
	}
}
