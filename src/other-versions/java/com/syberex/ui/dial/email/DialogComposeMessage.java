/*
 * A compose dialog that sends a message off the event thread and saves a local copy of what was
 * sent. handleSendMail shows a "sending" status and starts a thread. That thread runs a swing
 * worker, and the worker's background step sends the mail by one of two routes, chosen by login
 * type. On success, the background step writes the sent copy and returns a SentEmail. Then done()
 * gives the SentEmail to the community panel, or shows an error dialog when it is null. In both
 * cases done() clears the busy state and closes the dialog.
 */
package com.syberex.ui.dial.email;

import com.syberex.common.util.EMailUtil;
import com.syberex.common.util.SMTPData;
import com.syberex.common.util.SentEmail;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.AbstractComposeMessageDialog;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.webservice.ContactServiceConnector;
import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

public class DialogComposeMessage extends AbstractComposeMessageDialog
{
	/**
	 * This field may be null. Every use is guarded, and without a panel the status, sent-message
	 * and count updates are skipped.
	 */
	private PanelCommunity pnlCommunity;

	public DialogComposeMessage(Dialog owner, boolean modal, PanelCommunity pnlCommunity)
	{
		super(owner, modal);
		this.pnlCommunity = pnlCommunity;
	}
	public DialogComposeMessage(Frame owner, boolean modal, PanelCommunity pnlCommunity)
	{
		super(owner, modal);
		this.pnlCommunity = pnlCommunity;
	}

	protected EmailAddress getSalesEmail()
	{
		return CustomerProfile.getInstance().getSalesEmailAddress();
	}

	protected EmailAddress getFromEmailAddress()
	{
		// The sender's display name is the customer's default name, trimmed. The address comes
		// from client constants.
		String name = CustomerProfile.getInstance().getCustInfo().getDefCustName().trim();
		String address = DialClientConstants.getCustMailSMTPAddress();
		return new EmailAddress(name, address);
	}

	@Override
	protected void handleSendMail(ActionEvent actionEvent)
	{
		if (pnlCommunity != null)
		{
			pnlCommunity.setEmailStatusMsg(UIMessages.getString("SendingMail"));
		}

		// A separate named thread keeps the click handler from blocking while the worker is
		// created.
		Thread mailThread = new Thread(new Runnable()
		{
			public void run()
			{
				sendMail();
			}
		});

		mailThread.setName("SendMail");
		mailThread.start();
	}

	protected void sendMail()
	{
		// Every field is read before the worker starts, so the background step uses a fixed copy
		// of them.
		final String body = this.txtMessage.getText();
		final String to = getToEmailAddress();
		final String desc = txtSubject.getText().trim();
		final String salesEmailAddress = this.txtTo.getText().trim();

		AbstractSwingWorker saveworker = new AbstractSwingWorker()
		{
			@Override
			protected Object doInBackground() throws Exception
			{
				DialogComposeMessage.this.setBusy(true);
		        ContactServiceConnector conn = ContactServiceConnector.getInstance();
		        boolean status = false;
		        // Sales associates send directly over SMTP, with a reply-to address taken from the
		        // OS login. All other logins send through the contact web service.
		        if (UserManager.getInstance().getLoginType().equals(UserManager.LoginType.SalesAssociate))
		        {
		        	EMailUtil emailUtil = new EMailUtil();
		        	SMTPData smtpData = getWPSMTPData();
		        	String replyTo = getCurrentOSLoginEmail();
		        	String from = getFromEmailAddress().getDisplayEmail();
		        	status = emailUtil.send(from, to, replyTo, desc, body, smtpData);
		        }
		        else
		        {
			        SMTPData smtpData = getSMTPData();
			        status = conn.sendOrTestSMTPServerByWS(getFromEmailAddress().getDisplayEmail(), to, desc, body, smtpData);
		        }
				// A false send status returns null, which done() reports as a failure.
				if (status == false)
		        {
		        	return null;
		        }

				// The resolved "to" address is used for sending, but the raw text of the To field
				// is what gets saved as the recipient.
				return writeSentMessageToFile(desc, salesEmailAddress, body);
			}

			@Override
			protected void done()
			{
				SentEmail sentEmail = null;
				try
				{
					sentEmail = (SentEmail) get();
				}
				catch (Throwable t)
				{
					DialogComposeMessage.this.logger.error("", t);
				}
				boolean failCriteria = false;

				// A null result covers three cases: a failed send, a failed save, and an exception
				// from get(). All three show the same error dialog.
				if (sentEmail == null)
				{
					failCriteria = true;
				}

				if (!failCriteria)
				{
					if (pnlCommunity != null)
					{
						pnlCommunity.processSentMessage(sentEmail);
					}
				}
				else
				{
			        String errorTitle = UIMessages.getString("Dialog.SendMailError.Title");
			        String errorMessage = UIMessages.getString("Dialog.SendMailError.Description.Message",
			        		new Object[] {""});
					OptionDialog.showInfoCloseMessage(DialogComposeMessage.this,
			        		errorTitle, errorMessage);
				}
				// The count refresh is queued on the event thread. It runs only with a panel
				// present, because updateSentStatus dereferences it.
				if (pnlCommunity != null && failCriteria == false)
				{
	                SwingUtilities.invokeLater(new Runnable()
	                {
	                    public void run()
	                    {
	            			DialogComposeMessage.this.updateSentStatus();
	                    }
	                });
				}
				// This runs for both success and failure, so the dialog is never left busy or
				// open.
				DialogComposeMessage.this.setBusy(false);
				DialogComposeMessage.this.dispose();
			}
		};
		saveworker.execute();
	}

	private SentEmail writeSentMessageToFile(String desc, String salesEmailAddress, String body)
	{
		Date date = new Date();
		SimpleDateFormat formatter = CalendarUtil.getSimpleDateFormat("EEE, dd MMM yyyy hh:mm a");
		String headerDate = formatter.format(date);
		String headerSubject = "";
		try
		{
			// The sent directory is created when it is missing.
			File sentFile = new File(OSUtils.getSentDir());
			if (sentFile.isDirectory() == false)
			{
				sentFile.mkdirs();
			}

		    Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String uuidh = timeFormatter.format(calendar.getTime());
			// The file name is a fixed prefix plus the current time, formatted by the inherited
			// timeFormatter.
			String fileName = "DIALGlobalSent_" + uuidh;
			BufferedWriter fw = new BufferedWriter(new FileWriter(OSUtils.getSentDir() + File.separator + fileName));
			try
			{
				// Layout of the saved file: the first line is the recipient, the second the
				// subject, the third the formatted date, and the body fills the rest.
				fw.write(salesEmailAddress); // to
				fw.newLine();
				fw.write(desc); // description
				fw.newLine();
				fw.write(headerDate);
				fw.newLine();
				fw.write(body);
			}
			finally
			{
				// The writer is closed in finally, so a failed write still releases the file.
				fw.close();
			}
			SentEmail sentEmail = new SentEmail(salesEmailAddress, desc, headerDate, fileName);
			return sentEmail;
		}
		catch (Throwable t)
		{
			// Any error while saving is logged and yields null. done() then treats the mail as not
			// sent, even though it already went out.
			logger.error("", t);
		}
		return null;
	}

	/**
	 * Subclasses extend this step. This version only refreshes the panel's message count.
	 */
	protected void updateSentStatus()
	{
		pnlCommunity.updateMessageCountText();
	}
}
