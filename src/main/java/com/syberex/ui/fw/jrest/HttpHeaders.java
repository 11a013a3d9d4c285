package com.syberex.ui.fw.jrest;

import java.util.HashMap;

/**
 * The headers of a request or response, one value per name. The response's status line is kept
 * under the null name, as HttpURLConnection reports it.
 */
public class HttpHeaders extends HashMap<String, String> {

	public static final String CONTENT_TYPE = "Content-Type";

	public HttpHeaders() {
		super();
	}

	public void setContentType(MediaType mediaType) {
		put(CONTENT_TYPE, mediaType.toString());
	}

	/**
	 * Returns the Content-Type header, or an empty string when none is set.
	 */
	public String getContentType() {
		String contentType = get(CONTENT_TYPE);
		return contentType == null ? "" : contentType;
	}
}
