/*
 * Opens the zoom dialog for an OE catalog part's image. The constructor fills the inherited image
 * fields, builds the dialog, labels the shown image with its product ID and brand, and makes it
 * visible.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;

import javax.swing.JDialog;

/**
 * Image display dialog showing the image of an OE catalog part.
 * 
 *
 */
@SuppressWarnings("serial")
class OECatalogImageDisplayDialog extends DialogImageDisplay 
{
	
	
	private String appProductID;

	public OECatalogImageDisplayDialog(JDialog parentDialog, String brandDesc, String productDesc, 
			String productID, String appProductID,ProductBrandImageLink imageLink )
	{
		super( parentDialog );
		
		// All fields are set before construct() so the dialog is built with them in place.
		this.appProductID = appProductID;
		this.productID = productID;
		this.productDesc = productDesc;
		this.brandDesc = brandDesc;
		this.imageLink = imageLink;

		construct( );
		imageViewerPanel.setShownImageLabel( this.productID, brandDesc );
		setVisible(true);
	}



	/**
	 * @see com.syberex.ui.shared.framecatalog.images.DialogImageDisplay#getDialogTitle()
	 */
	@Override
	protected String getDialogTitle()
	{
		// The title uses appProductID, the requested part, not productID, which names the product
		// whose image is shown.
		String appName = BrandManager.getInstance().getAppName();
		return SharedConstants.getDialogTitle(appName, appProductID, productDesc, null);
	}

}
