/*
 * Resolves brand logos and keeps them in a static Hashtable shared by all callers, with each map
 * call synchronized. A lookup checks the cache by key first and then by name; on a miss it builds
 * a BrandLogo, prefers a .gif in the local brand directory and otherwise a remote URL made from
 * the cleaned brand name, caches the logo and loads its image. The outcome is recorded in the
 * logo's load status as local or remote success or error. A remote image is requested only after a
 * HEAD request answers 200.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.BrandCache;
import com.syberex.logging.ApplLog;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import org.apache.commons.logging.Log;

/**
 * This class retrives the brand logo from local or remote server.
 *
 */
public class SharedBrandLogoHash {

	private static final int HTTP_200_OK = 200;
	private final static String BRAND_IMG_URL = "https://img.static-assets.example/brands/";
	/**
	 * Keyed by each logo's selected logo name, with an initial capacity of 75.
	 */
	private static Hashtable<String, BrandLogo> brandLogoMap = new Hashtable<String, BrandLogo>(75);

	/**
	 * Falls back to the brand name itself when the brand cache has no entry for it.
	 */
	public static String getBrandFileName(String brandName) {
		DialBrand brandData = (DialBrand) BrandCache.getInstance().getBrand(brandName);
		if (brandData != null) {
			return brandData.getLogoImage();
		}
		return brandName;
	}

	/**
	 * This gets the Brand Image.
	 * 
	 * @param brandName
	 * @return Returns the Image.
	 */
	public static BrandLogo getBrandLogo(String brandName) {
		// Passes null for every other identifier, so the cache lookup can only match on brandName.
		return getBrandLogo(brandName, null, null, null, null, null);
	}

	private static BrandLogo createBrandLogo(String brandName, String brandCode, String brandKey, String brandAlias,
			String brandSuffix, String brandOption) {

		BrandLogo brandLogo = new BrandLogo(brandName, brandCode, brandKey, brandAlias, brandSuffix, brandOption);
		String logoizeBrandName = brandLogo.getSelectedLogoName();
		// The local file takes precedence; a remote URL is built only when no local file exists.
		String localBrandPath = getLocalFilePath(logoizeBrandName);

		if (StringUtil.isNotEmpty(localBrandPath)) {
			// Use local path for logo.
			brandLogo.setLocalFilePath(localBrandPath);
		} else {
			// Need to use remote url
			String remoteBrandUrl = getSelectBrandLogoURL(logoizeBrandName);
			// Will be null if logo name is not defined.
			if (StringUtil.isNotEmpty(remoteBrandUrl)) {
				brandLogo.setRemoteImageURL(remoteBrandUrl);
			}
		}
		// stuff the brandLog into a cache.
		String cacheBrandName = brandLogo.getSelectedLogoName();
		// The logo is cached before its image loads, so later lookups with the same name reuse
		// this object.
		brandLogoMap.put(cacheBrandName, brandLogo);

		return brandLogo;
	}

	/**
	 * Returns null for a blank name; otherwise it appends the cleaned name and ".gif" to the base
	 * URL.
	 */
	private static String getSelectBrandLogoURL(String qualifiedBrandName) {
		String trimmedBrand = StringUtil.safeTrim(qualifiedBrandName);
		if (StringUtil.isEmpty(trimmedBrand)) {
			return null;
		}
		String logoizedBrand = StringUtil.removeBackSpaceTrim(trimmedBrand);
		if (StringUtil.isNotEmpty(logoizedBrand)) {
			StringBuffer remoteUrl = new StringBuffer(BRAND_IMG_URL);
			remoteUrl.append(logoizedBrand);
			remoteUrl.append(".gif");
			return remoteUrl.toString();
		}
		return null;
	}

	/**
	 * Returns the absolute path of the name plus ".gif" in the brand directory when that file
	 * exists, otherwise null.
	 */
	private static String getLocalFilePath(String logoizedBrandName) {

		String path = null;

		String dirName = OSUtils.getBrandDir();
		String logoName = logoizedBrandName + ".gif";

		// see if the brand image exists on disk
		File brandImage = new File(dirName, logoName);
		if (brandImage.exists()) {
			path = brandImage.getAbsolutePath();
		}
		return path;
	}

	/**
	 * A non-empty key is used instead of the name; with both empty no lookup happens and the
	 * caller creates a new logo.
	 */
	private static BrandLogo getCachedBrandLogo(String brandName, String brandCode, String brandKey) {
		if (StringUtil.isNotEmpty(brandKey)) {
			return brandLogoMap.get(brandKey);
		}
		if (StringUtil.isNotEmpty(brandName)) {
			return brandLogoMap.get(brandName);
		}
		// not enough info to find the cacheBrand logo
		return null;
	}

	public static BrandLogo getBrandLogo(String brandName, String brandCode, String brandKey, String brandAlias,
			String brandSuffix, String brandOption) {

		Image brandImage = null;
		BrandLogo brandLogo = getCachedBrandLogo(brandName, brandKey, brandAlias);
		if (brandLogo != null) {
			return brandLogo;
		}

		brandLogo = createBrandLogo(brandName, brandCode, brandKey, brandAlias, brandSuffix, brandOption);
		// Only a logo still marked NotLoaded is loaded; when it has neither a path nor a URL its
		// status stays NotLoaded and its image is set to null.
		if (BrandLogo.LogoImageLoadStatus.NotLoaded.equals(brandLogo.getLoadStatus())) {
			String localBrandPath = brandLogo.getLocalImageFilePath();
			String remoteBrandUrl = brandLogo.getRemoteImageURL();

			if (StringUtil.isNotEmpty(localBrandPath)) {
				brandImage = getLocalImage(localBrandPath);
				if (brandImage != null) {
					brandLogo.setLoadStatus(BrandLogo.LogoImageLoadStatus.LocalSuccess);
				} else {
					brandLogo.setLoadStatus(BrandLogo.LogoImageLoadStatus.LocalError);
				}
			} else if (StringUtil.isNotEmpty(remoteBrandUrl)) {
				Log debugLogger = ApplLog.getLogger(SharedBrandLogoHash.class);
				if (debugLogger.isDebugEnabled()) {
					debugLogger.debug("Loading remote brand logo " + remoteBrandUrl);
				}

				brandImage = getRemoteImage(remoteBrandUrl);
				if (brandImage != null) {
					brandLogo.setLoadStatus(BrandLogo.LogoImageLoadStatus.RemoteSuccess);
				} else {
					brandLogo.setLoadStatus(BrandLogo.LogoImageLoadStatus.RemoteError);
				}
			}
			brandLogo.setImage(brandImage);
		}
		return brandLogo;
	}

	/**
	 * Returns null when the HEAD check fails or when building the URL or image throws;
	 * Toolkit.createImage returns without waiting for the pixels to load.
	 */
	private static Image getRemoteImage(String remoteImageUrl) {
		Image remoteImage = null;
		if (isRemoteImageAvailable(remoteImageUrl)) {
			URL brandUrl = null;
			try {
				brandUrl = new URL(remoteImageUrl);
				remoteImage = Toolkit.getDefaultToolkit().createImage(brandUrl);
			} catch (Throwable exception) {
				// Image is not downloaded, remoteImage will be null.
			}
		}

		return remoteImage;
	}

	/**
	 * Returns null when the file does not exist at the time of the check.
	 */
	private static Image getLocalImage(String localImageUrl) {
		Image localBrandImage = Toolkit.getDefaultToolkit().createImage(localImageUrl);
		File file = new File(localImageUrl);
		if (!file.exists()) {
			localBrandImage = null;
		}
		return localBrandImage;
	}

	/**
	 * Reports true only for status 200; any other code, including a redirect, or any exception
	 * (its stack trace is printed) gives false, and the finally block disconnects every connection
	 * that was opened.
	 */
	private static boolean isRemoteImageAvailable(String urlString) {

		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			// HEAD fetches only the headers, so availability is checked without downloading the
			// image.
			connection.setRequestMethod("HEAD");
			int responseCode = connection.getResponseCode();
			if (responseCode == HTTP_200_OK) {
				return true;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Throwable throwable2) {
					// Ignore exception and let the system handle it.
				}
			}
		}
		return false;
	}
}
