package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.ui.dial.event.OrderLineBatchRequestCompleteEvent;
import com.syberex.ui.shared.event.BatchRequestCompleteEvent;
import com.syberex.ui.shared.request.BatchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A Batch Request specifically for Dial orderlines.
 * This holds on to the original requests in the request list and returns these
 * in the BatchRequestCompleteEvent so listeners do not have to iterate through
 * any unnecessary DCA requests to get the original orderline requests.
 * 
 *
 */
public class OrderLineBatchRequest extends BatchRequest {

	/**
	 * Holds only the requests given to addRequest, in the order they were added.
	 */
	private List<Request> originalRequestList = new ArrayList<Request>();
	
	/**
	 * @param server
	 * @param onCompleteSource
	 */
	public OrderLineBatchRequest(Server server, Object onCompleteSource) {
		super(server, onCompleteSource);
	}

	
	/* @see com.syberex.ui.shared.request.BatchRequest#addRequest(com.syberex.dca.Request)
	 * Saves off the original orderlines list for later
	 */
	@Override
	public void addRequest(Request request) {
		super.addRequest(request);
		// Adding the same request twice lists it twice.
		originalRequestList.add(request);
	}




	/* @see com.syberex.ui.shared.request.BatchRequest#createBatchCompleteEvent()
	 * Adds the original list of requests to the complete event.
	 */
	@Override
	protected BatchRequestCompleteEvent createBatchCompleteEvent() {
		return new OrderLineBatchRequestCompleteEvent(this, originalRequestList);
	}

}
