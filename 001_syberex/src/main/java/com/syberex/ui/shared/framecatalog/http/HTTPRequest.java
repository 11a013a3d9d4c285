package com.syberex.ui.shared.framecatalog.http;

/**
 * Subclasses build the full request URL from the endpoint and API key held here.
 */
public abstract class HTTPRequest {
    protected String baseURLEndpoint;
    protected String APIKey;
    
    public HTTPRequest(String baseURLEndpoint, String APIKey){
        this.baseURLEndpoint = baseURLEndpoint;
        this.APIKey = APIKey;
    }
    
    public String getBaseURLEndpoint(){
        return this.baseURLEndpoint;
    }
    
    public String getAPIKey(){
        return APIKey;
    }
    
    public abstract String getRequestURL();

}
