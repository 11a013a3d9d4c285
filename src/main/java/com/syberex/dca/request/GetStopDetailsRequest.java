package com.syberex.dca.request;

import com.syberex.dca.Server;

/**
 * Asks for the stop details of one delivery manifest: the manifest header (ACR0500), the
 * customer and signature capture time (ACR0550), the deliveries and pickups (ACR0600, ACR0610),
 * collections and payments (ACR0620, ACR0630) and their lines (ACR0700, ACR0710).
 */
public class GetStopDetailsRequest extends AbstractRequest
{
	protected static final String MANIFEST = "Manifest";

	/**
	 * @param ticketNum the manifest id as ACR0500 gives it (11 digits, or the 7 digit one)
	 */
	public GetStopDetailsRequest(Server server, String ticketNum)
	{
		super(server);
		setFieldData(MANIFEST, ticketNum);
	}

	@Override
	protected void initFields()
	{
		ReqFieldBuilder fb = new ReqFieldBuilder();

		// Layout settled here: the manifest id zero-padded to the 11 digits of ACR0500's Manifest11.
		fb.appendNumberField(MANIFEST, 11);	// 11 - Manifest #

		super.addFields(fb.getFields());
	}

	/**
	 * ACQ0551 is the stop details request by the 11-digit manifest id (ACQ0550 takes the old
	 * 7-digit one); this class settles on it.
	 */
	@Override
	public String messageID()
	{
		return REQConstants.ACQ0551;
	}

	@Override
	public String statusMessage()
	{
		return "Getting stop details...";
	}

	@Override
	public void showErrorMesasge(String errorMsg)
	{
	}
}
