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

/**
 *  Handles the updating of the GP section with product quote information.
 */
public final class GPCategoryProductQuoteListener implements ProductQuoteRequestListener
{

    /**
     * Both maps are shared with the caller by reference; received quotes are written into
     * productQuotesMap.
     */
    private Map<String, Node> quoteNodesMap = null;
    private Map<String, AbstractProductQuote> productQuotesMap = null;
    private String gpProductID;
    private GPWebViewPanel viewer;
	private List <String> updatedNodes = new ArrayList<String>();
	private Log logger = ApplLog.getLogger(getClass());
	
	
    /**
     * @param viewer
     * @param quoteNodesMap
     * @param productQuotesMap
     * @param gpProductID
     */
    public GPCategoryProductQuoteListener(GPWebViewPanel viewer, Map<String, Node> quoteNodesMap,
            Map<String, AbstractProductQuote> productQuotesMap, String gpProductID)
    {
        super();
        this.viewer = viewer;
        this.quoteNodesMap = quoteNodesMap;
        this.productQuotesMap = productQuotesMap;
        this.gpProductID = gpProductID;
    }

    public void productQuoteReceived(ProductQuoteRequestEvent pr)
    {
       logger.debug("product quote GPCategory productQuoteReceived");
        // this panel has it's own list of quote nodes.  capture them and update our local list
        // so we may have the quotes available during the QuoteComplete phase.
        AbstractProductQuote pq = pr.getProductQuote();
        String prodQuoteBrand = pq.getUntrimmedBrand();
        String prodQuoteProduct = pq.getUntrimmedProduct();
        // The key uses the untrimmed brand and product, so it only finds a node if quoteNodesMap
        // keys were built the same way.
        String quoteKey = GPDocumentUtil.createQuoteNodeKey(prodQuoteBrand, prodQuoteProduct);
        // Every quote is stored even when no node shows it; a repeated key replaces the earlier
        // quote.
        productQuotesMap.put(quoteKey, pq);
        Node n = quoteNodesMap.get(quoteKey);
        if (n != null)
        {
        	viewer.showProductQuote(pq, n);
        	// updatedNodes is a list, so a repeated key is added again, and each contains() check
        	// at completion is a linear scan.
        	updatedNodes.add(quoteKey);
        }
        
    }

    /**
     * At completion every node that never received a quote is shown with a null quote, meaning no
     * quote is available. updatedNodes is never cleared, so reusing this listener keeps earlier
     * matches.
     */
    public void productQuoteComplete(EventObject eo)
    {
    	logger.debug("product quote GPCategory complete size "+productQuotesMap.size());
    	ApplLog.endTime("sendGPCategoryQuoteRequest " + gpProductID);
    	
        // The start and end timers use the same label so they bracket only the UI update.
        ApplLog.startTime("setting UI productQuoteComplete " + gpProductID);
        
        Iterator<Map.Entry<String, Node>> it  = quoteNodesMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String,Node> pairs = it.next();
            Node node = pairs.getValue();
            String key = pairs.getKey();
            
           if (!updatedNodes.contains(key))
           {
        	   // no match found for this product, update the node indicating this. (No Quotes Available)
        	 viewer.showProductQuote(null, node);
           }

        }
        
        ApplLog.endTime("setting UI productQuoteComplete " + gpProductID);
    }


}
