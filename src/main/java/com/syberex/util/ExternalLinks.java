/*
 * Holds the fixed web addresses that the application opens or downloads from, plus helpers that
 * build and parse URL query strings. encodeUrlData and encode both URL-encode values as UTF-8;
 * they feed the Google Maps builders and buildQueryString. URLBuilder collects trimmed name/value
 * pairs and passes them to buildQueryString, or puts together a scheme, host and port. QueryString
 * splits a URL's path into a file name and a parent directory and decodes its query into a map.
 * getBaseURL and getHostName pull the scheme-and-host part out of a URL string.
 */
package com.syberex.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExternalLinks {

	/**
	 * These separators are shared by buildQueryString, encodeUrlData and QueryString.parse, which
	 * also passes the last two to String.split as regular expressions.
	 */
	public static final String QUERY_START="?";
	public static final String QUERY_DELIMITER = "&";
	public static final String QUERY_VALUE_DELIMITER="=";

	public static final String TRAINING_URL = "http://www.partsvendor.example/wti.html";
	public static final String MARKETING_URL = "http://www.partsvendor.example/cms.html";
	public static final String SHOP_SOFTWARE_URL = "http://www.partsvendor.example/sd_sms.html";
	public static final String VIDEO_HELP_URL = "http://www.partsvendor.example/sdtutorial/";
	public static final String DIAL_HOME = "http://www.partsvendor.example/dial.html";
	public static final String DIAL_SMS_FAQ = "http://www.partsvendor.example/wcap-customer.html";
	public static final String WIN = "http://market.partsvendor.example/";
	public static final String TOOLS_EQUIPMENT_URL = "http://www.partsvendor.example/tools_equip.html";


	public static final String WP_MYCB = "http://www.partsvendor.example/cms.html";
	public static final String WP_NGC = "http://www.partsvendor.example/sd_next_gen.html";
	public static final String DIAL_FAQ = "http://www.partsvendor.example/sd_faq.html";
	public static final String DIAL_TUTORIAL = "http://www.partsvendor.example/sd_tutorial.html";
	public static final String WP_FORUMS = "http://forums.partsvendor.example/forums/wp_auth.jsp";
	public static final String WP_TRAINING = "http://www.partsvendor.example/wti.html";
	public static final String WP_PROMOTIONS = "http://www.partsvendor.example/promo.html";
	public static final String COMPANY_HOME = "http://www.partsvendor.example/";
	public static final String DOWNLOAD_URL = "http://www.partsvendor.example/sd.html#sd_downloads";
	public static final String JVM_UPGRADE_FILE_URL = "https://www.partsvendor.example/installers/sddownloads/jre18.zip";
	public static final String UPGRADE_CATALOG_JVM_ALLOWED_FILE_URL = "http://www.partsvendor.example/installers/sddownloads/catalogjvm.txt";
	public static final String UPGRADE_SD_JVM_ALLOWED_FILE_URL = "http://www.partsvendor.example/installers/sddownloads/sdjvm.txt";
	public static final String JVM_UPGRADE_CHECKSUM_FILE_URL = "https://www.partsvendor.example/installers/sddownloads/jre18.md5";

	public static final String CHANGE_LOG_URL = "http://www.partsvendor.example/sd_changelog.shtml";

	/**
	 * Ends with an ampersand, so getGoogleDirectionURL appends its saddr and daddr pairs directly.
	 */
	public static final String GOOGLE_MAP_DIR_URL = "http://maps.google.com/maps?f=d&source=s_d&";
	/**
	 * Ends with the q parameter name, so getGoogleLocationURL appends only the encoded address.
	 */
	public static final String GOOGLE_MAP_LOC_URL = "http://maps.google.com/maps?q=";

	/**
	 * Unlike the other links, this field is not final, so it can be reassigned at run time.
	 */
	public static String STX_INCENTIVE_INFO_URL = "http://www.partsvendor.example/incentive";

	public static final String INCENTIVE_BANNER_ICON = "http://www.partsvendor.example/images/progress_bars_banner.jpg";
	public static final String INCENTIVE_ICON = "";

	public static final String DOM_PROMO_BG = "http://www.partsvendor.example/images/dom_points_bg.gif";
	public static final String DOM_HEADING_ICON = "http://www.partsvendor.example/images/sd-promo-incentive-heading.jpg";
	public static final String DOM_HEADING_ICON_CANADA = "http://www.partsvendor.example/images/sd-promo-incentive-heading2.gif";       
	public static final String BBW_FULL_URL = "http://www.partsvendor.example/images/sd-promo-incentive-bg-full.jpg";
	public static final String BBW_FULL_URL_CANADA = "http://www.partsvendor.example/images/sd-promo-incentive-bg-full2.jpg";        
	public static final String BBW_HALF_URL = "http://www.partsvendor.example/images/sd-promo-incentive-bg-half.jpg";
	public static final String BBW_HALF_URL_CANADA = "http://www.partsvendor.example/images/sd-promo-incentive-bg-half2.jpg";
	public static final String CHANCES_IMG_URL = "http://www.partsvendor.example/images/sd-promo-incentive-counter.png";
	public static final String CHANCES_IMG_URL_CANADA = "http://www.partsvendor.example/images/sd-promo-incentive-counter2.png";


	/**
	 * Remote directory for downloadable terms and conditions
	 */
	public static final String TERMS_REMOTE_DIR = "http://www.partsvendor.example/speeddial/";
	public static final String VIN_SCANNER = "http://www.partsvendor.example/app.html";

	/**
	 * Digital signature to sign label pdf for displaying DISCLAIMER banner
	 *
	 */
	public static final String SIGNATURE_URL = "http://wecm.partsvendor.example:81/signature.php";

	// Where images are stored and need to be downloaded from.
	private static final String IMG_SERVER_NAME = "http://img.partsvendor.example/";
	/**
	 * Image locations are derived from the image server base, and THUMP sits one level below LIVE.
	 */
	public static final String HIRES = IMG_SERVER_NAME + "hires/";
	public static final String LIVE = IMG_SERVER_NAME + "live/";
	public static final String THUMP = LIVE + "thumb/";

	//special order URL
	public static final String SUPPLIER_DROPSHIP_URL = "http://www.partsvendor.example/specialorder";

	// SD Beta URL for external testing
	public static final String BETA_URL = "http://www.partsvendor.example/beta/";
	


	/**
	 * URL of the messages displayed on the checkout dialog.
	 *
	 */
	public static final String CHECK_OUT_DIALOG_MESSAGE_URL = "https://promo.partsvendor.example/messaging/checkout-dialog-message.html";
	
	/**
	 * encode the data string by UTF8; need to be called by external link
	 *
	 * @param name
	 * @param value
	 * @return String of key value to append to url directly
	 */
	public static String encodeUrlData(String name,String value){
		// An empty name gives only the encoded value with no equals sign. For example, ("saddr",
		// "a b") yields "saddr=a+b".
		StringBuffer buf = new StringBuffer();
		if(!StringUtil.isEmpty(name)){
			buf.append(name).append(QUERY_VALUE_DELIMITER);
		}
		buf.append(encodeUrlData(value));
		return buf.toString();
	}
	/**
	 * encode the data string by UTF8;need to be called by external link
	 * @param value
	 * @return
	 */
	private static String encodeUrlData(String value){
		String retStr = null;
		try {
			// URLEncoder turns spaces into plus signs and escapes reserved characters such as &
			// and =. If the exception is caught, the method returns null.
			retStr = URLEncoder.encode(value,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return retStr;
	}

	/**
	 * get Google Map URL for Direction
	 * @param sourceAddr
	 * @param destAddr
	 * @return
	 */
	public static String getGoogleDirectionURL(String sourceAddr, String destAddr){
		StringBuffer buf = new StringBuffer();
		// Both addresses are encoded, so spaces or ampersands in them cannot split the query. For
		// example, "A St" and "B St" produce the base URL followed by "saddr=A+St&daddr=B+St".
		buf.append(encodeUrlData("saddr",sourceAddr)).append(QUERY_DELIMITER);
		buf.append(encodeUrlData("daddr",destAddr));
		return GOOGLE_MAP_DIR_URL+buf.toString();
	}

	/**
	 * get Google Map URL for given address
	 * @param address
	 * @return
	 */
	public static String getGoogleLocationURL(String address){
		return GOOGLE_MAP_LOC_URL+encodeUrlData(address);
	}

	/**
	 * builds a query string params are appropriately encoded with UTF-8 character
	 * encoding before to produce the query string
	 *
	 * @param _baseUrl
	 * @param _params
	 *
	 * @return String
	 */
	public static String buildQueryString(String _baseUrl,
			Map<String, String> _params) {
		StringBuffer queryStr = new StringBuffer();
		queryStr.append(_baseUrl);
		// With null or empty params, the base URL is returned unchanged.
		if (_params != null && !_params.isEmpty()) {
			if (_baseUrl.indexOf(QUERY_START) == -1) {
				queryStr.append(QUERY_START);
			} else if (!_baseUrl.endsWith(QUERY_START) && !_baseUrl.endsWith(QUERY_DELIMITER)) {
				queryStr.append(QUERY_DELIMITER);
			}
			int cnt = 0;
			for (Map.Entry<String, String> entry : _params.entrySet()) {
				String key = entry.getKey();
				String val = entry.getValue();
				// Only values are encoded; keys go in exactly as given.
				queryStr.append(key)
				.append(QUERY_VALUE_DELIMITER)
				.append(encode(val));
				cnt++;
				// Counting entries puts the delimiter between pairs but not after the last one.
				if (cnt != _params.size()) {
					queryStr.append(QUERY_DELIMITER);
				}
			}
			return queryStr.toString();
		} else {
			return queryStr.toString();
		}
	}

	/**
	 * encodes the string value with the "UTF-8" encoder
	 *
	 * @param _val
	 * @return String
	 */
	public static String encode(final String _val) {
		try {
			// Unlike the private encodeUrlData, any failure here returns the input unchanged
			// rather than null.
			return URLEncoder.encode(_val, "UTF-8");
		} catch (Throwable t) {
			return _val;
		}
	}

	/**
	 *
	 * URLBuilder This class helps to build http url in a fluent style
	 *
	 */
	public static class URLBuilder{
		/**
		 * Insertion order is kept, so pairs appear in the order they were added. Adding a name
		 * again replaces its value but keeps its first position.
		 */
		private Map<String,String> values = new LinkedHashMap<String,String>();
		private String protocal;
		private String host;
		private String port;
		private String urlStr;


		public URLBuilder(){}

		public URLBuilder(String urlStr){
			this.urlStr = urlStr;
		}


		public URLBuilder add(String name, String value){
			// Names and values are trimmed, and a pair with an empty name or value is dropped
			// without notice.
			name = StringUtil.safeTrim(name);
			value = StringUtil.safeTrim(value);
			if(StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(value)){
				values.put(name, value);
			}
			return this;
		}

		public String getURLStr() {
			// Appends the collected pairs, through buildQueryString, to the URL given to the
			// constructor.
			return buildQueryString(urlStr,values);
		}


		public static URLBuilder http(){
			URLBuilder builder = new URLBuilder();
			// Each factory presets the scheme's usual port: 80 for http and 443 for https. port()
			// can replace it.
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

		public String build(){
			StringBuffer buf = new StringBuffer();
			buf.append(protocal).append("://").append(host);
			if(StringUtil.isNotEmpty(port)){
				buf.append(":").append(port);
			}
			return buf.toString();
		}

	}

	public static class QueryString{
		private URL url;
		private String queryStr;
		private String fileName;
		private String path;
		private Map<String,String> queryMap = new LinkedHashMap<String,String>();

		public QueryString(URL _url){
			// The path is split with java.io.File, so "/a/b/page.html" gives the file name
			// "page.html" and a parent path in the platform's separator form. A path with no
			// parent directory leaves path null.
			String urlPath = _url.getPath();
			File file = new File(urlPath);
			this.fileName = file.getName();
			this.path = file.getParent();
			this.url = _url;
			parse();
		}

		private void parse(){
			try {
				queryStr = url.getQuery();
				if(StringUtil.isEmpty(queryStr)){
					return;
				}
				// A pair is kept only if it splits into exactly two parts on '='. A bare key, an
				// empty value or a value holding another '=' is skipped. For example,
				// "a=1&b&c=x=y" keeps only a.
				String[]values = queryStr.split(QUERY_DELIMITER);
				for(String pair : values){
					String[] keyValue = pair.split(QUERY_VALUE_DELIMITER);
					String key = "";
					String value = "";
					if( keyValue.length == 2){
						key = StringUtil.safeTrim(URLDecoder.decode(keyValue[0], "UTF-8"));
						value = StringUtil.safeTrim(URLDecoder.decode(keyValue[1], "UTF-8"));
					}
					// A pair whose key or value is blank after decoding and trimming is dropped. A
					// repeated key keeps its last value.
					if(StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(value)){
						this.queryMap.put(key, value);
					}
				}
			} catch (Throwable e) {
				// A decoding failure, such as a malformed percent sequence, stops parsing and
				// leaves the pairs read so far in the map.
				e.printStackTrace();
			}
		}

		public String getValue(String key){
			return queryMap.get(key);
		}

		public String getFileName() {
			return fileName;
		}

		public String getPath() {
			return path;
		}
	}
	
	/**
	 * Extracts the scheme and host name of a URL, excluding the path
	 *
	 * @param _url
	 * @return Extracted protocol and hostname from URL
	 */
	public static String getBaseURL(String _url) {
		String httpPrefix = "://";
		int start = _url.indexOf(httpPrefix);
		if (start == -1) {
			return _url;
		}
		int endPortIndex = _url.indexOf(":", start + httpPrefix.length());
		int endPathIndex = _url.indexOf("/", start + httpPrefix.length());
		int queryIndex = _url.indexOf("?", start + httpPrefix.length());
		// A '?' that comes before any '/' also marks the end of the host.
		if (endPathIndex == -1 || (queryIndex != -1 && queryIndex < endPathIndex)) {
			endPathIndex = queryIndex;
		}
		// A ':' that appears only after the path or query is not treated as a port separator.
		if (endPortIndex != -1 && (endPathIndex == -1 || endPortIndex < endPathIndex)) {
			return _url.substring(0, endPortIndex);
		}

		if (endPathIndex != -1) {
			return _url.substring(0, endPathIndex);
		}

		return _url;
	}
	
	/**
	 * Gets hostname from URL
	 * 
	 * @param url
	 * @return hostname
	 */
	public static String getHostName(String url){
	    String result = "";
	    // Malformed or unparsable input yields an empty string instead of an exception.
	    try{
	      URL aURL = new URL(url);
	      result = aURL.getHost();
	    }
	    catch(Throwable e){
	    }
	    return result;
	  }

}
