/*
 * Routes each quote response through a replaceable QuoteFilter that can pass quotes on at once,
 * hold a preferred quote or mark itself handled. Accepted quotes go straight to
 * handleProductQuote, and once the filter reports handled, later responses are dropped. On
 * completion a held preferred quote is forwarded if the filter is not yet handled, then listeners
 * get the complete event.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.ui.dial.AbstractProductQuote;

public class FilerableProductQuoteRequest extends DialGetProductQuoteRequest {

    protected QuoteFilter filter = new DefaultQuoteFilter();

    protected FilerableProductQuoteRequest(Server server, String catalogID, Product product, String qtyRequested,
                                           String makeID, String appID, String vehicleDesc, String stockOrderStr) {
        super(server, product, qtyRequested, makeID, appID, vehicleDesc, stockOrderStr);
    }

    public void setFilter(QuoteFilter filter) {
        this.filter = filter;
    }

    @Override
    protected void handleCTR0201(String response) {

        AbstractProductQuote pq = createProductQuote(response);

        if (filter.isHandled()) {
            return;
        }

        if (filter.accept(pq)) {
            handleProductQuote(pq);
        }

    }

    @Override
    public boolean hasQuote() {
        return filter.getPreferredQuote() != null;
    }

    @Override
    protected void handleComplete() {

        // Cancelled or errored requests stop here, so neither the preferred quote nor the complete
        // event is sent.
        if (isCancel() || isError()) {
            logger.info("Request is cancelled " + getRequestData());
            return;
        }

        if (!filter.isHandled()) {
            AbstractProductQuote preferredQuote = filter.getPreferredQuote();
            if (preferredQuote != null) {
                handleProductQuote(preferredQuote);
            }
        }

        sendProductQuoteCompleteEvent();
    }

}
