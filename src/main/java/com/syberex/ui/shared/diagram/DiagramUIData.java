/*
 * Mutable holder pairing a loaded SVG DOM document with its file name, with no validation on
 * either setter.
 */
package com.syberex.ui.shared.diagram;

import org.w3c.dom.Document;

public class DiagramUIData {

	private Document svgDocument;

	private String svgFileName;

	public DiagramUIData() {
	}

	public Document getSVGDocument() {
		return svgDocument;
	}

	public void setSVGDocument(Document svgDocument) {
		this.svgDocument = svgDocument;
	}

	public String getSVFileName() {
		return svgFileName;
	}

	public void setSVGFileName(String svgFileName) {
		this.svgFileName = svgFileName;
	}

}
