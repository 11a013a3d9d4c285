package com.syberex.ui.dial.event;

import com.syberex.ui.dial.DialSubmitByTimes;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.Calendar;
import java.util.List;

/**
 * Event containing the last call times (submit by times) for a delivery service
 * on a given date.
 * 
 *
 */
public class SubmitByTimesEvent extends AbstractEvent {
	/**
	 * Protected so subclasses can print submitDate in their own toString.
	 */
	protected Calendar submitDate;
	private DialSubmitByTimes submitByTimes;	
	
	public SubmitByTimesEvent(Object source, Calendar submitDate, List<Calendar> submitTimes) {
		super(source);
		this.submitDate = submitDate;
		// The times list is wrapped once, here. Every query below delegates to the wrapper unless
		// a subclass overrides it.
		submitByTimes = new DialSubmitByTimes(submitTimes);
	}
	
	/**
	 * @return date of the submit by time
	 */
	public Calendar getSubmitDate() {
		return submitDate;
	}
	
	/**
	 * @return the last submit by time
	 */
	public Calendar getLastSubmitByTime() {
		return submitByTimes.getLast();
	}
	
	/**
	 * @return true if there are no submit by times
	 */
	public boolean isEmpty() {
		return submitByTimes.isEmpty();
	}

	
	/**
	 * Returns the submit by times as a list of Calendar objects.
	 *
	 * @return the submit by times of the delivery service level
	 */
	public List<Calendar> getSubmitTimesCalendar() {
		return submitByTimes.getSubmitByTimesCalendar();
	}
	
	
	@Override
	public String toString() {
		List<Calendar> submitTimes = submitByTimes.getSubmitByTimesCalendar();		
		StringBuffer sb = new StringBuffer();
		// Needs a non-null submitDate.
		sb.append("SubmitByTimesEvent [submitDate=" + submitDate.getTime());
		sb.append(", submitTimes=");
		// A separator goes after every time except the last. For example, three times print as
		// "t1, t2, t3", and an empty list prints nothing.
		for (int i = 0; i < submitTimes.size(); i++) {
			sb.append(submitTimes.get(i).getTime());
			if (i != submitTimes.size() -1) {
				sb.append(", ");
			}
		}
		sb.append("]");		
		return sb.toString();
	}
	
	/**
	 * @return DialSubmitByTimes that this object wraps
	 */
	public DialSubmitByTimes getDialSubmitByTimes() {
		return submitByTimes;
	}
	
	/**
	 * @return true if the delivery service level that this object contains
	 * submit by times for is a high service level.
	 * 
	 */
	public boolean isHighService() {
		return submitByTimes.isHighService();
	}
}
