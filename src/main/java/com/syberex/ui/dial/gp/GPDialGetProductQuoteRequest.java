/*
 * Requests a quote for one product and passes on only the returned quotes that match the requested
 * product and, if one was given, the brand.
 */
package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.util.StringUtil;

public class GPDialGetProductQuoteRequest extends DialGetProductQuoteRequest
{
    private String brandID = null;

    public GPDialGetProductQuoteRequest(Server server, String brandID, Product requiredProduct, String quantity, String orderType)
    {
        super(server);
        this.brandID = brandID;  
        reqProduct = requiredProduct;
        // The request fields are filled from the arguments, and reqProduct is kept so replies can
        // be matched against it.
        setFieldData("ProductID", requiredProduct.id);
        setFieldData("Quantity",quantity );
        setFieldData("OrderType", orderType );  
    }

    protected void sendProductQuoteEvent(AbstractProductQuote pQ)
    {
        if (isMatchBrandProduct(pQ))
            super.sendProductQuoteEvent(pQ);
    }
    protected boolean isMatchBrandProduct(AbstractProductQuote pQ)
    {
        boolean isMatch = false;
        // An empty brandID accepts any brand; brand and product ID are both compared ignoring
        // case, so brand abc matches ABC.
        if ((StringUtil.isEmpty(brandID) || brandID.equalsIgnoreCase(pQ.getBrand())) && 
            reqProduct.id.equalsIgnoreCase(pQ.getProduct()))
            isMatch = true;
        
        return isMatch;
    }
}
