/*
 * Collects buyers guide items under their application id in insertion order and renders them one
 * item per line inside brackets.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.BuyersGuideItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the buyers guide items of a response, keyed by application id.
 */
class BuyersGuideRequestResult
{
    /**
     * Insertion-ordered, so toString lists items in the order addItem received them.
     */
    private Map<String, BuyersGuideItem> bgItemMap = new LinkedHashMap<String, BuyersGuideItem>();
    
    public void addItem(BuyersGuideItem item)
    {
        String key =  item.getApplicationID();
        
        if (this.bgItemMap.containsKey(key))
        {
            System.out.println("");
        }
        
        // With assertions enabled, a second item for the same application id fails here; without
        // them, put replaces the earlier item but keeps its original position in the iteration
        // order.
        assert !this.bgItemMap.containsKey(key);
        
        this.bgItemMap.put(key, item); 
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append("BuyersGuideRequestResult [").append("\n");
        
        if (this.bgItemMap != null)
        {
            Iterator miter = this.bgItemMap.values().iterator();
            
            while(miter.hasNext())
            {
                BuyersGuideItem item = (BuyersGuideItem)miter.next();
                
                sb.append(item).append("\n");
            }
        }
        
        sb.append("]");
        
        return sb.toString();
    }
}
