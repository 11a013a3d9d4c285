package com.syberex.ui.dial;

import com.syberex.dca.Product;

/**
 * Contains information about a non-stock order line.
 *
 */
public class NonStockOrderProductQuote extends DIALProductQuote {

    public NonStockOrderProductQuote(String catPartNumber, String partDescription, Product sharedProduct) {
        super(catPartNumber, partDescription, sharedProduct, null);
    }

    /**
     * The result is at least 1 and at least the per-car quantity, but a positive requested
     * quantity replaces it outright, even when smaller. For example, SuggestBuyQty 0, per-car 4
     * and requested 0 give 4; requested 2 gives 2.
     */
    public int getSuggestBuyQty() {
        int suggestBuyQty = Math.max(ctr0201.getIntValue("SuggestBuyQty", 0), 1);

        // Defaults to 1; only raised when the product carries a quantity-per-car flag.
        int qtyPerCar = 1;
        if (sharedProduct != null) {
            if (sharedProduct.hasQuantityPerCarFlag()) {
                qtyPerCar = sharedProduct.getQtyPerCar();
            }
        }

        suggestBuyQty = Math.max(suggestBuyQty, qtyPerCar);

        // An explicitly requested quantity takes precedence.
        int qtyRequested = getQtyRequested();
        if (qtyRequested > 0) {
            suggestBuyQty = qtyRequested;
        }

        return suggestBuyQty;
    }
}
