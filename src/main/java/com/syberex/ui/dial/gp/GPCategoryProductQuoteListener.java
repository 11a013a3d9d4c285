/*
 * Receives product quotes for one category request and shows each in the web view node that has
 * the same quote key. Each incoming quote is stored in the shared quote map and, when a node
 * exists for its key, displayed and its key recorded. When the request completes, every node whose
 * key was never recorded is shown with a null quote, so the viewer also updates products that got
 * no answer.
 */
package com.syberex.ui.dial.gp;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

public final class GPCategoryProductQuoteListener implements ProductQuoteRequestListener
{
    private GPWebViewPanel viewer;
    /**
     * Maps a quote key to its page node, with keys built by GPDocumentUtil.createQuoteNodeKey; it
     * is read here and never changed.
     */
    private Map quoteNodesMap = null;
    private Map productQuotesMap = null;
    private String gpProductID;
    /**
     * Keys of nodes that have already shown a quote, which productQuoteComplete skips.
     */
    private List updatedNodes = new ArrayList();
    private Log logger = ApplLog.getLogger(getClass());
    
    public GPCategoryProductQuoteListener(GPWebViewPanel viewer, Map quoteNodesMap,Map productQuotesMap,String gpProductID)
    {
        this.viewer = viewer;
        this.quoteNodesMap = quoteNodesMap;
        this.productQuotesMap = productQuotesMap;
        this.gpProductID = gpProductID;
    }

    public void productQuoteReceived(ProductQuoteRequestEvent evt)
    {
        logger.debug("product quote GPCategory productQuoteReceived");
        AbstractProductQuote pq = evt.getProductQuote();
        String p = pq.getUntrimmedProduct();
        // The key is lowercased and stripped of hyphens and spaces, so brand AB with product X-1
        // gives the key abx1.
        String qk = GPDocumentUtil.createQuoteNodeKey(pq.getUntrimmedBrand(),p);
        
        // The quote is stored even when no node matches, so the shared map keeps every quote
        // received.
        productQuotesMap.put(qk, pq);
        Node n = (Node)quoteNodesMap.get(qk);
        if(n != null) {
            viewer.showProductQuote(pq, n);          
            updatedNodes.add(qk);
        }
    }

    public void productQuoteComplete(EventObject evt)
    {
        logger.debug("product quote GPCategory complete size "+productQuotesMap.size());
        ApplLog.endTime("sendGPCategoryQuoteRequest "+gpProductID);
        ApplLog.startTime("setting UI productQuoteComplete "+gpProductID);
        Iterator it = quoteNodesMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            Node n = (Node)pairs.getValue();
            String k = (String)pairs.getKey();
            if(!updatedNodes.contains(k)) {
                viewer.showProductQuote(null, n);
            }
        }
        ApplLog.endTime("setting UI productQuoteComplete "+gpProductID);
    }

}
