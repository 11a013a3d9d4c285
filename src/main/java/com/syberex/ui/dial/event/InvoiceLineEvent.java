/*
 * Event pairing an invoice with a list of invoice lines. Both are fixed at construction, and the
 * getters return the same references that were passed in.
 */
package com.syberex.ui.dial.event;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.List;

/**
 * Event containing the invoice and the invoice line data.
 * 
 * 
 */
public class InvoiceLineEvent extends  AbstractEvent {
	private Invoice invoice;
	private List<InvoiceLine> lines;
	
	public InvoiceLineEvent(Object source, Invoice invoice, List<InvoiceLine>lines) {
		super(source);
		this.invoice = invoice;
		this.lines = lines;
	}
	
	public Invoice getInvoice() {
		return invoice;
	}
	
	public List<InvoiceLine> getLines() {
		return lines;
	}

}
