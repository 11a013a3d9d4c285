/*
 * Loads a set of brand ids once from an XML file on the classpath and answers whether a given id
 * is in that set. getInstance creates the single instance on its first call, and that constructor
 * parses the file. isTNEBrand is then a map lookup.
 */
package com.syberex.ui.shared;

import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TNEBrandCache
{
	private static final String	BRAND					= "BRAND";
	private static final String	BRAND_FILE		= "com/syberex/ui/shared/data/TNEBrands.xml";

	private static TNEBrandCache	instance			= null;

	public static TNEBrandCache getInstance()
	{
		if( instance == null )
			instance = new TNEBrandCache();

		return instance;
	}

	/**
	 * The field initializer runs before the constructor body, so the map already exists when
	 * loadBrands fills it.
	 */
	private Map<String, TNEBrand>		brands				= new HashMap<String, TNEBrand>();

	private TNEBrandCache()
	{
		loadBrands();
	}

	private void loadBrands()
	{
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream( BRAND_FILE );
		assert is != null;

		InputSource src = new InputSource( is );

		Document doc;
		try
		{
			doc = XMLUtil.getDocument( src );
		}
		finally
		{
			try
			{
				is.close();
			}
			catch( IOException e )
			{
			}
		}
		Element root = doc.getDocumentElement();
		NodeList brandNodes = root.getElementsByTagName( BRAND );
		int numBrands = brandNodes.getLength();
		for( int i = 0; i < numBrands; i++ )
		{
			String brandId = XMLUtil.getTagValue( (Element) brandNodes.item( i ) );
			// Blank BRAND elements are skipped and ids are trimmed, so a lookup must pass the id
			// without surrounding spaces. A repeated id replaces the earlier entry.
			if( !StringUtil.isEmpty( brandId ) )
			{
				TNEBrand brand = new TNEBrand( StringUtil.safeTrim(brandId) );
				brands.put( brand.getBrandId(), brand );
			}
		}
	}
	
	
	private TNEBrand getBrand(String brandId)
	{
		return brands.get( brandId );
	}


	public boolean isTNEBrand( String brandId )
	{
		return getBrand( brandId ) != null;
	}

	public static void main(String[] args)
	{
		getInstance();
	}
	
}
