package com.syberex.ui.dial.orders;

import com.syberex.ui.dial.Audio;
import com.syberex.ui.dial.NotifiedWarningOrExpiredMessage;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.CalendarUtil;
import com.syberex.util.USERProperties;

import java.util.Calendar;

import javax.swing.SwingUtilities;

/**
 * Fires early: it counts as expired once the cutoff falls within the configured warning duration.
 */
class OrderWarningNotification extends Notification {

	private static long MILLI_IN_A_MINUTE = (60 * 1000);

	public OrderWarningNotification(PanelOrderEntry panelOrderEntry, OrderLine orderLine) {
		super(panelOrderEntry, orderLine);
	}

	@Override
	public boolean equals(Object obj) {
		// check for instanceOf object
		if (!(obj instanceof OrderWarningNotification)) {
			return false;
		}

		return super.equals(obj);
	}

	/**
	 * Get the configured warning time in milliseconds.
	 * @return Warning time in milliseconds
	 */
	private long getConfigWarningTimeInMillis() {
		USERProperties userProps = LocalSettings.getInstance().getProperties();

		int warningTimeInMinutes = userProps.getIntVal("Orders.ExpirationWarningDuration");
		// The int is widened to long before multiplying, so large minute values do not overflow.
		// For example, 15 minutes gives 900000 ms.
		return warningTimeInMinutes * MILLI_IN_A_MINUTE;
	}

	@Override
	public boolean isExpired(long timeInMillis) {
		// add the warning time to the current time
		if (submitByCal.getTimeInMillis() < timeInMillis + getConfigWarningTimeInMillis()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  Handle the warning time interval. 
	 *  If configured display warning message box.
	 */
	public void handleTimeExpired() {
		USERProperties userProps = LocalSettings.getInstance().getProperties();
		// ExpirationBeep gates the whole warning. WarningAlarm below only decides whether a sound
		// plays.
		boolean bWarningAlarm = userProps.getBooleanVal("Orders.ExpirationBeep");

		// if option is not set there is nothing to do
		if (!bWarningAlarm) {
			return;
		}

		// if there are order lines then handle the warning later on the event queue
		if (getOrderLineSize() > 0) {
			// The message work reads the table model, so it runs on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					handleWarningMessage();
				}
			});
		}
	}

	private void handleWarningMessage() {
		// create the info for the warning message
		String txt1 = "Order " + iOrderNumber + " Will Expire";

		int iSize = getOrderLineSize();

		Calendar cutoffCal = CalendarUtil.getServerCalendar();
		// A copy is formatted, so the stored cutoff is not handed out.
		cutoffCal.setTimeInMillis(submitByCal.getTimeInMillis());
		String timeStr = CalendarUtil.to12HrTime(cutoffCal, CustomerProfile.getInstance().getCustomerTimeZone());
		// This counts not-reserved lines over the whole table model, not only this notification's
		// lines.
		int iExpire = panelOrderEntry.getOrderEntryTableModel().getNotReservedCount();
		String txt2 = iSize + " line(s) will expire at " + timeStr + ".\n" + iExpire + " line(s) not reserved.";

		// play sound if configured and whether to play it continuously.
		// Get final values for inner class to use
		USERProperties userProps = LocalSettings.getInstance().getProperties();
		final boolean bWarningAlarm = userProps.getBooleanVal("Orders.WarningAlarm");
		final boolean bContinuous = userProps.getBooleanVal("Orders.WarningAlarmContinuous");
		// need to send some info to dialog
		final String txt1F = txt1;
		final String txt2F = txt2;

		// put warning into event queue
		if (panelOrderEntry != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Audio clip = null;

					if (bWarningAlarm) {
						clip = Audio.playSound(Audio.ORDER_WARNING, bContinuous);
						// if not continuous then set to stop now
						if (!bContinuous) {
							clip.stopSound();
							clip = null;
						}
					}
					// create warning message
					NotifiedWarningOrExpiredMessage.getInstance().showWillExpireWarningdMessage(txt1F, txt2F, iOrderNumber, clip);
				}
			});
		}
	}
}
