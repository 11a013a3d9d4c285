/*
 * Shows the nav bar's submit-by header: a bold warehouse heading, the submit date, and under them
 * a delivery service level panel whose kind is chosen from each server response. The panel owns a
 * SubmitByTimesController. It asks the controller for times when built for a customer login and
 * when the active customer changes, and the controller calls updateSubmitByTimes back with each
 * response it accepts. Clock ticks run refreshSubmitByTimes, which may have the controller fetch
 * the next day. The current service panel's submit-by times also feed the truck-leave and
 * next-submit-by queries, and dispose must be called to unregister listeners and release the
 * controller.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.event.ClockUpdateEvent;
import com.syberex.ui.dial.event.DynamicServiceSubmitByTimesEvent;
import com.syberex.ui.dial.event.HighServiceSubmitByTimesEvent;
import com.syberex.ui.dial.event.ShowETABalloonTipEvent;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.fw.TreeSeparator;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Implements the render submit by date, lead time and
 * delivery service level.
 *
 */
public class SubmitByTimePanel extends JPanel implements EventObserver {
	/**
	 * Minutes added to a submit-by time to get the truck leave time, e.g. a 4:45 PM submit-by
	 * gives a 5:00 PM truck leave.
	 */
	static private final int TRUCK_LEAVE_MINUTE_AFTER_SUBMIT_BY = 15;
	static private final String SUBMIT_BY_TIMES_KEY = "PanelNavBar.SubmitByTimePanel.SubmitByTimes.name";
	/**
	 * Two-line centered HTML heading where {0} is the localized submit-by text and {1} the
	 * warehouse name.
	 */
	static private final MessageFormat SUBMIT_BY_TIMES = new MessageFormat(
		 "<html><boby width=\"120\"><center>{0}<br>{1}");
 	/**
 	 * Short header pattern: abbreviated weekday, then zero-padded month and day and a four-digit
 	 * year.
 	 */
 	static private final String DATE_FORMAT = "E MM/dd/yyyy";
	/**
	 * Long pattern used only for the submit date tooltip.
	 */
	static public final String LONG_DATE_FORMAT = "EEEE, MMMM dd, yyyy";

 	private JLabel submitDateLabel;
	private final Log logger = ApplLog.getLogger(SubmitByTimePanel.class);
	private JLabel submitbyTimeLabel;
	/**
	 * Field initializers run before the constructor body, so the controller is registered for
	 * responses and holds this panel before construct has built the labels it will later update.
	 */
	private SubmitByTimesController submitByTimeController = new SubmitByTimesController(this);
	private JPanel timeWarehousePanel;
	private DeliveryServiceLevelPanel deliveryServiceLevelPanel;

	/**
	 * Constructor.
	 */
	public SubmitByTimePanel() {
		// construct must run before any request, because the controller's callback writes to the
		// labels and service panel created there.
		this.construct();
		addListeners();
		
		// Only customer logins request times at once; otherwise the first request comes from a
		// ChangeActiveCustomerEvent.
		if (DialClientConstants.isLoginAsCustomer()){
			Calendar serverCalendar = DialClientConstants.getServerCalendar();
			submitByTimeController.sendSubmitByTimeRequest(serverCalendar);
    	} 
	}

   private void construct(){
   		logger.info("create SubmitByTimePanel");

   		Font defaultFont = UIManager.getFont("Label.font");
   		Font submitFont = Utilities.getDerivedFontBold(defaultFont, 13);

		// Columns are a gutter, an indent, the growing content column and a right margin; rows 4
		// to 7 hold the separator, heading panel, separator and service panel, and rows 2 and 7
		// take spare height.
		setLayout(new FormLayout("2dlu, 4dlu, d:g, 4dlu",
								"d, f:d:g, 3dlu, d, d, d, f:d:g, 3dlu"));
		setBorder(null);

		setBackground(BrandManager.getInstance().getNavBarColorLight());
		setOpaque(true);
		CellConstraints cc = new CellConstraints();
		// Shows the local machine clock's date (in the customer's time zone) until the first server
		// response replaces it.
		submitDateLabel = new JLabel(getSubmitByDate(Calendar.getInstance()));
		submitDateLabel.setForeground(Color.WHITE);
		submitDateLabel.setHorizontalAlignment(JLabel.LEFT);

		// line
		TreeSeparator separator1 = new TreeSeparator();
		separator1.setYStart(5);
		separator1.setBackground(Color.white);
		separator1.setForeground(Color.white);

		TreeSeparator separator2 = new TreeSeparator();
		separator2.setYStart(5);
		separator2.setBackground(Color.white);
		separator2.setForeground(Color.white);

		// The first heading is built as standard service; a dynamic delivery customer still gets
		// the warehouse-only form.
		String submitText = getSubmitByTimeText(false);
		submitbyTimeLabel = new JLabel(submitText);
		submitbyTimeLabel.setHorizontalAlignment(JLabel.LEFT);
		submitbyTimeLabel.setForeground(Color.white);
		submitbyTimeLabel.setFont(submitFont);

		this.add(separator1, cc.xyw(2, 4, 3));

		timeWarehousePanel = new JPanel();
		timeWarehousePanel.setOpaque(false);
		// One growing column with wrap 1 stacks each added component on its own row, heading above
		// date.
		timeWarehousePanel.setLayout(new MigLayout("insets 0 0 0 0, wrap 1", "[grow]"));
		submitbyTimeLabel.setBorder(null);
		submitDateLabel.setBorder(null);
		timeWarehousePanel.add(submitbyTimeLabel);
		timeWarehousePanel.add(submitDateLabel, "center");
		add(timeWarehousePanel, cc.xyw(2, 5, 3, "center, bottom"));

		this.add(separator2, cc.xyw(2, 6, 3));

		deliveryServiceLevelPanel = new DeliveryServiceLevelPanel();
		deliveryServiceLevelPanel.construct();
		// Plain placeholder panel until the first response, when ensureCorrectDeliveryServicePanel
		// swaps in the matching kind.
		addDeliveryServiceLevelPanel();
   }

   /**
    * addDeliveryServiceLevelPanel
    */
   private void addDeliveryServiceLevelPanel(){
   		CellConstraints cc = new CellConstraints();
 		// Both the first panel and every replacement go in this same cell: row 7, spanning three
 		// columns, centered and top-aligned.
 		add(deliveryServiceLevelPanel,cc.xyw(2, 7, 3, "c, t"));
   }

   /**
    * getSubmitByTimeText
    * Get Submit By Time Text.
    * @param highService true if high service
    * @return String
    */
   private String getSubmitByTimeText(boolean highService){
	    String wareHouse = CustomerProfile.getInstance().getDefaultWarehouseName();
		String submitByTimesText = UIMessages.getString(SUBMIT_BY_TIMES_KEY);

		String submitText;
   		CustomerProfile customerProfile = CustomerProfile.getInstance();
   		// High service and dynamic delivery customers see only the warehouse name; everyone else
   		// gets the submit-by text above it.
   		if(highService || customerProfile.isDynamicDeliveryCustomer()){
   			MessageFormat temp = new MessageFormat("<html><boby width=\"120\"><center>{0}");

			submitText = temp.format(new Object[]{wareHouse});
		}
		else {
			submitText = SUBMIT_BY_TIMES.format(new String[]{
				submitByTimesText, wareHouse});
		}

   		return submitText;
   }

	/**
	 * addListeners method
	 */
	private void addListeners(){
		// These registrations must match removeListeners one for one, or events keep reaching a
		// disposed panel.
		EventManager.getInstance().addListener(this, ClockUpdateEvent.class);
		EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().addListener(this, ShowETABalloonTipEvent.class);
	}

	/**
	 * removeListeners method
	 */
	private void removeListeners(){
		EventManager.getInstance().removeListener(this, ClockUpdateEvent.class);
		EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
		EventManager.getInstance().removeListener(this, ShowETABalloonTipEvent.class);
	}

 	/**
	 * getSubmitByDate
	 */
	private String getSubmitByDate(Calendar cal) {
		Date date = cal.getTime();
		// A new formatter is built on each call rather than sharing one SimpleDateFormat, which is
		// not thread-safe. The date is formatted in the customer's time zone.
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		format.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());
		return format.format(date);
 	}

 	/**
	 * getSubmitByDateToolTips
	 */
	private String getSubmitByDateToolTips(Calendar cal) {
		Date date = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat(LONG_DATE_FORMAT);
		// Uses the same customer time zone as the short label so the tooltip names the same day.
		format.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());
		return format.format(date);
 	}

	/**
	 * dispose
	 * DisPose method to clean up whatever need to be cleaned up.
	 */
	public void dispose() {
		// Listeners go first so events stop being routed here before the parts they use are
		// released; the controller is nulled so a second dispose skips it.
		removeListeners();
		deliveryServiceLevelPanel.dispose();

		if (submitByTimeController != null) {
			submitByTimeController.dispose();
			submitByTimeController = null;
 		}
		
		ETABalloonTipFactory.closeBalloonTip(this, "Dispose.");
	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.fw.event.EventObserver#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
	 */
	public void handleEvent(AbstractEvent event) {
 		if (event instanceof ClockUpdateEvent) {
			refreshSubmitByTimes((ClockUpdateEvent)event);
		} else if (event instanceof ChangeActiveCustomerEvent) {
			handleChangeActiveCustomer((ChangeActiveCustomerEvent)event);
			// After this panel has reset and re-requested times, the orders service is told of the
			// customer change too.
			DialClientConstants.getFrameDIAL().getOrdersService().handleChangeActiveCustomer();
		} else if (event instanceof ShowETABalloonTipEvent) {
			ShowETABalloonTipEvent balloonEvent = (ShowETABalloonTipEvent)event;
			deliveryServiceLevelPanel.showETABalloonTip(balloonEvent);
		}
	}

	/**
	 * refreshSubmitByTimes
	 * On each clock update check whether the current submit by times
	 * are past. Get the next set of submit by times if needed.
	 */
	private void refreshSubmitByTimes(ClockUpdateEvent updateEvent){
		// Repaints on every tick, even when no refresh follows.
		deliveryServiceLevelPanel.repaint();

		Calendar serverCal = ClockTimerController.getInstance().getServerCalendar();

		Calendar currentCal = updateEvent.getCalendar();

		// Both times are reduced by CalendarUtil.getTimeInMinutes; a refresh happens only when the
		// server value is not ahead of the event's, e.g. equal values refresh, a server value one
		// greater returns.
		long currentMillis = serverCal.getTimeInMillis();
		currentMillis = CalendarUtil.getTimeInMinutes(currentMillis);

		long minuteMillis = currentCal.getTimeInMillis();
		minuteMillis = CalendarUtil.getTimeInMinutes(minuteMillis);

		if (currentMillis > minuteMillis){
			return;
		}
		else {
			submitByTimeController.refreshSubmitByTimes();
		}
	}

	/*
	 * handleChangeActiveCustomer
	 */
	private void handleChangeActiveCustomer(ChangeActiveCustomerEvent event){
		// An error event leaves the current times in place.
		if (!event.isError()){
			// Clearing the requested day keeps hasBeenRequest from blocking the new customer's
			// request for the same day, and resets the loop count.
			submitByTimeController.clearData();

	    	Calendar currentCal = ClockTimerController.getInstance().getServerCalendar();
	    	submitByTimeController.sendSubmitByTimeRequest(currentCal);
		}
	}

	/**
	 * updateSubmitByTimes
	 * Upon receipt of the response from the server
	 * go ahead and update the user interface.
	 * @param event SubmitByTimesEvent
	 */
	public void updateSubmitByTimes(SubmitByTimesEvent event){
		// The service panel is replaced first so the content update below runs on the panel
		// matching this event's type.
		ensureCorrectDeliveryServicePanel(event);
		updateSubmitByTimesAndDatePanel(event);

		deliveryServiceLevelPanel.updateDeliveryServiceContent(
			event, submitDateLabel, submitbyTimeLabel, timeWarehousePanel);
	}

	/*
	 * ensureCorrectDeliverServicePanel
	 */
	private void ensureCorrectDeliveryServicePanel(SubmitByTimesEvent event){
		// The old panel is disposed and removed on every response, even when the replacement is of
		// the same kind.
		deliveryServiceLevelPanel.dispose();

		remove(deliveryServiceLevelPanel);
		// Dynamic events are checked first and are the only kind handed to their panel's
		// constructor.
		if(event instanceof DynamicServiceSubmitByTimesEvent){
			DynamicServiceSubmitByTimesEvent dynamicEvent =
				(DynamicServiceSubmitByTimesEvent)event;
			deliveryServiceLevelPanel = new DynamicDeliveryServiceLevelPanel(dynamicEvent);
		}
		else if(event instanceof HighServiceSubmitByTimesEvent){
			deliveryServiceLevelPanel = new HighDeliveryServiceLevelPanel();
		}
		else {
			deliveryServiceLevelPanel = new DeliveryServiceLevelPanel();
		}

		deliveryServiceLevelPanel.construct();
		addDeliveryServiceLevelPanel();
	}

	/**
	 *  updateSubmitDate
	 *  update the submit date on the Nav panel.
	 */
	private void updateSubmitByTimesAndDatePanel(SubmitByTimesEvent event){
		// update the submit by date header
		Calendar submitCal = event.getSubmitDate();
		// Takes the date from the response, replacing the local-clock placeholder set in
		// construct.
		String date = getSubmitByDate(submitCal);
		logger.info("update submit by date "+ date);
		submitDateLabel.setText(date);
		submitDateLabel.setIcon(null);

		String toolTip = getSubmitByDateToolTips(submitCal);
		submitDateLabel.setToolTipText(toolTip);

		// Update the lead time for when to submit by
		String submitText = getSubmitByTimeText(event.isHighService());
		submitbyTimeLabel.setText(submitText);
		submitbyTimeLabel.setIcon(null);

		// Re-adds both labels in heading-then-date order, since the same labels and panel are
		// handed to updateDeliveryServiceContent on each response.
		timeWarehousePanel.removeAll();
		timeWarehousePanel.add(submitbyTimeLabel);
		timeWarehousePanel.add(submitDateLabel, "center");
	}

	/**
	 * getTruckLeaveTimesList
	 * @return List of truck leave times in a Calendar.
	 */
	public List<Calendar> getTruckLeaveTimesList(){
 		List<Calendar> truckLeaveTimesList = new ArrayList<Calendar>();
 		// Customers without local delivery get an empty list, never null.
 		boolean localDelivery = CustomerProfile.getInstance().isLocalDeliveryCustomer();
		if(!localDelivery){
			return truckLeaveTimesList;
		}

		List<Calendar> currentSubmitByTimes = deliveryServiceLevelPanel.getCurrentSubmitByTimes();

		for(Calendar submitByCal : currentSubmitByTimes){
			// A fresh calendar per entry, with the same instant and zone, so adding minutes leaves
			// the service panel's calendars unchanged.
			Calendar truckLeaveCal = CustomerProfile.getInstance().getCustomerTimeZoneCalendar();
			truckLeaveCal.setTimeInMillis(submitByCal.getTimeInMillis());
			truckLeaveCal.setTimeZone(submitByCal.getTimeZone());

			// calculate the time the truck leaves
			// 15 mins after the submit by time
			truckLeaveCal.add(Calendar.MINUTE, TRUCK_LEAVE_MINUTE_AFTER_SUBMIT_BY);
			truckLeaveTimesList.add(truckLeaveCal);
		}

		return truckLeaveTimesList;
	}

	/**
	 * get the next submit by time for today
	 * a current time has been passed.
	 * @return Calendar
	 */
	public Calendar getTheNextSubmitByTimeForTodayCal(){
		// Times strictly before the server's now are dropped, a time equal to now is kept, and the
		// first remaining entry in list order is returned as a new customer-zone calendar.
		Calendar currentCal = ClockTimerController.getInstance().getServerCalendar();
		List<Calendar> nextDaySubmitByTimes = deliveryServiceLevelPanel.getCurrentSubmitByTimes();
		List<Calendar> nextSubmitByTimes = new ArrayList<Calendar>();
		for(Calendar cal : nextDaySubmitByTimes){
			if(cal.before(currentCal)){
				continue;
			}

			nextSubmitByTimes.add(cal);
		}

		if(!nextSubmitByTimes.isEmpty()){
			Calendar nextSubmitByTime = nextSubmitByTimes.get(0);
			Calendar submitByCal = CustomerProfile.getInstance().getCustomerTimeZoneCalendar();
			submitByCal.setTimeInMillis(nextSubmitByTime.getTimeInMillis());
			submitByCal.setTimeZone(nextSubmitByTime.getTimeZone());
			return submitByCal;
		}
		else {
			// Null when the list is empty or every time has passed; callers must check.
			return null;
		}
	}

	/**
	 * get the next truck leave for today cal
	 * based on the next submit by time.
	 * @return Calendar
	 */
	public Calendar getTheNextTruckLeaveForTodayCal(){
		Calendar result = null;
		// Null in the same cases as getTheNextSubmitByTimeForTodayCal, in which case no truck time
		// is built.
		Calendar nextSubmitByCal = getTheNextSubmitByTimeForTodayCal();
		if(nextSubmitByCal != null){
			result = CustomerProfile.getInstance().getCustomerTimeZoneCalendar();
			result.setTimeInMillis(nextSubmitByCal.getTimeInMillis());
			result.setTimeZone(nextSubmitByCal.getTimeZone());
			// E.g. a next submit-by of 2:00 PM gives 2:15 PM.
			result.add(Calendar.MINUTE, TRUCK_LEAVE_MINUTE_AFTER_SUBMIT_BY);
		}

		return result;
	}
}
