/*
 * Adapts a ShippingLine to the BObject interface by forwarding each getter to the wrapped line,
 * and it keeps no state beyond that reference.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.common.wobject.BObject;
import com.syberex.dca.ShippingOption;
import com.syberex.ui.dial.ShippingLine;

import java.awt.Image;
import java.util.Vector;

public class ShippingLineWrapper implements BObject {
	private ShippingLine shipLine;

	public ShippingLineWrapper(ShippingLine shipLine) {
		this.shipLine = shipLine;
	}

	public ShippingLine getShippingLine() {
		return this.shipLine;
	}

	public Image getImage() {
		return shipLine.getThumbnailImage();
	}

	public Image getTableImage() {
		return shipLine.getTableImage();
	}

	public String getProduct() {
		return shipLine.getProdID();
	}

	public String getDescription() {
		// Example: product description "Cable" with quantity 3 yields "Cable (3)".
		return shipLine.getProdDesc() + " (" + shipLine.getQty() + ")";
	}

	public String getBrand() {
		return shipLine.getBrandDesc();
	}

	/**
	 * The option passed in is ignored, so delivery services can only change through the wrapped
	 * line.
	 */
	public void setDeliveryServices(ShippingOption option) {
		//don't need this method
	}

	public Vector getDeliveryServices() {
		// Only the first vector of line options is returned, so getLineOptions must have at least
		// one element.
		return shipLine.getLineOptions()[0];
	}

	public String getId() {
		// getLineID must be non-null here, since toString is called on it.
		return shipLine.getLineID().toString();
	}

	public Integer getLineID() {
		return shipLine.getLineID();
	}

	public String getWarehouseName() {
		return shipLine.getWarehouseName();
	}

}
