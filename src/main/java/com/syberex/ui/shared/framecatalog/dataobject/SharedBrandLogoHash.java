/*
 * Resolves brand logos into BrandLogo objects with their image loaded, caching them in one static
 * table shared by all callers. getBrandLogo looks in the cache by image name, or by catBrandID2
 * when the name is empty. On a miss it builds a BrandLogo, preferring a local .gif in the brand
 * directory over a remote URL, and stores it under its selected logo name. It then loads the image
 * from that file or URL and records the outcome as the load status. updateBrandLogo rebuilds the
 * entry when any of its six fields differs from the arguments.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.BrandCache;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo.LogoImageLoadStatus;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import org.apache.commons.logging.Log;

public class SharedBrandLogoHash 
{
	/**
	 * Prefix for remote logos; constructBrandLogoRemoteURL appends the cleaned name plus ".gif".
	 */
	private static final String BRAND_IMG_URL = "https://img.brand-assets.example/brands/";

    private static final int HTTP_200_OK = 200;

    /**
     * Static, so entries live as long as the class; keyed by each BrandLogo's selected logo name.
     * The 75 is only the initial capacity, and a rebuilt logo with the same name replaces the old
     * entry.
     */
    private static Hashtable<String,BrandLogo> brandLogoMap = new Hashtable<String,BrandLogo>(75);
    
	/**
	 * Falls back to the ID itself when BrandCache has no brand for it.
	 */
	public static String getBrandFileName(String idBrand) {		
		DialBrand brand = (DialBrand)BrandCache.getInstance().getBrand(idBrand);
		if (brand != null) {
			return brand.getLogoImage();
		} else {
			return idBrand;
		}
	}

	/**
	 * Looks up by catBrandID2 alone; a cache miss builds a logo whose other fields are null.
	 */
	public static BrandLogo getBrandLogo( String catBrandID2)
	{
		return getBrandLogo( catBrandID2, null , null, null, null, null );
	}
	

	/**
	 * The remote URL is set only when no local file exists. The logo is cached only when its
	 * selected logo name is non-empty.
	 */
	private static BrandLogo createBrandLogo( 
			String catBrandID2, 
			String catBrandDesc2, 
			String catBrandID3, 
			String brandLogoImageName, 
			String brandLogoImageDesc, String linkMAPP1 )
	{
		BrandLogo brandLogo = new BrandLogo( 
				catBrandID2, 
				catBrandDesc2, 
				catBrandID3, 
				brandLogoImageName, 
				brandLogoImageDesc, 
				linkMAPP1);
		
		String selectedLogoName = brandLogo.getSelectedLogoName();
		String localFilePath = getLocalFilePath( selectedLogoName);
		if ( StringUtil.isNotEmpty(localFilePath))				
		{
			brandLogo.setLocalFilePath( localFilePath );
		}
		else
		{
			String remoteURL = constructBrandLogoRemoteURL( selectedLogoName  );
			if( StringUtil.isNotEmpty( remoteURL) )
				brandLogo.setRemoteImageURL( remoteURL );	
		}
		
		String logoName = brandLogo.getSelectedLogoName();
		if( StringUtil.isNotEmpty( logoName ))
		{
			brandLogoMap.put( logoName, brandLogo);
		}
		return brandLogo;
	}

	/**
	 * Construct the remote brand logo URL for the picture on the static image server.
	 * @return the URL, or null if the name is empty
	 */
	public static String constructBrandLogoRemoteURL( String name)
	{
		// The name is cleaned twice, first trimmed and then by removeBackSpaceTrim; " ABC "
		// becomes the prefix followed by "ABC.gif".
		name = StringUtil.safeTrim( name );
		if( StringUtil.isEmpty( name) ) return null;
		
		name = StringUtil.removeBackSpaceTrim( name );
		if( StringUtil.isNotEmpty( name ))
		{
			name += ".gif";
			return  BRAND_IMG_URL + name;
		}		
		return  null;
	}

	/**
	 * Returns the absolute path of <brand dir>/<name>.gif when that file exists, otherwise null,
	 * so createBrandLogo falls back to the remote URL.
	 */
	private static String getLocalFilePath( String name )
	{
		String brandPath = null;
		String fileDir = OSUtils.getBrandDir();
		String fileName = name + ".gif";
		File file = new File( fileDir, fileName);
		
		if( file.exists() )
		{
			brandPath = file.getAbsolutePath();
		}
		
		return brandPath;
	}

	/**
	 * A non-empty brandLogoImageName takes precedence; catBrandID2 is used only when the image
	 * name is empty.
	 */
	private static BrandLogo getCachedBrandLogo(String catBrandID2, String catBrandID3, String brandLogoImageName) {
		BrandLogo brandLogo = null;				
		if ( StringUtil.isNotEmpty(brandLogoImageName)) {
			brandLogo = brandLogoMap.get( brandLogoImageName );
		} else if ( StringUtil.isNotEmpty(catBrandID2) ) {
			brandLogo = brandLogoMap.get( catBrandID2 );			
		}
		return brandLogo;
	}

	public static BrandLogo updateBrandLogo(String catBrandID2, String catBrandDesc2, String catBrandID3, String brandLogoImageName, String brandLogoImageDesc, String linkMAPP1 )
	{
		BrandLogo brandLogo = getBrandLogo( catBrandID2, catBrandDesc2, catBrandID3, brandLogoImageName, brandLogoImageDesc, linkMAPP1 );
		// Every field must match under safeCompare; any single difference leads to a rebuild and
		// re-cache.
		boolean inSync = (brandLogo != null)
							&& StringUtil.safeCompare( catBrandID2, brandLogo.getCat2BrandID())
							&& StringUtil.safeCompare( catBrandDesc2,brandLogo.getCat2BrandDesc())
							&& StringUtil.safeCompare( catBrandID3,brandLogo.getCat3BrandID())
							&& StringUtil.safeCompare( brandLogoImageName,brandLogo.getBrandLogoImageName())
							&& StringUtil.safeCompare( brandLogoImageDesc,brandLogo.getBrandLogoDesc())
							&& StringUtil.safeCompare( linkMAPP1,brandLogo.getMAPP1Link());
		
		if( inSync )
		{
			return brandLogo;
		}
		else
		{
			return createBrandLogoWithImageAndLoadStatus( catBrandID2, catBrandDesc2, catBrandID3, brandLogoImageName, brandLogoImageDesc, linkMAPP1);
		}
	}

	public static BrandLogo getBrandLogo(String catBrandID2, String catBrandDesc2, String catBrandID3, String brandLogoImageName, String brandLogoImageDesc, String linkMAPP1) {
		BrandLogo brandLogo = getCachedBrandLogo(catBrandID2, catBrandID3, brandLogoImageName);
		
		if( brandLogo == null )
		{
			brandLogo = createBrandLogoWithImageAndLoadStatus( catBrandID2, catBrandDesc2, catBrandID3, brandLogoImageName, brandLogoImageDesc, linkMAPP1);
		}
		
		return brandLogo;
	}

	private static BrandLogo createBrandLogoWithImageAndLoadStatus( String catBrandID2, String catBrandDesc2, String catBrandID3, String brandLogoImageName, String brandLogoImageDesc, String linkMAPP1 )
	{
		BrandLogo brandLogo = createBrandLogo( catBrandID2, catBrandDesc2, catBrandID3, brandLogoImageName, brandLogoImageDesc, linkMAPP1);
		
		LogoImageLoadStatus loadStatus = brandLogo.getLoadStatus();
		
		// Images are loaded only while the status is NotLoaded; any other status leaves the image
		// untouched here.
		if(  LogoImageLoadStatus.NotLoaded.equals( loadStatus ))
		{
			String localImagePath = brandLogo.getLocalImageFilePath();
			String remoteImageURL = brandLogo.getRemoteImageURL();
			Image image = null;
			if( StringUtil.isNotEmpty( localImagePath ) )
			{
				image = getLocalImage( localImagePath );
				if( image != null )
				{
					brandLogo.setLoadStatus( LogoImageLoadStatus.LocalSuccess);
				}
				else
				{
					brandLogo.setLoadStatus( LogoImageLoadStatus.LocalError );
				}
			}
			else if( StringUtil.isNotEmpty( remoteImageURL ) )
			{	
				Log log = ApplLog.getLogger(SharedBrandLogoHash.class);
				if (log.isDebugEnabled()) {
					log.debug("Loading remote brand logo " + remoteImageURL);
				}
				image = getRemoteImage( remoteImageURL );
				if( image != null )
				{
					brandLogo.setLoadStatus( LogoImageLoadStatus.RemoteSuccess);
				}			
				else
				{
					brandLogo.setLoadStatus( LogoImageLoadStatus.RemoteError );
				}
			}
			
			// The image is null when neither a path nor a URL is set, or when loading failed. In
			// the first of these cases the status stays NotLoaded.
			brandLogo.setImage( image );
			

		}
		return brandLogo;
	}

	/**
	 * A HEAD check runs before the image is created; errors while building the URL or image are
	 * swallowed, leaving null.
	 */
	private static Image getRemoteImage( String remoteURL ){
		Image image = null;
		if( isRemoteImageAvailable( remoteURL ) )
		{
			URL url = null;
			try
			{
				url = new URL( remoteURL);
				image = Toolkit.getDefaultToolkit().createImage( url );
			}
			catch ( Throwable t )
			{
			}
		}			
		return image;
	}

	/**
	 * The file's existence is checked after createImage, and a missing file yields null, which the
	 * caller records as LocalError.
	 */
	private static Image getLocalImage(String localImagePath)
	{
		Image image = Toolkit.getDefaultToolkit ().createImage(localImagePath);			
		File file = new File( localImagePath );
		if( !file.exists() )
		{
			image = null;
		}
		return image;
	}

    /**
     * True only for an HTTP 200 response, so redirects and other codes count as unavailable. Any
     * exception is printed and returns false, and the finally block always disconnects.
     */
    private static boolean isRemoteImageAvailable(String url) {
        HttpURLConnection con = null;
		try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HTTP_200_OK);
        } catch (Throwable t) {
			t.printStackTrace();
			return false;
        } finally {
        	try {
				if (con != null) {
					con.disconnect();
				}
			} catch (Throwable t) {
			}
        }
    }
   
}
