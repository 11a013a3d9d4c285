/*
 * Keeps at most one ETA balloon and one shared content panel in static fields, and each public
 * show method adds one entry to them. A show call picks a style, creates the balloon and panel if
 * none exist, builds an ETA content and a time-only content, and fills and attaches them through
 * addTipContent before making the balloon visible. Which balloon subclass is built depends on the
 * method that runs first after a clear. ETABalloonTip.closeBalloon calls clearTip, which nulls
 * both fields so the next show starts fresh. Every public method is synchronized on the class, so
 * changes to the static state are serialized.
 */
package com.syberex.ui.dial.eta;

import com.syberex.dca.request.RouteStatus;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JList;

import org.apache.commons.logging.Log;

public class ETABalloonTipFactory {

	/**
	 * Null until the first show call after a clear, and set back to null by clearTip.
	 */
	private static ETABalloonTip etaBalloonTip = null;
	/**
	 * Shared by every entry in the current balloon; disposed and nulled by clearTip.
	 */
	private static PanelETATipContents panelETATipContents = null;

	private static Log logger = ApplLog.getLogger(ETABalloonTipFactory.class);

	public synchronized static void showFullETABalloon(Object source, JList list, int index, TimeZone tz, Calendar submitByTime, EstimatedArrivalEvent etaEvent, boolean left,
			boolean showCalloutpoint, Calendar overrideETASubmitByTime) {

		// A cancelled route status returns before any balloon is created or shown.
		if (etaEvent.isCanceledRouteStatus()){
			logger.info("Ignore cancelled ETA status");
			return;
		}

		String location = null;
		BalloonTipStyleInfo tipStyle = null;

		// left picks the left or right nav style; the callout point flag is then set on that style
		// before the balloon is built.
		if (left){
			tipStyle = ETABalloonTipStyleInfo.ETA_NAV_LEFT_TIP_STYLE;
		} else {
			tipStyle = ETABalloonTipStyleInfo.ETA_NAV_RIGHT_TIP_STYLE;
		}

		tipStyle.showCalloutPoint(showCalloutpoint);

			createNavBarListBalloon(list, index, tz, submitByTime, etaEvent, tipStyle, overrideETASubmitByTime);

			etaBalloonTip.setVisible(true);
		}

	/**
	 * If a balloon already exists, list, index and tipStyle are not used; only a new entry is
	 * added to the existing panel.
	 */
	private static void createNavBarListBalloon(JList list, int index, TimeZone tz, Calendar submitByTime, EstimatedArrivalEvent etaEvent,
			BalloonTipStyleInfo tipStyle, Calendar overrideETASubmitByTime) {

		if (etaBalloonTip == null){
			createContentPanel();
			etaBalloonTip = new ETABalloonTip(list, panelETATipContents, tipStyle, true, index);
		}

		RouteStatus routeStatus = etaEvent.getRouteStatus();

		ETABalloonTipContent etaContent = new ETABalloonTipContent(routeStatus);
		ETATimeOnlyTipContent timeOnlyContent = new ETATimeOnlyTipContent(routeStatus);
		addTipContent(tz, submitByTime, etaEvent, overrideETASubmitByTime, etaContent, timeOnlyContent);
	}

	/**
	 * Uses the no-match style without a callout point and builds an ETANoSubmitByBalloonTip with a
	 * standard ETA content when no balloon exists yet.
	 */
	public synchronized static void showClosedNavBarFullETABalloon(Object source, JComponent component, TimeZone tz, Calendar submitByTime,
				EstimatedArrivalEvent etaEvent, boolean left, boolean noNextDayListMatch, Calendar overrideETASubmitByTime) {

		if (etaEvent.isCanceledRouteStatus()){
			logger.info("Ignore cancelled ETA status");
		}

		BalloonTipStyleInfo tipStyle = null;

		tipStyle = getNoMatchSubmitByTimeStyle(left, noNextDayListMatch);
		tipStyle.showCalloutPoint(false);

			createClosedNavBarFullETABalloon(component, tz, submitByTime, etaEvent, tipStyle, overrideETASubmitByTime);

		etaBalloonTip.setVisible(true);

	}

	/**
	 * Creates the panel only when none exists, so all entries share one panel until clearTip.
	 */
	private static void createContentPanel(){
		if (panelETATipContents == null){
			panelETATipContents = new PanelETATipContents();
		}
	}

	private static void createClosedNavBarFullETABalloon(JComponent component, TimeZone tz, Calendar submitByTime, EstimatedArrivalEvent etaEvent, BalloonTipStyleInfo tipStyle, Calendar overrideETASubmitByTime) {

		if (etaBalloonTip == null){
			createContentPanel();
			etaBalloonTip = new ETANoSubmitByBalloonTip(component, panelETATipContents, tipStyle, true);
		}

		RouteStatus routeStatus = etaEvent.getRouteStatus();

		ETABalloonTipContent etaContent = new ETABalloonTipContent(routeStatus);
		ETATimeOnlyTipContent timeOnlyContent = new ETATimeOnlyTipContent(routeStatus);
		addTipContent(tz, submitByTime, etaEvent, overrideETASubmitByTime, etaContent, timeOnlyContent);
	}

	public synchronized static void showNoSubmitByInListBalloon(Object source, JComponent component, TimeZone tz, Calendar submitByTime,
			EstimatedArrivalEvent etaEvent, boolean left, boolean noNextDayListMatch, Calendar overrideETASubmitByTime) {

		if (etaEvent.isCanceledRouteStatus()){
			logger.info("Ignore cancelled ETA status");
		}

		BalloonTipStyleInfo tipStyle = null;

		tipStyle = getNoMatchSubmitByTimeInListStyle(left, noNextDayListMatch);
		tipStyle.showCalloutPoint(false);

			createNoSubmitByInListBalloon(component, tz, submitByTime, etaEvent, tipStyle, overrideETASubmitByTime);

		etaBalloonTip.setVisible(true);

	}

	/**
	 * The in-list no-match styles apply only when noNextDayListMatch is true; for example, left
	 * with no match gives ETA_LEFT_NAV_NO_MATCH_IN_LIST_TIP_STYLE, while false gives the same
	 * closed style as getNoMatchSubmitByTimeStyle.
	 */
	private static BalloonTipStyleInfo getNoMatchSubmitByTimeInListStyle(boolean left, boolean noNextDayListMatch) {
		BalloonTipStyleInfo tipStyle;
		if (left){
			if (noNextDayListMatch){
				tipStyle = ETABalloonTipStyleInfo.ETA_LEFT_NAV_NO_MATCH_IN_LIST_TIP_STYLE;
			} else {
				tipStyle = ETABalloonTipStyleInfo.ETA_LEFT_NAV_CLOSED_TIP_STYLE;
			}
		} else {
			if (noNextDayListMatch){
				tipStyle = ETABalloonTipStyleInfo.ETA_RIGHT_NAV_NO_MATCH_IN_LIST_TIP_STYLE;
			} else {
				tipStyle = ETABalloonTipStyleInfo.ETA_RIGHT_NAV_CLOSED_TIP_STYLE;
			}
		}
		return tipStyle;
	}

	/**
	 * Differs from createNoSubmitByBalloon only in the balloon subclass built on first use; both
	 * use ETANoSubmitByBalloonTipContent.
	 */
	private static void createNoSubmitByInListBalloon(JComponent component, TimeZone tz, Calendar submitByTime,
			EstimatedArrivalEvent etaEvent, BalloonTipStyleInfo tipStyle, Calendar overrideETASubmitByTime) {

		if (etaBalloonTip == null){
			createContentPanel();
			etaBalloonTip = new ETANoSubmitByInListBalloonTip(component, panelETATipContents, tipStyle, true);
		}

		RouteStatus routeStatus = etaEvent.getRouteStatus();

		ETABalloonTipContent etaContent = new ETANoSubmitByBalloonTipContent(routeStatus);
		ETATimeOnlyTipContent timeOnlyContent = new ETATimeOnlyTipContent(routeStatus);
		addTipContent(tz, submitByTime, etaEvent, overrideETASubmitByTime, etaContent, timeOnlyContent);
	}

	/**
	 * Like showClosedNavBarFullETABalloon in style choice, but the entry uses
	 * ETANoSubmitByBalloonTipContent instead of the standard ETA content.
	 */
	public synchronized static void showNoSubmitByBalloon(Object source, JComponent component, TimeZone tz, Calendar submitByTime,
			EstimatedArrivalEvent etaEvent, boolean left, boolean noNextDayListMatch, Calendar overrideETASubmitByTime) {

		if (etaEvent.isCanceledRouteStatus()){
			logger.info("Ignore cancelled ETA status");
		}

		BalloonTipStyleInfo tipStyle = null;

		tipStyle = getNoMatchSubmitByTimeStyle(left, noNextDayListMatch);
		tipStyle.showCalloutPoint(false);

			createNoSubmitByBalloon(component, tz, submitByTime, etaEvent, tipStyle, overrideETASubmitByTime);

		etaBalloonTip.setVisible(true);

	}


	/**
	 * Picks the nav side first, then the no-match style or the closed style.
	 */
	private static BalloonTipStyleInfo getNoMatchSubmitByTimeStyle(boolean left, boolean noNextDayMatch) {
		BalloonTipStyleInfo tipStyle;
		if (left){
			if (noNextDayMatch){
				tipStyle = ETABalloonTipStyleInfo.ETA_LEFT_NAV_NO_MATCH_TIP_STYLE;
			} else {
				tipStyle = ETABalloonTipStyleInfo.ETA_LEFT_NAV_CLOSED_TIP_STYLE;
			}
		} else {
			if (noNextDayMatch){
				tipStyle = ETABalloonTipStyleInfo.ETA_RIGHT_NAV_NO_MATCH_TIP_STYLE;
			} else {
				tipStyle = ETABalloonTipStyleInfo.ETA_RIGHT_NAV_CLOSED_TIP_STYLE;
			}
		}
		return tipStyle;
	}

	private static void createNoSubmitByBalloon(JComponent component, TimeZone tz, Calendar submitByTime,
			EstimatedArrivalEvent etaEvent, BalloonTipStyleInfo tipStyle, Calendar overrideETASubmitByTime) {
		if (etaBalloonTip == null){
			createContentPanel();
			etaBalloonTip = new ETANoSubmitByBalloonTip(component, panelETATipContents, tipStyle, true);
		}

		RouteStatus routeStatus = etaEvent.getRouteStatus();

		ETABalloonTipContent etaContent = new ETANoSubmitByBalloonTipContent(routeStatus);
		ETATimeOnlyTipContent timeOnlyContent = new ETATimeOnlyTipContent(routeStatus);
		addTipContent(tz, submitByTime, etaEvent, overrideETASubmitByTime, etaContent, timeOnlyContent);
	}

	/**
	 * Must run after etaBalloonTip is set, because each content stores that balloon in setData.
	 * The entries are added first, then the panel's preferred size is recomputed, and only then is
	 * the panel set again as the balloon's contents.
	 */
	private static void addTipContent(TimeZone tz, Calendar submitByTime,
			EstimatedArrivalEvent etaEvent, Calendar overrideETASubmitByTime,
			ETABalloonTipContent etaContent, ETATimeOnlyTipContent timeOnlyContent) {

		etaContent.setData(submitByTime, etaEvent, tz, etaBalloonTip, overrideETASubmitByTime);
		timeOnlyContent.setData(submitByTime, etaEvent, tz, etaBalloonTip, overrideETASubmitByTime);

		etaBalloonTip.addContents(etaEvent, tz, etaContent, timeOnlyContent);
		panelETATipContents.updatePreferredSize();
		etaBalloonTip.setContents(panelETATipContents);
	}

	/**
	 * A null source is logged as UNKNOWN. The message is logged after closing, or, when no balloon
	 * exists, logged with a "NOT" prefix and nothing is closed.
	 */
	public synchronized static void closeBalloonTip(Object source, String reason){
		String message = "Closing ETA balloon.  Reason: " + reason + ". Src: ";
		if (source == null){
			message += "UNKNOWN";
		} else {
			message += source.toString();
		}

		if (etaBalloonTip != null){
			etaBalloonTip.closeBalloon();
			logger.debug(message);
		} else {
			logger.debug("tip is null.  NOT " + message);
		}
	}

	/**
	 * The tip field is nulled before the panel is disposed; a panel that is already null is
	 * skipped.
	 */
	public synchronized static void clearTip(){
		logger.debug("clearing tip");
		etaBalloonTip = null;
		if (ETABalloonTipFactory.panelETATipContents != null){
			logger.debug("clearing tip contents");
			ETABalloonTipFactory.panelETATipContents.dispose();
			ETABalloonTipFactory.panelETATipContents = null;
		}
	}

	/**
	 * Always uses the plain nav style with the callout point shown, unlike the no-submit-by
	 * variants, which hide it.
	 */
	public synchronized static void showDynamicDeliverySubmitByBalloon(Object source, JComponent component, TimeZone tz, Calendar submitByTime,
			EstimatedArrivalEvent etaEvent, boolean left, boolean noNextDayListMatch, Calendar overrideETASubmitByTime) {

		if (etaEvent.isCanceledRouteStatus()){
			logger.info("Ignore cancelled ETA status");
		}

		String location = null;
		BalloonTipStyleInfo tipStyle = null;

		if (left){
			tipStyle = ETABalloonTipStyleInfo.ETA_NAV_LEFT_TIP_STYLE;
		} else {
			tipStyle = ETABalloonTipStyleInfo.ETA_NAV_RIGHT_TIP_STYLE;
		}

		tipStyle.showCalloutPoint(true);

			createDynamicDeliverySubmitByBalloon(component, tz, submitByTime, etaEvent, tipStyle, overrideETASubmitByTime);

			etaBalloonTip.setVisible(true);
	}

	/**
	 * On first use this builds an ETADynamicDeliveryBalloonTip; the entry always uses
	 * ETADynamicDeliveryBalloonTipContent, even when an earlier call built a different balloon.
	 */
	private static void createDynamicDeliverySubmitByBalloon(JComponent component, TimeZone tz, Calendar submitByTime, EstimatedArrivalEvent etaEvent, BalloonTipStyleInfo tipStyle,
			Calendar overrideETASubmitByTime) {
		if (etaBalloonTip == null){
			createContentPanel();
			etaBalloonTip = new ETADynamicDeliveryBalloonTip(component, panelETATipContents, tipStyle, true);
		}

		RouteStatus routeStatus = etaEvent.getRouteStatus();

		ETABalloonTipContent etaContent = new ETADynamicDeliveryBalloonTipContent(routeStatus);
		ETATimeOnlyTipContent timeOnlyContent = new ETATimeOnlyTipContent(routeStatus);
		addTipContent(tz, submitByTime, etaEvent, overrideETASubmitByTime, etaContent, timeOnlyContent);
	}
}
