/*
 * One row of a delivery stop, built from a server message buffer. A header buffer is read as an
 * ACR0600 message into a single display string. A data buffer is read as an ACR0700 message into
 * brand, product, quantities, amount, invoice and order. getValueAt exposes these as eight table
 * columns, 0 to 7. updateImageThumbnail can later attach a cached image and mark the row as having
 * one.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0600;
import com.syberex.dca.request.ACR0700;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

class DeliveryDetail extends BaseStopData {
	
	private String dlvQty;
	private String order;
	private String invoice;
	private Integer ordQty;
	private Double amount;
	private String description;	
	private String productDescription;
	private String brandDescription;
	private String brandID;
	private String product;
	private String sImgFileURL;
	
	DeliveryDetail(String strBuffer, boolean isHeader) {
		super(strBuffer, isHeader);
	}
	
	protected String parseHeader(String strBuffer) {
		// The display string has the form delivery type, delivery number, action, then "(user -
		// device)". The type and action codes are converted by DeliveryTypes and ActionTypes.
		ACR0600 msg = new ACR0600("ACR0600", strBuffer);
		
		String deliveryType = msg.getTrimValue("DeliveryType");
		String delivery = msg.getTrimValue("Delivery");
		delivery = StringUtil.removeZeroPrefix(delivery);
		String deviceId = msg.getTrimValue("Device");
		String userId = msg.getTrimValue("User");
		String action = msg.getTrimValue("Action");
		
		String deliveryDisplay = DeliveryTypes.getDeliveryType(deliveryType) + " " + delivery  + " " + ActionTypes.getAction(action)  + " (" + userId + " - " + deviceId + ")";
		return deliveryDisplay;
	}
	
	protected void parseData(String strBuffer) {
		ACR0700 msg = new ACR0700("ACR0700", strBuffer);
		
		brandID = msg.getTrimValue("Brand");
		brandDescription = msg.getTrimValue("BrandDescription");
		productDescription = msg.getTrimValue("CategoryDescription");
		// The description joins brand and category description with a single space.
		description = brandDescription + " " + productDescription;
		
		product = msg.getTrimValue("Product");
		ordQty = msg.getIntegerValue("Quantity");
		Integer qtyRefused = msg.getIntegerValue("QuantityRefused");
		// Delivered quantity is ordered minus refused, stored as text, so 5 ordered and 2 refused
		// gives "3". A null Integer from either field would throw when unboxed.
		dlvQty = String.valueOf(ordQty - qtyRefused);
		amount = new Double(msg.getDoubleValue("Amount", 2));
		invoice = msg.getTrimValue("Invoice");
		order = msg.getTrimValue("Order");
	}
	
	public void updateImageThumbnail(String imageURL) {
		
		this.sImgFileURL = imageURL;
		// The URL is stored even when the cache returns no image. In that case isImageAvailable
		// stays false and smallImage stays null.
		this.thumbnailImage = ImageCache.getImage(imageURL);
		
		if (this.thumbnailImage != null) {
			this.isImageAvailable = true;
			this.smallImage = ImageIcons.createScaledImage(this.thumbnailImage, -1, ImageURLs.ImageSizes.TABLE_CELL.getHeight());
		}


	}
	
	/**
	 * Column 0 holds the header text on header rows and the image URL on data rows. Columns 1 to 7
	 * hold description, product, ordered quantity, delivered quantity, amount, invoice and order.
	 * Any other index gives an empty string.
	 */
	public Object getValueAt(int col){
			
		switch (col) {
		
			//	1st column -- image
			case 0:
				if (this.isHeaderData)
					return this.header;
				else
					return sImgFileURL;
			case 1:
				return this.description;
			case 2:
				return this.product;
			case 3:
				return this.ordQty;
			case 4:
				return this.dlvQty;
			case 5:
				return this.amount;
			case 6:
				return getInvoice();
			case 7:
				return this.order;
			default:
				return "";
		}
	}
	
	public String getInvoice() {
		return invoice;
	}

	public String getOrder() {
		return order;
	}

	public String getBrandID() {
		return brandID;
	}

	public String getBrandDescription() {
		return brandDescription;
	}
	
	public String getProduct() {
		return product;
	}
	
	public String getProductDescription() {
		return productDescription;
	}
}
