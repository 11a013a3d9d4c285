/*
 * Describes a fixed-width RMA detail record of thirteen fields: the RMA and its line, product,
 * brand, quantities, category, amount, a core invoice with its line, and a second product code.
 * initFields appends each name and width to a ResFieldBuilder and registers the result with
 * addFields, so lookups use these constants as keys.
 */
package com.syberex.dca.request;

/**
 * RMA details extra data
 *
 */
public class ACR0710 extends Response {

	/**
	 * Each constant is the id given to append, so values must be read with the same string.
	 */
	public static final String RMA = "RMA";
	public static final String RMA_LINE = "RMALine";
	public static final String PRODUCT = "Product";
	public static final String BRAND = "Brand";
	public static final String BRAND_DESCRIPTION = "BrandDescription";
	public static final String QUANTITY = "Quantity";
	public static final String QUANTITY_REFUSED = "QuantityRefused";
	public static final String CATEGORY = "Category";
	public static final String CATEGORY_DESCRIPTION = "CategoryDescription";
	public static final String AMOUNT = "Amount";
	public static final String CORE_INVOICE = "CoreInvoice";
	public static final String CORE_INVOICE_LINE = "CoreInvoiceLine";
	public static final String WP_PRODUCT = "WPProduct";
	
	public ACR0710(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		// The append order is the record layout. Widths 8+5+20+3+30+6+6+5+30+8+8+5+7 total 141
		// characters. Inserting or moving a field shifts the offsets of all later ones.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(RMA, 8);
		builder.append(RMA_LINE, 5);
		builder.append(PRODUCT, 20);
		builder.append(BRAND, 3);
		builder.append(BRAND_DESCRIPTION, 30);
		builder.append(QUANTITY, 6);
		builder.append(QUANTITY_REFUSED, 6);
		builder.append(CATEGORY, 5);
		builder.append(CATEGORY_DESCRIPTION, 30);
		builder.append(AMOUNT, 8);
		// CoreInvoice starts at offset 121 and CoreInvoiceLine at 129, right after the 8-character
		// amount at 113.
		builder.append(CORE_INVOICE, 8);
		builder.append(CORE_INVOICE_LINE, 5);
		builder.append(WP_PRODUCT, 7);
		
		addFields(builder.getFields());
	}
	
}
