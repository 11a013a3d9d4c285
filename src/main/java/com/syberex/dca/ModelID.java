/*
 * Holds a three-part identifier of model, suffix and sequence, built either from the parts or by
 * splitting a dash-joined string. toString joins the parts with dashes, and equals and hashCode
 * use all three parts. Parsing the toString output gives back an equal value when the model and
 * the sequence contain no dash.
 */
package com.syberex.dca;

import java.io.Serializable;

public class ModelID implements Serializable {

    public String sModelID;
    public String sSuffix;
    public String sSequence;

    public ModelID(String sModelID, String sSuffix, String sSequence) {
        this.sModelID = sModelID;
        this.sSuffix = sSuffix;
        this.sSequence = sSequence;
    }
        
    /**
     * Parses the text through getModelID and copies the three resulting parts into this instance.
     */
    public ModelID(String modelIdStr) {
    	ModelID parsed = getModelID(modelIdStr);
    	this.sModelID = parsed.sModelID;
    	this.sSuffix = parsed.sSuffix;
    	this.sSequence = parsed.sSequence;
    }

    public String toString() {
        return sModelID + "-" + sSuffix + "-" + sSequence;
    }

    public boolean equals(Object obj) {
        if (! (obj instanceof ModelID) )
            return false;

        ModelID id = (ModelID) obj;
        if (sModelID.equals(id.sModelID) &&
            sSuffix.equals(id.sSuffix) &&
            sSequence.equals(id.sSequence))
            return true;
        else
            return false;
    }

    public int hashCode() {
        int h = (sModelID == null) ? 0 : sModelID.hashCode();
        h = 31 * h + ((sSuffix == null) ? 0 : sSuffix.hashCode());
        h = 31 * h + ((sSequence == null) ? 0 : sSequence.hashCode());
        return h;
    }
    
    /**
     * Parses a string of the form "model-suffix-sequence".
     */
    public static ModelID getModelID(String modelIdStr) {
    	String sModelIDValue = "";
    	String sSuffixValue = "";
    	String sSequenceValue = "";
    	// The model ends at the first dash and the sequence starts after the last, so the suffix
    	// keeps any inner dashes: "AB-12-C-3" gives "AB", "12-C" and "3". The text needs at least
    	// two dashes, because with fewer of them these substring calls throw.
    	sModelIDValue = modelIdStr.substring(0, modelIdStr.indexOf("-")); 
    	sSuffixValue = modelIdStr.substring(modelIdStr.indexOf("-") + 1, modelIdStr.lastIndexOf("-"));    	
    	sSequenceValue = modelIdStr.substring(modelIdStr.lastIndexOf("-") + 1);
    	return new ModelID(sModelIDValue, sSuffixValue, sSequenceValue);
    }
}
