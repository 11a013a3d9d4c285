/*
 * Keeps a static map from brand ID to BrandLinkTip. fillBrandLogoHash loads it from MAPP.xml
 * through the thread's context class loader and prints any failure, keeping whatever entries were
 * added. loadBrands reads every Brand element, decoding and trimming each child value. A later
 * entry with the same ID replaces an earlier one, and the TreeMap keeps IDs sorted.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BrandLogoHash
{
	private static final String BRAND_FILE = "com/syberex/dca/MAPP.xml";
	private static Map<String, BrandLinkTip> htBrandHTTP= new TreeMap<String, BrandLinkTip>();

	public static void fillBrandLogoHash(){
		try{
			loadBrands( Thread.currentThread().getContextClassLoader().getResourceAsStream( BRAND_FILE ));			
		}catch( Throwable t ){
			t.printStackTrace();
		}			
	}

	/**
	 * @param brandId - brandId
	 * @return BrandLinkTip instance
	 */
	public static BrandLinkTip getBrandLinkTip( String brandId ){
		// A null brandId throws NullPointerException here; an ID that is blank after trimming
		// returns null.
		String brandIdTrim = brandId.trim();
		if( StringUtil.isEmpty( StringUtil.safeTrim( brandIdTrim ))){
			return null;
		}
		return htBrandHTTP.get( brandIdTrim );
	}
	
	/**
	 * Returns the mapped image name, or the given ID unchanged when no entry exists.
	 */
	public static String getBrandFileName( String brandId ){
		BrandLinkTip blt = getBrandLinkTip( brandId );
		if( blt != null ){
			return blt.getWebImageName();
		}
		
		return brandId;
	}

	/**
	 * Returns the live static map, not a copy.
	 */
	public static Map<String, BrandLinkTip> getBrandLogMap(){
		return htBrandHTTP;
	}

	public static void loadBrands( InputStream in){
		// The assertion is checked only when assertions are enabled.
		assert in != null;
		Document xmlDoc = XMLUtil.getDocument( new InputSource( in ));
		Element root = xmlDoc.getDocumentElement();
		NodeList nl = root.getElementsByTagName( BrandLinkTip.BRAND );
		int length = nl.getLength();
		for( int i=0; i<length; i++){
			Element elm = (Element)nl.item( i );
 			BrandLinkTip blt = getBrandLink( elm );
 			htBrandHTTP.put( blt.getBrandId(), blt );
 		}
	}
	
	private static BrandLinkTip getBrandLink( Element elm ){
		String brandId = getElementValue( elm, BrandLinkTip.BRAND_ID );
		String l1 = getElementValue( elm, BrandLinkTip.LINK_LEVEL1 );
		String l2 = getElementValue( elm, BrandLinkTip.LINK_LEVEL2 );
		String tip = getElementValue( elm, BrandLinkTip.TOOL_TIP );
		String imgName = getElementValue( elm, BrandLinkTip.WEB_IMAGE_NAME); 
		return new BrandLinkTip( brandId, l1, l2, tip, imgName ); 
	}
	
	/**
	 * Each value is fetched, then decoded, then trimmed, in that order, so whitespace produced by
	 * decoding is also removed.
	 */
	private static String getElementValue( Element elm, String tag ){
		String value = XMLUtil.getTagValue( elm, tag );
		 value =  XMLUtil.decode( value );
		 value = StringUtil.safeTrim( value );
		 return value;
	}
	
}
