package com.syberex.ui.dial.request;

import com.syberex.dca.Invoice;

import java.util.EventObject;

/**
 * Event containing invoice header information
 * */
public class InvoiceHeaderEvent extends EventObject {
	/** The invoice. */
	private Invoice inv;

	/**
	 * InvoiceHeaderEvent constructor, stores source and invoice info
	 * 
	 * @param source the source object
	 * @param inv the Invoice
	 */
	public InvoiceHeaderEvent(Object source, Invoice inv) {
		super(source);
		// The invoice is kept exactly as passed. Null is not rejected.
		this.inv = inv;
	}

	/**
	 * Gets the invoice.
	 * 
	 * @return the invoice
	 */
	public Invoice getInvoice() {
		return inv;
	}
}
