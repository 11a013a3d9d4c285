/*
 * Describes an outgoing request and performs it over HttpURLConnection. exchange serializes the
 * body, form-encoding a Map body when the content type asks for it, sets Host, Cookie and the
 * entity's headers, writes the body for any method but GET, then reads the reply through
 * JRest.readResponse and stores returned cookies in the shared store. exchangeAsync runs the same
 * exchange on a new thread and hands the result to a callback. Cookies come from a snapshot of the
 * shared store taken when the entity is built, so cookies stored after that are not sent by it.
 */
package com.syberex.ui.fw.jrest;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestEntity<T> extends HttpEntity<T> {
	private HttpMethod method;
	
	public RequestEntity() {
		// The (T) cast selects the method-and-body constructor; a bare null would match both it
		// and the method-and-headers one.
		this(HttpMethod.GET,(T)null);
	}
	
	public RequestEntity(HttpMethod method) {
		this(method,(T)null);
	}
	
	public RequestEntity(HttpMethod method, T body) {
		this(method,new HttpHeaders(),body);
	}
	
	public RequestEntity(HttpMethod method, HttpHeaders headers) {
		this(method,headers,null);
	}
	
	public RequestEntity(HttpMethod method, HttpHeaders headers, T body) {
		super(headers,body);
		this.method = method;
		this.cookies = new ArrayList<HttpCookie>(JRest.cookieManager.getCookieStore().getCookies());
	}

	public HttpMethod getMethod() {
		return method;
	}

	/**
	 * Asynchronous variants of exchange(); the URL may be given as a String or URL.
	 * */
	public <P,Q> void exchangeAsync(String url, AsyncResponse<Q> response) throws MalformedURLException {
		exchangeAsync(url,(Class)Object.class, response);
	}
	
	public <P,Q> void exchangeAsync(String url,Class<Q> responseType, AsyncResponse<Q> response) throws MalformedURLException {
		exchangeAsync(new URL(url),responseType,response);
	}
	
	public <P,Q> void exchangeAsync(URL url, AsyncResponse<Q> response) {
		exchangeAsync(url,(Class)Object.class, response);
	}
	
	/**
	 * Each call starts a new thread; when exchange throws IOException the trace is printed and the
	 * callback is not called.
	 */
	public <P,Q> void exchangeAsync(URL url,Class<Q> responseType, AsyncResponse<Q> response) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					response.response(exchange(url,responseType));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		
	}
	
	public <Q> ResponseEntity<Q> exchange(String url,Class<Q> responseType) throws MalformedURLException, IOException {
		return exchange(new URL(url),responseType);
	}
		
	public <P,Q> ResponseEntity<Q> exchange(URL url,Class<Q> responseType) throws IOException {
		try {
			// Nonzero means the body has already been form-encoded into continueWriteValue and
			// must not go through RestUtil.
			int continueWriteFlag = 0;
			String continueWriteValue = null;
			// form-urlencoded map bodies are written as key=value pairs
			if( getHeaders()!=null && 
					getHeaders().getContentType().equals(MediaType.APPLICATION_FORM_URLENCODED_VALUE) && 
					getBody() instanceof Map) {
				// Marks the body as already serialized. Example: {a=1, b=2} gives "a=1&b=2" in map
				// iteration order, keys and values URL-encoded.
				continueWriteFlag = 1;
				continueWriteValue = "";
				for(Object key:((Map)getBody()).keySet()) {
					continueWriteValue += (URLEncoder.encode(String.valueOf(key),"UTF-8")+"="+URLEncoder.encode(String.valueOf(((Map)getBody()).get(key)),"UTF-8")+"&");
				}
				// Drops the trailing '&'; an empty map gives an empty body.
				if (!continueWriteValue.isEmpty())
					continueWriteValue = continueWriteValue.substring(0,continueWriteValue.length()-1);
			}
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			if (!getMethod().equals(HttpMethod.GET)) {
				connection.setDoOutput(true);
			}

			connection.setRequestMethod(getMethod().toString());
			
			if(getHeaders().get("Host")==null) {
				String port = url.getPort()==-1?"":(":"+url.getPort());
				getHeaders().put("Host",url.getHost()+port);
			}			
			if(getCookies().size()>0) {
				String c = "Cookie";
				List<HttpCookie> cl = getCookies();
				List<HttpCookie> matching;
				try {
					// Only cookies that are both in this entity's snapshot and matched by the
					// store for this URL are sent, joined with ';'; a URL that is not a valid URI
					// sends none.
					matching = JRest.cookieManager.getCookieStore().get(url.toURI());
				} catch (URISyntaxException e) {
					matching = new ArrayList<HttpCookie>();
				}
				List<String> cookieStrList = new ArrayList<String>();
				for(HttpCookie cookie : cl) if (matching.contains(cookie)) cookieStrList.add(cookie.toString());
				if (!cookieStrList.isEmpty())
					connection.setRequestProperty(c, String.join(";",cookieStrList));
			}
			// Headers are applied after Cookie, so a Cookie entry in the headers replaces the
			// value built above; a header the connection rejects is skipped.
			for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
				try {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				} catch (Exception e) {
				}
			}
			
			Object check = null;
			String bodyText;
			// A null body, or a form body already encoded, skips RestUtil; a null body becomes an
			// empty string.
			if(getBody()!=null && continueWriteFlag==0) {
				bodyText = RestUtil.convertSoString(getBody());
			} else {
				bodyText = new String();
			}
			if(continueWriteFlag!=0) bodyText = continueWriteValue;
			
			// Non-GET methods always write, possibly zero bytes; the stream is closed before the
			// response is read.
			if (!getMethod().equals(HttpMethod.GET)) {

				try (BufferedOutputStream os = new BufferedOutputStream(connection.getOutputStream())) {
					os.write(bodyText.getBytes("UTF-8"));
					os.flush();
				}

			}
			HttpResponse response;
			// The connection is disconnected even when reading fails; the input stream is closed
			// here only for statuses below 400, because errors were read from the error stream.
			try {
				response = JRest.readResponse(connection,responseType);
				if (connection.getResponseCode() < 400)
					connection.getInputStream().close();
			} finally {
				connection.disconnect();
			}

			if (response == null)
				return new ResponseEntity<Q>(HttpStatus.NOT_FOUND);
			ResponseEntity<Q> rs = new ResponseEntity<Q>(response.getStatus(),response.getHeaders(),(Q)response.getBody());
			rs.cookies = response.cookies;
			// Stores response cookies under this URL so later RequestEntity instances send them;
			// cookies this entity already held, stored for other URLs, are left as they are.
			for(HttpCookie cookie : rs.cookies) {
				int held = getCookies().indexOf(cookie);
				// indexOf uses equals, so the skip needs the very same object from this entity's
				// snapshot; an equal cookie that is a different object is still stored under this
				// URL.
				if (held != -1 && getCookies().get(held) == cookie) continue;
				try {
					JRest.cookieManager.getCookieStore().add(url.toURI(), cookie);
				} catch (URISyntaxException e) {
				}
			}
			return rs;
		} catch (IOException ex) {
			// The trace is printed, then the same exception is rethrown to the caller.
			ex.printStackTrace();
			throw ex;
		} 
	}

}
