package com.syberex.ui.dial.orders;

import com.syberex.dca.request.DAR0210;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.Vector;

import org.apache.commons.logging.Log;

/**
 * Abstract class for order lines that have the same expire time.
 */
abstract class Notification {

	protected Log logger = ApplLog.getLogger(this.getClass());

	/** Notifications have their own lines **/
	protected Vector<OrderLine> orderLines = new Vector<OrderLine>();

	/** Keep order number for easy access **/
	protected int iOrderNumber = 0;

	/** PanelOrderEntry is needed to check for "Reserved" order line **/
	protected PanelOrderEntry panelOrderEntry;

	/** cutoff time cannot be null **/
	protected Calendar submitByCal;

	/**
	 * orderLine must not be null: the vector add below tolerates null, but createSubmitByCal reads
	 * the cutoff from it. The order number must parse as an int, or parseInt throws
	 * NumberFormatException. Without an order, iOrderNumber stays 0.
	 */
	public Notification(PanelOrderEntry panelOrderEntry, OrderLine orderLine) {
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
	 * A dynamic-cutoff line takes the last-call time from the saved DAR0210 instead of its own
	 * cutoff. With no profile or no saved request, the line's own cutoff is kept.
	 */
	private void createSubmitByCal(OrderLine orderLine) {
		Calendar submitByCal = orderLine.getSubmitByCal();

		// check for dynamic cut-off delivery
		// if the order is a dynamic cutoff delivery, use the new cutoff time from the DAR0210 request
		if (orderLine.isDynamicCutoff()) {
			CustomerProfile customerProfile = CustomerProfile.getInstance();
			// customer profile may be null
			if (customerProfile != null) {
				DAR0210 savedDAR0210 = customerProfile.getDynamicDeliverySLA();
				if (savedDAR0210 != null) {
					// dynamic cutoff delivery "Reserved" cutoff
					submitByCal = savedDAR0210.getLastCallTimeCalendar();
					logger.debug("Dynamic Delivery order notification time: " + CalendarUtil.toStringDate(submitByCal.getTime()));
				}
			}
		}

		// save submitBy Date and set date to Server Date(hour, min, sec, millisec=0)
		setSubmitByCalendar(submitByCal);
	}

	/**
	 * Set the submitBy to the server date.
	 * @param dCal
	 */
	private void setSubmitByCalendar(Calendar dCal) {
		// Fields are read from dCal in its own zone and written into the server calendar. This
		// keeps the wall-clock reading, not the instant, when the two zones differ. Seconds and
		// milliseconds are zeroed so cutoffs in the same minute hold the same time value.
		submitByCal = CalendarUtil.getServerCalendar();
		submitByCal.set(Calendar.YEAR, dCal.get(Calendar.YEAR));
		// DAY_OF_YEAR is set after YEAR and is the last date field set, so it decides the date
		// over the month and day-of-month left from the server calendar.
		submitByCal.set(Calendar.DAY_OF_YEAR, dCal.get(Calendar.DAY_OF_YEAR));
		submitByCal.set(Calendar.HOUR_OF_DAY, dCal.get(Calendar.HOUR_OF_DAY));
		submitByCal.set(Calendar.MINUTE, dCal.get(Calendar.MINUTE));
		submitByCal.set(Calendar.SECOND, 0);
		submitByCal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Remove the line from the vector.
	 * @param lineStr Line number as a string to search vector
	 * @return true if removed or found. False if not found.
	 */
	public boolean removeOrderLine(String lineStr) {
		// Matching ignores case and stops at the first hit. A null lineStr never matches, because
		// equalsIgnoreCase(null) is false.
		for (int i = 0; i < orderLines.size(); i++) {
			if (orderLines.get(i).getLineStr().equalsIgnoreCase(lineStr)) {
				orderLines.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Check for line number in the vector. Return true if found.
	 * @param lineStr Line number as a string to search vector.
	 * @return true if found
	 */
	public boolean hasOrderLine(String lineStr) {
		for (int i = 0; i < orderLines.size(); i++) {
			if (orderLines.get(i).getLineStr().equalsIgnoreCase(lineStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add OrderLine to vector for this notification. If OrderLine
	 * exists it is removed and new orderLine added.
	 * @param orderLine OrderLine to add or update
	 */
	public void addOrderLine(OrderLine orderLine) {
		// if orderLine already exists remove first
		if (hasOrderLine(orderLine.getLineStr())) {
			// This keeps one entry per line number. The replacement goes to the end of the vector,
			// not the old position.
			removeOrderLine(orderLine.getLineStr());
		}
		orderLines.add(orderLine);
	}

	/**
	 * Return size of orderLines vector.
	 */
	public int getOrderLineSize() {
		return orderLines.size();
	}

	/**
	 * Lines are left out of the hash and equals, so adding or removing lines does not change a
	 * notification's hash while it sits in a hashed collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + iOrderNumber;
		result = prime * result + ((submitByCal == null) ? 0 : submitByCal.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// equal if its the same reference
		if (this == obj)
			return true;

		if (obj == null)
			return false;
		// Exact class comparison: notifications of different subclasses never compare equal, even
		// with the same order and cutoff.
		if (getClass() != obj.getClass())
			return false;

		// equals is based only on order number and cut-off time
		final Notification other = (Notification) obj;
		if (iOrderNumber != other.iOrderNumber)
			return false;
		if (submitByCal == null) {
			if (other.submitByCal != null)
				return false;
		} else if (!submitByCal.equals(other.submitByCal))
			return false;
		return true;
	}

	/**
	 * Fields are appended with no separator; day, hour and minute are zero-padded to 3, 2 and 2
	 * digits. For example, order 42, day 150, hour 14,
	 * minute 30 gives "42", then the year digits, then "1501430".
	 */
	public String getNotificationKey() {
		// create a key from order and cutoff using year, day, hour,
		// minute
		Calendar cutoffCal = submitByCal;
		int iYear = cutoffCal.get(Calendar.YEAR);
		int iDay = cutoffCal.get(Calendar.DAY_OF_YEAR);
		int iHour = cutoffCal.get(Calendar.HOUR_OF_DAY);
		int iMin = cutoffCal.get(Calendar.MINUTE);

		StringBuffer orderKey = new StringBuffer();
		orderKey.append("");
		orderKey.append(iOrderNumber);
		orderKey.append(iYear);
		orderKey.append(String.format("%03d", iDay));
		orderKey.append(String.format("%02d", iHour));
		orderKey.append(String.format("%02d", iMin));

		return orderKey.toString();
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// submitByCal must be set, since it is dereferenced here.
		String dateTxt = CalendarUtil.toStringDate(submitByCal.getTime());
		result.append(this.getClass().getSimpleName()).append(" ");
		result.append(iOrderNumber).append(" ").append(dateTxt).append(" ");
		if (orderLines != null) {
			for (int i = 0; i < orderLines.size(); i++) {
				result.append(orderLines.get(i).getLine()).append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * Compare the given cal with the stored calendar th see if they are equal.
	 * @param cal Calendar used to check against the stored Calendar.
	 * @return true if equals
	 */
	public boolean isSameCutoffTime(Calendar cal) {
		// Calendar.equals compares the time value and also the zone, leniency and week settings. A
		// calendar at the same instant built another way may not match.
		boolean matches = (submitByCal.equals(cal));

		if (logger.isDebugEnabled()) {
			String localCutoff = CalendarUtil.toStringDate(submitByCal.getTime());
			String calTime = CalendarUtil.toStringDate(cal.getTime());

			if (matches) {
				logger.debug("matched cutoff time " + calTime);
			} else {
				logger.debug(localCutoff + " does NOT match cutoff time " + calTime);
			}
		}
		return matches;
	}

	/**
	 * Compare the passed timeInMillis with the expire time and check if order
	 * line to see if expired.
	 * @param timeInMillis Time in milliseconds to compare
	 * @return true if expired.
	 */
	public boolean isExpired(long timeInMillis) {
		// return true if order cut-off is before the given time
		return (submitByCal.getTimeInMillis() < timeInMillis) ? true : false;
	}

	/**
	 * Handler for Notification that determines what to do when time expires.
	 * Notifications that have warnings when order is going to expire should overide
	 * this method, otherwise nothing happens if time expires.
	 */
	public void handleTimeExpired() {
	}
}
