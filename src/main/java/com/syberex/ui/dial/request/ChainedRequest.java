/*
 * Base for requests sent one after another: an error flag set by handleError decides whether the
 * follow-up request is sent.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.dca.ServerException;
import com.syberex.ui.dial.DialClientConstants;

public abstract class ChainedRequest extends Request {
	private boolean bError;
	private Request nextRequest;
	
	public ChainedRequest() {
		super(DialClientConstants.getServer());
	}

	protected void handleError(String errorText) {
		logger.error(errorText);
		bError = true;
	}
	
	public boolean isError() {
		return bError;
	}
	
	public void setError(boolean bError) {
		this.bError = bError;
	}

	public void setNextRequest(Request nextRequest) {
		this.nextRequest = nextRequest;
	}
	
	/**
	 * Throws NullPointerException when no next request is set; check shouldSendNextRequest first.
	 */
	public void sendNextRequest() throws ServerException {
		nextRequest.send();
	}
	
	public boolean shouldSendNextRequest() {
		if(!bError && nextRequest!= null) {
			return true;
		} else {
			return false;
		}
	}
}
