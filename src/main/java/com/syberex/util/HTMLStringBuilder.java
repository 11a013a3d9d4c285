package com.syberex.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A helper class to help construct html content
 */

public class HTMLStringBuilder {
	private static final String VALIGN = "valign";
	private static final String ALIGN = "align";

	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_CENTER = "center";
	public static final String ALIGN_RIGHT = "right";
	
	public static final String ALIGN_TOP = "top";
	public static final String ALIGN_BOTTOM = "bottom";
	
	private StringBuffer htmlBuf;
	
	/**
	 * The buffer opens with <html> here, and getHTMLText appends </html>. Text and attribute
	 * values are appended as given, without HTML escaping.
	 */
	public HTMLStringBuilder(){
		htmlBuf = new StringBuffer();
		init();
	}
	private void init() {	
		html();
	}
	
	private void html(){
		htmlBuf.append("<html>");
	}
	
	private void _html() {
		htmlBuf.append("</html>");
	}

	/**
	 * Adds style to the HTML
	 * @param css
	 */
	public HTMLStringBuilder style(final String css) {
		String s =  "<head>" + "<style type=\"text/css\">" + css + "</style></head>"; 
		htmlBuf.append(s);
		return this;
	}	
	
	/**
	 * Adds a h1 tag
	 * @param str
	 */
	public HTMLStringBuilder h1(final String str) {
		htmlBuf.append("<h1>").append(str).append("</h1>");
		return this;
	}
	
	/**
	 * Appends a header(str) to the HTML Buffer
	 * @param str
	 */
	public HTMLStringBuilder appendHeader(final String str) {	
		htmlBuf.append("<strong>").append(str).append("</strong>");
		return this;
	}
		
	/**
	 * Inserts a line at the current location Text.
	 */
	public HTMLStringBuilder hr() {
		htmlBuf.append("<hr>");
		return this;
	}	
	
	/**
	 * Bold
	 * @param str
	 */
	public HTMLStringBuilder b(final String str) {
		// Only opens the bold tag. Pair it with _b.
		htmlBuf.append("<b>").append(str);
		return this;
	}
	
	/**
	 * End bold
	 */
	public HTMLStringBuilder _b() {
		htmlBuf.append("</b>");	
		return this;
	}
	
	/**
	 * Creates a hyperLink at the current location for displayText with hyperLink address
	 * @param hyperLink
	 * @param displayText
	 */
	public HTMLStringBuilder href(final String hyperLink, final String displayText) {
		htmlBuf.append("<a href=\"").append(hyperLink).append("\">").append(displayText).append("</a>");
		return this;
	}
	
	/**
	 * Inserts space (&nbsp;) for the number of spaces. 
	 * @param numOfSpace
	 */
	public HTMLStringBuilder space(final int numOfSpace) {
		// A zero or negative count appends nothing.
		for (int i = 1; i <= numOfSpace; ++i) {
			htmlBuf.append("&nbsp;");	
		}
		return this;
	}
	
	/**
	 * Inserts image
	 * @param imageUrl
	 */
	public HTMLStringBuilder img(final String imageUrl) {		
		htmlBuf.append(makeImageTag(imageUrl, null));	
		return this;
	}	
	
	/**
	 * @param imageUrl
	 * @param size 
	 */
	public String makeImageTag(final String imageUrl, final String size) {		
		// Null or empty size adds no dimensions. Otherwise width and height are both set, e.g.
		// "16" gives width="16" height="16".
		String sizeAttr = StringUtil.isEmpty(size) ? 
				"" : " width=\"" + size + "\" height=\"" + size + "\"";			
		return new StringBuilder().append("<img src=\"").append(imageUrl).append("\"")
				.append(sizeAttr).append(">").append("</img>").toString();	
	}
	
	
	/**
	 * Inserts br, usually a new line or line break.
	 * @param numOfBr
	 */
	public HTMLStringBuilder br(final int numOfBr) {
		for (int i = 1; i <= numOfBr; ++i) {
			htmlBuf.append("<br>");	
		}
		return this;
	}
	
	/**
	 * inserts br every max char
	 * @param maxChar
	 */
    public HTMLStringBuilder brByNumberOfChar(final String source,
            final int maxChar) {
	    // Splits the source into chunks of up to maxChar characters (a longer word forms its own
	    // chunk), each ending at whitespace or the end of the text, and adds <br> after each. For
	    // example, "aaa bbb" with maxChar 4 gives "aaa <br>bbb<br>".
	    Matcher m = Pattern.compile(".{1," + maxChar + "}(\\s|$)|\\S+(\\s|$)")
	            .matcher(source);
	    while (m.find()) { 
	    	htmlBuf.append(m.group()).append("<br>");    
	    }
	    return this;
    }
    
	/**
	 * Appends str to the StringBuilder 
	 * @param str
	 */
    public HTMLStringBuilder appendText(final String str) {
    	htmlBuf.append(str);
    	return this;
    }
    	
	/**
	 * Returns the making html text.
	 */
	public String getHTMLText() {
		// Every call appends another </html>, so call it once, after all content is added.
		_html();
		return htmlBuf.toString();
	}

	/**
	 * @param attrList
	 */
	public HTMLStringBuilder table(final List<Attr> attrList) {
		htmlBuf.append("<table ");	
		// Width is always 100%. Listed attributes follow it.
		htmlBuf.append("width=\"100%\" ");
		for (Attr attr : attrList) {
			appendAttr(attr.key, attr.val);
			htmlBuf.append(" ");
		}
		htmlBuf.append(">");	
		return this;
	}	
	
	public HTMLStringBuilder table() {
		htmlBuf.append("<table ");	
		htmlBuf.append("width=\"100%\">");	
		return this;
	}
	
	public HTMLStringBuilder _table() {
		htmlBuf.append("</table>");
		return this;	
	}
	
	public HTMLStringBuilder tr() {
		htmlBuf.append("<tr>");
		return this;
	}

	public HTMLStringBuilder tr(final String align, final String vAlign) {
		htmlBuf.append("<tr ");
		appendAttr(ALIGN, align);
		htmlBuf.append(" ");
		appendAttr(VALIGN, vAlign);
		htmlBuf.append(">");	
		return this;
	}
		
	/**
	 * @param key
	 * @param val
	 */
	public HTMLStringBuilder appendAttr(final String key, final String val) {
		htmlBuf.append(key + "=\"" + val + "\"");
		return this;
	}
	
	public HTMLStringBuilder _tr() {
		htmlBuf.append("</tr>");
		return this;
	}
	
	/**
	 * @param label
	 * @param cellWidth
	 */
	public HTMLStringBuilder th(final String label, final String cellWidth) {
		htmlBuf.append("<th width=\"" + cellWidth+ "\">" + label + "</th>");
		return this;
	}	
	
	/**
	 * @param cellData
	 * @param cellWidth
	 */
	public HTMLStringBuilder td(final String cellData, final String cellWidth) {
		htmlBuf.append("<td width=\"" + cellWidth+ "\">" + cellData + "</td>");
		return this;
	}
	
	/**
	 * @param cellData
	 * @param align
	 * @param vAlign
	 */
	public HTMLStringBuilder td(final String cellData, final String align, final String vAlign) {
		htmlBuf.append("<td ");
		appendAttr(ALIGN, align);
		htmlBuf.append(" ");
		appendAttr(VALIGN, vAlign);
		htmlBuf.append(">");	

		htmlBuf.append(cellData).append("</td>");
		return this;
	}
	
	public HTMLStringBuilder p(final String content, final String align) {
		// Leaves the paragraph open. Close it with _p.
		htmlBuf.append("<P ");
		appendAttr(ALIGN, align);
		htmlBuf.append(">");
		htmlBuf.append(content);
		return this;
	}

	
	public HTMLStringBuilder _p() {
		htmlBuf.append("</P>");
		return this;
	}	
	
	public HTMLStringBuilder body() {
		htmlBuf.append("<body>");
		return this;
	}

	public HTMLStringBuilder body(final String align) {
		htmlBuf.append("<body ");
		appendAttr(ALIGN, align);
		htmlBuf.append(">");
		return this;
	}
	
	public HTMLStringBuilder span() {
		htmlBuf.append("<span>");	
		return this;
	}
	
	public HTMLStringBuilder _span() {
		htmlBuf.append("</span>");	
		return this;
	}
	
	public HTMLStringBuilder _body() {
		htmlBuf.append("</body>");
		return this;
	}
	
	private static class Attr {
		String key;
		String val;
	}

	/**
	 * Collects key/value attributes in order for table(List). getAttrs returns the builder's own
	 * list.
	 */
	public static class AttrBuilder {
		private List<Attr> attrList = new ArrayList<Attr>();
		
		public AttrBuilder attr(final String key, final String val) {
			Attr attr = new Attr();
			attr.key = key;
			attr.val = val;
			attrList.add(attr);		
			return this;
		}		
		
		public List<Attr> getAttrs() {
			return attrList;
		}
	}
}
