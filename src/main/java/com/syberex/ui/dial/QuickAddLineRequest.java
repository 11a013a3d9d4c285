package com.syberex.ui.dial;

import com.syberex.ui.dial.request.AddOrderLineRequest;

/**
 * Request object used to hold additional data about the request
 * 
 */
class QuickAddLineRequest extends AddOrderLineRequest {
    /**
     * Indicates whether this request was ever processed
     */
    private boolean orderLineProcessed;

    /**
     * Creates the request for the given order line data.
     * 
     * @param iAddOrderLineData
     */
    public QuickAddLineRequest(AddOrderLineData iAddOrderLineData) {
	super(iAddOrderLineData, null);
    }

    /**
     * Sets whether the request was ever processed so the entire line can be
     * removed
     * 
     * @param iOrderLineProcessed
     */
    public void setOrderLineProcessed(boolean iOrderLineProcessed) {
	orderLineProcessed = iOrderLineProcessed;
    }

    /**
     * Returns true if the request was ever processed so the entire line can be
     * removed
     * 
     * @return boolean
     */
    public boolean isOrderLineProcessed() {
	// Stays false until setOrderLineProcessed(true) is called, so a newly built request always
	// reports that it was never processed.
	return orderLineProcessed;
    }

    /**
     * Records why the request could not be sent, so the line is listed as failed.
     * 
     * @param iErrorText
     */
    public void setSendErrorText(String iErrorText) {
	errorText = iErrorText;
    }

}
