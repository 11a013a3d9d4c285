package com.syberex.ui.dial.incentive;

import com.syberex.ui.shared.event.BatchRequestCompleteEvent;

/**
 * Event fired when the current day chances request is complete.
 */
public class GetCurrentDayChancesComplteEvent extends BatchRequestCompleteEvent {

	/**
	 * Adds nothing beyond the source passed to the batch-complete event.
	 */
	public GetCurrentDayChancesComplteEvent(Object source) {
		super(source);
	}

}
