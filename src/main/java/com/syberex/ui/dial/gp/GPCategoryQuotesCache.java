package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.util.LimitSizeLinkedHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  GPCategoryQuotesCache manages the list of product line items.
 *
 *  It maintains a size-limited map of product quote maps, each keyed on the
 *  product quote line item identifier.
 */
class GPCategoryQuotesCache
{
    /**
     * Key - catalogID.
     * Value - map of product quotes
     */
    private Map<String, Map<String, AbstractProductQuote>> catQuotesMap = null; 
    
    /**
     * Holds at most 50 catalog entries through LimitSizeLinkedHashMap.
     */
    public GPCategoryQuotesCache()
    {
        super();
        catQuotesMap = new LimitSizeLinkedHashMap<String, Map<String, AbstractProductQuote>>(50);
    }

    public boolean hasKey(String key)
    {
      return  catQuotesMap.containsKey(key);
    }
    
    public void remove(String key)
    {
       catQuotesMap.remove(key);
    }
    
    public void put(String key, Map<String, AbstractProductQuote> m)
    {
        catQuotesMap.put(key, m);
    }
    
    public  Map<String, AbstractProductQuote> get(String key)
    {
        return  catQuotesMap.get(key);
    }
    
    /*
     * Returns the product quote information for the given brand and 
     * product lookup tuple.
     */
    public AbstractProductQuote getProductQuote(String brand, String product)
    {
        String key = GPDocumentUtil.createQuoteNodeKey(brand, product);
        return getProductQuote(key);
    }
    
    
    /**
     * Searches every cached catalog map for the key. When several hold it, the first in the
     * cache's iteration order is returned, or null if none do.
     */
    public AbstractProductQuote getProductQuote(String quoteLookupKey)
    {
        // collect all matches found.
        // this will be a brute force search, iterate the map.
        List<AbstractProductQuote> pqs = new ArrayList<AbstractProductQuote>();
 
        Collection<Map<String, AbstractProductQuote>> quotes = catQuotesMap.values();
        Iterator<Map<String, AbstractProductQuote>> it = quotes.iterator();
        while (it.hasNext())
        {
            Map<String, AbstractProductQuote> quoteMap = it.next();
            AbstractProductQuote quote = quoteMap.get(quoteLookupKey);
            if (quote != null)
            {
                pqs.add(quote);
            }

        }
        
        // return the first match found.
        if (!pqs.isEmpty())
        {
            return pqs.get(0);
        }
        return null;
    }
    
    /**
     * Gets the Product Quote from the CatQuote Map. Will search to see if the
     * part number matches and the brand matches. In the event these conditions are met the product quote will
     * be returned.
     * @param brand
     * @param product
     * @return AbstractProductQuote the item searched for
     */
    public AbstractProductQuote getProductQuoteUsingWNumber(String brand, String product)
    {
       
        AbstractProductQuote foundQuote = null;
        boolean foundBool = false;
        	if(catQuotesMap!=null)
        	{
        			Iterator<Map<String, AbstractProductQuote>> quotesIt = catQuotesMap.values().iterator();
        			while(quotesIt.hasNext())
        			{
        				Map<String, AbstractProductQuote> quoteMap = quotesIt.next();
        					Iterator<Map.Entry<String, AbstractProductQuote>> entryIt = quoteMap.entrySet().iterator();
        					
        						while(entryIt.hasNext())
        						{
        							Map.Entry<String, AbstractProductQuote> pairs = entryIt.next();
        							AbstractProductQuote apq =  pairs.getValue();
        							if(apq!=null)
        							{
        							String prod = apq.getProduct();
        							String brnd = apq.getBrand();
        								if((product != null) && prod != null)
        								{
        									if(product.equals(prod) && brand.equals(brnd))
        									{	
        										foundBool = true;
        										foundQuote = apq;
        										// This break leaves only the entry loop; scanning
        										// continues through the remaining catalog maps.
        										break;
        									}
        								}
        							}
        							
        							if(foundBool)	
        							{
        								break;
        							}
        						}	
        			}
        	}
		return foundQuote;	
    }

    /**
     * Only empties the cache; it stays usable afterwards.
     */
    public void dispose()
    {
       catQuotesMap.clear();
    }
    
}
