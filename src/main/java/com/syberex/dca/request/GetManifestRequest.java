package com.syberex.dca.request;

import com.syberex.dca.Server;

/**
 * Asks for the delivery manifests of one invoice, credit or RMA. The server answers with one
 * ACR0500 per manifest.
 */
public class GetManifestRequest extends AbstractRequest
{
	protected static final String MANIFEST_TYPE = "ManifestType";
	protected static final String DOCUMENT_NUMBER = "DocumentNumber";

	/**
	 * @param routeNum the manifest type id ("00" invoice, "02" credit or RMA)
	 * @param truckNum the invoice number, or the order number for credits and RMAs
	 */
	public GetManifestRequest(Server server, String routeNum, String truckNum)
	{
		super(server);
		setFieldData(MANIFEST_TYPE, routeNum);
		setFieldData(DOCUMENT_NUMBER, truckNum);
	}

	@Override
	protected void initFields()
	{
		ReqFieldBuilder fb = new ReqFieldBuilder();

		// Layout settled here: the 2-character type id, then the 8-digit invoice or order number.
		fb.appendCharField(MANIFEST_TYPE, 2);		// 02 - Manifest type id
		fb.appendNumberField(DOCUMENT_NUMBER, 8);	// 08 - Invoice or order #

		super.addFields(fb.getFields());
	}

	@Override
	public String messageID()
	{
		return REQConstants.ACQ0500;
	}

	@Override
	public String statusMessage()
	{
		return "Getting delivery manifests...";
	}

	@Override
	public void showErrorMesasge(String errorMsg)
	{
	}
}
