/*
 * Wraps a media type string; each constant pairs a common type's string with a ready instance, and
 * toString gives back the raw string so it can be placed straight into a header value.
 */
package com.syberex.ui.fw.jrest;

public class MediaType {
	public final static String ALL_VALUE = "*/*";
	public final static MediaType ALL = new MediaType(ALL_VALUE);
	public final static String APPLICATION_JSON_VALUE = "application/json";
	public final static MediaType APPLICATION_JSON = new MediaType(APPLICATION_JSON_VALUE);
	public final static String TEXT_PLAIN_VALUE = "text/plain";
	public final static MediaType TEXT_PLAIN = new MediaType(TEXT_PLAIN_VALUE);
	public final static String TEXT_HTML_VALUE = "text/html";
	public final static MediaType TEXT_HTML = new MediaType(TEXT_HTML_VALUE);
	public final static String APPLICATION_FORM_URLENCODED_VALUE = "application/x-www-form-urlencoded";
	public final static MediaType APPLICATION_FORM_URLENCODED = new MediaType(APPLICATION_FORM_URLENCODED_VALUE);
	
	private final String type;
	/**
	 * The string is kept exactly as given with no parsing, so parameters such as a charset stay
	 * part of it.
	 */
	public MediaType(String type) {
		this.type = type;
	}
	public String toString() {
		return this.type;
	}
	public String getType() {
		return this.type;
	}
}
