/*
 * Holds maps of product quotes, each stored under its own key, and looks up single quotes across
 * all of them. The outer map is a LimitSizeLinkedHashMap constructed with 50. Lookups by quote key
 * go through GPDocumentUtil.createQuoteNodeKey, so brand and product are lowercased and stripped
 * the same way, while getProductQuoteUsingWNumber compares a quote's own brand and product
 * exactly.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.ProductQuote;
import com.syberex.util.LimitSizeLinkedHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GPCategoryQuotesCache
{
    /**
     * The outer key names one stored quote map, and each inner map goes from quote key to quote.
     */
    private Map<String,Map<String, ProductQuote>> catQuotesMap = new LimitSizeLinkedHashMap<String,Map<String, ProductQuote>>(50);

    public GPCategoryQuotesCache()
    {
    }

    public boolean hasKey(String key)
    {
        return catQuotesMap.containsKey(key);
    }
    
    public void remove(String key)
    {
        catQuotesMap.remove(key);
    }
    
    public void put(String key, Map<String,ProductQuote> value)
    {
        catQuotesMap.put(key, value);
    }

    public Map<String, ProductQuote> get(String key)
    {
        return catQuotesMap.get(key);
    }

    public ProductQuote getProductQuote(String brand, String productID)
    {
        String key = GPDocumentUtil.createQuoteNodeKey(brand, productID);
        return getProductQuote(key);
    }

    /**
     * Scans the stored maps in their iteration order and returns the quote from the first map that
     * has the key, or null when none has it.
     */
    public ProductQuote getProductQuote(String key)
    {
        List<ProductQuote> ret = new ArrayList<ProductQuote>();
        for (Map<String, ProductQuote> quotesMap : catQuotesMap.values())
        {   
            ProductQuote pq = quotesMap.get(key);
            if (pq != null) 
            {
                ret.add(pq);
            }
        }

        return ret.isEmpty() ? null : ret.get(0);        
    }

    public ProductQuote getProductQuoteUsingWNumber(String brand, String untrimmedProduct)
    {
        ProductQuote pq = null;
        boolean found = false;
        
        if (catQuotesMap != null)
        {
            for (Map<String, ProductQuote> quotesMap : catQuotesMap.values())
            {
                Set s = quotesMap.entrySet();

                Iterator iter = s.iterator();
                // Iterate through the map entries
                while (iter.hasNext())
                {
                    Map.Entry pairs = (Map.Entry)iter.next();
                    ProductQuote curpq = (ProductQuote)pairs.getValue();
                    if (curpq != null)
                    {
                        String product = curpq.getProduct();
                        String curbrand = curpq.getBrand();
                        // Product and brand must match exactly and case-sensitively; a null
                        // untrimmedProduct or quote product never matches.
                        if ((untrimmedProduct != null) &&
                            (product != null) &&
                            (untrimmedProduct.equals(product)) &&
                            (brand.equals(curbrand)))
                        {
                            found = true;
                            pq = curpq;
                            break;
                        }
                    }
                    if (found)
                        break;
                }        
            }
        }

        if (found)
            return pq;

        return null;        
    }
    
    public void dispose()
    {
        // Empties the cache; the quote maps themselves are only dropped, not cleared.
        catQuotesMap.clear();
    }
    
}
