/*
 * Holds fixed site, image and service URL constants, along with helpers that build and take apart
 * URL strings. Encoding goes through URLEncoder with UTF-8. buildQueryString appends a map as
 * query parameters, and URLBuilder collects name/value pairs and passes them to it. QueryString
 * goes the other way: it decodes a URL's query into a map and splits the URL path into a parent
 * and a file name. getBaseURL and getHostName pull the leading parts out of a URL string.
 */
package com.syberex.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ExternalLinks {
	
	public static final String QUERY_START = "?";
	public static final String QUERY_DELIMITER = "&";

	public static final String QUERY_VALUE_DELIMITER = "=";

	public static final String TRAINING_URL = "http://www.company.example/wti.html";
	
	public static final String MARKETING_URL = "http://www.company.example/cms.html";
	
	public static final String SHOP_SOFTWARE_URL = "http://www.company.example/sd_sms.html";
	
	public static final String VIDEO_HELP_URL = "http://www.company.example/sdtutorial/";
	
	// DIAL OLD LINKS
	public static final String DIAL_HOME 			= "http://www.company.example/dial.html";
	public static final String DIAL_SMS_FAQ         = "http://www.company.example/wcap-customer.html";
	public static final String WIN                  = "http://www.companyblog.example/";
	public static final String TOOLS_EQUIPMENT_URL  = "http://www.company.example/tools_equip.html";
	public static final String WP_MYCB  			= "http://www.company.example/cms.html";
	public static final String WP_NGC = "http://www.company.example/sd_next_gen.html";
	public static final String DIAL_FAQ = "http://www.company.example/sd_faq.html";
	public static final String DIAL_TUTORIAL = "http://www.company.example/sd_tutorial.html";
	public static final String WP_FORUMS = "http://custnews.company-net.example/forums/wp_auth.jsp";
	public static final String WP_TRAINING    = "http://www.company.example/wti.html";
	
	// COMPANY LINKS 
	public static final String WP_PROMOTIONS 		= "http://www.company.example/promo.html";
	public static final String COMPANY_HOME 		= "http://www.company.example/";
	public static final String DOWNLOAD_URL         = "http://www.company.example/sd.html#sd_downloads";
	
	public static final String JVM_UPGRADE_FILE_URL = "https://www.company.example/installers/sddownloads/jre18.zip";
	
	public static final String UPGRADE_CATALOG_JVM_ALLOWED_FILE_URL = "http://www.company.example/installers/sddownloads/catalogjvm.txt";
	
	public static final String UPGRADE_SD_JVM_ALLOWED_FILE_URL = "http://www.company.example/installers/sddownloads/sdjvm.txt";
	
	public static final String JVM_UPGRADE_CHECKSUM_FILE_URL = "https://www.company.example/installers/sddownloads/jre18.md5";
	
	public static final String CHANGE_LOG_URL

	= "http://www.company.example/sd_changelog.shtml"; 

	//GOOGLE MAP PROPERTIES
	public static final String GOOGLE_MAP_DIR_URL
		= "http://maps.google.com/maps?f=d&source=s_d&";
		
	public static final String GOOGLE_MAP_LOC_URL = "http://maps.google.com/maps?q=";
	
	/**
	 * This constant is not final, unlike its neighbours, so code elsewhere can reassign it at
	 * runtime.
	 */
	public static String STX_INCENTIVE_INFO_URL = "http://www.company.example/incentive";
	
	public static final String INCENTIVE_BANNER_ICON = "http://www.company.example/images/progress_bars_banner.jpg";
	
	public static final String INCENTIVE_ICON = "";
	
	//DOM ADMIN PROMOTION LINKS
	public static final String DOM_PROMO_BG 		= "http://www.company.example/images/dom_points_bg.gif";
	public static final String DOM_HEADING_ICON 	= "http://www.company.example/images/sd-promo-incentive-heading.jpg";
	public static final String DOM_HEADING_ICON_CANADA 	= "http://www.company.example/images/sd-promo-incentive-heading2.gif";
	
	public static final String BBW_FULL_URL = "http://www.company.example/images/sd-promo-incentive-bg-full.jpg";
	public static final String BBW_FULL_URL_CANADA = "http://www.company.example/images/sd-promo-incentive-bg-full2.jpg";
	
	public static final String BBW_HALF_URL = "http://www.company.example/images/sd-promo-incentive-bg-half.jpg";
	public static final String BBW_HALF_URL_CANADA = "http://www.company.example/images/sd-promo-incentive-bg-half2.jpg";
	
	public static final String CHANCES_IMG_URL 		= "http://www.company.example/images/sd-promo-incentive-counter.png";
	public static final String CHANCES_IMG_URL_CANADA 		= "http://www.company.example/images/sd-promo-incentive-counter2.png";
	
	//TERMS AND CONDITIONS FILE LOCATION
	public static final String TERMS_REMOTE_DIR             = "http://www.company.example/speeddial/";
	
	// VIN Scanner
	public static final String VIN_SCANNER =  "http://www.company.example/app.html";
	//Image service	
	public static final String SIGNATURE_URL		= "http://wecm.company-net.example:81/signature.php";
	
	private static final String IMG_SERVER_NAME = "http://img.company-net.example/";
	public static final String HIRES = IMG_SERVER_NAME + "hires/";
	public static final String LIVE = IMG_SERVER_NAME + "live/";
	/**
	 * Built from IMG_SERVER_NAME followed by "live/thumb/".
	 */
	public static final String THUMP	= LIVE + "thumb/";
	
	//DROP SHIP URL
	public static final String SUPPLIER_DROPSHIP_URL = "http://www.company.example/specialorder";
	
	//BETA APP
	public static final String BETA_URL = "http://www.company.example/beta/";

	/**
	 * With an empty key only the encoded value is returned, with no '='. For example, ("saddr", "A
	 * B") gives "saddr=A+B", and ("", "A B") gives "A+B".
	 */
	public static String encodeUrlData(String key, String value){
		StringBuffer buf = new StringBuffer();
		
		if(!StringUtil.isEmpty(key)){			
			buf.append(key).append(QUERY_VALUE_DELIMITER);		
		}
		buf.append(encodeUrlData(value));
		
		return buf.toString();
	}
	
	/**
	 * Returns null if UTF-8 encoding throws UnsupportedEncodingException, after printing the stack
	 * trace.
	 */
	private static String encodeUrlData(String urlStr){
		String data = null;
		try {
			data = URLEncoder.encode(urlStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		return data;
	}

	/**
	 * GOOGLE_MAP_DIR_URL already ends in '&', so the pairs are appended directly. The result is
	 * the base followed by "saddr=<src>&daddr=<dest>", with both addresses encoded.
	 */
	public static String getGoogleDirectionURL(String src, String dest){
		StringBuffer buf = new StringBuffer();
		buf.append(encodeUrlData("saddr", src));
		buf.append(QUERY_DELIMITER);
		buf.append(encodeUrlData("daddr", dest));		
		
		return GOOGLE_MAP_DIR_URL + buf.toString();
	}

	public static String getGoogleLocationURL(String location) {

		return GOOGLE_MAP_LOC_URL + encodeUrlData(location);
	}	
	

	/**
	 * build query string with parameters
	 */
	public static String buildQueryString(String baseURL, Map<String,String> params){
		StringBuffer buf = new StringBuffer();
		buf.append(baseURL);
		if(params == null || params.isEmpty()){						
			return buf.toString();
		}
		
		//append Question Mark
		if(baseURL.indexOf(QUERY_START) == -1){
			buf.append(QUERY_START);
		}else if(!baseURL.endsWith(QUERY_START) && !baseURL.endsWith(QUERY_DELIMITER)){
			buf.append(QUERY_DELIMITER);
		}
		// Counts pairs so that '&' goes between pairs but not after the last one. Names are
		// appended as given, while values go through encode, which falls back to the raw value if
		// encoding fails.
		int count = 0;
		Set<Entry<String, String>> entries = params.entrySet();
		for(Entry<String, String> entry : entries){			
			String name = entry.getKey();
			String value = entry.getValue();
			
			buf.append(name).append(QUERY_VALUE_DELIMITER).append(encode(value));
			count++;
			if(count != params.size()){
				buf.append(QUERY_DELIMITER);
			}
		}
		
		return buf.toString();
	}
	
	public static class URLBuilder {
		
		/**
		 * Insertion order is kept, so parameters come out in the order they were added. Adding a
		 * name a second time replaces its value but keeps its original position.
		 */
		private Map<String, String> values = new LinkedHashMap<String, String>();
		private String urlStr;		
		private String protocal;
		private String host;
		private String port;
		
		public URLBuilder(){}
		public URLBuilder(String urlStr){
			this.urlStr = urlStr;
		}
		
		/**
		 * A pair is silently skipped when its trimmed name or trimmed value is empty.
		 */
		public URLBuilder add(String name, String value){
			
			String safeName = StringUtil.safeTrim(name);
			String safeValue = StringUtil.safeTrim(value);
			if(StringUtil.isNotEmpty(safeName) && StringUtil.isNotEmpty(safeValue)){
				values.put(safeName, safeValue);
			}
			return this;
		}
		/**
		 * Uses only urlStr and the added pairs. The protocol, host and port fields play no part
		 * here.
		 */
		public String getURLStr(){
			return ExternalLinks.buildQueryString(this.urlStr, this.values);
		}
		
		public static URLBuilder http(){
			URLBuilder builder = new URLBuilder();
			builder.protocal("http");
			builder.port("80");
			return builder;
		}
		public static URLBuilder https(){
			URLBuilder builder = new URLBuilder();
			builder.protocal("https");
			builder.port("443");
			return builder;
		}
		
		/**
		 * Returns void, unlike the other setters, so it cannot be chained.
		 */
		public void protocal(String protocal){
			this.protocal = protocal;
		}
		public URLBuilder host(String host){
			this.host = host;
			return this;
		}
		public URLBuilder port(String port){
			this.port = port;
			return this;
		}
		/**
		 * Uses only the protocol, host and port fields, and appends ":port" only when the port is
		 * non-empty. A builder made with the no-argument constructor has a null port and so gets
		 * no port suffix.
		 */
		public String build(){
			StringBuffer buf = new StringBuffer();
			buf.append(this.protocal).append("://").append(this.host);
			
			if(StringUtil.isNotEmpty(port)){
				buf.append(":").append(this.port);
			}
			return buf.toString();
		}
	}	
	
public static class QueryString {
		
		private URL url;
		private Map<String, String> queryMap = new LinkedHashMap<String, String>();				
		private String queryStr;
		private String fileName;
		private String path;
				
		/**
		 * The path is split with java.io.File. For "/docs/page.html", fileName is "page.html" and
		 * path is the parent in the platform's File form. parse() needs url to be set first.
		 */
		public QueryString(URL url){
			String urlPath = url.getPath();
			
			File file = new File(urlPath);
			this.fileName = file.getName();
			this.path = file.getParent();
			this.url = url;
			parse();
		}
		private void parse(){
			try {
				queryStr = url.getQuery();
				
				if(StringUtil.isEmpty(queryStr)){
					return;
				}
				
				//Split the raw query string first, then decode each name and value
				String[] queries = queryStr.split("&");
				for(String pair : queries){
					// Only pairs that split into exactly two parts are kept. "a", "a=" and "a=b=c"
					// are all dropped, because split discards trailing empty strings. Pairs with
					// an empty trimmed name or value are also left out, and a repeated name keeps
					// its last value.
					String[] values = pair.split("=");
					String name = "";
					String value = "";
					
					if(values.length == 2 ){
						name = StringUtil.safeTrim(URLDecoder.decode(values[0], "UTF-8"));
						value = StringUtil.safeTrim(URLDecoder.decode(values[1], "UTF-8"));
					}					
					if(StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(value)){
						queryMap.put(name, value);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
					
		}
		public String getValue(String name){
			return queryMap.get(name);
		}
		public String getFileName(){
			return this.fileName;
		}
		public String getPath(){
			return this.path;
		}		
	}	
	
	

	public static String getBaseURL(String urlStr){
		
		int start = urlStr.indexOf("://");
		
		if(start == -1){
			return urlStr;
		}
		
		int pos = start + 3;
		int hostEnd = urlStr.indexOf("/", pos);
		int queryStart = urlStr.indexOf("?", pos);
		if(hostEnd == -1 || (queryStart != -1 && queryStart < hostEnd)){
			hostEnd = queryStart;
		}
		int portStart = urlStr.indexOf(":", pos);
		// A ':' after the end of the host, for example one inside the path, is not treated as a
		// port.
		if(hostEnd != -1 && portStart > hostEnd){
			portStart = -1;
		}
		
		if(portStart != -1){		
			return  urlStr.substring(0, portStart);
		}else{
			int endPos = hostEnd;
			if(endPos != -1){
				return urlStr.substring(0, endPos);
			}else{
				return urlStr;
			}
		}			
	}
	
	/**
	 * Returns an empty string when URL parsing fails for any reason.
	 */
	public static String getHostName(String urlStr){
		
		try{
			return new URL(urlStr).getHost();
		}catch (Throwable e) {
		}
		
		return "";
	}
	
	/**
	 * If encoding throws anything, the input is returned exactly as it was given.
	 */
	public static String encode(String part) {
		String ret = part;
		try {
			ret =  URLEncoder.encode(part,"UTF-8");
		} catch (Throwable t) {
			// Eat it
		}
		return ret;
			
	}
	
	
}
