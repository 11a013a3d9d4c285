package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the JSON keys "ID" and "text". A key missing from the JSON leaves its field null.
 */
public class Message {
    @SerializedName("ID")
    private String ID = null;
    
    @SerializedName("text")
    private String text = null;
    
    /**
     * 
     * @return ID the unique identifier
     */
    public String getID(){
        return this.ID;
    }
    
    /**
     * 
     * @param ID the unique identifier
     */
    public void setID(String ID){
        this.ID = ID;
    }
    
    /**
     * 
     * @return text the text messsage
     */
    public String getText(){
        return this.text;
    }
    
    /**
     * 
     * @param text the text message
     */
    public void setText(String text){
        this.text = text;
    }
}
