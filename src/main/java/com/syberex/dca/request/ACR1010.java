/*
 * Parses a 45 character invoice and tracking record and builds a key from four of its five fields.
 */
package com.syberex.dca.request;

public class ACR1010 extends Response {
	public static final String TRACKING = "TrackingString";
	public static final String ORDER = "Order";
	public static final String INVOICE_YEAR = "InvoiceYear";
	public static final String INVOICE_TYPE = "InvoiceType";
	public static final String INVOICE = "Invoice";

    public ACR1010(String responseID, String data)
    {
        super(responseID, data);
    }
    
	@Override
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(INVOICE, 8);
		builder.append(INVOICE_TYPE, 1);
		builder.append(INVOICE_YEAR, 4);
		builder.append(ORDER, 8);
		builder.append(TRACKING, 24);

		addFields(builder.getFields());
	}

	/**
	 * The trimmed parts are joined with no separator, so padding is lost. For example, a padded
	 * invoice 123 with type A, year 1234 and order 42 yields 123A123442, and the key length
	 * varies.
	 */
	public String getInvoiceKey(){
		return super.getTrimValue(INVOICE)+super.getTrimValue(INVOICE_TYPE)+super.getTrimValue(INVOICE_YEAR)+super.getTrimValue(ORDER);
	}
}
