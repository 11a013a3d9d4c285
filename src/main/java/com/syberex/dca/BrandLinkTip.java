/*
 * Holds one brand's two link levels, tooltip and web image name, and writes them out as a Brand
 * XML element. The constants are the tag names BrandLogoHash reads back.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

public class BrandLinkTip{
	/**
	 * Shared by toXML and BrandLogoHash's parser, so renaming one changes both writing and
	 * reading.
	 */
	public static final String BRAND 		= "Brand";      
	public static final String BRAND_ID 	= "BrandId";
	public static final String LINK_LEVEL1  = "LinkLevel1";
	public static final String LINK_LEVEL2  = "LinkLevel2";
	public static final String TOOL_TIP 	= "ToolTip";
	public static final String WEB_IMAGE_NAME = "WebImageName";
	
	private String brandId;	
	private String level1Link = "";
	private String level2Link = "";
	private String toolTip = "";
	private String webImageName = "";
	
	public BrandLinkTip( String brandId, String link1, String link2, String tooltip, String webImgName ){
		this.brandId = brandId;
		this.level1Link = link1;
		this.level2Link = link2;
		this.toolTip = tooltip;
		// An empty image name falls back to the brand ID; brand "AB" with no image name gets "AB".
		if( StringUtil.isNotEmpty( webImgName )){
			webImageName = webImgName;
		}else{
			webImageName = brandId;
		}
	}
	
	public String getLevel1Link(){
		return level1Link;
	}
	public String getLevel2Link(){
		return level2Link;
	}
	public String getToolTip(){
		return toolTip;
	}
	public String getWebImageName(){
		return webImageName;
	}
	
	public String toString(){
		return "BrandLinkTip [brandId=" + brandId + ", level1Link=" + level1Link 
				+ ", level2Link=" + level2Link + ", toolTip=" + toolTip 
				+ ", webImageName=" + webImageName + "]";
	}

	public String getBrandId(){
		return brandId;
	}

	public void setBrandId( String brandId ){
		this.brandId = brandId;
	}

	/**
	 * Writes each child element on its own line inside a Brand start and end tag; any escaping of
	 * values is left to XMLUtil.xmlTagIt.
	 */
	public String toXML(){
		StringBuffer sb = new StringBuffer();
		sb.append( XMLUtil.startTag( BRAND )).append( "\n" );
		sb.append( XMLUtil.xmlTagIt( BRAND_ID, brandId )).append( "\n" );
		sb.append( XMLUtil.xmlTagIt( LINK_LEVEL1, level1Link )).append( "\n" );
		sb.append( XMLUtil.xmlTagIt( LINK_LEVEL2, level2Link )).append( "\n" );
		sb.append( XMLUtil.xmlTagIt( TOOL_TIP, toolTip )).append( "\n" );
		sb.append( XMLUtil.xmlTagIt( WEB_IMAGE_NAME, webImageName )).append( "\n" );
		sb.append( XMLUtil.endTag( BRAND )).append( "\n" );
		return sb.toString();
	}
}
