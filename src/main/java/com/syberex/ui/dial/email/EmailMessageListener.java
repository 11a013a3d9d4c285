/*
 * Listens on a JavaMail folder and turns message additions and flag changes into
 * EmailMessageUpdateEvent posts on the shared EventManager. Removals are only logged. For each
 * message, the id comes from EmailStoreUtilities and an event type is derived from its flags:
 * DELETED, then SEEN, then NEW. An event is posted only when both the id and the type are present.
 * Flag-read failures are absorbed, so a message whose flags cannot be read never produces an
 * event.
 */
package com.syberex.ui.dial.email;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.EmailMessageUpdateEvent;
import com.syberex.ui.shared.event.EmailMessageUpdateEvent.EmailEventType;
import com.syberex.util.StringUtil;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.event.MessageChangedEvent;
import javax.mail.event.MessageChangedListener;
import javax.mail.event.MessageCountEvent;
import javax.mail.event.MessageCountListener;

import org.apache.commons.logging.Log;

class EmailMessageListener implements MessageCountListener, MessageChangedListener
{
	private EmailStoreUtilities storeUtilities;
	
	private Log logger = ApplLog.getLogger(getClass());

	public EmailMessageListener(EmailStoreUtilities storeUtilities)
	{
		this.storeUtilities = storeUtilities;
	}

	public void messagesAdded(MessageCountEvent messageCountEvent)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Got messagesAdded " + EmailDebugUtil.printMessageCountEvent(messageCountEvent));
		}
		Message message[] = messageCountEvent.getMessages();
		if (message == null || message.length == 0)
		{
			return;
		}

		for (Message curMsg : message)
		{
			// Expunged messages are skipped, so one removed message does not stop the rest of the
			// batch.
			if (!curMsg.isExpunged())
			{
				sendMessageEvent(curMsg);
			}
		}
	}

	public void messagesRemoved(MessageCountEvent messageCountEvent)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Got messagesRemoved " + EmailDebugUtil.printMessageCountEvent(messageCountEvent));
		}
		// Removals are not forwarded in any case. The extra debug line only marks removals this
		// user did not start.
		if (!storeUtilities.isCurrentUserDoDeletion())
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("messagesRemoved from another client " + messageCountEvent);
			}
		}
	}

	public void messageChanged(MessageChangedEvent messageChangedEvent)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(EmailDebugUtil.printMessageChangeEvent(messageChangedEvent));
		}
		// Envelope changes are logged as warnings and dropped.
		if (MessageChangedEvent.FLAGS_CHANGED != messageChangedEvent.getMessageChangeType())
		{
			logger.warn("not handling getMessageChangeType " + messageChangedEvent.getMessageChangeType());
			return;
		}
		Message message = messageChangedEvent.getMessage();
		if (message.isExpunged())
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Message is already expunged not handling Message " + messageChangedEvent);
			}
			return;
		}

		sendMessageEvent(message);
	}

	private void sendMessageEvent(Message curMsg)
	{
		String messageId = storeUtilities.getMessageId(curMsg);
		EmailEventType emailEventType = getEmailEventType(curMsg);
		if (logger.isDebugEnabled())
		{
			logger.debug(messageId + " " + emailEventType);
		}
		// Messages without an id, or whose flags fit none of the three types, are silently not
		// posted.
		if (!StringUtil.isEmpty(messageId) && emailEventType != null)
		{
			EventManager.getInstance().post(
				new EmailMessageUpdateEvent(this, messageId, emailEventType, curMsg));
		}
	}

	// true when the message has no system flags; false if the flags cannot be read
	private boolean isEmptySystemFlags(Message message)
	{
		try
		{
			Flags flags = message.getFlags();
			Flags.Flag[] sysFlags = flags.getSystemFlags();
			// A null or empty system-flag array counts as empty. A read failure falls through and
			// returns false.
			if (sysFlags == null || sysFlags.length == 0)
			{
				return true;
			}
		}
		catch (Throwable t)
		{
		}
		return false;
	}

	// DELETED, SEEN, NEW or null
	private EmailMessageUpdateEvent.EmailEventType getEmailEventType(Message message)
	{
		EmailEventType eventType = null;
		// The checks go in priority order. For example, a message flagged both SEEN and DELETED
		// reports DELETED. A message with only ANSWERED set matches nothing and returns null, so
		// no event is posted for it.
		if (isFlagSet(message, EmailFlag.DELETED))
		{
			eventType = EmailEventType.DELETED;
		}
		else if (isFlagSet(message, EmailFlag.SEEN))
		{
			eventType = EmailEventType.SEEN;
		}
		else if (isFlagSet(message, EmailFlag.RECENT) || isEmptySystemFlags(message))
		{
			eventType = EmailEventType.NEW;
		}
		return eventType;
	}

	private boolean isFlagSet(Message message, EmailFlag emailFlag)
	{
		try
		{
			if (message.isSet(emailFlag.getFlag()))
			{
				return true;
			}
		}
		catch (Throwable t)
		{
			// A failed flag read is logged and treated as "not set".
			logger.warn("", t);
		}
		return false;
	}
}
