/*
 * A compose-message dialog that adds one step to the inherited sent-status update. After the
 * parent class refreshes the community panel's message count, it posts a localized "mail sent"
 * text to the status bar through the shared EventManager.
 */
package com.syberex.ui.dial.email;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.fw.event.EventManager;

import java.awt.Dialog;
import java.awt.Frame;

public class DIALCatalogComposeMessage extends DialogComposeMessage
{
	public final static String EMAIL_SENT_KEY = "Dialog.SendMailSuccess.Message";

	public DIALCatalogComposeMessage(Dialog owner, boolean modal, PanelCommunity pnlCommunity)
	{
		super(owner, modal, pnlCommunity);
	}

	public DIALCatalogComposeMessage(Frame owner, boolean modal, PanelCommunity pnlCommunity)
	{
		super(owner, modal, pnlCommunity);
	}

	protected void updateSentStatus()
	{
		super.updateSentStatus();
		// The base update runs first. The status bar is notified only after the panel's count has
		// been refreshed.
		EventManager.getInstance().post(new StatusBarEvent(this, UIMessages.getString(EMAIL_SENT_KEY)));
	}
}
