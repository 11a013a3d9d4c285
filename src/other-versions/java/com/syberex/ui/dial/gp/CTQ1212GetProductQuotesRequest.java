/*
 * Builds a CTQ1212 quote request. The constructor fills the fields declared in initFields:
 * ProductID and Brand, uppercased and set only when not empty, then quantity, order type and a Y/N
 * warehouse flag. Both quote factories create GP quote types, initialise their filter items and
 * cap the available quantity.
 */
package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.util.StringUtil;

public class CTQ1212GetProductQuotesRequest extends DialGetProductQuoteRequest
{
	private final static String ADDITIONAL_WAREHOUSE = "AdditionalWarehouse";
	private final static String BRAND = "Brand";

	public CTQ1212GetProductQuotesRequest(Server server, Product reqProduct, String brandID, String quantity, String orderType, boolean additionalWarehouse)
	{
		super(server);
		this.reqProduct = reqProduct;
		
		// An empty product id leaves ProductID unset.
		if(StringUtil.isNotEmpty(reqProduct.id))
		{
			setFieldData("ProductID", reqProduct.id.toUpperCase());
		}	
		
		if(StringUtil.isNotEmpty(brandID))
		{
			setFieldData(BRAND, brandID.toUpperCase());
		}	
		
		setFieldData("Quantity", quantity);
		setFieldData("OrderType", orderType);
		
		// The flag is one character, matching the 1-wide AdditionalWarehouse field.
		String value = "N";
		if(additionalWarehouse)
		{
			value = "Y";
		}
		setFieldData(ADDITIONAL_WAREHOUSE, value);
		
	}

	public String messageID()
	{
		return "CTQ1212";
	}

	protected void initFields()
	{

		ReqFieldBuilder builder = new ReqFieldBuilder();

        // Field order and widths define the request layout: ProductID 20, Brand 3, Quantity 6,
        // OrderType 2, flag 1.
        builder.appendCharField("ProductID", 20);
        builder.appendCharField(BRAND, 3);
        builder.appendNumberField("Quantity", 6);
        builder.appendNumberField("OrderType", 2);
        builder.appendCharField(ADDITIONAL_WAREHOUSE, 1);
		super.addFields(builder.getFields());
	}

	@Override
	protected void sendProductQuoteEvent(AbstractProductQuote pq)
	{
		// Passes every quote on with no extra filtering.
		super.sendProductQuoteEvent(pq);
	}
	
    protected AbstractProductQuote createNonStockOrderProductQuote(String catalogID)
    {
       AbstractProductQuote pq = new GPNonStockOrderProductQuote(catalogID, vehicleDesc, reqProduct);
       pq.initFilterItems();
       capQtyAvail(pq);
       return pq;
    }

    protected AbstractProductQuote createStockOrderProductQuote(String catalogID)
    {
        AbstractProductQuote pq = new GPProductQuote(catalogID, vehicleDesc, reqProduct);
        pq.initFilterItems();
        capQtyAvail(pq);
        return pq;
    }
    
    
    private void capQtyAvail(AbstractProductQuote pq)
    {
            if (pq != null)
            {
                // A quantity above 99 is replaced by 100, padded to six characters. For example,
                // 250 becomes 100, while 99 stays as it is.
                if (pq.getQtyAvailInt() > 99)
                {
                    pq.setQtyAvail(Request.zeroPad("100", 6));
                }
            }
    }

}
