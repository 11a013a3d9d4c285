/*
 * Keeps one process-wide cookie store and turns a finished HttpURLConnection into an HttpResponse.
 * readResponse picks the normal or error stream by status, unzips gzip bodies, decodes the bytes
 * as UTF-8, copies headers, adds Set-Cookie values to the shared CookieManager and converts the
 * text into the requested type through RestUtil.
 */
package com.syberex.ui.fw.jrest;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class JRest {
	
	/**
	 * Shared by every request: RequestEntity copies its cookies from here when built, and exchange
	 * stores response cookies here.
	 */
	protected static CookieManager cookieManager = new CookieManager();

	private static Map<JRest,Map<Socket,CookieManager>> cookieManagerServer = new HashMap<JRest,Map<Socket,CookieManager>>();
	
	private JRest(){
		// Each new instance is registered with its own empty socket map.
		cookieManagerServer.put(this,new HashMap<Socket,CookieManager>());
	}
	
	/**
	 * Reads the body, headers and cookies of the connection's response.
	 * */
	protected static <T>HttpResponse<T> readResponse(HttpURLConnection connection,T responseType) throws IOException {
		String result = "";
		// An error status (400 and up) has its body on the error stream, which may be null.
		InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		if("gzip".equals(connection.getContentEncoding())) {
			inputStream = new GZIPInputStream(inputStream);
		}
		byte[] bytes = inputStream == null ? null : RestUtil.readAll(inputStream);
		result = new String(bytes==null?new byte[0]:bytes,Charset.forName("UTF-8"));
		HttpHeaders headers = new HttpHeaders();
		Map<String, List<String>> map = connection.getHeaderFields();
		List<String> cookies = null;
		for(Map.Entry<String, List<String>> entry : map.entrySet()) {
			// Only the first value of each header is kept in HttpHeaders; all Set-Cookie values
			// are still read from the full list below.
			headers.put(entry.getKey(), entry.getValue().get(0));
			if("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
				cookies = entry.getValue();
			}
		}
		if(cookies!=null) {
			for(String setCookieValue:cookies) {
				// Cookies are added with no URI, and only the first cookie parsed from each header
				// value is kept.
				cookieManager.getCookieStore().add(null, HttpCookie.parse(setCookieValue).get(0));
			}
		}
		Object data = RestUtil.convertObject(result,responseType);
		HttpResponse re = new HttpResponse(HttpStatus.valueOf(connection.getResponseCode()),headers,data);
		// The response carries every cookie in the shared store, not only the ones this response
		// set.
		re.cookies = new ArrayList<HttpCookie>(cookieManager.getCookieStore().getCookies());
		return re;
	}
}
