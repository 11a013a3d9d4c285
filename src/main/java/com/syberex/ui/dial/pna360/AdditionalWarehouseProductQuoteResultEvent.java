/*
 * Immutable carrier that the quotes helper posts through the EventManager when a background quote
 * request finishes and no new dialog is to be opened. It holds the quotes received, the quote they
 * were requested for, the requested quantity, and whether the request came from the view-more
 * link, all set once in the constructor.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;

import java.util.List;

public class AdditionalWarehouseProductQuoteResultEvent extends AbstractEvent {
    
    /**
     * May be empty or partial, since the helper returns whatever it collected even after a failed
     * request.
     */
    private List<AbstractProductQuote> productQuotes;
    private AbstractProductQuote selectedPQ;
    private int reqQty;
    private boolean isCalledFromViewMoreLink;

    public AdditionalWarehouseProductQuoteResultEvent(Object source, List<AbstractProductQuote> productQuotes,AbstractProductQuote selectedPQ, int reqQty,boolean isCalledFromViewMoreLink) {
        super(source);
        this.productQuotes = productQuotes;
        this.selectedPQ = selectedPQ;
        this.reqQty = reqQty;
        this.isCalledFromViewMoreLink = isCalledFromViewMoreLink;
    }

    public List<AbstractProductQuote> getProductQuotes() {
        return productQuotes;
    }

    public AbstractProductQuote getSelectedPQ() {
        return selectedPQ;
    }

    public int getReqQty() {
        return reqQty;
    }

    public boolean isCalledFromViewMoreLink() {
        return isCalledFromViewMoreLink;
    }
}
