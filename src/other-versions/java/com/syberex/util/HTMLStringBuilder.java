/*
 * Builds an HTML fragment by appending tags to one buffer through chained calls. The constructor
 * writes "<html>", and getHTMLText appends "</html>" and returns the whole buffer. Calls must
 * therefore be made in document order, with style() before body content. Paired methods such as
 * b/_b, p/_p, table/_table and tr/_tr each write only their half, so the caller must balance them.
 * Text and attribute values are appended exactly as given.
 */
package com.syberex.util;

import java.util.ArrayList;
import java.util.List;

public class HTMLStringBuilder {
	
	/**
	 * Shared by every method and never reset, so one instance builds one document.
	 */
	private StringBuffer htmlBuf = new StringBuffer(); 
	private static final String VALIGN = "valign";
	private static final String ALIGN = "align";
	
	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_CENTER = "center";
	public static final String ALIGN_RIGHT = "right";
	public static final String ALIGN_TOP = "top";
	public static final String ALIGN_BOTTOM = "bottom";
	
	public HTMLStringBuilder(){
		init();
	}
	
	private void init(){
		
		html();
	}
	
	private void html(){
		htmlBuf.append("<html>");
	}
	private void _html(){
		htmlBuf.append("</html>");
	}
	
	public HTMLStringBuilder style(String css){
		String styleStr = "<head><style type=\"text/css\">" + css + "</style></head>";
		htmlBuf.append(styleStr);
		return this;
	}
	
	public HTMLStringBuilder h1(String text){
		htmlBuf.append("<h1>").append(text).append("</h1>");
		return this;
	}
	
	public HTMLStringBuilder appendHeader(String text){
		htmlBuf.append("<strong>").append(text).append("</strong>");
		return this;
	}
	
	public HTMLStringBuilder hr(){
		htmlBuf.append("<hr>");
		return this;
	}
	
	/**
	 * Writes the opening tag and the text but not the closing tag; _b() supplies that.
	 */
	public HTMLStringBuilder b(String text){
		htmlBuf.append("<b>").append(text);
		return this;
	} 
	
	public HTMLStringBuilder _b(){
		htmlBuf.append("</b>");
		return this;
	}	
	public HTMLStringBuilder href(String url, String text){
		htmlBuf.append("<a href=\"").append(url).append("\">").append(text).append("</a>");
		return this;
	}
	/**
	 * Appends num non-breaking spaces, so space(3) gives three "&nbsp;". Zero or a negative count
	 * appends nothing.
	 */
	public HTMLStringBuilder space(int num){
		for(int i = 1; i <= num; i++){
			htmlBuf.append("&nbsp;");
		}
		return this;
	}
	public HTMLStringBuilder img(String url){
		htmlBuf.append(makeImageTag(url, null));
		return this;
	}
	
	/**
	 * Returns the tag without appending it. size fills both width and height, so "16" gives
	 * width="16" height="16". An empty or null size adds no size attributes.
	 */
	public String makeImageTag(String url, String size){
		String result = null;
		String isSize;
		if(StringUtil.isEmpty(size)){
			isSize = "";
		}else{			
			isSize = " width=\"" + size + "\" height=\"" + size + "\"";
		}
		
		result = "<img src=\"" + url + "\"" + isSize + ">" + "</img>";
		return result;
		
	}
	
	public HTMLStringBuilder br(int num){
		for(int i = 1; i <= num; i++){
			htmlBuf.append("<br>");
		}
		return this;
	}
	
	public HTMLStringBuilder appendText(String str){
		htmlBuf.append(str);
		return this;
	}
	
	/**
	 * Each call appends another "</html>", so calling it twice leaves two closing tags in the
	 * result.
	 */
	public String getHTMLText(){
		_html();
		return htmlBuf.toString();
	}
	
	/**
	 * Every attribute is followed by a space. For one attribute border=1 this gives <table
	 * width="100%" border="1" >. The list comes from AttrBuilder.getAttrs(), because Attr is
	 * private.
	 */
	public HTMLStringBuilder table(List<Attr> attrs){
		htmlBuf.append("<table width=\"100%\" ");
		for(Attr attr : attrs){
			appendAttr(attr.key, attr.val);
			htmlBuf.append(" ");
		}
		htmlBuf.append(">");
		return this;
	}
	
	public HTMLStringBuilder table(){
		htmlBuf.append("<table width=\"100%\">");
		return this;
	}
	public HTMLStringBuilder _table(){
		htmlBuf.append("</table>");
		return this;
	}
	
	public HTMLStringBuilder tr(){
		htmlBuf.append("<tr>");
		return this;
	}
	
	public HTMLStringBuilder tr(String align, String valign){
		htmlBuf.append("<tr ");
		appendAttr(ALIGN, align);
		htmlBuf.append(" ");
		appendAttr(VALIGN, valign);
		htmlBuf.append(">");
		return this;
	}
	/**
	 * Writes key="val" with no space on either side, so callers add the separators themselves.
	 */
	public HTMLStringBuilder appendAttr(String key, String val){
		htmlBuf.append(key + "=" + "\""+val+"\""); 
		return this;
	}
	public HTMLStringBuilder _tr(){
		htmlBuf.append("</tr>");
		return this;
	}
	
	/**
	 * The second argument is written into the width attribute.
	 */
	public HTMLStringBuilder th(String text, String align){
		htmlBuf.append("<th width=\"" + align + "\">" + text + "</th>");
		return this;
	}
	public HTMLStringBuilder td(String text, String width){
		htmlBuf.append("<td width=\"" + width + "\">" + text + "</td>");
		return this;
	}
	public HTMLStringBuilder td(String text, String align, String valign){
		htmlBuf.append("<td ");
		appendAttr(ALIGN, align);
		htmlBuf.append(" ");
		appendAttr(VALIGN, valign);
		htmlBuf.append(">");
		htmlBuf.append(text);
		htmlBuf.append("</td>");
		return this;
	}
	public HTMLStringBuilder p(String text, String align){
		htmlBuf.append("<P ");
		appendAttr(ALIGN, align);
		htmlBuf.append(">");
		htmlBuf.append(text);
		return this;
	}
	public HTMLStringBuilder _p(){
		htmlBuf.append("</P>");
		return this;
	}
	
	public HTMLStringBuilder body(){
		htmlBuf.append("<body>");
		return this;
	}
	
	public HTMLStringBuilder body(String align){
		htmlBuf.append("<body ");
		appendAttr(ALIGN, align);
		htmlBuf.append(">");
		return this;
	}
	
	public HTMLStringBuilder span(){		
		htmlBuf.append("<span>");
		return this;
	}
	
	public HTMLStringBuilder _span(){		
		htmlBuf.append("</span>");
		return this;
	}
	
	public HTMLStringBuilder _body(){		
		htmlBuf.append("</body>");
		return this;
	}
	/////////////////////////////////////////////////
	//// INLINE CLASS
	////////////////////////////////////////////////
	private static class Attr{
		String key;
		String val;		
	}
	/**
	 * Collects attributes in the order they are added and keeps duplicates. getAttrs returns the
	 * builder's own list rather than a copy.
	 */
	public static class AttrBuilder{
		
		private List<Attr> attrs = new ArrayList<Attr>();
		public AttrBuilder(){}
		public AttrBuilder attr(String key, String val){
			Attr attr = new Attr();
			attr.key = key;
			attr.val = val;
			attrs.add(attr);
			return this;
		}
		public List<Attr> getAttrs(){
			return this.attrs;
		}
	}
}
