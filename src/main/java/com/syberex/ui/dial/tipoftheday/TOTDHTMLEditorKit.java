package com.syberex.ui.dial.tipoftheday;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Retain a handle to its own stylesheet instead of the shared default one.
 */
public class TOTDHTMLEditorKit extends HTMLEditorKit
{
	protected StyleSheet totdStyleSheet;
	
	public TOTDHTMLEditorKit() {
		super();
	}
	
	public void setStyleSheet(StyleSheet sheet)
	{
		// This kit keeps its own style sheet instead of the shared default one.
		totdStyleSheet = sheet;
	}
	
    public StyleSheet getStyleSheet()
    {
        // This returns null until setStyleSheet is called, and there is no fallback to the default
        // sheet.
        return totdStyleSheet;
    }
}
