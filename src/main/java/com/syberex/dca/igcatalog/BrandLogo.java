package com.syberex.dca.igcatalog;

import com.syberex.util.StringUtil;

/**
 * Class holds data to display a brand logo, scaled down to a maximum height
 * when needed. Holds links to multiple MAPP levels
 */
public class BrandLogo {
	private String brandID = "";
	private String imageFullPath = "";
	private String linkLevel1 = "";
	private String linkLevel2 = "";
	private java.awt.Image image = null;
	/**
	 * Height limit, in pixels, applied by getScaledImage.
	 */
	private static int MAX_HEIGHT = 18;

	public BrandLogo() {
	}

	public BrandLogo(String imageFullPath, String brandID, String mapp1Link, String mapp2Link) {
		this.linkLevel1 = mapp1Link;
		this.linkLevel2 = mapp2Link;
		this.brandID = brandID;
		this.imageFullPath = imageFullPath;
	}

	/**
	 * Returns the brand id.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(brandID);
		return str.toString();
	}

	public boolean isLevel1Link() {
		return !StringUtil.isEmpty(linkLevel1);
	}

	public boolean isLevel2Link() {
		return !StringUtil.isEmpty(linkLevel2);
	}

	public String getMAPP1Link() {
		return linkLevel1;
	}

	public String geMAPP2Link() {
		return linkLevel2;
	}

	public java.awt.Image getImage() {
		return image;
	}

	/**
	 * @param image
	 *            The image to set.
	 */
	public void setImage(java.awt.Image image) {
		this.image = image;
	}
	
	/**
	 * @return The full brand image path
	 */
	public String getFullBrandImagePath() {
		return this.imageFullPath;
	}	

	/**
	 * An image whose height is not known yet reports -1, which is under the limit, so it is
	 * returned unscaled. Any Throwable, including a null image, returns the image unchanged.
	 * Example: 100x36 scales to 50x18.
	 */
	public java.awt.Image getScaledImage() {
		try {
			int scaledHeight = image.getHeight(null);
			if (scaledHeight <= MAX_HEIGHT) {
				return image;
			} else {
				// a width of -1 keeps the aspect ratio
				return image.getScaledInstance(-1, MAX_HEIGHT, java.awt.Image.SCALE_SMOOTH);
			}
		} catch (Throwable t) {
			return image;
		}
	}
}
