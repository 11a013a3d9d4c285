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
 * Receives the quote of the one product of a GP page quote node and draws it on that node. The
 * quote is kept in the page's quote map under the node's key (brand and data-id), the key the page
 * uses to find it again, e.g. for an order link. When the request ends without a quote, the node
 * is shown with none.
 */
public final class SingleProductQuoteListener implements ProductQuoteRequestListener
{
    private GPWebViewPanel viewer;
    private Node quoteNode;
    private String quoteKey;
    private Map<String, AbstractProductQuote> productQuotesMap;
    private boolean received = false;
    private Log logger = ApplLog.getLogger(getClass());

    public SingleProductQuoteListener(GPWebViewPanel viewer, Node quoteNode,
            Map<String, AbstractProductQuote> productQuotesMap)
    {
        this.viewer = viewer;
        this.quoteNode = quoteNode;
        this.quoteKey = GPDocumentUtil.createQuoteNodeKey(quoteNode);
        this.productQuotesMap = productQuotesMap;
    }

    /**
     * Only the first quote is shown; a later one for the same request does not replace it.
     */
    public void productQuoteReceived(ProductQuoteRequestEvent evt)
    {
        if (received)
            return;
        AbstractProductQuote pq = evt.getProductQuote();
        logger.debug("product quote received " + quoteKey);
        productQuotesMap.put(quoteKey, pq);
        viewer.showProductQuote(pq, quoteNode);
        received = true;
    }

    public void productQuoteComplete(EventObject evt)
    {
        if (!received)
            viewer.showProductQuote(null, quoteNode);
    }
}
