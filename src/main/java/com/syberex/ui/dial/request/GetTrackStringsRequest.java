/*
 * Requests the tracking strings for one order line. Each SOR0036 response is passed to every
 * registered TrackStringsRequestListener, and on completion the listeners receive a completion
 * event. The carrier is only stored for callers to read back.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;

import java.util.EventObject;
import java.util.Iterator;

/**
 * <code>GetTrackStringsRequest</code> is an implementation of the communication
 * method for requesting tracking strings from the DC server. 
 */
public class GetTrackStringsRequest extends Request {
	private static final String SOR0036 = "SOR0036";
	private static final String SOQ0036 = "SOQ0036";
	/**
	 * Counts listener notifications, not responses: with two listeners and three responses it
	 * reaches 6.
	 */
	private int iCount = 0;
	private String sCarrier;

	public GetTrackStringsRequest(String sOrdNum, String sLineNum, String sCarrier) {
		super(DialClientConstants.getServer());
		this.sCarrier = sCarrier;
		
		// The request body is the order number padded to 8 characters followed by the line number
		// padded to 5, for 13 characters in all.
		setData(Request.zeroPad(sOrdNum, 8) + Request.zeroPad(sLineNum, 5));
	}
	
	/**
	 * Subscribe for line tracking
	 */
	public String messageID() {
		return SOQ0036;
	}

	public String statusMessage() {
		return UIMessages.getString("GetTrackStringsRequestStatus");
	}

	protected void handleResponse(String status, String msg) throws Throwable {
    	// Responses that arrive while no listener is registered are dropped and not counted.
    	if (status.equals(SOR0036) && !vecListeners.isEmpty()) {
        	Iterator iter = vecListeners.iterator();
    		while (iter.hasNext()) {
			  iCount++;
    		  ((TrackStringsRequestListener)iter.next()).trackingStringReceived(
    		  	new TrackStringsRequestEvent(this, msg));
    		}
        }
    }

	protected void handleComplete() {
		// Completion is signalled with a plain EventObject whose source is this request.
		if (!vecListeners.isEmpty()) {
    	  for (Iterator iter = vecListeners.iterator(); iter.hasNext();) {
			((TrackStringsRequestListener)iter.next()).trackingStringComplete(
				new EventObject(this));
    	  }
      }
	}
	
	public int getCount() {
		return iCount;
	}
	
	public String getCarrier() {
		return sCarrier;
	}
}
