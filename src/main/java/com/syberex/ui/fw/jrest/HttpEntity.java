/*
 * Holds the headers, body and cookie list shared by request and response entities; subclasses
 * replace the protected cookie list directly instead of going through the constructor.
 */
package com.syberex.ui.fw.jrest;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class HttpEntity<T> {
	private HttpHeaders headers;
	private T body;
	protected List<HttpCookie> cookies;
	public HttpEntity(HttpHeaders headers, T body) {
		this.headers = headers;
		this.body = body;
		this.cookies = new ArrayList<HttpCookie>();
	}
	public T getBody() {
		return body;
	}
	public HttpHeaders getHeaders() {
		return headers;
	}
	public List<HttpCookie> getCookies(){
		return this.cookies;
	}
	/**
	 * Returns the first cookie whose name equals the given name; a null name or list, or no match,
	 * gives null.
	 */
	public HttpCookie getCookie(String name) {
		if(this.cookies!=null && name!=null) {
			for(HttpCookie cookie: this.cookies) {
				if(cookie.getName().equals(name)) return cookie;
			}
		} else return null;
		return null;
	}
}
