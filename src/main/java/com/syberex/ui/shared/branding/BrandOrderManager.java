/*
 * Declares the two order-related lookups that each brand must implement, and holds an sDBrand
 * field for subclasses to use.
 */
package com.syberex.ui.shared.branding;

public abstract class BrandOrderManager {
	
	protected SDBrand sDBrand;

	public abstract String getLocalDeliveryCarrierName(String name);
	
	public abstract String getShippingServiceDescription(String serviceCode);
	
}
