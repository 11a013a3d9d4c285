/*
 * Runs a buyer's guide request and forwards each CTR0451, CTR0415 and CTR0416 reply buffer, any
 * error text, and completion to observers as events named by tag. Each event carries its text as
 * the only element of an Object array, and completion sends an empty string.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.DefaultBuyersGuideRequest;
import com.syberex.event.DefaultObservable;

import java.util.Observer;

/**
 * Shared version of the Buyers Guide Request
 * this version notifies its observers of the responses
 *
 */
public class SharedBuyersGuideRequest extends DefaultBuyersGuideRequest {

	// observers notified of the responses
	private DefaultObservable observers = new DefaultObservable(this);
	
	public SharedBuyersGuideRequest(Server server, String productNumber) {
		super(server, productNumber);
	}
	
	public void addObserver(Observer observer) {
		observers.addObserver(observer);
	}

	public void removeObserver(Observer observer) {
		observers.deleteObserver(observer);
	}
	
	public String messageID() {
		return "CTQ0451";
	}

	public String statusMessage() {
		return "Getting Buyer\u2019s Guide Applications...";
	}
	
	protected void handleResponse(String responseTag, String responseBuffer)
			throws Throwable {
		// Replies with any other tag are dropped without notice.
		if (responseTag.equals("CTR0451")) {
			sendEvent("CTR0451", responseBuffer);
		} else if (responseTag.equals("CTR0415")) {
			sendEvent("CTR0415", responseBuffer);
		} else if (responseTag.equals("CTR0416")) {
			sendEvent("CTR0416", responseBuffer);
		}
	}

	/**
	 * Errors are not logged here; observers get the message under the showBuyersGuideError4051
	 * event ID.
	 */
	protected void handleError(String msg) {
		sendEvent("showBuyersGuideError4051", msg);
	}
	
	private void sendEvent(String eventID, String msg) {
		observers.sendEvent(eventID, new Object[] {msg});
		
	}
	protected void handleComplete() {
		sendEvent("showBuyersGuideComplete4051", "");
	}

	
	
	
}
