package com.syberex.ui.dial;

import com.syberex.dca.ClockEvent;
import com.syberex.dca.ClockListener;
import com.syberex.dca.WorkstationTimeOffset;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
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
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * PanelStatusBarFull.java: panel for the status bar component. The status bar
 * appears on a statusline at the bottom of the screen. The class creates the
 * actual status bar and displays the status bar messages passed in as
 * events. Event handling is done through an event manager.
 */
@SuppressWarnings("serial")
public class PanelStatusBarFull extends PanelStatusBar implements ClockListener, EventObserver
{
	private static final Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor HAND_LINK_CURSOR = new Cursor(Cursor.HAND_CURSOR);

	private FillLabel lblTime = new FillLabel();
	private JLabel lblWCAPConn = new JLabel(); // for WCAP status/SMS
	// Name

	private Log logger = ApplLog.getLogger(this.getClass());
	private FillLabel pna360Status = new FillLabel();

	private Map<String, EstimatedArrivalEvent> savedETAEvents = new HashMap<String, EstimatedArrivalEvent>();
	private Box box2;

	/**
	 * box2 has to exist before construct() runs, because construct() fills it and docks it on the
	 * east side.
	 */
	public PanelStatusBarFull()
	{
		box2 = Box.createHorizontalBox();
		construct();
	}

	@Override
	public void construct()
	{
		// Initialize calendar to current time in the current timezone
		Calendar cal = ClockTimerController.getInstance().getServerCalendar();
		// The clock text is set from server time before the panel is built. After that, only
		// nextMinute and customer changes update it.
		updateTime(cal);

		super.construct();

		lblWPACConn.setIcon(iiLEDOn);
		setStatusBarMessage("Initializing...");

		// Set the look and feel of the status bar.
		lblTime.setBorder(BorderFactory.createLoweredBevelBorder());
		lblTime.setHorizontalAlignment(SwingConstants.CENTER);
		lblTime.setHorizontalTextPosition(SwingConstants.CENTER);

		lblWCAPConn.setBorder(BorderFactory.createLoweredBevelBorder());
		lblWCAPConn.setIcon(iiLEDOff);
		lblWCAPConn.setText(UIMessages.getString("ShopSoftware") + " ");
		lblWCAPConn.setIconTextGap(0);

		box1.add(lblTime, null);

		// The Tile/Grid label is added only in the development environment. Elsewhere the field
		// keeps a detached label, and updatePnA360Status writes text to it that is never
		// displayed.
		if (ApplLog.isDevEnv())
		{
			pna360Status = new FillLabel();
			pna360Status.setBorder(BorderFactory.createLoweredBevelBorder());
			pna360Status.setHorizontalAlignment(SwingConstants.CENTER);
			pna360Status.setHorizontalTextPosition(SwingConstants.CENTER);
			pna360Status.setText("Tile");
			box1.add(pna360Status);
		}

		box2.add(lblWCAPConn);

		// Add version info to status bar for test environments and sales associates
		if (ApplLog.isTestEnv()
				|| UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
		{
			JLabel lbl = new JLabel();
			String txt = getVersionInfo();
			lbl.setBorder(BorderFactory.createLoweredBevelBorder());
			lbl.setIcon(ImageIcons.emptyIcon(5, 22));
			lbl.setText(txt);
			lbl.setIconTextGap(0);
			box2.add(lbl);
		}

		add(box2, "East");

		// Pressing the shop software label raises the remote SMS window.
		lblWCAPConn.addMouseListener(new LaunchRemoteClientListener());
		addListeners();
	}

	/**
	 * Builds "Version <id> (<jdk>)". For sales associates the parentheses also hold the release,
	 * DCA port and server user, plus the customer number if it is not empty.
	 */
	private String getVersionInfo()
	{
		String major_minor_id = LocalSettings.getInstance().getVersionID();
		String jdkVersion = OSUtils.getJDKVersionString();
		StringBuffer sb = new StringBuffer();
		
		sb.append(UIMessages.getString("Version"));
		sb.append(" ").append(major_minor_id);
		
		
		sb.append(" (").append(jdkVersion);
		
		if (UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
		{
			sb.append(", ");
			sb.append(LocalSettings.getInstance().getRelease());
			sb.append(", ");
			sb.append(DialClientConstants.getDCAPort());
			String serverName = DialClientConstants.getServer().getUser();
			sb.append(", ");
			sb.append(serverName);
			String customer = UserManager.getInstance().getCustomerNo();
			if (StringUtil.isNotEmpty(customer))
			{
				sb.append(", ");
				sb.append(customer);
			}
		}
		sb.append(")");
		return sb.toString();
	}

	private void updatePnA360Status()
	{
		String text = "";
		if (LocalSettings.getInstance().isPnA360())
		{
			text = "Tile";
		}
		else
		{
			text = "Grid";
		}
		if (pna360Status != null)
		{
			pna360Status.setText(text);
		}
	}

	/**
	 * Mouse listener for the Shop Software label; brings the remote window to
	 * front when the label is pressed.
	 */
	private final class LaunchRemoteClientListener extends MouseAdapter
	{
		@Override
		public void mousePressed(final MouseEvent me)
		{
			// In the Eclipse environment on Windows, a DOS telnet to the local WCAP port is opened
			// before the window is raised.
			if (ApplLog.isEClipseEnv() && OSUtils.isWindowsPlatform())
			{
				// If the env is EC & Platform is windows then
				// launch DOS Version of WCAPTELNET application
				Utilities.launchDOSSMSTelnet("localhost", SmsManager.getInstance().getWCAPPort());
			}

			SmsManager.getInstance().bringRemoteWindowToFront();
		}
	}

	/**
	 * Undoes addListeners. Pending ETA events are dropped, so no balloon tip is shown for them
	 * afterwards.
	 */
	public void dispose()
	{
		// Remove the status bar listeners.
		ClockTimerController.getInstance().dispose();
		DialClientConstants.resetWorkstationTimeOffset();
		EventManager.getInstance().removeListener(this, StatusBarEvent.class);
		EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().removeListener(this, SMSStatusEvent.class);
		EventManager.getInstance().removeListener(this, EstimatedArrivalEvent.class);
		savedETAEvents.clear();
		EventManager.getInstance().removeListener(this, ShippingUpdateEvent.class);
	}

	// Registers the clock and event listeners
	public void addListeners()
	{
		ClockTimerController.getInstance().addClockListener(this);
		addWorkStationTimeOffsetListener();

		// Register for events on the standard status bar.
		EventManager.getInstance().addListener(this, StatusBarEvent.class);
		EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().addListener(this, SMSStatusEvent.class);
		EventManager.getInstance().addListener(this, EstimatedArrivalEvent.class);
		EventManager.getInstance().addListener(this, ShippingUpdateEvent.class);
	}

	private void addWorkStationTimeOffsetListener()
	{
		// The workstation time offset is itself a clock listener and gets the same per-minute
		// ticks.
		WorkstationTimeOffset wso = DialClientConstants.getWorkstationTimeOffset();
		ClockTimerController.getInstance().addClockListener(wso);
	}

	/**
	 * Implementation of ClockListener. When the next minute comes along, update
	 * the status bar clock with the new time. Make sure you construct the time
	 * inside the SwingUtilities.invokeLater(). This is the correct place for
	 * it. No other place should construct the clock time.
	 */
	@Override
	public synchronized void nextMinute(final ClockEvent e)
	{
		// The label is updated on the Swing event thread, whatever thread delivers the tick.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				updateTime(e.getCalendarTime());
			}
		});
	}

	/**
	 * The current offset is taken off the clock before the reset and whatever offset exists
	 * afterwards is added back, so the pre-reset offset stops receiving ticks.
	 */
	private void resetWorkStatationTimeOffset()
	{
		WorkstationTimeOffset oldWso = DialClientConstants.getWorkstationTimeOffset();
		ClockTimerController.getInstance().removeClockListener(oldWso);

		DialClientConstants.resetWorkstationTimeOffset();

		addWorkStationTimeOffsetListener();
	}

	@Override
	public void loggedIn()
	{
		// This order runs on the UI thread: offset reset, login handling, timer restart, then the
		// allocation task check.
		runOnUIThread(new Runnable() {
			@Override
			public void run()
			{
				resetWorkStatationTimeOffset();
				handleLogin();
				if (logger.isDebugEnabled())
				{
					logger.debug("handle server loggedIn event - restarting timers");
				}

				ClockTimerController.getInstance().restartTimers();
				
				// Check for allocation task status.
				DialClientConstants.getFrameDIAL().getOrdersService().checkTaskStatus();
			}
		});
	}

	/***
	 * Update the status clock
	 * 
	 * @param cal
	 *            current server or client time
	 */
	private void updateTime(Calendar cal)
	{

		// The time is shown in the customer's time zone. When that zone is null, the tooltip date
		// uses the JVM default zone.
		TimeZone tz = CustomerProfile.getInstance().getCustomerTimeZone();

		lblTime.setText(CalendarUtil.to12HrTime(cal, tz));

		String toolTipTxt = getCalendarToolTips(cal, tz);
		lblTime.setToolTipText(toolTipTxt);
	}

	private String getCalendarToolTips(final Calendar cal, final TimeZone tz)
	{
		// Full weekday, full month name, two-digit day and four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
		if (tz != null)
		{
			sdf.setTimeZone(tz);
		}
		return (sdf.format(cal.getTime()));
	}

	@Override
	public void handleEvent(AbstractEvent e)
	{
		// StatusBarEvent subclasses are matched too. The other types need an exact class match, so
		// their subclasses are ignored.
		if (StatusBarEvent.class.isAssignableFrom(e.getClass()))
		{
			handleStatusBarEvent((StatusBarEvent) e);
		}
		else if (e.getClass() == ChangeActiveCustomerEvent.class)
		{
			handleChangeActiveCustomer();
		}
		else if (e.getClass() == SMSStatusEvent.class)
		{
			handleSMSEvent((SMSStatusEvent) e);
		}
		else if (e.getClass() == EstimatedArrivalEvent.class)
		{
			handleSafeEstimateArrivalEvent((EstimatedArrivalEvent) e);
		}
		else if( e.getClass() == ShippingUpdateEvent.class ) {
			handleSafeShippingUpdateEvent( (ShippingUpdateEvent)e );
		}
	}
	
	private void handleSafeEstimateArrivalEvent(EstimatedArrivalEvent event) {
		try {
			handleEstimateArrivalEvent(event);
		}
		catch ( Throwable t ) {
			// Throwable is caught so a failure while handling an ETA is logged here and does not
			// escape into event dispatch.
			logger.error("Error handling ETA", t);
		}
	}
	
	/**
	 * Handles anytime we get a new ETA event in from DCA.
	 * If there are any ETA events we get while the order has no order lines,
	 * then we have to wait for all of the orders lines to display
	 * the balloon tip, because the balloon tip uses the submit by time
	 * from the order line. The event is saved and the order lines are
	 * requested; the balloon tip is shown once the shipping update for
	 * the order arrives.
	 * 
	 * @param event
	 *            the ETA event
	 */
	private void handleEstimateArrivalEvent(EstimatedArrivalEvent event) {
		
		String orderNumberStr = event.getOrderNumberStr();
		String lineNumberStr = event.getLineNumberStr();
		
		logger.info(getClass() + " received ETA event: " + event);
			
		// Canceled status is checked first, so it is shown even when the event carries no ETA
		// time.
		if ( event.isCanceledRouteStatus() ) {
			// Always post a balloon tip for canceled orders.
			Order canceledOrder = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(orderNumberStr);
			OrderLine canceledLine = (canceledOrder != null) ? canceledOrder.getLine(lineNumberStr) : null;
			showETABalloonTip(event, (canceledLine != null) ? canceledLine.getSubmitByCal() : null);
		}
		else if ( !event.hasDisplayableRouteStatus() ) {
			// Event contain no status for this order.  Do not display balloon tip
			logger.warn(this.getClass() + " ignored ETA event.  Event contains non-displayable route status.  Event: " + event);
		}
		else if ( event.getEstimatedArrivalTime() == null ) {
			// Cannot post balloon tip if no ETA was sent with event.
			logger.warn(this.getClass() + " ignored ETA event.  No ETA specified for order.  Event: " + event);
		}
		else {
			boolean validOrder = false;
			DialOrdersService ordersSrvc = DialClientConstants.getFrameDIAL().getOrdersService();
			Order order = ordersSrvc.getOrder(orderNumberStr);
			if (order != null) {
				// Non null orders may contain no order lines.
				validOrder = order.hasOrderLines();
			}
			if ( validOrder ) {
				
				// The order has order lines.  All is good.  Show balloon tip.
				order.updateETA( event );
				
				Calendar lineSubmitByCal = null;
				// If the line is not found, a null submit-by time is passed to the tip.
				OrderLine ol = order.getLine(lineNumberStr);  
				if ( ol != null ) {
					lineSubmitByCal = ol.getSubmitByCal();
				}
				showETABalloonTip(event, lineSubmitByCal);
			}
			else {
				// The order has no order lines, which means we do not have the
				// submit by date.
				if (savedETAEvents.get(orderNumberStr) == null) {
					
					// Order lines are needed before balloon tip can be
					// displayed.  Get order from DCA.
					if ( order != null ) {
						logger.debug(this.getClass() + " retrieving order " + orderNumberStr + " to display ETA balloon tip.");
					}
					else {
						// An unknown order gets an empty placeholder so the order-lines request
						// has an order to fill.
						order = ordersSrvc.addEmptyOrder(orderNumberStr);
						logger.debug(this.getClass() + " creating empty order " + orderNumberStr + " to display ETA balloon tip.  Order was not in history.");
					}
					
					// The event is saved before the request goes out, so the matching
					// ShippingUpdateEvent can find it.
					savedETAEvents.put(orderNumberStr, event);
					ordersSrvc.sendNewGetOrderLinesRequest(
						DialClientConstants.getServer(), orderNumberStr, false, order);
				}
				else {
					logger.debug(this.getClass() + " ignored ETA event.  Order is already beeing retrieved. Event: " + event);
				}
			}			
		}
	}
	
	private void showETABalloonTip(EstimatedArrivalEvent event, Calendar submitByCal) {
		logger.debug(getClass() + " posting show ETA balloon tip for event: " + event);
		boolean isNavBarDisplayed = DialClientConstants.getFrameDIAL()
				.getPanelNavBar().isVisible();
		
		boolean navBarOnLeft = LocalSettings.getInstance().getBooleanVal("PanelNavBar.Left");
		// This panel is the balloon tip anchor. Validating it first brings its layout up to date.
		JComponent q = this;
		q.validate();
		ShowETABalloonTipEvent stateEvent = new ShowETABalloonTipEvent(this,
				event, submitByCal, isNavBarDisplayed, navBarOnLeft,  q);
		EventManager.getInstance().post(stateEvent);
	}

	private void handleSMSEvent(SMSStatusEvent sMSStatusEvent)
	{
		if (sMSStatusEvent.isConnected())
		{
			handleWCAPConnected(sMSStatusEvent);
		}
		else
		{
			handleWCAPDisconnected();
		}
	}

	private void handleWCAPConnected(final SMSStatusEvent smsStatusEvent)
	{
		ImageIcon wcapIcon = PanelStatusBar.iiLEDOn;
		String wcapText = smsStatusEvent.getSMSName();

		lblWCAPConn.setIcon(wcapIcon);

		wcapText += " ";
		// Connected shows the SMS name plus a trailing space as an HTML link with a hand cursor.
		// Disconnecting restores plain text and the default cursor.
		lblWCAPConn
				.setText("<HTML><FONT FACE=\"Dialog\" SIZE=\"-1\"><a href=\"\">" + wcapText + "</a></FONT></HTML>");
		lblWCAPConn.setCursor(HAND_LINK_CURSOR);
	}

	private void handleWCAPDisconnected()
	{
		ImageIcon wcapIcon = PanelStatusBar.iiLEDOff;
		String wcapText = "Shop Software";

		lblWCAPConn.setIcon(wcapIcon);
		lblWCAPConn.setText(wcapText);
		lblWCAPConn.setCursor(NORMAL_CURSOR);
	}

	private void handleChangeActiveCustomer()
	{
		try
		{
			// A customer change can change the displayed time zone, so the clock is redrawn.
			// Failures are only logged at debug level.
			Calendar cal = ClockTimerController.getInstance().getServerCalendar();
			updateTime(cal);
		} catch (Exception e)
		{
			logger.debug("Error updating time for ChangeActiveCustomerEvent", e);
		}
	}

	private void handleStatusBarEvent(StatusBarEvent sbe)
	{
		String msg = sbe.getMessage();

		// An empty message falls back to the localized Ready text. Every status event also
		// refreshes the Tile/Grid label.
		if (StringUtil.isEmpty(msg))
		{
			setStatusBarMessage(UIMessages.getString("Ready"));
		}
		else
		{
			setStatusBarMessage(msg);
		}
		updatePnA360Status();
	}
	
	private void handleSafeShippingUpdateEvent(ShippingUpdateEvent event) {
		try {
			handleShippingUpdateEvent(event);
		}
		catch ( Exception e) {
			logger.error("Error handling shipping update.", e);
		}
	}

	private void handleShippingUpdateEvent(ShippingUpdateEvent event ) {
		String orderNumber = event.getOrderNumber();
		// Keyed by order number. Shipping updates for orders with no saved ETA event are ignored.
		EstimatedArrivalEvent savedEvent = savedETAEvents.get(orderNumber);
		if ( savedEvent != null ) {
			
			String orderNumberStr = savedEvent.getOrderNumberStr();
			String lineNumberStr = savedEvent.getLineNumberStr();

			// An ETA event was received previously for this order.
			DialOrdersService ordersSrv = DialClientConstants.getFrameDIAL().getOrdersService();
			Order orderInHistory = ordersSrv.getOrder(orderNumberStr);
	
			OrderLine ol = null;
			if ( orderInHistory != null ) {
				ol = orderInHistory.getLine( lineNumberStr );
			}
			
			Calendar lineSubmitByCal = null;
			if( ol != null ) {
				 lineSubmitByCal = ol.getSubmitByCal();
			}
			
			logger.debug(this.getClass() + " received all order lines.  Show ETA balloon tip for event " + savedEvent);
			showETABalloonTip(savedEvent, lineSubmitByCal);
			// The entry is removed only after the tip is posted, and the next ETA event for the
			// order starts a new request.
			savedETAEvents.remove(orderNumber);					
		}
	}
	
	@Override
	public String toString() {
		return this.getClass().toString();
	}
}
