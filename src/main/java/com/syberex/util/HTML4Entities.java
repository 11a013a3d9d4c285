/*
 * Keeps one shared table that maps named HTML entities to numeric character references, with one
 * extra entry that maps "<br />" to "<br>". The table is filled once, when the single instance is
 * constructed. transform rewrites input using this table, removeHTML uses the table's keys to
 * blank out entities after stripping tags, and getAttrValues turns a Swing AttributeSet into plain
 * string pairs. Callers reach all of this through getInstance.
 */
package com.syberex.util;

import com.syberex.logging.ApplLog;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.text.AttributeSet;

import org.apache.commons.logging.Log;

public class HTML4Entities {

	private Map<String, String> Chars = new HashMap<String, String>();
	private static HTML4Entities instance; 
	protected Log logger = ApplLog.getLogger(getClass()); 
	static public final String LINE_BREAK = "<br>";
	static public final String SPACE = "&nbsp;";
	static public final String START_UL = "<ul>";
	static public final String END_UL = "</ul>";
	static public final String START_LI = "<li>";
	static public final String END_LI = "</li>";
	
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static HTML4Entities getInstance(){
		if(instance == null){			
			instance = new HTML4Entities();
		}		
		return instance;
	}
	
	
	private HTML4Entities(){
		init();
	}
	
	private void init(){
		
		Chars.put("&quot;", "&#34;");
		Chars.put("&amp;", "&#38;");
		Chars.put("&lt;", "&#60;");
		Chars.put("&gt;", "&#62;");
		Chars.put("&OElig;", "&#338;");
		Chars.put("&oelig;", "&#339;");
		Chars.put("&Scaron;", "&#352;");
		Chars.put("&scaron;", "&#353;");
		Chars.put("&Yuml;", "&#376;");
		Chars.put("&circ;", "&#710;");
		Chars.put("&tilde;", "&#732;");
		Chars.put("&ensp;", "&#8194;");
		Chars.put("&emsp;", "&#8195;");
		Chars.put("&thinsp;", "&#8201;");
		Chars.put("&zwnj;", "&#8204;");
		Chars.put("&zwj;", "&#8205;");
		Chars.put("&lrm;", "&#8206;");
		Chars.put("&rlm;", "&#8207;");
		Chars.put("&ndash;", "&#8211;");
		Chars.put("&mdash;", "&#8212;");
		Chars.put("&lsquo;", "&#8216;");
		Chars.put("&rsquo;", "&#8217;");
		Chars.put("&sbquo;", "&#8218;");
		Chars.put("&ldquo;", "&#8220;");
		Chars.put("&rdquo;", "&#8221;");
		Chars.put("&bdquo;", "&#8222;");
		Chars.put("&dagger;", "&#8224;");
		Chars.put("&Dagger;", "&#8225;");
		Chars.put("&permil;", "&#8240;");
		Chars.put("&lsaquo;", "&#8249;");
		Chars.put("&rsaquo;", "&#8250;");
		Chars.put("&euro;", "&#8364;");
		 
		Chars.put("<br />", "<br>");
		
	}
	
	/**
	 * Replaces every key found with its value, so "a &amp; b" becomes "a &#38; b". The presence
	 * check runs against the original str, not the partly converted string. HashMap iteration
	 * order is unspecified, so keys are applied in no fixed order.
	 */
	public String transform(String str){
		
		
		String converted = str;
		Set<Entry<String, String>> entries = Chars.entrySet();
		for(Entry<String, String> entry : entries){
			String search = entry.getKey();
			String val = entry.getValue();
			if(str.indexOf(search) != -1){
				converted = StringUtil.replaceAll(converted, search, val);
			}
		}
		return converted;
	}
	
	public String removeHTML(String tagStr){
		String string = tagStr;
		try{
			// Turns each run from '<' to the next '>' into a single space, so "<b>x</b>" becomes "
			// x ".
			string = string.replaceAll("\\<[^>]*>"," ");
			string = string.replace("&nbsp;", " ");
			Set<String> chars = Chars.keySet();
			for(String key : chars){
				string = string.replace(key, " ");
			}
			
		}catch(Exception e){
			logger.warn("Cannot remove HTML from string. ", e);
		}
				
		return string;
	}
	
	/**
	 * Keys are lowercased names, so two names that differ only in case collapse into one entry,
	 * and the later one wins. Values are the attributes' toString() text.
	 */
	public Map<String, String> getAttrValues(AttributeSet attrs){
		
		Map<String, String> attrVals = new HashMap<String, String>();
		Enumeration<?> names = attrs.getAttributeNames();
		while (names.hasMoreElements()) {
            Object name = names.nextElement();
            Object attr = attrs.getAttribute(name);
            attrVals.put(name.toString().toLowerCase(), attr.toString());
        }
		return attrVals;
	}
}
