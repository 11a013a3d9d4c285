package com.syberex.ui.dial.pna360;

import com.syberex.dca.ProductID;
import com.syberex.util.StringUtil;

/**
 * ProductNumberPricingCategoryApplicationQuote describes a quote by its priced product ID and description.
 */
public class ProductNumberPricingCategoryApplicationQuote extends CategoryApplicationQuote {

    public ProductNumberPricingCategoryApplicationQuote(String productID, String productDesc) {
        // Created with no first value; only the priced product ID and description are kept.
        super(null, productID, productDesc);
    }

    @Override
	public String getDescription() {
        String aProdDesc = productDescription;

        // Stock-list and general-purpose IDs keep the plain description. Other quotes become "ID,
        // description", for example "12345, Brake pad".
        if (StringUtil.isNotEmpty(pricedProductID) &
                "**STOCKLIST".equals(pricedProductID)) {
            // do nothing, stock list item
        } else if (ProductID.isGeneralPurposeProductID(pricedProductID)) {
            // do nothing, general purpose product
        } else {
            // priced product ID followed by the description
            StringBuilder sb = new StringBuilder();
            if (StringUtil.isNotEmpty(pricedProductID)) {
                sb.append(pricedProductID);
            }
            if (StringUtil.isNotEmpty(productDescription))
                sb.append(", ").append(productDescription);
            aProdDesc = sb.toString();
        }
        return aProdDesc;
    }

}
