/*
 * Event asking for the estimated-arrival balloon tip to be shown. It carries the
 * EstimatedArrivalEvent to display, the submit by time, whether the navigation bar is open and
 * whether it sits on the left, and a default component to anchor the tip to. All of these are set
 * once in the constructor.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

import javax.swing.JComponent;

/**
 * Event signals that the parent desires the ETA ("Estimated Time of Arrival")
 * balloon tip to be shown.
 *
 */
public class ShowETABalloonTipEvent extends AbstractEvent {
	private EstimatedArrivalEvent etaEvent;
	/**
	 * May be null; toString then reports it as Not Available instead of a formatted date.
	 */
	private Calendar submitByTime;
	private boolean isNavBarOpen;
	private boolean isNavBarOnLeft;
	private JComponent defaultAnchor = null;

	public ShowETABalloonTipEvent(Object source, EstimatedArrivalEvent etaEvent,
		Calendar submitByTime, boolean isNavBarOpen, boolean isNavBarOnLeft, JComponent defaultAnchor) {
		super(source);
		this.etaEvent = etaEvent;
		this.submitByTime = submitByTime;
		this.isNavBarOpen = isNavBarOpen;
		this.isNavBarOnLeft = isNavBarOnLeft;
		this.defaultAnchor = defaultAnchor;
	}

	public EstimatedArrivalEvent getETAEvent() {
		return etaEvent;
	}
	
	public Calendar getSubmitByTime() {
	    return submitByTime;
	}

	public boolean getIsNavBarOpen() {
	    return isNavBarOpen;
	}
	
	public boolean getIsNavBarOnLeft() {
	    return isNavBarOnLeft;
	}
	
	public JComponent getDefaultAnchor() {
	    return defaultAnchor;
	}
	
	@Override
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    String submitByTimeText = null;
	    if (submitByTime == null)
	        submitByTimeText = "Not Available";
	    else
	        submitByTimeText = CalendarUtil.toStringDate(submitByTime.getTime());
	    
	    sb.append("ShowETABalloonTipEvent { ");
	    // The nested event is rendered with its own toString, which embeds the full SOR0045
	    // summary of order, line, arrival time and statuses.
	    sb.append("EstimatedArrivalEvent: " + etaEvent);
	    sb.append(", submitByTime: " + submitByTimeText);
	    sb.append(", isNavBarOpen: " + isNavBarOpen);
	    sb.append(", isNavBarOnLeft: " + isNavBarOnLeft);
	    // Only the anchor's class is printed, not the component's own toString.
	    sb.append(", defaultAnchor: " + defaultAnchor.getClass());
	    sb.append(" }");
	    
	    return sb.toString();
	}
}
