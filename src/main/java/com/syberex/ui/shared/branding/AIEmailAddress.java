/*
 * Email address whose display form is only the common name, so the address itself is not shown.
 */
package com.syberex.ui.shared.branding;

import com.syberex.ui.shared.EmailAddress;

public class AIEmailAddress extends EmailAddress
{

	public AIEmailAddress(String commonName, String emailAddress)
	{
		super(commonName, emailAddress);
	}

	@Override
	public String getDisplayEmail()
	{
		return getCommonName();
	}

}
