package com.syberex.ui.shared.framecatalog.http;

/**
 * Base of the bodies POSTed to the REST services. Gson writes a subclass's fields as the JSON
 * body.
 */
public abstract class HTTPRequestData {
}
