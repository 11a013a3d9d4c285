/*
 * Represents an HTML object element whose parameters arrive as a map supplied at construction.
 * Subclasses read the map through typed getters that lower-case the requested key. Missing or
 * malformed values fall back to 0 or false instead of failing. The public key constants name the
 * parameters those subclasses read.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.html.ObjectView;

import org.apache.commons.logging.Log;

class HtmlObjectView extends ObjectView {
	public static final String WIDTH_KEY = "width";
	public static final String HEIGHT_KEY = "height";
	public static final String LINK_KEY = "link";
	public static final String FONT_NAME_KEY = "fontname";
	public static final String FONT_WEIGHT_KEY = "fontweight";
	public static final String FONT_SIZE_KEY = "fontsize";
	public static final String COUNTDOWN_TO_DATE_KEY = "targetdate"; // The date for count down
	public static final String COUNTDOWN_TO_TIME_KEY = "targettime"; // Time for count down
    public static final String TIMER_FONT_COLOR = "timerfontcolor";
	
	protected Map attributes = null;
	protected final Log logger = ApplLog.getLogger(PointBarViewPanel.class);
	
	public HtmlObjectView(Element elem, Map attributes) {
		super(elem);
		this.attributes = attributes;
	}
	
	/**
	 * Empty hook that subclasses can override to release resources.
	 */
	public void dispose() {
	}

	/**
	 * Returns 0 when the value is absent, empty or not a plain integer, so "12px" yields 0.
	 */
	protected int getIntAttribute(String key) {
		int value = 0;
		try {
			String strValue = getStrAttribute(key);
			
			if (!StringUtil.isEmpty(strValue)) {
				value = Integer.parseInt(strValue);
			}
		} catch (Exception e) {
		}
		
		return value;
	}

	protected String getStrAttribute(String key) {
		// The key is lower-cased, so entries in the map must be stored under lower-case keys to be
		// found.
		String newKey = key.toLowerCase();
		return (String) attributes.get(newKey);
	}

	protected boolean getBooleanAttribute(String key){
		String strValue = getStrAttribute(key); 
		if ( StringUtil.isEmpty(strValue) ) return false;
		try {
			// parseBoolean is true only for "true" in any letter case; every other text gives
			// false.
			return Boolean.parseBoolean(strValue);
		} catch (Throwable t) {
			return false; 
		}
	}
	
}
