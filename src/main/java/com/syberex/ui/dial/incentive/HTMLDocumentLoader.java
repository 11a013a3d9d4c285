package com.syberex.ui.dial.incentive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Reads an HTML page into a new HTMLDocument off the event thread, so the panel can show it when
 * it is complete. Relative links and images resolve against the page URL.
 */
public class HTMLDocumentLoader {

	public HTMLDocument loadDocument(URL url) throws IOException, BadLocationException {
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument document = (HTMLDocument) kit.createDefaultDocument();
		document.setBase(url);
		// The page is parsed here in full, not in the background.
		document.setAsynchronousLoadPriority(-1);
		// The charset is taken from the connection, so a meta charset tag must not restart the
		// read.
		document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		document.putProperty(Document.StreamDescriptionProperty, url);

		URLConnection connection = url.openConnection();
		String charset = getCharset(connection.getContentType());
		InputStream in = connection.getInputStream();
		try {
			Reader reader = (charset != null) ? new InputStreamReader(in, charset) : new InputStreamReader(in);
			kit.read(reader, document, 0);
		} finally {
			in.close();
		}
		return document;
	}

	/**
	 * The charset parameter of a content type such as "text/html; charset=UTF-8", or null.
	 */
	private String getCharset(String contentType) {
		if (contentType == null) {
			return null;
		}
		int index = contentType.toLowerCase().indexOf("charset=");
		if (index < 0) {
			return null;
		}
		String charset = contentType.substring(index + "charset=".length()).trim();
		int end = charset.indexOf(';');
		if (end >= 0) {
			charset = charset.substring(0, end).trim();
		}
		return charset.replace("\"", "");
	}
}
