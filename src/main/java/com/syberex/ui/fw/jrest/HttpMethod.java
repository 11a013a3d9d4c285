/*
 * Request methods; exchange sends the enum constant's name as the HTTP method.
 */
package com.syberex.ui.fw.jrest;

public enum HttpMethod {
	GET,
	POST,
	DELETE,
	HEAD,
	OPTIONS,
	PATCH,
	PUT,
	TRACE
}
