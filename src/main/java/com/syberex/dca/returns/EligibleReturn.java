/*
 * Models one invoice line the server reports as still returnable, read field by field from an
 * ACR0210 reply. Brand info comes from BrandCache, and image URLs are set only when an image is
 * flagged. AuthorizedReturn later reads the pre-return warning flag to decide whether reason text
 * exists.
 */
package com.syberex.dca.returns;

import com.syberex.dca.BrandCache;
import com.syberex.dca.VehicleDescUtil;
import com.syberex.dca.request.ACR0210;

public class EligibleReturn extends Return {
	/** Total quantity shipped for this item */
	protected int shippedQty;
	/** Quantity within the qty shipped that is still eligible to be returned */
	protected int eligibleReturnQty;
	/** If a pre-return warning exists */
	protected boolean preReturnWarning;
	
	/**
	 * The source reply; it is transient, so serialization skips it.
	 */
	protected transient ACR0210 acr0210;
	
	public int getShippedQty() {
		return shippedQty;
	}
	
	public boolean hasPreReturnWarning() {
		return preReturnWarning;
	}
	
	public int getEligibleReturnQty() {
		return eligibleReturnQty;
	}
	
	public EligibleReturn(ACR0210 acr0210) {
		this.acr0210 = acr0210;

		invoiceNumber = this.acr0210.getTrimValue("Invoice");
		invoiceLineID = this.acr0210.getTrimValue("InvoiceLine");
		invoiceDateStr = this.acr0210.getDisplayDateValue("InvoiceDate");
		productID = this.acr0210.getTrimValue("Product");
		brandID = this.acr0210.getTrimValue("Brand");
		brandInfo = BrandCache.getInstance().getBrand(brandID);
		imageAvailable = this.acr0210.getBooleanValue("ImageAvailable");
		productDesc = this.acr0210.getTrimValue("Description");
		shippedQty = this.acr0210.getIntValue("QuantityShipped");
		eligibleReturnQty = this.acr0210.getIntValue("QuantityEligibleForReturn");
		unitPrice = this.acr0210.getDoubleValue("UnitValue", 2);
		vehicleDesc = this.acr0210.getTrimValue("ApplicationDescription");
		vehicleDesc = VehicleDescUtil.removeInvalidDisplay(vehicleDesc);
		if (imageAvailable) initImageURLs(productID, brandID);
		weight = this.acr0210.getDoubleValue("Weight", 2);
		comment = this.acr0210.getTrimValue("Comment");
		preReturnWarning = this.acr0210.getBooleanValue("Pre-ReturnWarning");
		freightCredit = this.acr0210.getDoubleValue("Reverse Freight Credit", 2);
		// The total uses the shipped quantity, not the eligible quantity: unitPrice 12.00,
		// freightCredit 2.00 and shippedQty 5 give 50.00, even if only 2 units are eligible.
		totalAmount = (unitPrice - freightCredit) * shippedQty;
	}
}
