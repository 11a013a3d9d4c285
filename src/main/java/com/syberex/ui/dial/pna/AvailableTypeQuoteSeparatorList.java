package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to created a more record structure of Quotes and Delivery
 * group headers
 * 
 */
public class AvailableTypeQuoteSeparatorList implements SeparatorList
{
	/**
	 * Flattened view handed out by get and size: quotes without a header first, then each group
	 * header followed by its quotes, with an
	 * EmptySeparator between groups. It is rebuilt on every grouped add.
	 */
	private List<Object> data = new ArrayList();
	
	/**
	 * Keyed by header description, so two headers with the same text share one group. Insertion
	 * order is the display order unless sorted.
	 */
	private Map<String, ProductQuoteSeparator> separators = new LinkedHashMap();
	
	/**
	 * Quotes without a delivery group header, kept so each rebuild of data can include them.
	 */
	private List<Object> ungrouped = new ArrayList();
	
	/**
	 * Returns null when the quote has no delivery group header. Otherwise it returns the group for
	 * that header, creating and registering it on first sight.
	 */
	private ProductQuoteSeparator getSeparator(AbstractProductQuote quote)
    {
        PnADeliveryGroupHeader dg = PnADeliveryGroupHeader.getDeliveryGroupHeader(quote);
        
        if (dg == null) return null;
            
        ProductQuoteSeparator separator = separators.get(dg.getDesc());
        
        if (separator == null)
        {
            separator = new ProductQuoteSeparator(dg.getDesc(), dg);
            
            separators.put(dg.getDesc(), separator);
        }
        
        return separator;
    }
	
	public void addQuote(AbstractProductQuote quote)
	{
	    ProductQuoteSeparator separator = getSeparator(quote);
	    
	    if (separator == null)
	    {
	        ungrouped.add(quote);
	        
	        data.add(quote);
	        
	        return;
	    }
	    
        data.clear();
        
        data.addAll(ungrouped);
        
        // The map already holds any separator getSeparator just created, so a new group is part of
        // this rebuild.
        List entries = new ArrayList(separators.values());
        
        // Groups are sorted by header (offset day, then available type) only in the dev
        // environment. Elsewhere they keep the order in which they were first seen.
        if (ApplLog.isDevEnv())
        {
            Collections.sort(entries, new ProductQuoteHeaderConparator());
        }
        
        separator.addQuote(quote);
        
        for(int i = 0; i < entries.size(); i++)
        {
            ProductQuoteSeparator current = (ProductQuoteSeparator)entries.get(i);
            
            // A spacer goes between groups only, never before the first one.
            if (i != 0)
            {
                data.add(new EmptySeparator());
            }
            
            data.add(current);
            
            data.addAll(current.getQuotes());
        }
	}
	
	public Object get(int i)
	{
		return data.get(i);
	}
	
	public int size()
	{
		return data.size();
	}
	
    /**
     * Unlike clear in FreightQuoteSeparatorList, this also drops the separators, so later quotes
     * get fresh headers.
     */
    public void clear()
    {
        this.data.clear();
        
        this.ungrouped.clear();
        
        Iterator iter = this.separators.values().iterator();
        
        while(iter.hasNext())
        {
            ProductQuoteSeparator separator = (ProductQuoteSeparator)iter.next();
            
            separator.clear();
        }
        
        this.separators.clear();
    }
	
	
	/////////////////////////////////////////////
    // Inner classes
    /////////////////////////////////////////////
    private final class ProductQuoteHeaderConparator implements Comparator<ProductQuoteSeparator>
    {
        @Override
        public int compare(ProductQuoteSeparator o1, ProductQuoteSeparator o2)
        {
            return o1.getHeader().compareTo(o2.getHeader());
        }
    }
}
