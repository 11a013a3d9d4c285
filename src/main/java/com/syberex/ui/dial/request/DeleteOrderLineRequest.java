/*
 * Deletes one order line by sending the order number and line number, then handles three response
 * record types. SOR0040 removes the line from the order and applies its freight data. SOR0041
 * registers a shipping name. SOR0042 applies a shipping option dated with the order's
 * last-modified time. Each response goes to a ShippingRequestHelper first; its event is posted on
 * completion, before the order total and header are re-evaluated. Listeners get received and
 * shipping events during the response, then completion or error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.dca.Shipping;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

public class DeleteOrderLineRequest extends Request
{
	OrderLine ol;
	String sMessageID;
	boolean bError;
	private String sProdID;
	private String sBrand;
	private int iQtyDiff;
	private ShippingRequestHelper shippingHelper;

	private Order order = null;

	public DeleteOrderLineRequest(String orderNum, OrderLine ol, Order inOrder)
	{
		super(DialClientConstants.getServer());
		bError = false;
		this.ol = ol;

		Calendar submitByCal = ol.getSubmitByCal();

		// The quantity diff is set only when the line has a submit-by time whose hour plus minute
		// is non-zero. For example, 14:30 gives 44, so the quantity on order is kept; 00:00 gives
		// 0, so iQtyDiff stays 0.
		int iTotalDigits = 0;
		if (submitByCal != null) {
			iTotalDigits = submitByCal.get(Calendar.HOUR_OF_DAY)+submitByCal.get(Calendar.MINUTE);
		}
		if ((submitByCal == null) || (iTotalDigits == 0))
		{
			iQtyDiff = 0;
		}
		else
		{
			iQtyDiff = ol.getQtyOnOrder();
		}

		sProdID = this.ol.getProduct();
		sBrand = this.ol.getBrand();

		sMessageID = "SOQ0012";

		String strLineNumber = ol.getLineStr();
		// sProdID is reassigned to the trimmed product, so getProdID and the status message use
		// the trimmed value while sBrand stays untrimmed.
		sProdID = ol.getProduct().trim();
		shippingHelper = new ShippingRequestHelper(orderNum);

		// The payload is the order number zero-padded to 8 digits, followed by the line number
		// zero-padded to 5, giving 13 characters.
		String strData = Request.zeroPad(orderNum, 8) +
						Request.zeroPad(strLineNumber, 5);

		setData(strData);
		// The order must be non-null, because the response and completion handlers call it without
		// a check.
		this.order = inOrder;
	}

	@Override
	public String messageID()
	{
		return sMessageID;
	}

	@Override
	public String statusMessage()
	{
		return MessageFormat.format(UIMessages.getString("DeletingLine"), sProdID);
	}

	public String getProdID()
	{
		return sProdID;
	}

	public String getBrand()
	{
		return sBrand;
	}

	public int getQtyChangeDiff()
	{
		return iQtyDiff;
	}

	@Override
	protected void handleResponse(String strMessageID, String strData) throws Throwable {
		// The helper sees every record before the type-specific handling below.
		shippingHelper.handleResponse(messageID(), strMessageID, strData);
		if (strMessageID.equals("SOR0040")) {
			order.removeLine(ol);
			SOR0040 sorData = new SOR0040("SOR0040", strData);
			order.handleFreight(sorData);
			if (!vecListeners.isEmpty()) {
				for(DeleteOrdLineRequestListener listener : (Vector<DeleteOrdLineRequestListener>) (Vector) vecListeners) {
					listener.deleteLineReceived(new DeleteOrderLineEvent(this, strData));
				}
			}
		} else if (strMessageID.equals("SOR0041")) {
			// Characters 0–9 and 10–39 of the data are trimmed and registered as a pair; data
			// shorter than 40 characters throws StringIndexOutOfBoundsException.
			Shipping.addShippingName(strData.substring(0, 10).trim(), strData.substring(10, 40).trim());
		} else if (strMessageID.equals("SOR0042")) {
			// The shipping option is dated with the order's last-modified time, not the response
			// time.
			Date date = order.getLastModifiedAtCal().getTime();			
			order.handleShippingOption(new DIALShippingOption(date, strData));	
			if (!vecListeners.isEmpty()) {
				for (DeleteOrdLineRequestListener listener : (Vector<DeleteOrdLineRequestListener>) (Vector) vecListeners) {
					listener.deleteLineShipping(new DeleteOrderLineEvent(this, strData));
				}
			}
		}
	}

	@Override
	protected void handleComplete() {
		shippingHelper.postEvent();
		order.evalOrderTotal();
		order.evalOrderHeader();
		if (!vecListeners.isEmpty()) {
			// Listeners are iterated over a copy, so a listener can remove itself during the
			// callback without breaking the fail-fast Vector iteration.
			for (DeleteOrdLineRequestListener listener : new ArrayList<DeleteOrdLineRequestListener>((Vector<DeleteOrdLineRequestListener>) (Vector) vecListeners)) {
				listener.deleteLineCompleted(new EventObject(this));
			}
		}
	}

	@Override
	protected void handleError(String message) {
		// isError returns only this flag, so an error recorded here is what callers see.
		bError = true;
		if (!vecListeners.isEmpty()) {
			for (DeleteOrdLineRequestListener listener : (Vector<DeleteOrdLineRequestListener>) (Vector) vecListeners) {
				listener.deleteLineErrored(new ErrorEvent(this, message));
			}
		}
	}

	public OrderLine getOrderLine()
	{
		return ol;
	}

	@Override
	public boolean isError()
	{
		return bError;
	}
	
	public void setError(boolean bError)
	{
		this.bError = bError;
	}
}
