package com.syberex.ui.dial.event;

import com.syberex.dca.request.DAR0210;

import java.util.Calendar;
import java.util.List;

/**
 * Specialized subclass of SubmitByTimesEvent that holds the DAR0210 delivery
 * service level and takes its last submit by time from that service's last
 * call time.
 * 
 */
public class DynamicServiceSubmitByTimesEvent extends SubmitByTimesEvent {
	private DAR0210 dar0210;
	public DynamicServiceSubmitByTimesEvent(Object source,
			Calendar submitDate, DAR0210 dar0210) {
		// Passes null submit times to the parent, so the timing queries below are overridden
		// rather than read from the wrapped DialSubmitByTimes.
		super(source, submitDate, null);
		this.dar0210 = dar0210;
	}
	
	public DAR0210 getDeliveryServiceLevel() {
		return dar0210;
	}
	
	@Override
	public Calendar getLastSubmitByTime() {
		// The last submit-by time comes from the service level, so dar0210 must not be null.
		return dar0210.getLastCallTimeCalendar();
	}
	
	@Override
	public boolean isEmpty() {
		// Always reports empty, even though getLastSubmitByTime can still give a time.
		return true;
	}
	
	@Override
	public boolean isHighService() {
		return false;
	}

	@Override
	public List<Calendar> getSubmitTimesCalendar() {
		return null;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getSimpleName());
		sb.append(" [");
		sb.append("submitDate=" + submitDate.getTime());
		sb.append(", delivery service level=" + dar0210);
		sb.append("]");
		return sb.toString();
	}

	
}
