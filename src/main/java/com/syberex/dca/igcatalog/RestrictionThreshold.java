/*
 * Immutable holder pairing a restriction name and description with its threshold percent, all kept
 * as strings. Nothing is validated or converted, and no setters exist.
 */
package com.syberex.dca.igcatalog;

/**
 * Container for restriction threshold values-names 
 *
 */
public class RestrictionThreshold {

    private String restName;
    private String restDesc;
    private String thresholdPercent;

    public RestrictionThreshold( String restName, String restDesc, String thresholdPercent ) {
        this.restName = restName;
        this.restDesc = restDesc;
        this.thresholdPercent = thresholdPercent;
    }

    public String getRestName() {
        return this.restName;
    }

    public String getRestDesc() {
        return this.restDesc;
    }

    public String getThresholdPercent() {
        return this.thresholdPercent;
    }
    
    @Override
    public String toString() {
        // Joins the three values with single spaces, e.g. "Front Front brake 50"; a null field
        // prints as "null".
        StringBuilder result = new StringBuilder();
        result.append(this.restName+" ");
        result.append(this.restDesc+" ");
        result.append(this.thresholdPercent);
        
        return result.toString();
    }

    
}
