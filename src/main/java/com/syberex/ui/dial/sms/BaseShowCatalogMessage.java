/*
 * Show-catalog request carrying category IDs and diagrams; either array may be null.
 */
package com.syberex.ui.dial.sms;

public class BaseShowCatalogMessage extends BaseMessage {
	protected String[] categoryIDs;
	protected Diagram[] diagrams;

	public String[] getCategoryIDs() {
		return categoryIDs;
	}

	public Diagram[] getDiagrams() {
		return diagrams;
	}

}
