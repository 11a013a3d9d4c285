/*
 * Fetches an order's lines and header, turning each SOR0035 reply into an OrderLine event and the
 * SOR1035 reply into header fields and a header event. Each registered listener is cast to
 * OrderLinesRequestListener, so a listener of any other type fails with ClassCastException. Errors
 * set bError before the listeners hear of them, and a cancelled request only logs on completion.
 */
package com.syberex.dca;

import com.syberex.dca.request.SOR0035;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;

public class GetOrderLinesRequest extends Request {
	private static final String GETTING_ORDER_LINES = "Getting order lines";

	public String sOrderNumber = "";

	public boolean bRequestLock;

	public boolean bError;

	public int iStatus = -1;

	public String sOrdStatusMsg;

	public String sComment;

	public boolean bWillCall;

	/**
	 * Sends the zero padded order number followed by the lock flag.
	 * 
	 * <pre>
	 * True Sends “Y” to the backend
	 * False Sends “N” to the backend
	 * </pre>
	 */
	public GetOrderLinesRequest(Server server, String sOrderNumber,
			boolean bRequestLock) {
		super(server);
		this.sOrderNumber = sOrderNumber;
		this.bRequestLock = bRequestLock;
		// The payload is nine characters: the order number passed through zeroPad to width 8, then
		// Y or N for the lock flag.
		String data = zeroPad(sOrderNumber, 8);
		data = data + (bRequestLock ? 'Y' : 'N');
		setData(data);
	}

	public String messageID() {
		return "SOQ0035";
	}

	public String statusMessage() {
		return GETTING_ORDER_LINES;
	}

	protected void handleResponse(String sMessageID, String sData)
			throws Throwable {
		if (sMessageID.equals("SOR0035")) {
			if (!vecListeners.isEmpty()) {
				for (Iterator<EventListener> it = vecListeners
						.iterator(); it.hasNext();) {
					OrderLinesRequestListener l = (OrderLinesRequestListener) it.next();
					// A new OrderLine is built for each listener, so listeners never share one
					// instance.
					OrderLine orderLine = new OrderLine(new SOR0035(sMessageID, sData));
					l.orderLineReceived(new OrderLineEvent(this, orderLine));
				}
			}
			return;
		}
		if (sMessageID.equals("SOR1035")) {
			if (!vecListeners.isEmpty()) {
				for (Iterator<EventListener> it = vecListeners
						.iterator(); it.hasNext();) {
					OrderLinesRequestListener l = (OrderLinesRequestListener) it.next();
					// In the header, character 0 is the status digit, characters 1 to 29 the
					// status message, 31 to 50 the comment and 54 the will-call flag, so data
					// shorter than 55 characters throws. The parsing sits inside the loop, so
					// these fields are set only when a listener is registered.
					iStatus = Integer.parseInt(sData.substring(0, 1));
					bWillCall = sData.charAt(54) == 'Y';
					sOrdStatusMsg = sData.substring(1, 30);
					sComment = sData.substring(31, 51).trim();
					l.orderHeaderReceived(new OrderHeaderEvent(this, sData));
				}
			}
			return;
		}
	}


	protected void handleError(String sErrorText) {
		bError = true;
		if (!vecListeners.isEmpty()) {
			for (Iterator<EventListener> it = vecListeners
					.iterator(); it.hasNext();) {
				OrderLinesRequestListener l = (OrderLinesRequestListener) it
						.next();
				l.orderLinesErrored(new ErrorEvent(this, sErrorText));
			}
		}
	}

	protected void handleComplete() {
		if (isCancel()) {
			logger.info("Request is cancelled " + getRequestData());
		} else if (!vecListeners.isEmpty()) {
			for (Iterator<EventListener> it = vecListeners
					.iterator(); it.hasNext();) {
				OrderLinesRequestListener l = (OrderLinesRequestListener) it
						.next();
				l.orderLinesCompleted(new EventObject(this));
			}
		}
	}

	public String getShortOrderNumber() { // 得到简化的订单回编号，就是所谓的前面几位数字为0的删除。
		// Parsing drops leading zeros, so 00001234 gives 1234; a non-numeric order number throws
		// NumberFormatException.
		int iOrderNumber = Integer.parseInt(sOrderNumber);
		return iOrderNumber + "";
	}
}
