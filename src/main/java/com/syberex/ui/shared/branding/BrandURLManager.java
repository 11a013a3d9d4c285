/*
 * Builds the brand's external links by appending query parameters to built-in base URLs through
 * ExternalLinks.URLBuilder. Every URL that goes through createBaseURLWithParams receives a
 * "company" parameter holding the sDBrand code. The support and terms URLs do not go through it
 * and carry no parameters. The local settings Promo.Nav.URL, Promo.Main.URL and
 * TermsConditions.URL, when non-empty, replace the built-in base addresses. Subclasses must set
 * sDBrand before any URL is built, can add parameters by overriding getCustomerQueryParams, and
 * must implement getBrandTierURLDesc.
 */
package com.syberex.ui.shared.branding;

import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

public abstract class BrandURLManager {
	
	protected SDBrand sDBrand;	

	private String baseURLNavBarPromo      = "https://promo.acme-static.example/sd-menu/";
	
	private String baseURLNavBarPromoDev   = "https://promo.acme-static.example/sd-menu/quercus/";
	
	private String baseURLSDPromo          = "https://promo.acme-static.example/sd-promo/";
	
	private String baseURLSDPromoDev       = "https://promo.acme-static.example/sd-promo/quercus/";
	
	private String baseURLKeyboardShortcut = "https://www.acme-parts.example/speeddial/key-catalog.html";
	
	private String baseURLQuickRef         = "https://www.acme-parts.example/sdngcguide.html";
	
	private String baseURLSupport          = "https://www.acme-parts.example/support.html";
	
	private String baseURLWhatsThis        = "https://www.acme-parts.example/stkorders.html";
	
	private String baseURLDropShip         = "https://www.acme-parts.example/specialorder";
	
	private String baseURLBrandTier        = "https://www.acme-parts.example/brand_key.html";
	
	/**
	 * Unlike the private bases, this is a protected constant, so subclasses can read it.
	 */
	protected static final String baseURLTermsConditions = "https://www.acme-parts.example/speeddial/";
	
	
	protected static final String baseSyberexURL   		   =  "https://www.acme-parts.example/";
	
	private String defaultGPHost = "gp.acme-parts.example";
	private String defaultGPPort = "80";
	
	/**
	 * This query key carries the brand code on every URL built through createBaseURLWithParams.
	 */
	private final String PARAM_KEY_COMPANY_CODE = "company";

	
	public String getURLKeyboardShortcut() {
		return createBaseURLWithCompanyCode(baseURLKeyboardShortcut);
	}

	public String getURLQuickRef() {
		return createBaseURLWithCompanyCode(baseURLQuickRef);
	}
	

	/**
	 * A non-empty Promo.Nav.URL setting overrides both this and the Dev variant, so once the
	 * setting is present, the production and dev nav-bar URLs are identical.
	 */
	public String getNavBarPromoPanelURL(Map<String, String> paramsMap) {
        String baseURL = baseURLNavBarPromo;
		String promoUrl = LocalSettings.getInstance().getString("Promo.Nav.URL");
		if (StringUtil.isNotEmpty(promoUrl)) {
			baseURL = promoUrl;
		}
		return createBaseURLWithParams(baseURL, paramsMap);
	}
	
	public String getNavBarPromoPanelURLDev(Map<String, String> paramsMap) {
        String baseURL = baseURLNavBarPromoDev;
		String promoUrl = LocalSettings.getInstance().getString("Promo.Nav.URL");
		if (StringUtil.isNotEmpty(promoUrl)) {
			baseURL = promoUrl;
		}
		return createBaseURLWithParams(baseURL, paramsMap);
	} 
	    
	
	/**
	 * The same override pattern applies, keyed on Promo.Main.URL and shared with
	 * getPromoPanelURLDev.
	 */
	public String getPromoPanelURL(Map<String, String> paramsMap) {
        String baseURL = baseURLSDPromo;
		String promoUrl = LocalSettings.getInstance().getString("Promo.Main.URL");
		if (StringUtil.isNotEmpty(promoUrl)) {
			baseURL = promoUrl;
		}
		return createBaseURLWithParams(baseURL, paramsMap);
		
	}
	    
	 
	public String getPromoPanelURLDev(Map<String, String> paramsMap) { 
        String baseURL = baseURLSDPromoDev;
		String promoUrl = LocalSettings.getInstance().getString("Promo.Main.URL");
		if (StringUtil.isNotEmpty(promoUrl)) {
			baseURL = promoUrl;
		}
		return createBaseURLWithParams(baseURL, paramsMap);
		
	}
	
	/**
	 * Each empty argument falls back on its own, so a null host with port "8080" gives the default
	 * host on port 8080, and both empty gives the default host on port 80. The company parameter
	 * is then appended.
	 */
	public String getGPURL(String GPHost, String GPPort) {
		if (StringUtil.isEmpty(GPHost)) {
			GPHost = this.defaultGPHost;
		}
		
		if (StringUtil.isEmpty(GPPort)) {
			GPPort = this.defaultGPPort;
		}
		String baseURL =  ExternalLinks.URLBuilder.http().host(GPHost).port(GPPort).build();
		return createBaseURLWithCompanyCode(baseURL);
	}
	
	
	public String getURLSupport() {
		return baseURLSupport;
	}
	
	/**
	 * Starts from the subclass query parameters, so any customer parameters also appear on this
	 * URL along with the company code.
	 */
	public String getURLWhatsThis() {
		
    	Map<String, String> paramsMap = getCustomerQueryParams();
    	paramsMap.put(PARAM_KEY_COMPANY_CODE, sDBrand.getBrandCode());	
		return createBaseURLWithParams(baseURLWhatsThis, paramsMap);
	}
	
    public String getURLDropShip() {
    	return createBaseURLWithCompanyCode(baseURLDropShip);
    }
    
    /**
     * Uses a fresh map from getCustomerQueryParams, so subclass parameters reach every URL built
     * this way.
     */
    private String createBaseURLWithCompanyCode(String baseURL) {
    	return createBaseURLWithParams(baseURL, getCustomerQueryParams());
    }
    
    /**
     * The hook must return a mutable map, because addBrandCodeAndParams puts the company entry
     * into it. The default returns a new empty HashMap on each call.
     */
    protected Map<String, String> getCustomerQueryParams() {
    	return new HashMap<String, String>();
	}
    
    private String createBaseURLWithParams(String baseURL, Map<String, String> paramsMap) {
    	ExternalLinks.URLBuilder urlBuilder = new ExternalLinks.URLBuilder(baseURL);
    	addBrandCodeAndParams(paramsMap, urlBuilder);

    	return urlBuilder.getURLStr();
	}

	/**
	 * Writes into the map the caller supplied: a promo caller's map gains the company entry, any
	 * existing company value is overwritten, and an unmodifiable map would throw
	 * UnsupportedOperationException. Parameters are added in the map's own iteration order.
	 */
	private void addBrandCodeAndParams(Map<String, String> paramsMap, ExternalLinks.URLBuilder urlBuilder) {
		paramsMap.put(PARAM_KEY_COMPANY_CODE, sDBrand.getBrandCode());
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
    	    urlBuilder.add(entry.getKey(), entry.getValue());
    	}
	}
    
    public abstract String getBrandTierURLDesc();

	public String getBrandTierURL() {
		return createBaseURLWithCompanyCode(baseURLBrandTier);
	}

    /**
     * The parent window is not used; the URL is always opened in the external browser.
     */
    public void loadURL(Window parent, String url) {
		BrowserControl.launchBrowser(url);
	}

	
	/**
	 * A non-empty TermsConditions.URL local setting replaces the base URL.
	 */
	public String getTermsConditionsURL() {
		// The built-in fallback is returned without a company parameter, unlike the other URL
		// getters.
		String termsUrl = LocalSettings.getInstance().getString("TermsConditions.URL");
		if (StringUtil.isNotEmpty(termsUrl)) {
			return termsUrl;
		}
		return baseURLTermsConditions;
	}



}
