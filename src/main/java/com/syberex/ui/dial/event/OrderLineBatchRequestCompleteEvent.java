/*
 * Batch-completion event that also keeps the request list given at construction. getRequests
 * returns that same list object.
 */
package com.syberex.ui.dial.event;

import com.syberex.dca.Request;
import com.syberex.ui.shared.event.BatchRequestCompleteEvent;

import java.util.List;

public class OrderLineBatchRequestCompleteEvent extends BatchRequestCompleteEvent {
	private List<Request> originalRequestList;
	public OrderLineBatchRequestCompleteEvent(Object source, List<Request> originalRequestList) {
		super(source);
		this.originalRequestList = originalRequestList;
	}
	
	public List<Request> getRequests() {
		return originalRequestList;
	}
	
}
