package com.syberex.ui.dial.event;

import java.util.Calendar;
import java.util.List;

/**
 * Specialized subclass of SubmitByTimes for the high service calls 
 * 
 *
 */
public class HighServiceSubmitByTimesEvent extends SubmitByTimesEvent {

	/**
	 * No extra state and no overrides; only the type differs from SubmitByTimesEvent.
	 */
	public HighServiceSubmitByTimesEvent(Object source, 
			Calendar submitDate, List<Calendar> submitTimes) {
		super(source, submitDate, submitTimes);
	}


}
