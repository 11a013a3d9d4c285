package com.syberex.ui.shared.request;

/**
 * BatchChainedRequest implements this to pass a finished batch back to its main request.
 */
public interface BatchRequestCompletListner {
	
	/**
	 * this is callback function
	 */
	public void requestsCompleted();
    

}
