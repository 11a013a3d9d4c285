/*
 * Describes a fixed-width delivery detail record of fourteen fields, from delivery type and
 * invoice line through product, brand, quantities, category and amount to a second product code.
 * initFields appends each name with its width to a ResFieldBuilder and registers the list with
 * addFields, after which values are looked up by these constants.
 */
package com.syberex.dca.request;

/**
 * Delivery details extra data
 *
 */
public class ACR0700 extends Response {

	/**
	 * Each constant is the field id passed to append, so renaming one changes the key its value is
	 * stored and read under.
	 */
	public static final String DELIVERY_TYPE = "DeliveryType";
	public static final String DELIVERY = "Delivery";
	public static final String INVOICE = "Invoice";
	public static final String INVOICE_LINE = "InvoiceLine";
	public static final String ORDER = "Order";
	public static final String PRODUCT = "Product";
	public static final String BRAND = "Brand";
	public static final String BRAND_DESCRIPTION = "BrandDescription";
	public static final String QUANTITY = "Quantity";
	public static final String QUANTITY_REFUSED = "QuantityRefused";
	public static final String CATEGORY = "Category";
	public static final String CATEGORY_DESCRIPTION = "CategoryDescription";
	public static final String AMOUNT = "Amount";
	public static final String WP_PRODUCT = "WPProduct";
	
	public ACR0700(String id, String data) {
		super(id, data);
	}
	

	@Override
	protected void initFields() {
		// The append order, not the constant order, is the record layout. Widths
		// 2+8+8+5+8+20+3+30+6+6+5+30+8+7 total 146 characters. Moving a line shifts every later
		// field.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(DELIVERY_TYPE, 2);
		builder.append(DELIVERY, 8);
		builder.append(INVOICE, 8);
		builder.append(INVOICE_LINE, 5);
		builder.append(ORDER, 8);
		builder.append(PRODUCT, 20);
		builder.append(BRAND, 3);
		builder.append(BRAND_DESCRIPTION, 30);
		// Offsets follow from the widths before them: Quantity starts at 84 and QuantityRefused at
		// 90.
		builder.append(QUANTITY, 6);
		builder.append(QUANTITY_REFUSED, 6);
		builder.append(CATEGORY, 5);
		builder.append(CATEGORY_DESCRIPTION, 30);
		builder.append(AMOUNT, 8);
		builder.append(WP_PRODUCT, 7);
		
		addFields(builder.getFields());
	}

}
