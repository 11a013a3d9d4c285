package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

public class VILResponse extends HTTPResponse{
    @SerializedName("VILURL")
    private String VILURL = null;
    
    /**
     * Fluent setter that returns this for chaining. Gson fills the same field from the JSON key
     * "VILURL".
     */
    public VILResponse VILURL(String VILURL){
        this.VILURL = VILURL;
        return this;
    }

    
    /**
     * 
     * @return VILURL the initial VIL response page URL
     */
    public String getVILURL(){
        return this.VILURL;
    }
    
    /**
     * 
     * @param VILURL the initial VIL response page URL
     */
    public void setVILURL(String VILURL){
        this.VILURL = VILURL;
    }

}
