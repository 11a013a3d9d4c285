/*
 * A callback contract for code that receives mails as an inbox is retrieved.
 */
package com.syberex.ui.dial.email;

import java.util.Vector;

public interface EmailHandler
{
	/**
	 * Receives one mail along with the inbox count and limit passed by the caller.
	 */
	void addMail(MailDisplayed mail, int numInbox, int inboxLimit);
	void removeMail(Vector<MailDisplayed> mailsToDelete);
	void addNewMail(MailDisplayed mail);
	void retrieveCompleted();
}
