/*
 * Collects per-order shipping services and per-line delivery options and answers queries over
 * them. Services are stored twice: in insertion order in a vector and by ID in an index, and the
 * index also backs description lookups from ShippingOption. Options sit in one vector while
 * addShippingOption widens the earliest and latest delivery dates, which getDaySpan and getOptions
 * then use to bucket options by whole days. A static table maps service codes to display names and
 * is shared by every instance, and getBestShippingService picks a cheaper service from the stored
 * list.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;

/**
 * Shipping options and shipping services.
 */
public class Shipping {
    /**
     * Milliseconds in one day, used to turn date differences into whole-day counts.
     */
    private static long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Static, so names added through addShippingName are visible to every instance and to
     * ShippingOption.getShippingServiceDesc.
     */
    private static Hashtable<String, String> htShipping = new Hashtable<String, String>(10);
    
    private Vector<ShippingService> shippingServiceVector = new Vector<ShippingService>();    
    /**
     * Maps a service ID, or any extra key from addShippingServiceIndex, to a service; a repeated
     * ID replaces the earlier entry here while the vector keeps both.
     */
    private Hashtable<String, ShippingService> shippingServiceIndex = new Hashtable<String, ShippingService>();
    private Date earliestDeliverOn;
    private Vector<ShippingOption> shippingOptions = new Vector<ShippingOption>();
    private Date latestDeliverOn;
    
    public Shipping() {
        super();
    }
    
    /**
     * Counts whole days from earliest to latest delivery, both ends included. For example,
     * delivery dates two days apart give 2 + 1 = 3, and no options (null bounds) give 1; integer
     * division drops any partial day.
     */
    public int getDaySpan() {
        if ((latestDeliverOn == null) || (earliestDeliverOn == null))
            return 1;
        long millis = latestDeliverOn.getTime() - earliestDeliverOn.getTime();
        //Add one day because we want day 0 to return one item in the selection menus
        return (int)(millis/DAY_MILLIS) + 1;
    }
    
    /**
     * Groups options by line, then by day index, into arrays of length getDaySpan. The day index
     * is whole days after earliestDeliverOn: with the earliest on day D, an option due on D+1
     * lands at index 1. Because the bounds cover every added option, the index stays inside the
     * array, and days with no options leave null slots.
     */
    public Hashtable<Integer, Vector<ShippingOption>[]> getOptions() {
        Hashtable<Integer, Vector<ShippingOption>[]> rval = new Hashtable<Integer, Vector<ShippingOption>[]>();
        int daySpan = getDaySpan();
        for (int i = 0; i < shippingOptions.size(); i++) {
            ShippingOption shippingOption = shippingOptions.elementAt(i);
            Vector<ShippingOption> [] vectors = rval.get(shippingOption.getLine());
            if (vectors == null) {
                // Raw array creation because generic arrays can't be created; each slot stays null
                // until a day gets an option.
                vectors = new Vector[daySpan];
                rval.put(shippingOption.getLine(), vectors);
            }
            int day =  (int)((shippingOption.getDeliveryOn().getTime() - earliestDeliverOn.getTime())/DAY_MILLIS);
            if (vectors[day] == null)
                vectors[day] = new Vector<ShippingOption>();
            // Selected options go to the front of their day's vector so they come first in the
            // menu.
            if (shippingOption.isSelected())
                vectors[day].add(0, shippingOption);
            else
                vectors[day].add(shippingOption);
        }
        return rval;
    }
    
    /**
     * Get all shipping options for a specific line
     * @param line
     * @return shipping options for a line
     */
    public Vector<ShippingOption> getLineShippingOption(Integer line) {
    	// An unknown line gives an empty vector; the result is ordered by delivery date, earliest
    	// first.
    	Vector<ShippingOption> lineShippingOptions = new Vector<ShippingOption>();
        for (int i = 0; i < shippingOptions.size(); i++) {
            ShippingOption shippingOption = shippingOptions.elementAt(i);
            if (line.equals(shippingOption.getLine()))
            	lineShippingOptions.add(shippingOption);
        }
        
        sortLineOptionsByDeliveryDate(lineShippingOptions);
        
        return lineShippingOptions;
    }
    
    private void sortLineOptionsByDeliveryDate(Vector<ShippingOption> lineOptions) {
		
		Collections.sort(lineOptions, new Comparator<ShippingOption>() {

			public int compare(ShippingOption o1, ShippingOption o2) {
				return o1.getDeliveryOn().compareTo(o2.getDeliveryOn());
			}	
		});
	}
        
    /**
     * The earliest and latest bounds widen as options are added, and clearShippingOptions resets
     * them. They feed getDaySpan and the day index in getOptions.
     */
    public void addShippingOption (ShippingOption shippingOption) {
        shippingOptions.addElement (shippingOption);
        // The first option sets both bounds; later ones only move a bound outward.
        if ((earliestDeliverOn == null) || shippingOption.getDeliveryOn().before(earliestDeliverOn)) {
            earliestDeliverOn = shippingOption.getDeliveryOn();
        }
        if ((latestDeliverOn == null) || shippingOption.getDeliveryOn().after(latestDeliverOn)) {
        	latestDeliverOn = shippingOption.getDeliveryOn();
        }
    }
    /**
     * Sorts ascending by complete freight; Collections.sort is stable, so equal freights keep
     * insertion order.
     */
    private static void sortShippingServices(Vector<ShippingService> vector) {

        Collections.sort(vector, new Comparator<ShippingService>() {

			public int compare(ShippingService ss1, ShippingService ss2) {
				
				return ss1.getCompleteFreight().compareTo(ss2.getCompleteFreight());
			}
        	
        });

	}
    
    public static void addShippingName (String id, String name) {
        htShipping.put (id, name);
    }
    
    public static String getShippingName(String shipCode) {
        return htShipping.get(shipCode);
    }
    public void addShippingService (ShippingService shippingService) {
        shippingServiceVector.addElement(shippingService);
        shippingServiceIndex.put(shippingService.getId(), shippingService);
    }
    /**
     * Both this and getShippingServices return the live vector, so changes made by callers alter
     * the stored list.
     */
    public Vector<ShippingService> getShippingServiceVector() {
        return shippingServiceVector;
    }
    
    public void addShippingServiceIndex(String key, ShippingService shippingService) {
        shippingServiceIndex.put(key, shippingService);
    }
    
    public ShippingService getShippingServiceIndex(String key) {
        return shippingServiceIndex.get(key);
    }

    public Date getEarliestDeliverOn() {
        return earliestDeliverOn;
    }

    public Vector<ShippingService> getShippingServices() {
    	return shippingServiceVector;
    }
    
    public void clearShippingServices () {
    	shippingServiceVector.clear();
    	shippingServiceIndex.clear();
    }
    
    /**
     * Resets the day bounds together with the options so a fresh set starts a new span.
     */
    public void clearShippingOptions () {
        shippingOptions.clear();
        earliestDeliverOn = null;
        latestDeliverOn = null;
    }
    
    @SuppressWarnings("unchecked")
	public ShippingService getBestShippingService(BigDecimal current) {
    
    	// Returns the cheapest non-excluded service whose complete freight is strictly below
    	// current, or null when none is cheaper; current must be non-null for compareTo. Example:
    	// with current 20 and services sorted as B 12 (suppressed), A 15, C 18, B is skipped, A
    	// wins at 15, and C is not below 15, so A is returned. Sorting a copy leaves the stored
    	// order intact.
    	ShippingService rtn = null;
    	// clone the Vector
    	Vector<ShippingService> possible = (Vector<ShippingService>) shippingServiceVector.clone();
    	// sort the ShippingServices by complete freight
    	sortShippingServices(possible);
    	
    	// print debug to check order
    	Log log = ApplLog.getLogger(this.getClass());
    	if(log.isDebugEnabled()){
    		log.debug("possible list " + possible + " current Freight " + current);
    	}
    	
    	BigDecimal completeFreight = current;
    	for (int i = 0; i < possible.size(); i++) {
			ShippingService ss = possible.get(i);
			if(!isExcludeService(ss)){ // remove WP, WC and WCS and suppressed
				BigDecimal ssFreight =  ss.getCompleteFreight();
				// BigDecimal.compareTo ignores scale, so 10.0 and 10.00 count as equal and do not
				// replace the pick.
				if(ssFreight.compareTo(completeFreight)== -1){
					rtn = ss;
					completeFreight = ssFreight;
				}
			}
		}
    	if(log.isDebugEnabled()){
    		log.debug("Found new shipping service is better " + rtn +" current Freight " + current);
    	}
		return rtn;
    }
    
    /**
     * True for the service IDs of DeliveryService WC, WCS and W_P, and for any service flagged
     * suppress.
     */
    private boolean isExcludeService(ShippingService ss){
    	boolean rtn = false;
    	String code = ss.getId();
    	if(DeliveryService.WC.getId().equals(code) || 
    			DeliveryService.WCS.getId().equals(code) ||
    			DeliveryService.W_P.getId().equals(code) || 
    			ss.isSuppress()){
    		rtn = true;
    	}
    	return rtn;
    }
}
