/*
 * Runs a batch of requests and, when the batch completes, tells the listener given at construction
 * through requestsCompleted.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;

public class PointToPointBatchRequest extends BatchRequest {
	private BatchRequestCompletListner listener;

	public PointToPointBatchRequest(Server server, Object src, BatchRequestCompletListner listener) {
		super(server, src);
		this.listener = listener;
	}

	protected void postBatchCompletEvent() {
		listener.requestsCompleted();
	}

}
