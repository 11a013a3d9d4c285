package com.syberex.ui.dial.request;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.dca.request.ReqFieldBuilder;

/**
 * CTQ0212 quote request for one product, brand and quantity.
 */
public class CTQ0212GetProductQuotesRequest extends DialGetProductQuoteRequest {

	private static final String BRAND = "Brand";

	public CTQ0212GetProductQuotesRequest(Server server, String productID, String brand,
			String quantity) {
		super(server);
		// reqProduct is built from the same product id sent in the request.
		reqProduct = new Product(productID);
		this.setFieldData("ProductID", productID);
		this.setFieldData(BRAND, brand);
		this.setFieldData("Quantity", quantity);
	}

	public String messageID() {
		return "CTQ0212";
	}
	
	protected void initFields() {
		// Fixed widths: product 20 characters, brand 3, quantity 6 digits, in this order.
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendCharField("ProductID", 20);
		builder.appendCharField(BRAND, 3);
		builder.appendNumberField("Quantity", 6);
		super.addFields(builder.getFields());
	}
}
