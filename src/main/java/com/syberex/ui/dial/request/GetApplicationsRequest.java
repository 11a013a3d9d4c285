/*
 * Sends a CTQ0111 request for one part number and turns each CTR0114 reply into a Product flagged
 * as coming from CTR0114. Each listener receives its own ApplicationEvent per product, an
 * ErrorEvent on errors and an EventObject on completion. With no listeners, products are still
 * built and then discarded.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.framecatalog.ApplicationEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.util.EventObject;
import java.util.Vector;

/**
 * This is a base class for all CTQ0111 requests. This class handles all responses from a CTQ0111 server and notifies any listerners attached
 * 
 */
public class GetApplicationsRequest extends Request {

	// request/response constants
	private static final String CTQ0111 = "CTQ0111";
	/**
	 * Only responses with this ID are handled; any other response ID is ignored.
	 */
	private static final String CTR0114 = "CTR0114";

	private String sPart = "";
	private String sYr;

	private DIALPart part;

	public GetApplicationsRequest(String sPart) {
		super(DialClientConstants.getServer());

		this.sPart = sPart;
		// The part number, padded to a nine-character field, forms the whole request body.
		setData(Request.pad(sPart, 9));

	}

	@Override
	public String messageID() {
		return CTQ0111;
	}

	@Override
	public String statusMessage() {
		return UIMessages.getString("GettingApplications");
	}

	@Override
	protected void handleResponse(String responseID, String response) throws Throwable {
		if (responseID.equals(CTR0114)) {
			Product product = new Product(sPart, response);
			product.setFromCTR0114(true);

			// Done before the listener check, so part gets the product even when nobody is
			// listening.
			if (part != null) {
				part.product = product;
			}

			if (vecListeners.isEmpty()) {
				return;
			}

			// The raw cast assumes every listener is an ApplicationRequestListener, and each one
			// gets a fresh ApplicationEvent.
			for (ApplicationRequestListener listener : (Vector<ApplicationRequestListener>) (Vector) vecListeners) {
				listener.applicationReceived(new ApplicationEvent(this, part, product, sYr));
			}
		}

	}

	@Override
	protected void handleError(String response) {
		if (vecListeners.isEmpty()) {
			return;
		}

		for (ApplicationRequestListener listener : (Vector<ApplicationRequestListener>) (Vector) vecListeners) {
			listener.applicationErrored(new ErrorEvent(this, response));
		}
	}

	@Override
	protected void handleComplete() {
		// Loop through any listeners and handle the application completion.
		if (vecListeners.isEmpty()) {
			return;
		}

		for (ApplicationRequestListener listener : (Vector<ApplicationRequestListener>) (Vector) vecListeners) {
			listener.applicationCompleted(new EventObject(this));
		}
	}

}
