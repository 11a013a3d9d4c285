package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.util.StringUtil;

/**
 * Add additional filtering to focus on quotes coming back matching the product / brand.
 * In the case where this is a category lookup, the brand filter will be cleared.
 */
public class GPDialGetProductQuoteRequest extends DialGetProductQuoteRequest
{
    private String brandID = null;
    
    /**
     * @param server
     * @param brandID
     * @param reqProduct
     * @param quantity
     * @param orderType
     */
    public GPDialGetProductQuoteRequest(Server server, String brandID, Product reqProduct,
            String quantity, String orderType)
    {
        super(server);
        this.brandID = brandID;
        this.reqProduct = reqProduct;
        
        // ProductID is sent as given, not upper-cased as in CTQ1212GetProductQuotesRequest;
        // matching below ignores case instead.
        setFieldData("ProductID", reqProduct.id);
        setFieldData("Quantity", quantity);
        setFieldData("OrderType", orderType);
    }

    /**
     * Quotes that fail the filter are dropped silently and no event is sent for them.
     */
    @Override
    protected void sendProductQuoteEvent(AbstractProductQuote pq)
    {
        if (isMatchBrandProduct(pq))
        {
            super.sendProductQuoteEvent(pq);
        }
    }
    
    /**
     * An empty or null brandID matches any brand. The product must always equal the requested ID
     * ignoring case, so a quote with a null product never matches.
     */
    protected boolean isMatchBrandProduct(AbstractProductQuote pq)
    {
        boolean ok = false;
        if (    (StringUtil.isEmpty(brandID) ||
                brandID.equalsIgnoreCase(pq.getBrand()))
                 &&
                 reqProduct.id.equalsIgnoreCase(pq.getProduct()) )
        {
            ok = true;
        }
        return ok;
    }


}
