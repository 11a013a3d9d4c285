/*
 * Renders one ETA entry as clickable HTML text showing the order's display string, or its order
 * number when that is empty, plus order, line and submit-by details in dev or Eclipse
 * environments. setData must run first, because the text, click and dispose paths all read the
 * fields it fills. A click looks up the order and hands it to the nav bar. Hovering rebuilds the
 * tooltip from the current order info. Subclasses change the text by overriding addDisplayContent.
 */
package com.syberex.ui.dial.eta;

import com.syberex.dca.request.RouteStatus;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.framecatalog.DefaultBalloonTipContent;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;

import org.apache.commons.logging.Log;

/**
 * this is a swing component
 */
public class ETABalloonTipContent extends DefaultBalloonTipContent {

	protected Calendar submitByTime;
	protected Calendar estimatedTime;
	protected TimeZone customerTZ;
	protected RouteStatus routeStatus;
	protected EstimatedArrivalEvent etaEvent;

	/**
	 * Read only by the debug text, next to submitByTime.
	 */
	protected Calendar overrideETASubmitByTime;

	/**
	 * Uses getClass, so subclasses log under their own class name.
	 */
	protected Log logger = ApplLog.getLogger(getClass());

	private static final Color FORE_GROUND_COLOR = Color.BLUE;

	protected boolean isUnderline = true;

	public ETABalloonTipContent(RouteStatus routeStatus) {
		this.routeStatus = routeStatus;
		setHorizontalAlignment(RIGHT);
		addListeners();
	}

	/**
	 *
	 * @param submitByTime the submit-by time
	 * @param etaEvent the eta event
	 * @param customerTZ  the customer's time zone
	 * @param balloonTip the balloon tip that contains this content
	 */
	public void setData(Calendar submitByTime, EstimatedArrivalEvent etaEvent, TimeZone customerTZ, DefaultBalloonTip balloonTip, Calendar overrideETASubmitByTime){
		// The fields are assigned before setText because getDisplayText reads etaEvent,
		// submitByTime, customerTZ and overrideETASubmitByTime.
		this.etaEvent = etaEvent;
		this.submitByTime = submitByTime;
		this.estimatedTime = etaEvent.getEstimatedArrivalTime();
		this.customerTZ = customerTZ;
		this.overrideETASubmitByTime = overrideETASubmitByTime;
		this.setText(getDisplayText());
		this.setBalloonTip(balloonTip);

		// The underline is a one-pixel blue bottom border, and the text takes the same colour.
		if (isUnderline){
			this.setForeground(FORE_GROUND_COLOR);
			this.setBorder(
					BorderFactory.createMatteBorder(
							0, 0, 1, 0, FORE_GROUND_COLOR));
		}
	}

	public EstimatedArrivalEvent getETAEvent(){
		return this.etaEvent;
	}

	public TimeZone getCustomerTimeZone(){
		return this.customerTZ;
	}

	private String getDisplayText(){
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<body>");
		addDisplayContent(sb);
		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * Subclass hook; it appends inside the body tag that getDisplayText opens and closes.
	 */
	protected void addDisplayContent(StringBuffer sb) {
		addETAText(sb);
	}

	/**
	 * Returns an empty string outside dev or Eclipse. Otherwise each time that is not null is
	 * added with a "; " prefix, formatted in the customer's time zone.
	 */
	protected String getDebugSubmitBy(){
		String sbTimes = "";

		if (ApplLog.isDevEnv() || ApplLog.isEClipseEnv()){
			if (submitByTime != null) {
				sbTimes += "; submit-by " + CalendarUtil.toLocalDate(customerTZ, submitByTime.getTime(), null);
			}

			if (overrideETASubmitByTime != null) {
				sbTimes += "; override submit-by " + CalendarUtil.toLocalDate(customerTZ, overrideETASubmitByTime.getTime(), null);
			}
		}

		return sbTimes;
	}

	/**
	 * Gives, for example, <font size="4">ORDER</font>, with a smaller "(number:line; submit-by
	 * ...)" suffix in dev environments.
	 */
	protected void addETAText(StringBuffer sb) {

		String orderString = getOrderInfo();
		String debugInfo = "";
		if (ApplLog.isDevEnv() || ApplLog.isEClipseEnv()){
			debugInfo = "<font size=\"2\"> (" + etaEvent.getOrderNumberStr() + ":" + etaEvent.getLineNumberStr() + getDebugSubmitBy() + ")</font>";
		}
		sb.append("<font size=\"4\">");

		sb.append(orderString);
		sb.append(debugInfo);
		sb.append("</font>");
	}

	/**
	 * The order's display string is the preferred text for the order on the eta tip.
	 * @return The order's display string, or the order number if it is empty
	 */
	private String getOrderInfo(){
		// If reading the event fails, "" is returned. If the order lookup fails, or its trimmed
		// display string is empty, the order number is kept.
		String orderNumber = "";

		try {
			orderNumber = etaEvent.getOrderNumberStr();

			String comment = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(orderNumber).getDisplayString().trim();
			if (StringUtil.isNotEmpty(comment)) {
				orderNumber = comment;
			}

		} catch (Throwable e){
			this.logger.error("Cannot get comment for order " + orderNumber);
		}

		return orderNumber;
	}

	/**
	 * Drops only the last character: "10:30 PM" becomes "10:30 P". Lowercase suffixes, null and
	 * empty input come back unchanged.
	 */
	protected String removeMFromAMPM(String date){
		String editedDate = date;
		if (StringUtil.isNotEmpty(date)){
			if (date.endsWith("AM") || date.endsWith("PM")){
				editedDate = date.substring(0, date.length() - 1);
			}
		}
		return editedDate;
	}

	public void dispose() {
		try {
			// The detailed message dereferences every field; if any is null, the catch logs the
			// raw values instead, so dispose still clears them.
			this.logger.debug("Disposing tip as requested.  ETA event: " + etaEvent + ", route status: " + routeStatus.getDesc() + ", ETA: " + estimatedTime.getTime() + ", customer tz: " + customerTZ.getID());
		} catch (Exception e){
			this.logger.debug("Disposing tip as requested.  ETA event: " + etaEvent + ", route status:" + routeStatus + ", ETA: " + estimatedTime + ", customer tz: " + customerTZ);
		}

		submitByTime = null;
		estimatedTime = null;
		customerTZ = null;
		routeStatus = null;
		etaEvent = null;

		// The superclass dispose runs after this class's references are cleared.
		super.dispose();
	}

	@Override
	protected void handleMouseClicked() {
		openOrder(etaEvent.getOrderNumberStr());
	}

	/**
	 * Nothing is shown when the nav bar is null; lookup or display failures are logged with their
	 * stack trace.
	 */
	private void openOrder(String orderNumber){
		this.logger.info("Opening ETA Order " + orderNumber);
		try {
			Order order = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(orderNumber);

			PanelNavBar pnb = DialClientConstants.getFrameDIAL().getPanelNavBar();

			if (pnb != null){
				pnb.showETARetrievedOrder(order);
			}

		} catch (Throwable e){
			this.logger.error("Cannot open ETA Order " + orderNumber, e);
		}
	}

	@Override
	protected void handleMouseEntered() {
		super.handleMouseEntered();
		addToolTip();
	}

	/**
	 * Rebuilt on each mouse entry, so it follows the order's current display string.
	 */
	private void addToolTip(){
		this.setToolTipText(UIMessages.getString("OpenOrder") + " " + getOrderInfo());
	}

	/**
	 * Measured on the full text, markup included, minus 245: text 300 px wide gives 55, and
	 * narrower text gives a negative width. If measuring throws, 30 is returned.
	 */
	protected int getTextWidth(){
		int length = 30;
		try {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			length = fm.stringWidth(this.getText()) - 245;  //245 is the widest column
		} catch (Throwable e){
			this.logger.error("Cannot get text width", e);
		}
		return length;
	}
}
