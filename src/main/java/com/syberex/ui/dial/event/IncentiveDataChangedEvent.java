package com.syberex.ui.dial.event;

import com.syberex.ui.dial.incentive.IncentiveData;

/**
 * Event that indicates that the incentive data has changed from a prior
 * incentive data state
 * 
 *
 */
public class IncentiveDataChangedEvent extends IncentiveDataEvent {
	/**
	 * Same payload as its parent; only the subtype signals a change from the prior state.
	 */
	public IncentiveDataChangedEvent(Object source, IncentiveData incentiveData) {
		super(source, incentiveData);
	}
}
