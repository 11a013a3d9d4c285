package com.syberex.dca;

import com.syberex.util.StringUtil;

public class ChangeActiveCustomerRequest extends Request
{

	protected String customerNum;

	protected boolean isError = false;

	/**
	 *  Creates a request to change the active customer; the customer
	 *  number is trimmed and zero padded to 11 characters.
	 *
	 *  @param s							server connection for the request
	 *  @param customerNumber				customer number for the request
	 */
	public ChangeActiveCustomerRequest( Server s, String customerNumber )
	{
		super( s );

		// The active customer becomes this trimmed, unpadded number; only the request data is
		// padded.
		customerNum = StringUtil.safeTrim( customerNumber );

		setData( Request.zeroPad( customerNum, 11));
	}

	public String messageID()
	{
		return "DAQ0024";
	}

	public String statusMessage()
	{
		return "Change Active Customer Request";
	}

	protected void handleError( String message )
	{
		isError = true;
	}

	protected void handleComplete()
	{
		// isError is never cleared, so after one error this instance never updates the active
		// customer.
		if( !isError )
		{
			server.setActiveCustomer( customerNum );
		}
    }
}
