/*
 * Turns digital-asset responses for one product image into image links for an
 * ImageThumbnailViewerPanel, then has the panel show its default image. Each CTR0850 that
 * DigitalAssetType.isPhoto accepts becomes a link that copies the product, brand, server and flag
 * values from the seed link and uses the asset name as the image. An empty response list falls
 * back to the seed link alone.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0850;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.digitalassets.DigitalAssetCallableRequest;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class ImageDigitalAssetCallableRequest extends DigitalAssetCallableRequest
{
	private ImageThumbnailViewerPanel thumbnailNavPanel;
	/**
	 * Seed link: template for every created link, and the only entry when the response list is
	 * empty.
	 */
	private ProductBrandImageLink imageLink;

	public ImageDigitalAssetCallableRequest(Server server, String request, String response,
			boolean catalogRequest, ImageThumbnailViewerPanel thumbnailNavPanel,
			ProductBrandImageLink imageLink)
	{
		super(server, request, response, catalogRequest);
		this.thumbnailNavPanel = thumbnailNavPanel;
		this.imageLink = imageLink;
	}
	
	/**
	 * If ctrs is non-empty but none of them is a photo, the panel receives an empty list rather
	 * than the seed link.
	 */
	protected void processDigitalAssets(List<CTR0850> ctrs)
	{
		try
		{
			if (!ctrs.isEmpty())
			{
				List<ProductBrandImageLink> imageLinks = getImageLinks(ctrs);
				thumbnailNavPanel.addImageLinks(imageLinks);
			}
			else
			{
				List<ProductBrandImageLink> images = new ArrayList();
				images.add(imageLink);
				thumbnailNavPanel.addImageLinks(images);
			}

			// addImageLinks runs on the calling thread; only showDefaultImage and repaint are
			// posted to the Swing event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					thumbnailNavPanel.showDefaultImage();
					thumbnailNavPanel.repaint();
				}
			});
		}
		catch (Throwable e)
		{
			// Any failure is only logged, and the default image is then not shown.
			logger.error("",e);
		}
	}

	private List<ProductBrandImageLink> getImageLinks(List<CTR0850> ctrs)
	{
		List<ProductBrandImageLink> rt = new ArrayList();
		for (CTR0850 ctr : ctrs)
		{
			ProductBrandImageLink link = createProductBrandImageLink(imageLink, ctr);
			if (link != null)
			{
				rt.add(link);
			}
		}
		return rt;
	}

	/**
	 * Returns null for non-photo assets, which getImageLinks drops.
	 */
	private ProductBrandImageLink createProductBrandImageLink(ProductBrandImageLink link, CTR0850 ctr)
	{
		String assetName = ctr.getAssetName();
		String type = ctr.getTrimValue("AssetType");
		if (!DigitalAssetType.isPhoto(type, assetName))
		{
			return null;
		}

		String productID = link.getProductID();
		String brandID = link.getBrandID();
		boolean useProductAndBrandID = link.isUseProductAndBrandID();
		String server = link.getServer();
		boolean catalogRequest = link.isCatalogRequest();

		return new ProductBrandImageLink(productID, brandID, assetName,
				useProductAndBrandID, server, catalogRequest);
	}
}
