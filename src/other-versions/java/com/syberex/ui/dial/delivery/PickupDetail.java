/*
 * Holds one pickup line of a stop. parseHeader turns an ACR0610 record into a one-line RMA
 * caption, and parseData reads an ACR0710 record into display fields. getValueAt maps table
 * columns to those fields. updateImageThumbnail loads the thumbnail from the image cache, along
 * with a copy scaled to table-cell size, once a URL is known.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0610;
import com.syberex.dca.request.ACR0710;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.ImageURLs;

import java.awt.Image;

/**
 * Contains the display values for an individual return item (RMA part).  Also
 * parses the ACR0710 to grab the values needed.
 */
public class PickupDetail extends BaseStopData
{
	private String	recQty;
	private String	description;
	private String	brandDescription;
	private String	productDescription;
	private String	product;
	private String	coreInvoice;
	private String  brandID;
	private Integer	reqQty;
	private Double	finalAmount;
	private String  sImgFileURL;

	/**
	 * Both arguments go straight to BaseStopData; the flag's spelling follows the parameter name.
	 */
	PickupDetail(String acrRequest, boolean isOverlappinHeader)
	{
		super(acrRequest, isOverlappinHeader);
	}

	protected String parseHeader(String acrRequest)
	{
		ACR0610 acr0610 = new ACR0610("ACR0610", acrRequest);
		String code = acr0610.getTrimValue("RMA");
		String device = acr0610.getTrimValue("Device");
		String user = acr0610.getTrimValue("User");
		String action = acr0610.getTrimValue("Action");
		// Caption format: "RMA <code> <action text> (<user> - <device>)", with the action code
		// translated by ActionTypes.
		String xmlDesc = "RMA " + code + " " + ActionTypes.getAction(action) + " (" + user + " - " + device + ")";
		return xmlDesc;
	}

	protected void parseData(String acrRequest)
	{
		ACR0710 acr0710 = new ACR0710("ACR0710", acrRequest);
		this.brandDescription = acr0710.getTrimValue("BrandDescription");
		this.productDescription = acr0710.getTrimValue("CategoryDescription");
		// Joined with a single space even when either part is empty.
		this.description = this.brandDescription + " " + this.productDescription;
		this.product = acr0710.getTrimValue("Product");
		this.brandID = acr0710.getTrimValue("Brand");
		this.reqQty = acr0710.getIntegerValue("Quantity", Integer.valueOf(0));
		Integer quantityRefused = acr0710.getIntegerValue("QuantityRefused", Integer.valueOf(0));
		// Received quantity is requested minus refused: 5 requested and 2 refused gives "3".
		// Missing values count as 0, and the result is kept as a String.
		this.recQty = String.valueOf(this.reqQty.intValue() - quantityRefused.intValue());
		// Amount is read with 2 as its second argument.
		this.finalAmount = acr0710.getDoubleValue("Amount", 2);
		this.coreInvoice = acr0710.getTrimValue("CoreInvoice");
	}

	public void updateImageThumbnail(String sImgFileURL) 
	{
		this.sImgFileURL = sImgFileURL;
		
		// If the cache has no image, the availability flag and small image keep their earlier
		// values.
		thumbnailImage = ImageCache.getImage(sImgFileURL);
		if (thumbnailImage != null)
		{
			isImageAvailable = true;
			// Width is passed as -1 and height as the table-cell image height.
			smallImage = ImageIcons.createScaledImage(thumbnailImage, -1, ImageURLs.ImageSizes.TABLE_CELL.getHeight());
		}		
	}	

	public Object getValueAt(int col)
	{
		switch (col)
		{
			case 0:
			{
				// Header rows show their caption in column 0. Detail rows show the thumbnail URL
				// there, which stays null until updateImageThumbnail runs.
				if ( isHeaderData )
					return header;
				else
					return this.sImgFileURL;
			}
	
			case 1:
				return description;
	
			case 2:
				return product;
	
			case 3:
				return reqQty;
	
			case 4:
				return recQty;
	
			case 5:
				return finalAmount;
	
			case 6:
				return coreInvoice;
		}
		// Any column outside 0 to 6 yields an empty string.
		return "";
	}
	
	public String getCoreInvoice()
	{
		return coreInvoice;
	}

	public String getBrandID() 
	{
		return brandID;
	}
	
	public String getBrandDescription() 
	{		
		return brandDescription;
	}

	public String getProduct()
	{
		return product;
	}
	
	public String getProductDescription()
	{		
		return productDescription;
	}

	public Image getSmallImage()
	{
		return smallImage;
	}
	
	public Image getThumbnailImage()
	{
		return thumbnailImage;
	}
}
