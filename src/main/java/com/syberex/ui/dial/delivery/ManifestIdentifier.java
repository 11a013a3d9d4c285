/*
 * Holds the type, invoice number and order number that select one set of manifests, and derives
 * the identifier used for requests and dialog keys.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceType;

public class ManifestIdentifier
{
	private String invoiceNumber;
	private String orderNumber;
	private ManifestType manifestType;

	public ManifestIdentifier(ManifestType manifestType, String invoiceNumber, String orderNumber)
	{
		this.manifestType = manifestType;
		this.invoiceNumber = invoiceNumber;
		this.orderNumber = orderNumber;
	}
	
	public ManifestType getManifestType()
	{
		return manifestType;
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}

	public String getInvoiceNumber()
	{
		return invoiceNumber;
	}

	public String getIdentifier()
	{
		// RMA and InvoiceCredit are identified by order number, and InvoiceDebit by invoice
		// number.
		if (ManifestType.RMA.equals(manifestType))
		{
			return orderNumber;
		}
		if (ManifestType.InvoiceCredit.equals(manifestType))
		{
			return orderNumber;
		}
		return invoiceNumber;
	}

	public static ManifestType getManifestType(Invoice invoice)
	{
	    //credit memos map to InvoiceCredit, everything else to InvoiceDebit.
		if(isCreditMemo(invoice))
		{
			return ManifestType.InvoiceCredit;						
		}
		return ManifestType.InvoiceDebit;		
	}

	/**
	 * Compares the invoice's iType with the ID of InvoiceType.Credit.
	 */
	private static boolean isCreditMemo(Invoice invoice)
	{
		return invoice.iType == InvoiceType.Credit.getID();
	}
}
