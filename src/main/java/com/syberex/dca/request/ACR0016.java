/*
 * Declares a two-field fixed-width record, registered with the Response base class: a 5-character
 * invoice line number followed by 120 characters of credit memo notes.
 */
package com.syberex.dca.request;

public class ACR0016 extends Response {
	public static final String INVOICE_LINE_CLAIM		= "CreditMemoNotes";
	public static final String INVOICE_LINE_NUMBER		= "InvoiceLineNumber";

	public ACR0016(String id, String data) {
        super(id, data);
    }

    @Override
    protected void initFields() {
    	ResFieldBuilder builder = new ResFieldBuilder();
    	builder.append(INVOICE_LINE_NUMBER, 5);
        builder.append(INVOICE_LINE_CLAIM, 120);
        addFields(builder.getFields());
    }
}
