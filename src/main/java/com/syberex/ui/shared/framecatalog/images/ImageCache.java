/*
 * Keeps a disk cache of JPEG images in thumb, live and hires subfolders of the image cache
 * directory. It also keeps an in-memory index from absolute file path to ImageFileData, and a
 * running byte total held near a configurable limit by deleting the least recently modified files
 * first. initCache prepares the folders and indexes existing files on a background task.
 * getLocalCacheFilePath maps an image URL to its expected cache path, and getImage and
 * getImageIcon read the indexed file or fall back to loading from the URL. finishCaching admits or
 * deletes a file written at such a path after calling makeRoom. Writes to htImages and
 * totalCacheSize happen inside synchronized methods or while makeRoom holds the class lock, and
 * the class also memoizes icons and stores SVG diagram files by brandPdid.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.LimitedWeakHashMap;
import com.syberex.util.ExternalLinks;
import com.syberex.util.FileUtil;
import com.syberex.util.ImageURLs;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageCache
{
	/**
	 * Folder names under the cache directory; the first three are also matched as substrings of
	 * URLs and paths to pick a folder or an image type.
	 */
	private static final String WP2_STR = "wp2";
	private static final String HIRES_STR = "hires";
	private static final String THUMB_STR = "thumb";
	private static final String LIVE_STR = "live";

	private static final long ONE_MEGA_BYTES = 1024 * 1024;
	/**
	 * Type codes stored in each ImageFileData, as returned by getImageType.
	 */
	private static final int THUMB = 0;
	private static final int LIVE = 1;
	private static final int HIRES = 2;
	/**
	 * Capacity passed to each LimitedWeakHashMap of icons.
	 */
	private static final int IMAGE_CACHE_SIZE = 100;

	/**
	 * Sum of file lengths recorded at indexing; addCache adds to it, removeCache subtracts,
	 * clearCache resets it to 0, and makeRoom compares it with MAX_CACHE_SIZE_BYTES.
	 */
	private static long totalCacheSize = 0;

	/**
	 * Byte limit set by setMaxSize; it stays 0 until that runs, which initCache does before
	 * indexing.
	 */
	private static long MAX_CACHE_SIZE_BYTES = 0;

	/**
	 * Index from a cached file's absolute path to its snapshot; getLocalFilePath looks it up with
	 * the path built by getLocalCacheFilePath, so a file counts as cached only when both strings
	 * match.
	 */
	@SuppressWarnings("unchecked")
	private static volatile Map<String, ImageFileData> htImages = new HashMap();

	/**
	 * Icons built from indexed files, keyed by file path, so repeated getImageIcon calls reuse one
	 * ImageIcon.
	 */
	@SuppressWarnings("unchecked")
	private static volatile Map<String, ImageIcon> cachedLocalImageIcons = new LimitedWeakHashMap(IMAGE_CACHE_SIZE);

	/**
	 * Icons already built for the PnA360 tiles: brand logos by brand ID and product images by
	 * thumbnail URL.
	 */
	@SuppressWarnings("unchecked")
	private static volatile Map<String, ImageIcon> brandLogoIcons = new LimitedWeakHashMap(IMAGE_CACHE_SIZE);

	@SuppressWarnings("unchecked")
	private static volatile Map<String, ImageIcon> productImageIcons = new LimitedWeakHashMap(IMAGE_CACHE_SIZE);

	/**
	 * Accepts names ending in .jpg in any letter case, e.g. "a.JPG"; names ending in .jpeg do not
	 * pass, so startup indexing skips them.
	 */
	private static FilenameFilter JPEGFileNameFilter = new FilenameFilter()
	{
		public boolean accept(File file, String name)
		{
			if (name.toLowerCase().endsWith(".jpg"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	};
	
	/**
	 * Reads the data of five standard ICC profiles once at startup; any failure is only logged as
	 * a warning and initCache continues.
	 */
	private static void preventConcurrentModException()
	{
		// A workaround to prevent the concurrent modification exception thrown from jdk.
		try
		{
			ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
			ICC_Profile.getInstance(ColorSpace.CS_PYCC).getData();
			ICC_Profile.getInstance(ColorSpace.CS_GRAY).getData();
			ICC_Profile.getInstance(ColorSpace.CS_CIEXYZ).getData();
			ICC_Profile.getInstance(ColorSpace.CS_LINEAR_RGB).getData();
		}
		catch (Throwable t)
		{
			ApplLog.getLogger(ImageCache.class).warn("Init icc profile error.", t);
		}
	}

	public static void initCache()
	{
		preventConcurrentModException();
		setMaxSize();
		// Each folder is created if missing; if one cannot be made, initCache returns at once,
		// leaving the later folders unmade and nothing indexed.
		File imgCachFile = new File(OSUtils.getImageCacheDir());
		if (!imgCachFile.exists() && !imgCachFile.mkdirs())
		{
			return;
		}
		final File liveDir = new File(imgCachFile, LIVE_STR);
		if (!liveDir.exists() && !liveDir.mkdirs())
		{
			return;
		}
		final File thumbDir = new File(imgCachFile, THUMB_STR);
		if (!thumbDir.exists() && !thumbDir.mkdirs())
		{
			return;
		}
		final File hiresDir = new File(imgCachFile, HIRES_STR);
		if (!hiresDir.exists() && !hiresDir.mkdirs())
		{
			return;
		}
		// The wp2 folder is emptied on each start if present but is not created here, and its
		// files are never indexed.
		final File wp2ImageCacheDir = new File(imgCachFile, WP2_STR);
		if (wp2ImageCacheDir.exists())
		{
			FileUtil.deleteChildrenFiles(wp2ImageCacheDir.getAbsolutePath());
		}
		
		// Indexing runs as a task through ExecutorsUtil, so lookups made before it finishes find
		// no entry and take the fallback routes in getImage and getImageIcon.
		ExecutorsUtil.runTask(new Runnable()
		{
			public void run()
			{
				addImageEntries(thumbDir);
				addImageEntries(liveDir);
				addImageEntries(hiresDir);
			}
		});
	}

	private static String getWP2ImageCacheDir()
	{
		return new File(OSUtils.getImageCacheDir(), WP2_STR).getAbsolutePath();
	}
	
	/**
	 * Returns null for a URL whose query has a size value or that has no file name. The folder is
	 * the first of hires, live, thumb found anywhere in the full URL text, so a URL containing
	 * both hires and live goes under hires. With none of them, the path has two separators in a
	 * row and the file sits directly in the cache directory. Example: a URL containing live with
	 * file name p1.jpg maps to the cache dir, then live, then p1.jpg.
	 */
	public static String getLocalCacheFilePath(URL url)
	{
		ExternalLinks.QueryString qs = new ExternalLinks.QueryString(url);
		String size = qs.getValue(ImageURLs.QueryKey.size.name());
		if (StringUtil.isNotEmpty(size))
		{
			return null;
		}

		String keyName = qs.getFileName();
		if (StringUtil.isEmpty(keyName))
		{
			return null;
		}

		String urlAsString = url.toExternalForm();
		 
		String subDirectory = "";
		if (urlAsString.contains(HIRES_STR))
		{
			subDirectory = HIRES_STR;
		}
		else if (urlAsString.contains(LIVE_STR))
		{
			subDirectory = LIVE_STR;
		}
		else if (urlAsString.contains(THUMB_STR))
		{
			subDirectory = THUMB_STR;
		}

		String path = OSUtils.getImageCacheDir() + File.separator + subDirectory + File.separator + keyName;
		return path;
	}

	/**
	 * Turns a URL string into its expected cache path; a malformed string is logged and gives
	 * null.
	 */
	private static String extractCacheDir(String url)
	{
		try
		{
			URL urla = new URL(url);
			return getLocalCacheFilePath(urla);
		}
		catch (Throwable t)
		{
			ApplLog.getLogger(ImageCache.class).error("Cannot retrieve image at url: " + url, t);
		}
		return null;
	}

	/**
	 * Adds every .jpg in dir to the index through addCache, which also counts its length.
	 */
	private static void addImageEntries(File dir)
	{
		File[] imgFiles = dir.listFiles(JPEGFileNameFilter);

		for (int i = 0; i < imgFiles.length; i++)
		{
			addCache(imgFiles[i]);
		}
	}

	/**
	 * Not instantiable; all members are static.
	 */
	private ImageCache()
	{
	}

	private static int getImageType(File imgFile)
	{
		return getImageType(imgFile.getPath());
	}
	
	/**
	 * Matches the whole path, parent folders included: thumb is tested first, then live, and
	 * anything else, such as a hires path, is HIRES.
	 */
	private static int getImageType(String path)
	{
		if (path.indexOf(THUMB_STR) != -1)
		{
			return THUMB;
		}
		else if (path.indexOf(LIVE_STR) != -1)
		{
			return LIVE;
		}
		else
		{
			return HIRES;
		}
	}

	public static Image getImage(String absImagePath)
	{
		Image rt = null;
		String url = getLocalFilePath(absImagePath);
		
		if (StringUtil.isEmpty(url) || ApplLog.isJNLPEnv())
		{
			if (ApplLog.isJNLPEnv())
			{
				try
				{
					rt = Toolkit.getDefaultToolkit().createImage(new URL(absImagePath));
				}
				catch (Throwable t)
				{
					ApplLog.getLogger(ImageCache.class).error("Cannot load image at " + absImagePath, t);
					return null;
				}
			}
			else
			{
				// Try using the cache image url.
				try
				{
					Toolkit toolKit = Toolkit.getDefaultToolkit();
					// If no handler is registered for the rewritten scheme, new URL throws and the
					// catch below returns null.
					String proUrl = getCacheImageURLString(absImagePath);
					URL cachedImageURL = new URL(proUrl);
					rt = toolKit.createImage(cachedImageURL);
				}
				catch (Throwable t)
				{
					ApplLog.getLogger(ImageCache.class).error("", t);
					return null;
				}
			}
		}
		else
		{
			try
			{
				ImageIcon icon = getImageIcon(absImagePath);
				if (icon == null)
				{
					return rt;
				}
				rt = icon.getImage();
			}
			catch (Throwable e)
			{
				ApplLog.getLogger(ImageCache.class).error("error loading " + absImagePath + " " + url, e);
				return null;
			}
		}

		return rt;
	}

	/**
	 * Chains extractCacheDir with the index: null when the URL maps to no path or nothing is
	 * indexed under it, else the indexed absolute path.
	 */
	private static String getLocalFilePath(String imgUrlString)
	{
		String cacheFile = extractCacheDir(imgUrlString);
		ImageFileData imgdata = htImages.get(cacheFile);
		if (imgdata != null)
		{
			return imgdata.getAbsFilePath();
		}
		
		return null;
	}

	/**
	 * True only when the file is indexed and an icon for it is already in cachedLocalImageIcons;
	 * an indexed file not yet loaded through getImageIcon gives false.
	 */
	public static boolean hasImageInCache(String imgUrlString)
	{
		String cacheFile = getLocalFilePath(imgUrlString);
		
		boolean rt = false;
		if (StringUtil.isNotEmpty(cacheFile))
		{
			rt = cachedLocalImageIcons.containsKey(cacheFile);
		}
		return rt;

	}

	/**
	 * Indexed files load from disk once and then come from cachedLocalImageIcons. Under JNLP an
	 * unindexed URL is first tried as a URL-based ImageIcon; if that fails, or outside JNLP, the
	 * image is read through ImageIO.
	 */
	public static ImageIcon getImageIcon(String imgUrlString)
	{
		ImageIcon rt = null;
		String cacheFile = getLocalFilePath(imgUrlString);
		
		if (StringUtil.isNotEmpty(cacheFile))
		{
			rt = cachedLocalImageIcons.get(cacheFile);
			if (rt == null)
			{
				rt = new ImageIcon(cacheFile);
				if (rt != null)
				{
					cachedLocalImageIcons.put(cacheFile, rt);
				}
			}
			return rt;
		}
		else
		{
			if (ApplLog.isJNLPEnv())
			{
				try
				{
					rt = new ImageIcon(new URL(imgUrlString));
					return rt;
				}
				catch (Throwable t)
				{
					ApplLog.getLogger(ImageCache.class).error("Cannot retrieve image at url: " + imgUrlString, t);
				}
			}

			try
			{
				ApplLog.getLogger(ImageCache.class).debug(imgUrlString);
				return getImageIconByImageIO(imgUrlString);
			}
			catch (Throwable t)
			{
				ApplLog.getLogger(ImageCache.class).error("", t);
				return null;
			}
		}
	}

	/**
	 * Null or empty input gives null; ImageIO.read blocks until the whole image is read, and any
	 * failure is logged and gives null.
	 */
	public static ImageIcon getImageIconByImageIO(String imgUrlString)
	{
		if (StringUtil.isEmpty(imgUrlString))
		{
			return null;
		}

		try
		{
			BufferedImage img = ImageIO.read(new URL(imgUrlString));
			return new ImageIcon(img);
		}
		catch (Throwable t)
		{
			ApplLog.getLogger(ImageCache.class).error("" + imgUrlString, t);
		}
		return null;
	}

	private static String getCacheImageURLString(String imgUrlString)
	{
		return StringUtil.replace(imgUrlString, "http://", "cacheimage://", true);
	}

	/**
	 * Clears the index and totalCacheSize; files on disk are left as they are.
	 */
	public static synchronized void clearCache()
	{
		if (htImages != null)
		{
			htImages.clear();
		}
		// Files left on disk after clearing no longer count against the limit until they are
		// indexed again.
		totalCacheSize = 0;
	}

	/**
	 * Called with the path of a file already written. On error the file is deleted; otherwise it
	 * is indexed if makeRoom frees enough space and deleted if not. Exceptions are only logged.
	 * Example: with a 200 MB limit, 199 MB indexed and a 2 MB file, 201 MB is not below the limit,
	 * so older files are deleted until the total is 200 MB or less.
	 */
	public static synchronized void finishCaching(boolean error, String filePath)
	{
		try
		{
			File imageFile = new File(filePath);
			if (error == false)
			{
				long deltaSize = imageFile.length();
				// The new file is not indexed yet, so makeRoom cannot pick it for deletion.
				boolean roomAvailable = makeRoom(deltaSize, imageFile);
				
				if (roomAvailable == true)
				{
					// Must come before addCache, because ImageFileData captures lastModified in
					// its constructor; stamping it now makes this file the last to be evicted.
					imageFile.setLastModified(System.currentTimeMillis());
					addCache(imageFile);
				}
				else
				{
					imageFile.delete();
				}
			}
			else
			{
				imageFile.delete();
			}
		}
		catch (Throwable t)
		{
			ApplLog.getLogger(ImageCache.class).error("", t);
		}
	}

	/**
	 * Indexing a path already present replaces its entry but adds its length to totalCacheSize
	 * again.
	 */
	private static synchronized void addCache(File imgFile)
	{
		long size = imgFile.length();
		int imageType = getImageType(imgFile);
		ImageFileData imgData = new ImageFileData(imgFile, imageType);
		String fileName = imgData.getAbsFilePath();
		htImages.put(fileName, imgData);
		totalCacheSize += size;
	}

	/**
	 * Not synchronized itself; its only caller, makeRoom, holds the class lock. The File was built
	 * from an absolute path, so getPath matches the index key.
	 */
	private static void removeCache(File imgFile, long size)
	{
		totalCacheSize -= size;

		htImages.remove(imgFile.getPath());
	}

	/**
	 * Reads Images.CacheSize as megabytes, e.g. 50 gives 52,428,800 bytes; a missing or 0 value
	 * gives 200 MB. The multiply runs in long because ONE_MEGA_BYTES is long.
	 */
	public static synchronized void setMaxSize()
	{
		Integer maxSizeMB = LocalSettings.getInstance().getProperties().getInteger("Images.CacheSize");
		MAX_CACHE_SIZE_BYTES = maxSizeMB != null ? maxSizeMB * ONE_MEGA_BYTES : 200 * ONE_MEGA_BYTES;
		if (MAX_CACHE_SIZE_BYTES == 0)
		{
			MAX_CACHE_SIZE_BYTES = 200 * ONE_MEGA_BYTES;
		}
	}

	/**
	 * 
	 * Remove images from cache until there's enough room.
	 * 
	 * @param deltaInBytes size of the new image to cache
	 * @return return true if there's enough room for the new image request that needs cached.
	 */
	private static synchronized boolean makeRoom(long deltaInBytes, File imgFileToCache)
	{
		// Strictly under the limit needs no eviction. Otherwise files are deleted oldest first
		// until the total is at or below the limit or no indexed file is left. Returns false on the first failed delete, and
		// files removed before that stay removed.
		long newCacheSize = deltaInBytes + totalCacheSize;
		// The test is strict, so reaching the limit exactly also evicts: a 200 MB limit, a 150 MB
		// total and a 50 MB delta give 200 MB and enter the loop.
		if (newCacheSize < MAX_CACHE_SIZE_BYTES)
		{
			// there's room for the cache size.
			return true;
		}
		
		// A copy of the values, so removeCache can change htImages while the loop walks this list.
		ArrayList<ImageFileData> sizeDatas = new ArrayList(htImages.values());
		if (sizeDatas.isEmpty())
		{
			// there's no image in cache, it means there's totally room for the current cache size.
			return true;
		}
		// ImageFileData orders by lastModified ascending, so index 0 is the oldest file.
		Collections.sort(sizeDatas);
		int i = -1;
		String fileName = null;
		do
		{
			i++;

			ImageFileData imgFileData = sizeDatas.get(i);
			fileName = imgFileData.getAbsFilePath();

			if (StringUtil.isEmpty(fileName))
			{
				continue;
			}
			
			File imgFile = new File(fileName);
			// Length is read before delete because File.length returns 0 once the file is gone.
			long fileSize = imgFile.length();
			
			boolean deleted = imgFile.delete();
			if (deleted == false)
			{
				return false;
			}
			
			newCacheSize -= fileSize;
			removeCache(imgFile, fileSize);
		}
		while (newCacheSize > MAX_CACHE_SIZE_BYTES && i < sizeDatas.size() - 1);
		
		return true;
	}
	
	
	//////////////////////
	//
	// SVG Cache
	//
	//////////////////////
	public static void cacheSVGFile(String brandPdid, URL svgURL)
	{
    	String imgCacheDir = OSUtils.getDiagramImageCacheDir();
        File f = new File(imgCacheDir);
        if (!f.exists())
        {
        	if (!f.mkdirs())
        	{
        		ApplLog.getLogger(ImageCache.class).warn("Fail to create diagram cache dir " + f);
        	}
        }
        
    	String cachedSvgFileName = getSVGFile(brandPdid).getAbsolutePath();
    	FileUtil.copyUrlToFile(svgURL, cachedSvgFileName);
	}
	
	/**
	 * Works like the URL version, but also creates the target file's parent folder if missing and
	 * returns what copyStreamToFile reports.
	 */
	public static boolean cacheSVGFile(String brandPdid, InputStream svgStream)
	{
    	String imgCacheDir = OSUtils.getDiagramImageCacheDir();
        File f = new File(imgCacheDir);
        if (!f.exists())
        {
        	if (!f.mkdirs())
        	{
        		ApplLog.getLogger(ImageCache.class).warn("Fail to create diagram cache dir " + f);
        	}
        }

        File cachedSvgFile = getSVGFile(brandPdid);
        
        File parentDir = cachedSvgFile.getParentFile();
        if (!parentDir.exists())
        {
        	if (!parentDir.mkdirs())
        	{
        		ApplLog.getLogger(ImageCache.class).warn("Fail to create diagram cache dir " + parentDir);
        	}
        }

    	String cachedSvgFileName = cachedSvgFile.getAbsolutePath();
    	return FileUtil.copyStreamToFile(svgStream, cachedSvgFileName);
	}
	
	/**
	 * Plain map reads and writes; a key not in the map gives null.
	 */
	public static ImageIcon getBrandLogoIcon(String brandID)
	{
		return brandLogoIcons.get(brandID);
	}

	public static void addBrandLogoIcon(String brandID, ImageIcon icon)
	{
		brandLogoIcons.put(brandID, icon);
	}

	public static ImageIcon getProductImageIcon(String thumbnailURL)
	{
		return productImageIcons.get(thumbnailURL);
	}

	public static void addProductImageIcon(String thumbnailURL, ImageIcon icon)
	{
		productImageIcons.put(thumbnailURL, icon);
	}

	public static boolean hasProductImageIcon(String thumbnailURL)
	{
		return productImageIcons.containsKey(thumbnailURL);
	}

	public static void clearSVGFile(String brandPdid)
	{
    	File svgFile = getSVGFile(brandPdid);
    	FileUtil.deleteFile(svgFile);
	}
	
	public static boolean isSVGFileCached(String brandPdid)
	{
		File f = getSVGFile(brandPdid);
		return f.exists();
	}
	
	/**
	 * Builds the path only, with no disk access; every SVG method goes through it, so they agree
	 * on the location.
	 */
	public static File getSVGFile(String brandPdid)
	{
		String imgCacheDir = OSUtils.getDiagramImageCacheDir();
    	String fileName = OSUtils.getSVGFileNameAndExt(brandPdid);
    	File svgFile = new File(imgCacheDir, fileName);
    	return svgFile;
	}
}
