/*
 * Lists the manifest kinds; each pairs the type id sent in DIALGetManifestRequest with a
 * description. InvoiceCredit and RMA share id 02, and DialogDelivery's title uses the description
 * only for RMA.
 */
package com.syberex.ui.dial.delivery;

public enum ManifestType
{	
	InvoiceDebit("00", "Invoice"),
	InvoiceCredit("02", "Invoice"),
	RMA("02", "RMA");
	
	private String manifestTypeId;
	private String description;
	
	ManifestType(String manifestTypeId, String description)
	{
		this.manifestTypeId = manifestTypeId;
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}
	
	public String getTypeId()
	{
		return manifestTypeId;
	}
}
