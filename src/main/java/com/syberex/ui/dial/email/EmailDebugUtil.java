/*
 * Static helpers that build readable debug text from JavaMail messages and folder events. For each
 * message the text holds every header line, then the system flags, then the user flags, then one
 * "NAME=true" line per set EmailFlag. An expunged message yields only "Message Expunged". If a
 * read fails partway, the error is logged and the text built so far is still returned. The message
 * listener calls these helpers only when debug logging is enabled.
 */
package com.syberex.ui.dial.email;

import com.syberex.logging.ApplLog;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.Enumeration;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessageRemovedException;
import javax.mail.event.MessageChangedEvent;
import javax.mail.event.MessageCountEvent;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;

public class EmailDebugUtil
{
	private static Log logger = ApplLog.getLogger(EmailDebugUtil.class);

	public static String printMessageChangeEvent(MessageChangedEvent messageChangedEvent)
	{
		Message message = messageChangedEvent.getMessage();
		// This cast assumes every changed message is a MIME message.
		MimeMessage mimeMessage = (MimeMessage)message;
		String eventType = "";
		// Any change type other than FLAGS_CHANGED is labelled as ENVELOPE_CHANGED.
		if (MessageChangedEvent.FLAGS_CHANGED == messageChangedEvent.getMessageChangeType())
		{
			eventType = "MessageChangedEvent.FLAGS_CHANGED";
		}
		else
		{
			eventType = "MessageChangedEvent.ENVELOPE_CHANGED";
		}
		return "MessageType " + eventType + "\n" + printServerMessage(mimeMessage);
	}

	public static String printServerMessage(Message message)
	{
		StringBuffer sb = new StringBuffer();
		// The check runs first because most reads on an expunged message throw.
		if (message.isExpunged())
		{
			sb.append("Message Expunged");
			return sb.toString();
		}
		try
		{
			MimeMessage mimeMessage = (MimeMessage)message;
			for (Enumeration e = mimeMessage.getAllHeaderLines(); e.hasMoreElements();)
			{
				sb.append(e.nextElement()).append("\n");
			}
		}
		catch (Throwable t)
		{
			logger.error("", t);
		}

		// Flags are read in a separate try block, so a header failure still lets the flag section
		// be written.
		try
		{
			Flags flags = message.getFlags();
			Flags.Flag[] sysFlags = flags.getSystemFlags();

			sb.append("SystemFlags " + printFlags(sysFlags));
			sb.append("\n");

			String[] userFlags = flags.getUserFlags();
			sb.append("UserFlags" + Arrays.asList(userFlags));
			sb.append("\n");
			for (EmailFlag flag : EmailFlag.values())
			{
				if (message.isSet(flag.getFlag()))
				{
					sb.append(flag).append("=true").append("\n");
				}
			}
		}
		catch (MessageRemovedException mre)
		{
		}
		catch (Throwable t)
		{
			logger.error("", t);
		}

		return sb.toString();
	}

	private static String printFlags(Flags.Flag[] sysFlags)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sysFlags.length; i++)
		{
			sb.append(flagToString(sysFlags[i])).append(" ");
		}
		return sb.toString();
	}

	private static String flagToString(Flags.Flag flag)
	{
		StringBuffer sb = new StringBuffer();
		// EmailFlag.getEmailFlag returns null for a flag it doesn't list, and append then writes
		// "null".
		sb.append(EmailFlag.getEmailFlag(flag));
		return sb.toString();
	}

	public static String printMessageCountEvent(MessageCountEvent messageCountEvent)
	{
		StringBuffer sb = new StringBuffer();
		int type = messageCountEvent.getType();
		// An event type that is neither ADDED nor REMOVED gets no label. Its message list is still
		// printed.
		if (MessageCountEvent.ADDED == type)
		{
			sb.append("MessageCountEvent.ADDED");
		}
		else if (MessageCountEvent.REMOVED == type)
		{
			sb.append("MessageCountEvent.REMOVED");
		}

		Message[] message = messageCountEvent.getMessages();
		if (message != null)
		{
			sb.append(" messages len = ").append(message.length);
			for (Message curMsg : message)
			{
				sb.append(printServerMessage(curMsg));
			}
		}
		return sb.toString();
	}
}
