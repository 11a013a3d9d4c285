package com.syberex.dca.request;

/**
 * Login redirect record, optional in the reply to DAQ0025. With AutoRelogin "Y" the client logs
 * out and logs in again at the redirect address and port. Record of 56 characters.
 */
public class DAR2025 extends Response
{
	public final static String AUTO_RELOGIN = "AutoRelogin";
	public final static String REDIRECT_TO_ADDRESS = "RedirectToAddress";
	public final static String REDIRECT_TO_PORT = "RedirectToPort";

	public DAR2025(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();

		// Widths settled here: a Y/N flag, a host name or address of up to 50, and a port of up
		// to 5 digits.
		builder.append(AUTO_RELOGIN, 1)
			   .append(REDIRECT_TO_ADDRESS, 50)
			   .append(REDIRECT_TO_PORT, 5);

		this.addFields(builder.getFields());
	}
}
