/*
 * Requests an invoice's header and lines with message ACQ0015 and routes each part of the reply to
 * an invoice panel or to listeners. Line replies are kept in an ordered map by line number, and
 * ACR0016 data is held in a list until handleComplete joins it to its lines before anyone is told
 * the request finished. A header reply builds a new PanelInvoice and nav bar entry. From then on,
 * lines, errors and completion go to that panel instead of the listeners.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.dca.Request;
import com.syberex.dca.request.ACR0016;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.ThreadGetInvoiceLines;
import com.syberex.ui.dial.invoice.PanelInvoice;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.icon.ImageIcons;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This is a base class for all ACQ0015 requests. This class handles all responses from a ACQ0015 server and notifies any listerners attached
 * 
 */
public class GetInvoiceLinesRequest extends Request {

	/**
	 * Used only to take the year from the invoice date for the request body.
	 */
	private Calendar calendar = Calendar.getInstance();

	private PanelInvoice pnlInvoice;

	private ThreadGetInvoiceLines thdGetInvoiceLines;

	private BaseFrame parentFrame;

	/**
	 * LinkedHashMap keeps arrival order; a repeated line number replaces the earlier line.
	 */
	private Map<String, InvoiceLine> lines = new LinkedHashMap<String, InvoiceLine>();

	/**
	 * Held until completion so ACR0016 data can match its lines whichever reply type arrives
	 * first.
	 */
	private List<ACR0016> acr0016List = new ArrayList<ACR0016>();

	public GetInvoiceLinesRequest(BaseFrame parentFrame, Invoice invoice, String sMsgTrailer) {

		super(DialClientConstants.getServer());

		this.parentFrame = parentFrame;

		calendar.setTime(invoice.date);

		// Fields in order: invoice ID zero-padded to 8, invoice type, year padded to 4, order ID
		// zero-padded to 8, then the caller's trailer.
		setData(Request.zeroPad(invoice.id, 8) + invoice.type + Request.pad(String.valueOf(calendar.get(Calendar.YEAR)), 4)
				+ Request.zeroPad(invoice.orderID, 8) + sMsgTrailer);

	}

	public GetInvoiceLinesRequest(BaseFrame parentFrame, ThreadGetInvoiceLines thdGetInvoiceLines, PanelInvoice pnlInvoice, String sInvoiceNumber) {

		super(DialClientConstants.getServer());

		this.parentFrame = parentFrame;
		this.pnlInvoice = pnlInvoice;
		this.thdGetInvoiceLines = thdGetInvoiceLines;

		// Only the invoice number is known here; type "0", a zero-filled year and order ID, and
		// trailer "Z" complete the same layout.
		setData(Request.zeroPad(sInvoiceNumber, 8) + "0" + Request.zeroPad("0", 4) + Request.zeroPad("0", 8) + "Z");

	}

	@Override
	public String messageID() {
		return "ACQ0015";
	}

	@Override
	public String statusMessage() {
		return UIMessages.getString("GettingInvoiceLines");
	}

	@Override
	protected void handleResponse(String responseID, String response) throws Throwable {

		if (responseID.equals("ACR0015")) {
			// Invoice line item
			handleACR0015(response);
		} else if (responseID.equals("ACR0016")) {
			// Additional invoice line data, matched to lines on completion
			handleACR0016(response);

		} else if (responseID.equals("ACR0010")) {
			// Invoice header
			handleACR0010(response);

		}

	}

	private void handleACR0016(String response) {
		ACR0016 acr = new ACR0016("ACR0016", response);
		acr0016List.add(acr);

	}

	/**
	 * Runs once per listener, so each listener creates a new panel and nav bar entry. thdGetInvoiceLines
	 * must be set, which only the second constructor does.
	 */
	private void handleACR0010(String response) {

		if (vecListeners.isEmpty()) {
			return;
		}

		// Each pass parses its own Invoice and replaces pnlInvoice, so with two listeners the
		// panel built last is the one later replies reach.
		for (InvoiceLinesRequestListener listener : (Vector<InvoiceLinesRequestListener>) (Vector) vecListeners) {

			Invoice invoice = new Invoice(response);
			invoice.setInvoiceIconName();

			pnlInvoice = new PanelInvoice(parentFrame, invoice);
			thdGetInvoiceLines.setPanel(pnlInvoice);

			ImageIcon iconInvoice = ImageIcons.getIcon(invoice.getIconName());

			DialClientConstants.getFrameDIAL().getPanelNavBar().setInvoicePanel(invoice.id, thdGetInvoiceLines, iconInvoice);

			InvoiceHeaderEvent event = new InvoiceHeaderEvent(this, invoice);
			if (pnlInvoice != null) {
				pnlInvoice.invoiceHeaderReceived(event);

				if (invoice != null) {
					invoice.setLines(new Vector<InvoiceLine>());
				}

			} else {
				listener.invoiceHeaderReceived(event);
			}
		}

	}

	private void handleACR0015(String response) {

		// With no listeners the line is not stored either, so any ACR0016 data later finds nothing
		// to attach to.
		if (vecListeners.isEmpty()) {
			return;
		}

		InvoiceLine invoiceLine = new InvoiceLine(response);
		lines.put(invoiceLine.getInvoiceLineNumber(), invoiceLine);
		// Once a panel is set, the panel receives one call per listener instead of each listener
		// receiving one.
		for (InvoiceLinesRequestListener listener : (Vector<InvoiceLinesRequestListener>) (Vector) vecListeners) {

			InvoiceLineEvent event = new InvoiceLineEvent(this, invoiceLine);
			if (pnlInvoice != null) {
				pnlInvoice.invoiceLineReceived(event);

			} else {
				listener.invoiceLineReceived(event);
			}

		}

	}

	@Override
	protected void handleError(String response) {

		// Loop through any listeners and passes any errors received.

		if (vecListeners.isEmpty()) {
			return;
		}

		for (InvoiceLinesRequestListener listener : (Vector<InvoiceLinesRequestListener>) (Vector) vecListeners) {

			ErrorEvent event = new ErrorEvent(this, response);

			if (pnlInvoice != null) {
				pnlInvoice.invoiceLinesErrored(event);
			} else {
				listener.invoiceLinesErrored(event);
			}
		}
	}

	@Override
	protected void handleComplete() {
		// Runs before the listener check, so stored lines get their ACR0016 data even with no
		// listeners; an ACR0016 whose line number matches no stored line is skipped.
		for (ACR0016 acr : acr0016List) {
			String lineNumber = acr.getTrimValue("InvoiceLineNumber");
			InvoiceLine line = lines.get(lineNumber);
			if (line != null) {
				line.setACR0016(acr);
			}
		}

		// Loop through all listeners and pass the complete message. This includes
		// the invoice panel.
		if (vecListeners.isEmpty()) {
			return;
		}

		for (InvoiceLinesRequestListener listener : (Vector<InvoiceLinesRequestListener>) (Vector) vecListeners) {

			if (pnlInvoice != null) {
				pnlInvoice.invoiceLinesCompleted(new EventObject(this));
			} else {
				listener.invoiceLinesCompleted(new EventObject(this));
			}

		}

	}

}
