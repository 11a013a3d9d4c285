/*
 * Sorts quotes into two lazily created groups, one for quotes with freight charges and one
 * without, and rebuilds a flat list of each header followed by its quotes after every add. The
 * no-freight group is always listed ahead of the freight group, whatever order they are first
 * needed in, and a group with no quotes is left out of the flat list. clear empties the groups but
 * keeps the separator objects, so their messages stay as first built.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.Transport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class groups quotes under freight and no-freight separators
 * 
 */
public class FreightQuoteSeparatorList implements SeparatorList
{
	private List<Object> data = new ArrayList();
	
	private ProductQuoteSeparator noFreightSepartor = null;
	
	private ProductQuoteSeparator freightSepartor = null;
	
	/**
	 * Rendering order for rebuilds; it holds at most the two separators above, no-freight first.
	 */
	private List<ProductQuoteSeparator> separators = new ArrayList();
	
	private ProductQuoteSeparator getSeparator(AbstractProductQuote quote)
    {
        if (!quote.isFreightChargesApply()) return getNoFreightSeparator();
        
        return getFreightSeparator(quote);
    }
	
	private ProductQuoteSeparator getFreightSeparator(AbstractProductQuote quote)
	{
	    if (this.freightSepartor != null) return this.freightSepartor;
	    
	    // The message is chosen from the transport type of the first freight quote seen; later
	    // freight quotes share this header whatever their own transport type.
	    this.freightSepartor = createFreightSeparator(quote);
	    
	    this.separators.add(this.freightSepartor);
	
	    return this.freightSepartor;
	}
	
	private ProductQuoteSeparator createFreightSeparator(AbstractProductQuote quote)
	{
	    String message = null;
	    
        if (Transport.TransportType.SPECIAL.equals(quote.getTransportType()))
        {
            message = UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.SupplierDropship.Message");
        }        
        else
        {
            message = UIMessages.getString("Panel.PanelPnAOrder.FreightCharges.Message");
        }
	    
	    return new ProductQuoteSeparator(message);
	}
	
	private ProductQuoteSeparator getNoFreightSeparator()
	{
	    if (this.noFreightSepartor != null) return this.noFreightSepartor;
	    
	    this.noFreightSepartor = createNoFreightSeparator();
	    
	    // Index 0 keeps the no-freight group first even when a freight quote arrived earlier.
	    this.separators.add(0, this.noFreightSepartor);
	    
	    return this.noFreightSepartor;
	}
	
	private ProductQuoteSeparator createNoFreightSeparator()
	{
        String message = "";
        
        // Checked only when the separator is first created, so a later profile change does not
        // alter the text.
        if (CustomerProfile.getInstance().isLocalDeliveryCustomer())
        {
            message = UIMessages.getString("Panel.PanelPnAOrder.NoFreightCharges.Message");
        }
        else
        {
            message = UIMessages.getString("Panel.PanelPnAOrder.NoFreightCharges.Minimum.Message");
        }
        
        return new ProductQuoteSeparator(message);
	}
	
	public void addQuote(AbstractProductQuote quote)
	{
	    ProductQuoteSeparator separator = getSeparator(quote);
	    
	    if (separator == null)
	    {
	        this.data.add(quote);
	        
	        return;
	    }
	    
	    separator.addQuote(quote);
		
        // Rebuilt in full on each add so every header sits directly above its quotes; for example
        // a freight quote q1 then a no-freight quote q2 gives [no-freight header, q2, freight
        // header, q1].
        this.data.clear();
        
        Iterator iter = this.separators.iterator();
        
        while(iter.hasNext())
        {
            ProductQuoteSeparator current = (ProductQuoteSeparator)iter.next();
            
            // Skipping empty groups matters after clear, when both separators still exist but hold
            // no quotes.
            if (!current.hasQuotes()) continue;
            
            this.data.add(current);
            
            this.data.addAll(current.getQuotes());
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
	
    public void clear()
    {
        // Separators and the two cached fields survive clear, so a later add reuses them instead
        // of building new headers.
        this.data.clear();
        
        Iterator iter = this.separators.iterator();
        
        while(iter.hasNext())
        {
            ProductQuoteSeparator separator = (ProductQuoteSeparator)iter.next();
            
            separator.clear();
        }
    }
}
