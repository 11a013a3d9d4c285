package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DIALProductQuote;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.util.StringUtil;

/**
 * Builds the CTQ1212 quote request for one product and brand. Every stock or non-stock quote it
 * creates has its available quantity capped.
 */
public class CTQ1212GetProductQuotesRequest extends DialGetProductQuoteRequest
{
	private static final String BRAND = "Brand";
	private static final String ADDITIONAL_WAREHOUSE = "AdditionalWarehouse";

	/**
	 * @param server the dca server
	 * @param reqProduct the product the quote should be for
	 * @param brand the brand the quote should be for
	 * @param quantity the requested quantity
	 * @param orderType the order option allowed
	 */
	public CTQ1212GetProductQuotesRequest(Server server, Product reqProduct, String brand, String quantity,
			String orderType)
	{
		this(server, reqProduct, brand, quantity, orderType, false);
	}

	/**
	 * @param additionalWarehouse true to ask for the quotes of the additional warehouses too
	 */
	public CTQ1212GetProductQuotesRequest(Server server, Product reqProduct, String brand, String quantity,
			String orderType, boolean additionalWarehouse)
	{
		super(server);
		this.reqProduct = reqProduct;
		// reqProduct must not be null, since its id is read directly. Product ID and brand are
		// upper-cased and set only when not empty, but quantity and order type are always set as
		// given.
		if(StringUtil.isNotEmpty(reqProduct.id)) {
			setFieldData("ProductID", reqProduct.id.toUpperCase());
		}
		if(StringUtil.isNotEmpty(brand)) {
			setFieldData(BRAND, brand.toUpperCase());
		}
		setFieldData("Quantity", quantity);
		setFieldData("OrderType", orderType);
		// The one-character AdditionalWarehouse field always carries "Y" or "N", never blank.
		setFieldData(ADDITIONAL_WAREHOUSE, additionalWarehouse ? "Y" : "N");
	}
	/**
	 * @see com.syberex.dca.Request#messageID()
	 */
	@Override
	public String messageID()
	{
		return "CTQ1212";
	}

	/**
	 * Initializes the out going quote request fields (pccp)
	 */
	@Override
	protected void initFields()
	{
		ReqFieldBuilder builder = new ReqFieldBuilder();

		// This order and these widths define the outgoing record: 20-char product, 3-char brand,
		// 6-digit quantity, 2-digit order type, 1-char additional warehouse flag. Reordering or
		// resizing changes the message layout.
		builder.appendCharField("ProductID", 20);
		builder.appendCharField(BRAND, 3);
	    builder.appendNumberField("Quantity", 6);
	    builder.appendNumberField("OrderType", 2);
	    builder.appendCharField(ADDITIONAL_WAREHOUSE, 1);

	    super.addFields(builder.getFields());
	}

	/**
	 * @see com.syberex.ui.dial.request.DialGetProductQuoteRequest#sendProductQuoteEvent(com.syberex.ui.dial.ProductQuote)
	 */
	@Override
	protected void sendProductQuoteEvent(AbstractProductQuote quote)
	{
		super.sendProductQuoteEvent(quote);
	}

	/**
	 * @see com.syberex.ui.dial.request.DialGetProductQuoteRequest#createNonStockOrderProductQuote(java.lang.String)
	 */
	@Override
	protected DIALProductQuote createNonStockOrderProductQuote(String productId)
	{
		DIALProductQuote quote = new GPNonStockOrderProductQuote(productId, vehicleDesc, reqProduct);
		capQtyAvail(quote);
		return quote;
	}

	/**
	 * @see com.syberex.ui.dial.request.DialGetProductQuoteRequest#createStockOrderProductQuote(java.lang.String)
	 */
	@Override
	protected DIALProductQuote createStockOrderProductQuote(String productId)
	{
		DIALProductQuote quote = new GPProductQuote(productId, vehicleDesc, reqProduct);
		capQtyAvail(quote);
		return quote;
	}

	/**
	 * Any availability above 99 is reported as "100" zero-padded to six characters, so 250
	 * available shows as 100. Exactly 99 is left unchanged.
	 */
	private void capQtyAvail(AbstractProductQuote quote) {

		if (quote != null && quote.getQtyAvailInt() > 99) {
			quote.setQtyAvail(Request.zeroPad("100", 6));
		}
	}
}
