package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.ui.dial.AbstractProductQuote;

/**
 * A special request when making a category lookup request.  This should clear
 * the brand filter.
 */
public class GPCategoryGetProductQuoteRequest extends GPDialGetProductQuoteRequest
{

    /**
     * @param server
     * @param reqProduct
     * @param quantity
     * @param orderType
     */
    public GPCategoryGetProductQuoteRequest(Server server, Product reqProduct, String quantity, String orderType)
    {
        // An empty brand ID is passed because category lookups do not filter on brand.
        super(server, "", reqProduct, quantity, orderType);
    }
    
    /**
     * Accepts every quote. Unlike the parent, which still requires the product ID to match,
     * neither brand nor product is checked.
     */
    protected boolean isMatchBrandProduct(AbstractProductQuote pq)
    {
        boolean ok = true;
        //  for category requests, the brand should be ANY
        return ok;
    }
}
