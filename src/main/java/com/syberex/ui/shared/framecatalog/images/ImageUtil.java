package com.syberex.ui.shared.framecatalog.images;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Utility to create different size images from an original.
 */
public class ImageUtil
{
	/**
	 * Fits within boundary, keeping the aspect ratio and never enlarging. Example: 800x600 into
	 * 400x400 gives 400x300. 300x900 gives height 400 and width 133, because integer division
	 * truncates.
	 */
	private static Dimension getScaledDimension(Dimension imgSize, Dimension boundary)
	{
		int original_width = imgSize.width;
		int original_height = imgSize.height;
		int bound_width = boundary.width;
		int bound_height = boundary.height;
		int new_width = original_width;
		int new_height = original_height;

		// first check if we need to scale width
		if (original_width > bound_width)
		{
			// scale width to fit
			new_width = bound_width;
			// scale height to maintain aspect ratio
			new_height = (new_width * original_height) / original_width;
		}

		// then check if we need to scale even with the new height
		if (new_height > bound_height)
		{
			// scale height to fit instead
			new_height = bound_height;
			// scale width to maintain aspect ratio
			new_width = (new_height * original_width) / original_height;
		}

		return new Dimension(new_width, new_height);
	}

	/**
	 * The image must already be loaded, since an unknown width or height is -1. TYPE_INT_RGB drops
	 * alpha, so transparent areas come out black.
	 */
	public static BufferedImage getScaledImage(Image image, Dimension dim)
	{
		if (image == null)
		{
			return null;
		}

		Dimension originSize = new Dimension(image.getWidth(null), image.getHeight(null));
		Dimension scaledDim = getScaledDimension(originSize, dim);

		int width = scaledDim.width;
		int height = scaledDim.height;

		BufferedImage rt = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rt.createGraphics();

		RenderingHints rh = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.addRenderingHints(rh);

		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();

		return rt;
	}
}
