/*
 * Warns ahead of the submit-by time instead of at it. isExpired turns true once that time falls
 * within Orders.ExpirationWarningDuration minutes. handleTimeExpired then, if
 * Orders.ExpirationBeep is on and lines remain, queues a dialog on the Swing event thread. The
 * dialog shows the line count, the cutoff in the customer's time zone and the panel's not-reserved
 * count, and may play a sound.
 */
package com.syberex.ui.dial.orders;

import com.syberex.ui.dial.Audio;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.NotifiedWarningOrExpiredMessage;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

import javax.swing.SwingUtilities;

class OrderWarningNotification extends Notification {
	private static long MILLI_IN_A_MINUTE = 1000*60;
		
	public OrderWarningNotification(PanelOrderEntry panelOrderEntry, OrderLine newOrderLine) {
		super(panelOrderEntry, newOrderLine);
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof OrderWarningNotification))
		{
			return false;
		}
		
		return (super.equals(obj));
	}
	
	private long getConfigWarningTimeInMillis() {
		return MILLI_IN_A_MINUTE * LocalSettings.getInstance().getProperties().getIntVal("Orders.ExpirationWarningDuration");
	}
	
	public boolean isExpired(long currTimeMillis)
	{
		// With a duration of 5, the window is 300000 ms, so a 10:00 cutoff counts as expired as
		// soon as the current time passes 9:55:00.000.
		if ((submitByCal.getTimeInMillis() < (currTimeMillis + getConfigWarningTimeInMillis()))) {
			return true;
		}
		return false;
	}
	
	public void handleTimeExpired() {
		boolean orderWarningAlarm = LocalSettings.getInstance().getProperties().getBooleanVal("Orders.ExpirationBeep");
		if (orderWarningAlarm) {
			if (getOrderLineSize() > 0) {
				// Deferring to the event thread means the table model and dialog are used only
				// from Swing's thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleWarningMessage();
					}
				});
			}
		}
	}
	
	private void handleWarningMessage()
	{
		// These values are computed once on the event thread and captured as finals by the inner
		// Runnable, which runs later.
		final String title = "Order " + iOrderNumber + " Will Expire";
		int nLines = this.getOrderLineSize();
		Calendar cal = CalendarUtil.getServerCalendar();
		cal.setTimeInMillis(submitByCal.getTimeInMillis());
		String sCutoff = CalendarUtil.to12HrTime(cal, CustomerProfile.getInstance().getCustomerTimeZone());
		int nNotReserved = panelOrderEntry.getOrderEntryTableModel().getNotReservedCount();
		final String message = nLines + " line(s) will expire at " + sCutoff + "." + "\n" + nNotReserved + " line(s) not reserved.";
		final boolean orderWarningAlarm = LocalSettings.getInstance().getProperties().getBooleanVal("Orders.WarningAlarm");
		final boolean continuous = LocalSettings.getInstance().getProperties().getBooleanVal("Orders.WarningAlarmContinuous");
		if (panelOrderEntry != null)
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Audio audio = null;
					if (orderWarningAlarm) {
						// For a non-continuous alarm the sound is stopped at once and null is
						// passed, so the dialog gets no sound to stop.
						audio = Audio.playSound(0, continuous);
						if (!continuous) {
							audio.stopSound();
							audio = null;
						}
					}		

					NotifiedWarningOrExpiredMessage.getInstance().showWillExpireWarningdMessage(
							title, message, iOrderNumber, audio);
				}
			});
		}
	}
}
