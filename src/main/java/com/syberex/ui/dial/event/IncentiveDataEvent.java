/*
 * Event holding the IncentiveData result of an incentive data request. The data is set once by the
 * constructor and then read through the single getter.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.dial.incentive.IncentiveData;
import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Custom AbstractEvent to hold the results of an Incentive Data Request 
 * 
 * 
 */
public class IncentiveDataEvent extends AbstractEvent {
	private IncentiveData incentiveData;
	
	public IncentiveDataEvent(Object source, IncentiveData incentiveData) {
		super(source);
		this.incentiveData = incentiveData;
	}

	public IncentiveData getIncentiveData() {
		return incentiveData;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Builds space-separated flag text such as hasIncentive true hasDomesticPoints false
		// isError false. The hasDomesticPoints label shows the value of hasChancesPoints.
		sb.append("hasIncentive ").append(incentiveData.hasIncentive()).append(" ");
		sb.append("hasDomesticPoints ").append(incentiveData.hasChancesPoints()).append(" ");
		sb.append("isError ").append(incentiveData.isError());
		return sb.toString();
	}	
}
