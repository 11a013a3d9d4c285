package com.syberex.ui.fw.jrest;

/**
 * A response as read from the connection: status, headers, the body converted to the requested
 * type, and the cookies known after it.
 */
public class HttpResponse<T> extends HttpEntity<T> {
	private HttpStatus status;

	public HttpResponse(HttpStatus status, HttpHeaders headers, T body) {
		super(headers, body);
		this.status = status;
	}

	public HttpStatus getStatus() {
		return status;
	}
}
