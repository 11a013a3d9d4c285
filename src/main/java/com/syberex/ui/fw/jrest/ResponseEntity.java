package com.syberex.ui.fw.jrest;

/**
 * The result of RequestEntity.exchange. A request that failed to connect or read gives a
 * response with only a status and no body.
 */
public class ResponseEntity<T> extends HttpEntity<T> {
	private HttpStatus status;

	public ResponseEntity(HttpStatus status) {
		this(status, new HttpHeaders(), null);
	}

	public ResponseEntity(HttpStatus status, HttpHeaders headers, T body) {
		super(headers, body);
		this.status = status;
	}

	public HttpStatus getStatus() {
		return status;
	}
}
