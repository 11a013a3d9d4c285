/*
 * Indexes product quotes three ways as they are added: in insertion order, by product/brand key,
 * and grouped by app ID. addQuoteToMap feeds all three structures in one call, so the getters see
 * the same quotes until dispose clears them together.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the map of the all the quotes. 
 * Plus it maintains the order and brand lookup quotes
 *
 */
class ProductQuotesMapSortedList {
    private Map<String, List<AbstractProductQuote>> productQuotesMap = new LinkedHashMap<String, List<AbstractProductQuote>>();
    private List<AbstractProductQuote> productQuotesSortedOrderList = new ArrayList<AbstractProductQuote>();
    /**
     * A later quote with the same product/brand key replaces the earlier one here, while both stay
     * in the ordered list and their app group.
     */
    private Map<String, AbstractProductQuote> productBrandMap = new LinkedHashMap<String, AbstractProductQuote>();
    
    
    public void addQuoteToMap(AbstractProductQuote quote) {
        String appID = quote.getAppID();
        
        // Quotes with no app ID are grouped under a fixed placeholder key instead of being
        // dropped.
        if ( StringUtil.isEmpty(appID)) {
            appID = "00000000000"; 
        }
        
        productQuotesSortedOrderList.add(quote);
        
        // index the map with the product/brand key
        productBrandMap.put(quote.getProdBrandKey(),quote);
        
        // The group list is created the first time an app ID is seen.
        List<AbstractProductQuote> appQuotesList = productQuotesMap.get(appID);
        
        if( appQuotesList == null) {
            appQuotesList = new ArrayList<AbstractProductQuote>();
            productQuotesMap.put(appID,appQuotesList);
        }
        
        appQuotesList.add(quote);
    }
    
    public List<AbstractProductQuote> getSortedProductQuotes() {
        // Returns the internal list itself, so changes by callers affect this index.
        return productQuotesSortedOrderList;
    }
    
    public List<AbstractProductQuote> getQuotesByAppID(String appID) {
        // Returns null for an app ID that no added quote carried.
        return productQuotesMap.get(appID);
    }

    public AbstractProductQuote getQuoteByProdAndBrandID(String prodBrandKey) {
        return productBrandMap.get(prodBrandKey);
    }
    
    public void dispose() { 
        productQuotesMap.clear();
        productQuotesSortedOrderList.clear();
        productBrandMap.clear();
    }
}
