/*
 * Builds a CTQ0451 buyer's guide request for a base vehicle and rebroadcasts everything to
 * registered observers. CTR0451, CTR0415 and CTR0416 replies become events named by their reply id
 * that carry the raw reply text. An error becomes a named error event with the message, and
 * completion becomes a named complete event with an empty payload.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.DefaultBuyersGuideRequest;
import com.syberex.event.DefaultObservable;

import java.util.Observer;

public class SharedBuyersGuideRequest extends DefaultBuyersGuideRequest {
    
    private DefaultObservable observers;
    
    public SharedBuyersGuideRequest(Server server, String baseVehicle) {
        super(server, baseVehicle);
        observers = new DefaultObservable(this);
    }
    
    public void addObserver(Observer observer) {
        observers.addObserver(observer);
    }
    
    public void removeObserver(Observer observer) {
        observers.deleteObserver(observer);
    }
    
    @Override
    public String messageID() {
        return "CTQ0451";
    }
    
    @Override
    public String statusMessage() {
        return "Getting Buyer's Guide Applications...";
    }
    
	@Override
	protected void handleResponse(String messageID, String response) throws Throwable {
		// Reply ids other than these three send no event.
		if (messageID.equals("CTR0451")) {
			sendEvent("CTR0451", response);
		} else if (messageID.equals("CTR0415")) {
			sendEvent("CTR0415", response);
		} else if (messageID.equals("CTR0416")) {
			sendEvent("CTR0416", response);
		}
	}
	
	@Override
	protected void handleError(String errorMessage) {
        sendEvent("showBuyersGuideError4051", errorMessage);			
	}
	
	private void sendEvent(String event, String response) {
		// Each event carries a one-element array holding the string.
		observers.sendEvent(event, new Object[] {response});
	}
	
	@Override
	protected void handleComplete() {
		sendEvent("showBuyersGuideComplete4051", "");		
	}
}
