package com.syberex.ui.dial.request;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.ui.dial.pna360.AdditionalWarehouseQuotesFlagEnum;

/**
 * CTQ0212 quote request for one product, brand and quantity.
 */
public class CTQ0212GetProductQuotesRequest extends DialGetProductQuoteRequest {

	private static final String BRAND = "Brand";
	private static final String ADDITIONAL_WAREHOUSE = "AdditionalWarehouse";

	public CTQ0212GetProductQuotesRequest(Server server, String productID, String brand,
			String quantity) {
		this(server, productID, brand, quantity, AdditionalWarehouseQuotesFlagEnum.N);
	}

	/**
	 * The flag asks for the quotes of the additional warehouses: N for none, Y, or F when the
	 * requested quantity is more than the one available.
	 */
	public CTQ0212GetProductQuotesRequest(Server server, String productID, String brand,
			String quantity, AdditionalWarehouseQuotesFlagEnum additionalWarehouse) {
		super(server);
		// reqProduct is built from the same product id sent in the request.
		reqProduct = new Product(productID);
		this.setFieldData("ProductID", productID);
		this.setFieldData(BRAND, brand);
		this.setFieldData("Quantity", quantity);
		this.setFieldData(ADDITIONAL_WAREHOUSE, additionalWarehouse.getFlagValue());
	}

	public String messageID() {
		return "CTQ0212";
	}
	
	protected void initFields() {
		// Fixed widths: product 20 characters, brand 3, quantity 6 digits and the additional
		// warehouse flag 1, in this order.
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendCharField("ProductID", 20);
		builder.appendCharField(BRAND, 3);
		builder.appendNumberField("Quantity", 6);
		builder.appendCharField(ADDITIONAL_WAREHOUSE, 1);
		super.addFields(builder.getFields());
	}
}
