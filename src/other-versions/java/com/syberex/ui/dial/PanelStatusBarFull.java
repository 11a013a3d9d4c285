package com.syberex.ui.dial;

import com.syberex.dca.ClockEvent;
import com.syberex.dca.ClockListener;
import com.syberex.dca.WorkstationTimeOffset;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.event.SMSStatusEvent;
import com.syberex.ui.dial.event.ShippingUpdateEvent;
import com.syberex.ui.dial.event.ShowETABalloonTipEvent;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.dial.orders.DialOrdersService;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * <p>
 * The Class PanelStatusBarFull is the full status bar showing the status
 * message, the server connection, the clock and the shop software connection.
 * It also posts ETA balloon tip events.
 * </p>
 */
public class PanelStatusBarFull extends PanelStatusBar implements ClockListener, EventObserver {

	/** The the normal cursor */
	private static final Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	/** The the hand cursor */
	private static final Cursor HAND_LINK_CURSOR = new Cursor(Cursor.HAND_CURSOR);

	/** The time lbl. */
	private FillLabel lblTime = new FillLabel();

	/** The WCAP connection label. */
	private JLabel lblWCAPConn = new JLabel();

	/** The logger. */
	private Log logger = ApplLog.getLogger(this.getClass());

	/** The saved ETA that were requested */
	private Map<String, EstimatedArrivalEvent> savedETAEvents = new HashMap<String, EstimatedArrivalEvent>();

	/**
	 * Construct the panel.
	 */
	public PanelStatusBarFull() {
		// The superclass never calls construct(); it runs here once, on creation.
		construct();
	}

	/**
	 * Component initialization
	 */
	@Override
	public void construct() {
		// ensure we have the current time when components are laid out
		Calendar workstationTime = ClockTimerController.getInstance().getServerCalendar();
		updateTime(workstationTime);
		super.construct();
		// Replaces the off LED set by super.construct(), so the full bar starts out showing
		// connected.
		lblWPACConn.setIcon(iiLEDOn);
		// Not the Ready text, so it is shown as given, whatever request is remembered.
		setStatusBarMessage("Initializing...");
		// Related to the second panel to show the Date/Time
		lblTime.setBorder(BorderFactory.createLoweredBevelBorder());
		lblTime.setHorizontalAlignment(SwingConstants.CENTER);
		lblTime.setHorizontalTextPosition(SwingConstants.CENTER);
		lblWCAPConn.setBorder(BorderFactory.createLoweredBevelBorder());
		lblWCAPConn.setIcon(iiLEDOff);
		lblWCAPConn.setText(UIMessages.getString("ShopSoftware") + " ");
		lblWCAPConn.setIconTextGap(0);

		// box1 exists only after super.construct(), so this must come after it. The clock sits to
		// the right of the server LED.
		box1.add(lblTime, null);

		this.add(lblWCAPConn, java.awt.BorderLayout.EAST);

		// bring the remote window to the front when the user clicks on the
		// shop software label
		lblWCAPConn.addMouseListener(new LaunchRemoteClientListener());
		// Registers with application-wide singletons, which keep a reference to this panel until
		// dispose() is called.
		addListeners();
	}

	/**
	 * Brings the remote window to the front when pressed. In the Eclipse
	 * environment a local telnet client to the SMS port is launched first.
	 */
	private final class LaunchRemoteClientListener extends MouseAdapter {

		/**
		 * Brings the remote window to the front.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			if (ApplLog.isEClipseEnv()) {
				int smsPort = SmsManager.getInstance().getWCAPPort();
				Utilities.launchDOSSMSTelnet("localhost", smsPort);
			}
			SmsManager.getInstance().bringRemoteWindowToFront();
		}
	}

	/**
	 * Dispose of all the listeners that should be removed from when the UI is
	 * not active. This includes removing the event listeners and stopping the
	 * client timers.
	 */
	public void dispose() {
		// Stops the shared clock timers and drops the offset before unregistering, undoing what
		// addListeners() set up.
		ClockTimerController.getInstance().dispose();
		DialClientConstants.resetWorkstationTimeOffset();

		EventManager.getInstance().removeListener(this, StatusBarEvent.class);
		EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().removeListener(this, SMSStatusEvent.class);
		EventManager.getInstance().removeListener(this, EstimatedArrivalEvent.class);
		// Pending ETA lookups are dropped, so their balloon tips are never shown.
		savedETAEvents.clear();
		EventManager.getInstance().removeListener(this, ShippingUpdateEvent.class);
	}

	/**
	 * adds the listeners. Registers this panel and the workstation time offset
	 * as clock listeners and registers for the events handled here.
	 */
	public void addListeners() {
		ClockTimerController.getInstance().addClockListener(this);
		addWorkStationTimeOffsetListener();

		EventManager.getInstance().addListener(this, StatusBarEvent.class);
		EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().addListener(this, SMSStatusEvent.class);
		EventManager.getInstance().addListener(this, EstimatedArrivalEvent.class);
		EventManager.getInstance().addListener(this, ShippingUpdateEvent.class);

	}

	/**
	 * Adds the listener that will compute and save the workstation time offset
	 * from server time.
	 */
	private void addWorkStationTimeOffsetListener() {
		WorkstationTimeOffset wto = DialClientConstants.getWorkstationTimeOffset();
		ClockTimerController.getInstance().addClockListener(wto);
	}

	/**
	 * Every minute updates the clock on the status bar to reflect the current
	 * time.
	 * 
	 * @param e
	 *            the e
	 */
	public synchronized void nextMinute(final ClockEvent e) {
		// Clock events arrive from the timer side; the label update is queued to the event
		// dispatch thread. synchronized only serializes the queuing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateTime(e.getCalendarTime());
			}
		});
	}

	/**
	 * Removes the current offset listener before the reset and registers whatever instance is
	 * current afterwards, so the old one does not keep receiving clock events.
	 */
	private void resetWorkStatationTimeOffset() {
		WorkstationTimeOffset wto = DialClientConstants.getWorkstationTimeOffset();
		ClockTimerController.getInstance().removeClockListener(wto);
		DialClientConstants.resetWorkstationTimeOffset();
		addWorkStationTimeOffsetListener();
	}

	/**
	 * Overridden to reset the workstation time offset, restart all of the
	 * client timers and check the task status of the orders service.
	 */
	@Override
	public void loggedIn() {

		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				// again, get an up to date current server time.
				resetWorkStatationTimeOffset();

				handleLogin();
				if (logger.isDebugEnabled()) {
					logger.debug("handle server loggedIn event - restarting timers");
				}
				ClockTimerController.getInstance().restartTimers();

				// Runs after the timers restart, on the event dispatch thread.
				DialClientConstants.getFrameDIAL().getOrdersService().checkTaskStatus();
			}
		};
		runOnUIThread(doWorkRunnable);

	}

	/**
	 * Update time.
	 * 
	 * @param calendarServerTime
	 *            the calendar time
	 */
	private void updateTime(Calendar calendarServerTime) {

		// show the time in the customer's time zone
		TimeZone customerTimeZone = CustomerProfile.getInstance().getCustomerTimeZone();
		// The time is shown in the customer's time zone, not the workstation's.
		String timeStr = CalendarUtil.to12HrTime(calendarServerTime, customerTimeZone);
		lblTime.setText(timeStr);

		// the tooltip shows the date
		String calendarTime = getCalendarToolTips(calendarServerTime, customerTimeZone);
		lblTime.setToolTipText(calendarTime);
	}

	/**
	 * Gets the calendar tool tip text showing the date.
	 * 
	 * @param calendarServerTime
	 *            the calendar time represented by server time
	 * @param customerTimeZone
	 * 
	 * @return the dateStr
	 */
	private String getCalendarToolTips(Calendar calendarServerTime, TimeZone customerTimeZone) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat f = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
		f.setTimeZone(customerTimeZone);
		Date d = calendarServerTime.getTime();
		String dateStr = f.format(d);
		return dateStr;
	}

	/**
	 * Handle the event posted on the event manager queue by passing it to the
	 * handler for its type.
	 */
	public void handleEvent(AbstractEvent event) {
		// StatusBarEvent subclasses are accepted. The other types must match the class exactly, so
		// their subclasses are ignored.
		if (StatusBarEvent.class.isAssignableFrom(event.getClass())) {
			StatusBarEvent statusBarEvent = (StatusBarEvent) event;
			handleStatusBarEvent(statusBarEvent);
		} else if (event.getClass() == ChangeActiveCustomerEvent.class) {
			handleChangeActiveCustomer();
		} else if (event.getClass() == SMSStatusEvent.class) {
			SMSStatusEvent smsEvent = (SMSStatusEvent) event;
			handleSMSEvent(smsEvent);
		} else if (event.getClass() == EstimatedArrivalEvent.class) {
			EstimatedArrivalEvent estimateDateEvent = (EstimatedArrivalEvent) event;
			handleSafeEstimateArrivalEvent(estimateDateEvent);
		} else if (event.getClass() == ShippingUpdateEvent.class) {
			ShippingUpdateEvent shippingUpdateEvent = (ShippingUpdateEvent) event;
			handleSafeShippingUpdateEvent(shippingUpdateEvent);
		}
	}

	/**
	 * Handle estimate arrival event. Catches all throwable exceptions so that
	 * the UI thread called from EventManager  is not impacted by any ETA
	 * processing errors.
	 * 
	 * @param event
	 *            the event
	 */
	private void handleSafeEstimateArrivalEvent(final EstimatedArrivalEvent event) {

		// Catches Throwable, Errors included, so no ETA failure reaches EventManager's dispatch.
		try {
			handleEstimateArrivalEvent(event);

		} catch (Throwable e) {
			logger.error("Error handling ETA", e);
		}
	}

	/**
	 * Handle estimate arrival event. Posts the ETA balloon tip event or, if the
	 * order lines are not available yet, requests them.
	 * 
	 * @param event
	 *            the event
	 */
	private void handleEstimateArrivalEvent(final EstimatedArrivalEvent event) {
		String orderNumber = event.getOrderNumberStr();
		String lineNumber = event.getLineNumberStr();

		logger.info(this.getClass() + " received ETA event: " + event);

		// A canceled route is shown at once, with the event's own ETA passed as the submit-by
		// value. The order lookup and the checks below are skipped.
		if (event.isCanceledRouteStatus()) {
			// an order has been canceled and there is no submit by date
			showETABalloonTip(event, event.getEstimatedArrivalTime());
			return;
		}

		if (!event.hasDisplayableRouteStatus()) {
			logger
					.warn(this.getClass() + " ignored ETA event.  "
							+ "Event contains non-displayable route status.  " + "Event: " + event);
			return;
		}

		if (event.getEstimatedArrivalTime() == null) {
			logger.warn(this.getClass() + " ignored ETA event.  "
					+ "No ETA specified for order.  " + "Event: " + event);
			return;
		}

		boolean containsOrderLines = false;
		DialOrdersService ordersService = DialClientConstants.getFrameDIAL().getOrdersService();

		Order order = ordersService.getOrder(orderNumber);
		if (order != null) {
			containsOrderLines = order.hasOrderLines();
		}

		// Lines are already loaded: the order's ETA is updated and the tip shown at once.
		// Submit-by stays null when the line number is not found.
		if (containsOrderLines) {
			// update the status
			order.updateETA(event);
			Calendar submitByCal = null;
			OrderLine orderLine = order.getLine(lineNumber);
			if (orderLine != null) {
				submitByCal = orderLine.getSubmitByCal();
			}
			showETABalloonTip(event, submitByCal);
		} else {
			// Only one line request per order at a time. Later ETA events for that order are
			// dropped while it is pending, so the first event is the one shown.
			if (savedETAEvents.get(orderNumber) == null) {
				if (order != null) {
					logger.debug(this.getClass() + " retrieving order " + orderNumber
							+ " to display ETA balloon tip.");
				} else {
					// The order is not known locally, so an empty order is created to receive the
					// requested lines.
					order = ordersService.addEmptyOrder(orderNumber);
					logger.debug(this.getClass() + " creating empty order " + orderNumber
							+ " to display ETA balloon tip.  " + "Order was not in history.");
				}

				// we request order lines, so we can obtain the submit by date
				// that needs as to be displayed in the balloon tip. we save
				// the estimated arrival date in a hash table along with the
				// order number so the event is not requested again before the
				// orderline request is returned. Then when the orderline is
				// returned, we will be able to retrieve the saved estimated
				// arrival date and post the ETA event
				savedETAEvents.put(orderNumber, event);
				// The saved event is shown by handleShippingUpdateEvent when a ShippingUpdateEvent
				// for this order number arrives. Until then, or until dispose(), the entry stays
				// and blocks further requests for the order.
				ordersService.sendNewGetOrderLinesRequest(DialClientConstants.getServer(),
						orderNumber, false, order);

			} else {
				logger.debug(this.getClass() + " ignored ETA event.  "
						+ "Order is already beeing retrieved. " + "Event: " + event);
			}
		}
	}

	/**
	 * Show eta balloon tip.
	 * 
	 * @param event
	 *            the event
	 * @param submitByCal
	 *            the submit by cal
	 */
	private void showETABalloonTip(EstimatedArrivalEvent event, Calendar submitByCal) {
		logger.debug(this.getClass() + " posting show ETA balloon tip for event: " + event);
		boolean isPanelNavBarVisible = DialClientConstants.getFrameDIAL().getPanelNavBar()
				.isVisible();
		boolean isPanelNavLeft = LocalSettings.getInstance().getBooleanVal("PanelNavBar.Left");

		// this panel is passed with the event so the tip can be positioned
		JComponent fullStatusBarPanel = this;
		// Lays out the panel before it is handed over for positioning the tip.
		fullStatusBarPanel.validate();
		ShowETABalloonTipEvent eventData = new ShowETABalloonTipEvent(this, event, submitByCal,
				isPanelNavBarVisible, isPanelNavLeft, fullStatusBarPanel);
		EventManager.getInstance().post(eventData);
	}

	/**
	 * Handle the SMS event to display or remove the connections of a user at
	 * the bottom of the Dial window.
	 * 
	 * @param smsEvent
	 *            is the remote event received from the SMS
	 */
	private void handleSMSEvent(SMSStatusEvent smsEvent) {
		if (smsEvent.isConnected()) {
			handleWCAPConnected(smsEvent);
		} else {
			handleWCAPDisconnected();
		}
	}

	/**
	 * Update the status bar when a connection has been made through the SMS.
	 * 
	 * @param smsEvent
	 *            is the remote event received from the SMS
	 */
	private void handleWCAPConnected(SMSStatusEvent smsEvent) {
		ImageIcon imgWCAPConICon = iiLEDOn;
		String smsName = smsEvent.getSMSName();

		lblWCAPConn.setIcon(imgWCAPConICon);
		String displayName = smsName + " ";
		// An anchor with an empty href makes the name look like a link. The hand cursor matches
		// the mouse listener added in construct().
		lblWCAPConn.setText("<HTML><FONT FACE=\"Dialog\" " + "SIZE=\"-1\">" + "<a href=\"" + ""
				+ "\">" + displayName + "</a>" + "</FONT></HTML>");
		lblWCAPConn.setCursor(HAND_LINK_CURSOR);

	}

	/**
	 * Update the status bar when a disconnection has been made through the SMS.
	 */
	private void handleWCAPDisconnected() {
		ImageIcon imgWCAPConICon = iiLEDOff;
		String smsName = "Shop Software";

		lblWCAPConn.setIcon(imgWCAPConICon);
		lblWCAPConn.setText(smsName);
		lblWCAPConn.setCursor(NORMAL_CURSOR);

	}

	/**
	 * Update the date as the active customer changes.
	 */
	private void handleChangeActiveCustomer() {
		try {
			Calendar workstationTime = ClockTimerController.getInstance().getServerCalendar();
			updateTime(workstationTime);
		} catch (Exception e) {
			// Logged only at debug level; on failure the previous time stays shown.
			logger.debug("Error updating time for ChangeActiveCustomerEvent", e);
		}
	}

	/**
	 * Handle status bar event by posting the message has occurred on the bottom
	 * status bar. If the message is blank, the status bar is set to 'Ready'.
	 * 
	 * @param event
	 *            the status bar event
	 */
	private void handleStatusBarEvent(StatusBarEvent event) {
		String msg = event.getMessage();

		// Null or empty becomes Ready, which setStatusBarMessage may still replace with the
		// remembered request's message.
		if (StringUtil.isEmpty(msg)) {
			setStatusBarMessage(UIMessages.getString("Ready"));
		} else {
			setStatusBarMessage(msg);
		}
	}

	/**
	 * Handle shipping update event. Catches all exceptions so that
	 * the UI thread called from EventManager  is not impacted by any ETA
	 * processing errors.
	 * 
	 * @param event
	 *            the event
	 */
	private void handleSafeShippingUpdateEvent(ShippingUpdateEvent event) {
		try {
			handleShippingUpdateEvent(event);
		} catch (Exception e) {
			logger.error("Error handling shipping update.", e);
		}
	}

	/**
	 * Handle shipping update event. Shows the balloon tip for a saved ETA event
	 * of the order once its lines have been received.
	 * 
	 * @param event
	 *            the event
	 */
	private void handleShippingUpdateEvent(ShippingUpdateEvent event) {
		String orderNumber = event.getOrderNumber();
		// Updates for orders without a saved ETA event are ignored.
		EstimatedArrivalEvent eaEvent = savedETAEvents.get(orderNumber);
		if (eaEvent != null) {
			String eaOrderNumber = eaEvent.getOrderNumberStr();
			String lineNumber = eaEvent.getLineNumberStr();
			DialOrdersService ordersService = DialClientConstants.getFrameDIAL().getOrdersService();
			Order order = ordersService.getOrder(eaOrderNumber);
			OrderLine orderLine = null;
			if (order != null) {
				orderLine = order.getLine(lineNumber);
			}
			Calendar submitByCal = null;
			if (orderLine != null) {
				submitByCal = orderLine.getSubmitByCal();
			}
			logger.debug(this.getClass() + " received all order lines.  "
					+ "Show ETA balloon tip for event " + eaEvent);
			showETABalloonTip(eaEvent, submitByCal);
			// Removed after showing, so a later ETA event for the order sends a new line request.
			savedETAEvents.remove(orderNumber);
		}
	}

	public String toString() {
		// Returns only the class, instead of the component's long default description.
		return getClass().toString();
	}

}
