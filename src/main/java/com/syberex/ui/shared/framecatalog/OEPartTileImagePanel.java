package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Handles the OE Part image display on a part detail tile
 * of the User Interface.
 * 
 * 
 */
public class OEPartTileImagePanel extends PartTileImagePanel {


	@SuppressWarnings("java:S1192")
	private static final MessageFormat TOOLTIPS_MESSAGE_FORMAT = new MessageFormat("Image Shown:  {0} {1} \n\nThe image shown is one of the products offer to replace {2}.\nPlease use the Price button to show all replacement products and brands.");

	private SharedProduct product;
	
	public OEPartTileImagePanel( BasePartDetailTile partDetailTile, SharedProduct product) {
		super( partDetailTile );
		this.product = product;
	}

	/**
	 * Get the thumbnail url for the product image when there is one
	 *
	 * @return thumbnail URL
	 */
	@Override
	protected String getThumbnailURL() {
		// Stays null when there is no product or the product has no image.
		String thumbnailURL = null;
		
		if (this.product == null ) {
			return thumbnailURL;
		}
		if( product.hasImage() ) {
			thumbnailURL = super.getProductImageThumbnailURL( product.getProductImage() );
		}
				
		return thumbnailURL;
	}

	/**
	 * Get the text to show as the tooltip for the thumbnail,
	 * naming the replacement product whose image is shown.
	 */
	@Override
	protected String getImageToolTipText() {
		String toolTipText = null;

		String replacementBrand = getReplacementBrand();
		String replacementProdId = getReplacementProdId();

		// A tooltip is produced only when both the brand and the product ID are present; otherwise
		// it is null.
		if( replacementBrand != null && replacementProdId != null ) {
			toolTipText = TOOLTIPS_MESSAGE_FORMAT.format( new String[] { replacementBrand, replacementProdId, getProductID() } );
		}

		return toolTipText;
	}

	

	/**
	 * @return the current OEPart's  replacement brand description
	 */
	protected String getReplacementBrand() {
		return product.getReplacementBrand();
	}


	/**
	 * @return the current parts replacement product ID
	 */
	protected String getReplacementProdId() {
		return product.getReplacementProdId();
	}

	/**
	 * @return the product ID
	 */
	public final String getProductID() {
		return product.getProductID();
	}

	/**
	 * This method is created to show the image in the image display/Zoom dialog
	 */
	@Override
	public void showImage() {
		// Returns without showing anything when there is no image, no image object or no image
		// link.
		if( !product.hasImage() ) {
			return;
		}
		CatalogProductImage catalogProdImage = product.getProductImage();
		if( catalogProdImage == null ) {
			return;
		}
		ProductBrandImageLink imageLinkToShow = catalogProdImage.getImageLink();
		if( imageLinkToShow == null ) {
			return;
		}


		String productDesc = product.getFullPartDesc();
		String requestProductID = product.getProductID();
		String imageProductID = catalogProdImage.getImageProductID();
		String shownBrandDesc = catalogProdImage.getImageBrandDesc();

		// The tile must sit inside a JDialog, because the window ancestor is cast to one.
		Window window = SwingUtilities.getWindowAncestor( this );
		// The image's product ID becomes the dialog's productID (it labels the shown image). The
		// requested product ID becomes appProductID (it is used in the title).
		new OECatalogImageDisplayDialog( (JDialog)window, shownBrandDesc, productDesc, imageProductID, requestProductID, imageLinkToShow );
	}
}
