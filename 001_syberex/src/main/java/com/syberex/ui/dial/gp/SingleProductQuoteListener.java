package com.syberex.ui.dial.gp;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;

import java.util.EventObject;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

/**
 * Receives the quote of one product on a GP page and draws it on its DOM node. The quote is kept
 * in the page's quote map. When the request ends without a quote, the node is shown with none.
 */
public final class SingleProductQuoteListener implements ProductQuoteRequestListener
{
    private GPWebViewPanel viewer;
    private Node quoteNode;
    private Map productQuotesMap;
    private boolean received = false;
    private Log logger = ApplLog.getLogger(getClass());

    public SingleProductQuoteListener(GPWebViewPanel viewer, Node quoteNode, Map productQuotesMap)
    {
        this.viewer = viewer;
        this.quoteNode = quoteNode;
        this.productQuotesMap = productQuotesMap;
    }

    public void productQuoteReceived(ProductQuoteRequestEvent evt)
    {
        AbstractProductQuote pq = evt.getProductQuote();
        String qk = GPDocumentUtil.createQuoteNodeKey(pq.getUntrimmedBrand(), pq.getUntrimmedProduct());
        logger.debug("product quote received " + qk);
        productQuotesMap.put(qk, pq);
        viewer.showProductQuote(pq, quoteNode);
        received = true;
    }

    public void productQuoteComplete(EventObject evt)
    {
        if (!received)
            viewer.showProductQuote(null, quoteNode);
    }
}
