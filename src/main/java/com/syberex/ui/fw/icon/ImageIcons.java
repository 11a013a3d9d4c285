package com.syberex.ui.fw.icon;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.LimitedWeakHashMap;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.bind.DatatypeConverter;

/**
 * Static helpers that look up, cache and draw icons, and encode them as data strings.
 */
public class ImageIcons {

	/////////////////////////////////////////////////
	// Cache Icons
	/////////////////////////////////////////////////
	private static final int ICON_CACHE_SIZE = 500;
	/**
	 * One cache shared by every lookup, holding at most 500 entries. Each method uses its own key:
	 * plain name, name with size, or brand path.
	 */
	private static volatile Map<String, IconCacheData> cachedIcons = new LimitedWeakHashMap<String, IconCacheData>(ICON_CACHE_SIZE);

	/**
	 * Cache entry holding the icon and, once computed, its base64 form.
	 */
	static class IconCacheData {
		private Icon icon;
		private String base64Image;

		public IconCacheData(Icon icon) {
			this.icon = icon;
		}

		public Icon getIcon() {
			return icon;
		}

		public String getBase64Image() {
			return base64Image;
		}

		public void setBase64Image(String base64Image) {
			this.base64Image = base64Image;
		}

	}

	public static Icon getSVGIcon(String iconname) {
		return getSVGIconWithSize(iconname, 0, 0);
	}


	public static Icon getSVGIconWithSize(String iconname, int width, int height) {
		// The key is the name followed by the width and height digits with no separator, e.g.
		// "a.svg", 16, 16 gives "a.svg1616".
		String key = iconname + "" + width + "" + height;
		IconCacheData cached = cachedIcons.get(key);
		if (cached != null) {
			return cached.getIcon();
		}

		// On a missing file or a load failure this returns null, and nothing is cached.
		URL svgimage = getIconURL(iconname);
		if (svgimage != null) {
			try {
				String str = svgimage.toURI().toString();
				SVGIcon svgIcon = new SVGIcon(str, width, height);
				addCachedIcon(key, svgIcon);
				return svgIcon;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Looks up the icon through {@link #getIconURL(String)} and caches it.
	 * Icon name is simple names, such as "info.gif".
	 * @param iconname
	 * @return
	 */
	public static ImageIcon getIcon(String iconname) {

		// The key is the bare name, the same key used by getBase64Image.
		IconCacheData cached = cachedIcons.get(iconname);
		if (cached != null) {
			return (ImageIcon) cached.getIcon();
		}

		URL imgurl = getIconURL(iconname);
		if (imgurl != null) {
			ImageIcon img = new ImageIcon(imgurl);
			addCachedIcon(iconname, img);
			return img;
		}

		return null;
	}

	public static URL getIconURL(String iconname) {
		URL imgurl = null;

		// Under JNLP the icon is a resource under "images/", and "/a.gif" and "a.gif" both map to
		// "images/a.gif". Otherwise it is a file in the client image directory.
		if (ApplLog.isJNLPEnv()) {
			String resourceName = iconname.startsWith("/") ? "images" + iconname : "images/" + iconname;
            imgurl = FileUtil.getResource(resourceName);
		} else {
			imgurl = getIconFileURL(iconname);
		}

		return imgurl;
	}

	/**
	 * This method will look up the icon file in UI profile directory.
	 * @param iconname
	 * @return file URI path, if not found return null
	 */
	public static String getIconFileURLStr(String iconname) {
		// Returns null when the file does not exist in the image directory.
		File imgfile = new File(BrandManager.getInstance().getClientImageDir(), iconname);

		if (!imgfile.exists()) {
			return null;
		}

		try {
			return imgfile.toURI().toString();
		} catch (Throwable th) {
			return null;
		}
	}

	/**
	 * This method will look up the icon in UI profile directory.
	 * @param iconname
	 * @return URL, if not found return null
	 */
	public static URL getIconFileURL(String iconname) {
		File imgfile = new File(BrandManager.getInstance().getClientImageDir(), iconname);

		if (!imgfile.exists()) {
			return null;
		}

		try {
			return imgfile.toURL();
		} catch (Throwable th) {
			return null;
		}
	}

	/**
	 * Not cached: each call builds a new SizeImageIcon. Returns null when the icon cannot be
	 * found.
	 */
	public static ImageIcon getIconWithSize(String iconname, int rwidth, int rheight) {
		URL imgurl = getIconURL(iconname);
		if (imgurl != null) {
			return new SizeImageIcon(imgurl, rwidth, rheight);
		}

		return null;
	}

	public static ImageIcon getIcon(Class cls, String iconname) {
		return new ImageIcon(cls.getResource(iconname));
	}

	public static ImageIcon getBrandIcon(String name) {
		String filename = null;

		// A name without .gif or .png is tried with each supported extension. A name with one is
		// used as a path in the brand directory.
		if (!hasExtensions(name)) {
			filename = lookupBrandFileName(name);
		} else {
			filename = OSUtils.getBrandDir() + File.separatorChar + name;
		}

		// No brand file matched any extension.
		if (filename == null) return null;

		return getImageIcon(filename);
	}

	private static ImageIcon getImageIcon(String location) {
		IconCacheData cached = cachedIcons.get(location);
		if (cached != null) {
			return (ImageIcon) cached.getIcon();
		}

		ImageIcon image = null;

	    // Under JNLP a missing resource leaves image null, so null is returned and not cached.
	    // Outside JNLP an icon is always built from the path.
	    if (ApplLog.isJNLPEnv()) {
	    	URL brandURL = FileUtil.getResource(location);
	    	if (brandURL != null) {
	    		image = new ImageIcon(brandURL);
	    	}
	    } else {
	    	image = new ImageIcon(location);
	    }

	    addCachedIcon(location, image);

	    return image;
	}

	/**
	 * Retrieves transparent image from gif file. This method read the first pixel color from
	 * the image as the transparent color.
	 *
	 * @param name Gif Image name including gif extensions
	 * @return ImageIcon
	 */
	public static Icon getTransparentGifIcon(String name) {
		String key = "transparent:" + name;
		IconCacheData cached = cachedIcons.get(key);
		if (cached != null) {
			return cached.getIcon();
		}
		// Returns null when the brand file is missing or unreadable. In that case nothing is
		// cached.
		BufferedImage orginal = getBrandIconBufferedImage(name);
		if (orginal == null) return null;

		// Use the upper-left corner pixel as transparent color
		int transparentRGB = orginal.getRGB(0, 0);
		Image transparent = makeColorTransparent(orginal, new Color(transparentRGB));

		ImageIcon icon = new ImageIcon(transparent);
		addCachedIcon(key, icon);

		return icon;
	}

	private static BufferedImage getBrandIconBufferedImage(String name) {
		String filename = null;

		if (!hasExtensions(name)) {
			filename = lookupBrandFileName(name);
		} else {
			filename = OSUtils.getBrandDir() + File.separatorChar + name;
		}

		BufferedImage image = null;
		try {
			// Any failure, including a null filename, is caught and yields null.
			image = ImageIO.read(new File(filename));
		} catch (Throwable th) {
			image = null;
		}
		return image;
	}

	private static Image makeColorTransparent(BufferedImage bim, final Color color) {

		RGBImageFilter filter = new RGBImageFilter() {

			// Alpha is forced to opaque so the match compares color only.
			public int markerRGB = color.getRGB() | 0xFF000000;

			public int filterRGB(int x, int y, int rgb) {
				// Pixels matching the marker color keep their RGB but get alpha 0.
				if ((rgb | 0xFF000000) == markerRGB) {
					// Mark the alpha bits as zero - transparent
					return 0x00FFFFFF & rgb;
				} else {
				// nothing to do
					return rgb;
				}
			}
		};

		FilteredImageSource ip = new FilteredImageSource(bim.getSource(), filter);
		// The toolkit image is produced from the filter when first loaded or drawn.
		return Toolkit.getDefaultToolkit().createImage(ip);

	}

	private static final String WPICON_GIF = "wpicon.gif";
	private static final String EXT_GIF = ".gif";
	private static final String EXT_PNG = ".png";
	private static final String[] SUPPORT_EXTS = {EXT_GIF, EXT_PNG};
	/**
	 * Shared hints added by every drawn icon. Antialiasing smooths polygon and oval edges.
	 */
	final public static Map<RenderingHints.Key, Object> RENDERING_HINTS = new HashMap<RenderingHints.Key, Object>();
	static {
		RENDERING_HINTS.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
	}



	/**
	 * Looks for the file in the brand directory, trying each supported extension in order.
	 * @param iconFile - name of file without any extensions
	 * @return
	 */
	private static String lookupBrandFileName(String iconFile) {
		// JNLP lookups are resource paths, so they always use '/'.
		char separator = File.separatorChar;

		if (ApplLog.isJNLPEnv()) {
			separator = '/';
		}

		// Extensions are tried in order, .gif before .png, and the first hit wins.
		String[] exts = SUPPORT_EXTS;
		for (int i = 0; i < exts.length; i++) {
			String ext = exts[i];
			String fullname = OSUtils.getBrandDir() + separator+iconFile+ext;

			if (ApplLog.isJNLPEnv()) {
				URL brandURL = FileUtil.getResource(fullname);
				if (brandURL != null) {
					return fullname;
				}
			} else {
				File tempfile = new File(fullname);
				if (tempfile.exists()) {
					return fullname;
				}
			}
		}

		return null;
	}

	private static boolean hasExtensions(String filename) {
		String[] exts = SUPPORT_EXTS;
		for (int i = 0; i < exts.length; i++) {
			if (hasExtension(filename, exts[i])) return true;
		}

		return false;
	}

	private static boolean hasExtension(String filename, String ext) {
		// Lower-cased first, so "Logo.PNG" counts as having an extension.
		filename = filename.toLowerCase();
		return filename.endsWith(ext) ;
	}

	private static String constructCursorLocation(String fileName) {
		char separator = File.separatorChar;

		if (ApplLog.isJNLPEnv()) {
			separator = '/';
		}

		return OSUtils.getCursorDir() + separator+fileName;
	}

	public static ImageIcon getCursorIcon(String fileName) {
		String location = constructCursorLocation(fileName);
		return new ImageIcon(location);
	}

	public static Image getCursorImage(String fileName) {
		String location = constructCursorLocation(fileName);
		ImageIcon cursorIcon = null;

	    if (ApplLog.isJNLPEnv()) {
	    	URL brandURL = FileUtil.getResource(location);
	    	cursorIcon = new ImageIcon(brandURL);
	    } else {
	    	cursorIcon = new ImageIcon(location);
	    }

		return cursorIcon.getImage();
	}


    public static ImageIcon getWPIcon() {
        return getIcon(WPICON_GIF);
    }

    /**
	 * A convenience method for getting scaled instance of the specified
	 * image.
	 *
	 * @param srcImg - The original image to be scaled.
	 * @param w - The desired width of the scaled instance,
	 *    in pixels.
	 * @param h - The desired height of the scaled instance,
	 *    in pixels.
	 * @return
	 *    The scaled image, or null if the original image is null.
	 */
	public static Image createScaledImage(Image srcImg, int w, int h) {
		Image scaled = null;
		if (srcImg != null) {
			// Scaling uses SCALE_SMOOTH, which favors quality over speed.
			scaled = srcImg.getScaledInstance(w, h, Image.SCALE_SMOOTH);
		}
		return scaled;
	}

	///////////////////////////
	// Drawn Icons
	///////////////////////////

	/**
	 * Create an X icon.
	 *
	 * @param size
	 *            height and width.
	 * @param depth
	 *            divisor of the size giving the thickness of the X arms.
	 * @param foreground
	 *            foreground Color
	 * @return new Icon
	 */
	public static Icon x(int size, int depth, Color foreground) {
		return new XIcon(size, depth, foreground);
	}

	/**
	 * Create an Circle X icon.
	 *
	 * @param size
	 *            height and width.
	 * @param depth
	 *            divisor of the size giving the thickness of the X arms.
	 * @param foreColor
	 *            Color
	 * @param cirlceColor
	 *            Color
	 * @return new Icon
	 */
	public static Icon CircleX(int size, int depth, Color foreColor, Color cirlceColor) {
		return new CircleXIcon(size, depth, foreColor, cirlceColor);
	}

	/**
	 * Create a Plus icon.
	 *
	 * @param size
	 *            height and width.
	 * @param width
	 *            of cross/plus shape.
	 * @param foreground
	 *            foreground Color
	 * @return new Icon
	 */
	public static Icon plus(int size, int width, Color foreground) {
		return new PlusIcon(size, width, foreground);
	}

	/**
	 * Create a Minus icon.
	 *
	 * @param size
	 *            width.
	 * @param width
	 *            height
	 * @param foreground
	 *            foreground Color
	 * @return new Icon
	 */
	public static Icon minus(int size, int width, Color foreground) {
		return new MinusIcon(size, width, foreground);
	}

	/**
	 * Create a Triangle icon.
	 *
	 * @param size
	 *            width and height.
	 * @param direction
	 *            1 up, 5 down, 7 left, 3 right
	 * @param foreground
	 *            foreground Color
	 * @return new icon
	 */
	public static Icon triangle(int size, int direction, Color foreground) {
		return new TriangleIcon(size, direction, foreground);
	}

	/**
	 * Create an empty icon of the given size.
	 *
	 * @param width
	 * @param height
	 * @return Icon
	 */
	public static Icon emptyIcon(int width, int height) {
		return new EmptyIcon(width, height);
	}

	public static ImageIcon getIconByURL(String urlstring) {
		URL url = null;
		try {
			url = new URL(urlstring);
			return getIcon(url);
		} catch (Exception e) {
			return null;
		}
	}

	public static ImageIcon getIcon(URL urlResource) {
		return new ImageIcon(urlResource);
	}

	private static void addCachedIcon(String cacheKey, Icon image) {
		// Only non-null icons are cached
	    if(image != null ){
	    	// Only non-null icons are stored, so a null icon never fills a cache slot.
	    	cachedIcons.put(cacheKey, new IconCacheData(image));
	    }
	}

	/**
	 * Retrieves bas64 from gif file.
	 *
	 * @param name Gif Image name including gif extensions
	 * @return Base64 encoded String
	 */
	public static String getBase64Image(String name) {
		// Check for whether icon exists. If not found, return null
		if (getIcon(name) == null) {
			return null;
		}
		IconCacheData icd = cachedIcons.get(name);
		// Check whether base64 image exists in cache. If not found, encode image to base64
		if (icd != null) {
			String cached = icd.getBase64Image();
			if (cached != null) {
				return cached;
			}
		}
		URL url = getIconURL(name);
		if (url == null) {
			return null;
		}

		String base64EncodeImage = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			String path = url.toString();
			BufferedImage buffImg = ImageIO.read(url);
			// The format is taken from the text after the last dot, e.g. "info.png" gives "png"
			// and a prefix of "data:image/png;base64,".
			String extension = path.substring(path.lastIndexOf('.') + 1);
			ImageIO.write(buffImg, extension, baos);
			byte[] imageBytes = baos.toByteArray();
			base64EncodeImage = "data:image/" + extension + ";base64," + DatatypeConverter.printBase64Binary(imageBytes);
			if (icd != null) {
				icd.setBase64Image(base64EncodeImage);
			}
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return base64EncodeImage;
	}

}
