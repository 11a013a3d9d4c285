/*
 * Handles clicked hyperlinks. Empty URLs are ignored, "mailto:" links open a support compose
 * dialog, and every other URL opens in a browser owned by the main frame.
 */
package com.syberex.ui.dial.email;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.shared.MessageComposeInfo;
import com.syberex.util.StringUtil;

import javax.swing.event.HyperlinkEvent;

public class EmailHyperLinkHandler extends DefaultHyperLinkHandler
{
	public EmailHyperLinkHandler()
	{
	}

	public void activateLink(HyperlinkEvent e)
	{
		String urlString = getRequestURLStr(e);
		if (!StringUtil.isEmpty(urlString))
		{
			// The address in a mailto link is not used. The dialog is filled from
			// MessageComposeInfo instead.
			if (urlString.startsWith("mailto:"))
			{
				sendEmail();
			}
			else
				launchBrowser(DialClientConstants.getFrameDIAL(), urlString);
		}
	}

	protected void sendEmail()
	{
		// Only a customer login may compose. For any other login type, a mailto click does
		// nothing.
		if (!DialClientConstants.isLoginAsCustomer())
		{
			return;
		}
        String subject = UIMessages.getString("Dialog.SalesContact.Support.Email.Subject");
		DialogComposeMessage msgDialog = new DialogComposeMessage(
				DialClientConstants.getFrameDIAL(), true, PanelNavBar.getPanelCommunity());
		// The dialog is modal with an empty body. The subject comes from the resource bundle.
		msgDialog.show(new MessageComposeInfo(0, 
				MessageComposeInfo.CUSTOMER_FIRST_EMAIL, subject, ""));
	}
}
