/*
 * Models one authorized return line (an RMA line), built either from a create-RMA reply plus the
 * EligibleReturn it came from, or from an open-RMA listing reply. Both constructors fill the
 * inherited Return fields and set up image URLs only when an image is flagged. Both compute
 * totalAmount as (unitPrice - freightCredit) * returnQty. The reason text can be filled in later
 * through setReturnReasonText, while hasReturnReasonText records whether such text exists.
 */
package com.syberex.dca.returns;

import com.syberex.dca.BrandCache;
import com.syberex.dca.VehicleDescUtil;
import com.syberex.dca.request.ACR0035;
import com.syberex.dca.request.ACR0250;
import com.syberex.util.StringUtil;

public class AuthorizedReturn extends Return {
	/** Return Material Authorization # */
	protected String rmaNumber;
	/** Line ID of this item within the RMA */
	protected String rmaLineID;
	/** The reason code for the return */
	protected String returnReasonCode;
	/** Optional description of the return reason */
	protected String returnReasonText;
	/**
	 * True when reason text exists, even if returnReasonText itself has not been loaded; the
	 * open-RMA constructor reads only this flag and leaves the text null.
	 */
	protected boolean hasReturnReasonText;
	/** RMA Status: Open, No Pickup Scheduled, Pickup Scheduled. */
	protected String rmaStatus;
	
	protected int returnQty;
	protected boolean proofOfDelivery;
	
	protected boolean pickupSchedulable = false;
	
	/**
	 * The reply the open-RMA constructor reads from; it is transient, so Java serialization skips
	 * it and it is null after deserialization.
	 */
	private transient ACR0035 acr0035;
	
	public AuthorizedReturn() {
	}
	
	public int getReturnQty() {
		return returnQty;
	}
	
	public String getRMAStatus() {
		return rmaStatus;
	}
	
	public boolean isPickupSchedulable() {
		return pickupSchedulable;
	}
	
	public boolean hasProofOfDelivery() {
		return proofOfDelivery;
	}
	
	public void setRmaStatus(String rmaStatus) {
		this.rmaStatus = rmaStatus;
	}
	
	public String getRMANumber() {
		return rmaNumber;
	}
	
	public String getRMALineID() {
		return rmaLineID;
	}
	
	public String getReturnReasonCode() {
		return returnReasonCode;
	}
	
	public void setReturnReasonCode(String rsnCode) {
		returnReasonCode = rsnCode;
	}
	
	public String getReturnReasonText() {
		return returnReasonText;
	}
	
	public void setReturnReasonText(String rsnText) {
		returnReasonText = rsnText;
	}
	
	public boolean hasReturnReasonText() {
		return hasReturnReasonText;
	}
	
	/** Constructor used by CreateRMARequest to create the AuthorizedReturn */
	public AuthorizedReturn(ACR0250 acr, int returnQty, String returnReasonCode, String returnReasonText, EligibleReturn er) {
		rmaNumber = acr.getTrimValue("RMA");
		rmaLineID = acr.getTrimValue("RMALine");
		rmaStatus = acr.getTrimValue("RMAStatus");
		
		this.returnReasonCode = returnReasonCode;
		// returnReasonText must be non-null because its length is read. A pre-return warning on
		// the eligible line also counts as reason text, so the flag can be true while the text is
		// an empty string.
		if ((returnReasonText.length() > 0) || er.hasPreReturnWarning()) hasReturnReasonText = true;
		this.returnReasonText = returnReasonText;
		
		productDesc = er.getProductDescription();
		this.returnQty = returnQty;
		unitPrice = er.getUnitPrice();
		imageAvailable = er.isImageAvailable();
		vehicleDesc = er.getVehicleDesc();
		// The description copied from er has already been passed through
		// VehicleDescUtil.removeInvalidDisplay in EligibleReturn; removeTildePlus is applied on
		// top of that.
		vehicleDesc = StringUtil.removeTildePlus(getVehicleDesc());
		invoiceNumber = er.getInvoiceNumber();
		invoiceDateStr = er.getInvoiceDateStr();
		comment = er.getComment();
		proofOfDelivery = false;
		// This constructor does not look up brandInfo, and pickupSchedulable keeps its default of
		// false.
		brandID = er.getBrandID();
		productID = er.getProductID();
		if (imageAvailable) initImageURLs(productID, brandID);
		
		//
		// No Weight field on this message
		//
		weight = er.getWeight();
		
		//
		// No Freight Credit field on this message 
		//
		freightCredit = er.getFreightCredit();
		// Example: unitPrice 10.00, freightCredit 1.50 and returnQty 4 give (10.00 - 1.50) * 4 =
		// 34.00; the requested quantity is used, not the shipped one.
		totalAmount = (unitPrice - freightCredit) * returnQty;
	}
	
	/** Constructor used to build open RMAs */
	public AuthorizedReturn(ACR0035 acr0035) {
		this.acr0035 = acr0035;
		
		rmaNumber = this.acr0035.getTrimValue("RMA");
		rmaLineID = this.acr0035.getTrimValue("RMALine");
		returnReasonCode = this.acr0035.getTrimValue("ReturnReason");
		// This message supplies only a flag; the text itself stays null until setReturnReasonText
		// is called.
		hasReturnReasonText = this.acr0035.getBooleanValue("ReturnReasonText");
		rmaStatus = this.acr0035.getTrimValue("RMAStatus");
		
		// no return reason text
		productDesc = this.acr0035.getTrimValue("ProductDescription");
		returnQty = this.acr0035.getIntValue("Quantity");
		unitPrice = this.acr0035.getDoubleValue("UnitValue", 2);
		imageAvailable = this.acr0035.getBooleanValue("ImageAvailable");
		vehicleDesc = this.acr0035.getTrimValue("ApplicationDescription");
		vehicleDesc = VehicleDescUtil.removeInvalidDisplay(vehicleDesc);
		invoiceNumber = this.acr0035.getTrimValue("Invoice");
		invoiceDateStr = this.acr0035.getDisplayDateValue("InvoiceDate");
		comment = this.acr0035.getTrimValue("Comment");
		proofOfDelivery = this.acr0035.getBooleanValue("ProofOfDeliveryAvailable");
		brandID = this.acr0035.getTrimValue("Brand");
		// Brand details come from the shared BrandCache, keyed by the brand ID read on the line
		// above, so brandID must be set first.
		brandInfo = BrandCache.getInstance().getBrand(brandID);
		productID = this.acr0035.getTrimValue("Product");
		if (imageAvailable) initImageURLs(productID, brandID);
		weight = this.acr0035.getDoubleValue("Weight", 2);
		
		pickupSchedulable = this.acr0035.getBooleanValue("PickupSchedulable");
		freightCredit = this.acr0035.getDoubleValue("ReverseFreightCredit", 2);
		// Same formula as the other constructor, but the quantity comes from the message's
		// Quantity field.
		totalAmount = (unitPrice - freightCredit) * returnQty;
	}
}
