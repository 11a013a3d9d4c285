package com.syberex.dca.returns;

import com.syberex.dca.DefaultBrand;
import com.syberex.util.ImageURLs;

/**
 * Fields shared by eligible and authorized return lines. Subclass constructors fill them from
 * reply messages.
 */
public abstract class Return {
	/** Invoice #*/
	protected String invoiceNumber;
	/** Invoice Line ID for this item */
	protected String invoiceLineID;
	/** Date of the invoice */
	protected String invoiceDateStr;
	/** Unique identifier for the product */
	protected String productID;
	/** Description of the product in this line item */
	protected String productDesc;
	/** Brand ID of the item */
	protected String brandID;
	/** Brand info about the brandID */
	protected DefaultBrand brandInfo;
	/** Indicates if an image is available for this line item */
	protected boolean imageAvailable;
	/** Unit price of the item */
	protected double unitPrice;
	/** Vehicle description for the item */
	protected String vehicleDesc;
	/** Comment for the item */
	protected String comment;
	/** Credit for the freight cost of the item */
	protected double freightCredit;
	/** (unitPrice minus freightCredit) times the quantity */
	protected double totalAmount;
	/**
	 * The three image URLs stay null unless initImageURLs runs. The constructors call it only when
	 * imageAvailable is true.
	 */
	protected String thumbnailImageURL;
	private String imageURL;
	private String hiresImageURL;
	/** Weight of the item */
	protected transient double weight;
	
	/**
	 * Called again with different IDs, it overwrites all three URLs.
	 */
	protected void initImageURLs(String productID, String brandID) {
		thumbnailImageURL = ImageURLs.getThumbURL(null, productID, brandID, null);
		imageURL = ImageURLs.getLiveURL(null, productID, brandID, null);
		hiresImageURL = ImageURLs.getHiresURL(null, productID, brandID, null);
	}
	
	/**
	 * Replaces the thumbnail URL with one found later, e.g. from the product's digital assets.
	 */
	public void updateImageURLs(String thumbnailUrl) {
		thumbnailImageURL = thumbnailUrl;
	}
	
	public String getThumbnailImageURL() {
		return thumbnailImageURL;
	}
	
	public String getImageURL() {
		return imageURL;
	}
	
	public String getHiresImageURL() {
		return hiresImageURL;
	}

	public String getBrandID() {
		return brandID;
	}
	
	public String getProductDescription() {
		return productDesc;
	}
	
	public double getUnitPrice() {
		return unitPrice;
	}
	
	public String getVehicleDesc() {
		return vehicleDesc;
	}
	
	public String getComment() {
		return comment;
	}
	
	public String getProductID() {
		return productID;
	}
	
	public boolean isImageAvailable() {
		return imageAvailable;
	}
	
	public String getInvoiceDateStr() {
		return invoiceDateStr;
	}
	
	public double getFreightCredit() {
		return freightCredit;
	}
	
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	
	public String getInvoiceLineID() {
		return invoiceLineID;
	}
	
	public double getTotalAmount() {
		return totalAmount;
	}
	
	public double getWeight() {
		return weight;
	}
}
