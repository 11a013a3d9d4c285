/*
 * Compose-mail dialog that reports to a community panel. Sending first posts a status message to
 * the panel, then a background worker sends the mail: directly over SMTP when the login is a sales
 * associate, and through the contact web service otherwise. On success the message is written to a
 * file in the sent directory and returned as a SentEmail, which done() gives to the panel before
 * refreshing its message count. On failure an error dialog appears instead. In both cases the
 * dialog clears its busy state and closes. pnlCommunity may be null, and every panel call checks
 * for that first.
 */
package com.syberex.ui.dial.email;

import com.syberex.common.util.EMailUtil;
import com.syberex.common.util.SMTPData;
import com.syberex.common.util.SentEmail;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.AbstractComposeMessageDialog;
import com.syberex.ui.shared.CustomerProfile;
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
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

public class DialogComposeMessage extends AbstractComposeMessageDialog
{

	/**
	 * Panel that receives status text, the sent message and the count refresh; it may be null.
	 */
	private PanelCommunity pnlCommunity;

	public DialogComposeMessage(Dialog owner, boolean modal, PanelCommunity panelClient)
	{
		super(owner, modal);
		this.pnlCommunity = panelClient;
	}

	public DialogComposeMessage(Frame owner, boolean modal, PanelCommunity panelClient)
	{
		super(owner, modal);
		this.pnlCommunity = panelClient;
	}
	
	protected EmailAddress getSalesEmail() 
	{
		return CustomerProfile.getInstance().getSalesEmailAddress();
	}

	protected EmailAddress getFromEmailAddress()
	{
		// The display name is the customer's default name, trimmed, and it is paired with the
		// configured customer SMTP address.
		String displayName = CustomerProfile.getInstance().getCustInfo().getDefCustName().trim();

		String custMailSMTPAddress = DialClientConstants.getCustMailSMTPAddress();
		return new EmailAddress(displayName, custMailSMTPAddress);
	}
	
	/**
	 * The status is set on the calling thread, and sendMail then runs on a separate thread named
	 * "SendMail".
	 */
	protected void handleSendMail(ActionEvent ae) 
	{
		if ( this.pnlCommunity != null )
			this.pnlCommunity.setEmailStatusMsg(UIMessages.getString("SendingMail"));
		Thread thread = new Thread(new Runnable() 
		{
			public void run()
			{
				sendMail();
			}
		});
		thread.setName("SendMail");
		thread.start();
	}

	protected void sendMail()
	{
		// The text fields are read before the worker starts, so the background code uses these
		// captured values; sTo comes from getToEmailAddress, while sTo1 is the raw trimmed To
		// field.
		String sBody = txtMessage.getText();
		String sTo = getToEmailAddress();
		final String subject = txtSubject.getText().trim();
		final String sTo1 = txtTo.getText().trim();

		AbstractSwingWorker thread = new AbstractSwingWorker()
		{
			protected Object doInBackground() throws Exception 
			{
				setBusy(true);
				ContactServiceConnector clientWS = ContactServiceConnector.getInstance();
				
				boolean	testSendStatus;
				
				// Sales associates send through EMailUtil with the SMTP data from getWPSMTPData
				// and the current OS login's email; all other login types go through the web
				// service.
				if (UserManager.getInstance().getLoginType().equals(UserManager.LoginType.SalesAssociate))
				{
					EMailUtil smtpClient = new EMailUtil();
					SMTPData smtpData = getWPSMTPData();
					String to = getCurrentOSLoginEmail();

					testSendStatus = smtpClient.send(getFromEmailAddress().getDisplayEmail(),
							sTo, to, subject, sBody, smtpData);
				}
				else
				{
					SMTPData smtpData = getSMTPData();
					testSendStatus = clientWS.sendOrTestSMTPServerByWS(getFromEmailAddress().getDisplayEmail(),
							sTo, subject, sBody, smtpData);
				}
				
				// A failed send returns null, and done() treats a null result as a send error.
				if ( !testSendStatus )
					return null;
				
				// The file records the raw To text, not the resolved address list used for
				// sending.
				SentEmail sentEmail = writeSentMessageToFile(subject, sTo1, sBody);

				return sentEmail;
			}

			protected void done()
			{
				SentEmail sentEmail = null;
				try {
					// If get() throws, the exception is logged and sentEmail stays null, so it is
					// reported as a send error.
					sentEmail = (SentEmail)get(); 
				} catch (Throwable e) {
					logger.error("",e);
				}

				boolean sendError = false;
				if(	sentEmail == null )
					sendError = true;
	
				if(	!sendError ) 
				{
					if ( pnlCommunity != null )
						pnlCommunity.processSentMessage(sentEmail);
				}
				else
				{
					// The error message's single placeholder is filled with an empty string.
					OptionDialog.showInfoCloseMessage(DialogComposeMessage.this, UIMessages.getString("Dialog.SendMailError.Title"), 
						     UIMessages.getString("Dialog.SendMailError.Description.Message", 
							new Object[] { "" }));					
				}
				
				if ( (DialogComposeMessage.this.pnlCommunity!=null) && !sendError )
				{
					// The count refresh is queued as a later event, so it runs after
					// processSentMessage.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run() 
						{
							updateSentStatus();
						} 
					});
				}
				
				// Busy is cleared and the dialog disposed on success and on failure alike.
				setBusy(false);
				dispose();
			} 
		};
		
		thread.execute();
	}

	/**
	 * Writes four parts to a file named "DIALGlobalSent_" plus the formatted time: To, subject,
	 * display date and body, each of the first three followed by a newline. It returns null on any
	 * error.
	 */
	private SentEmail writeSentMessageToFile(String subject, String sTo,String sBody)
	{
		BufferedWriter dos = null;
		Date dt = new Date();

		String sDate = CalendarUtil.getSimpleDateFormat( "EEE, dd MMM yyyy hh:mm a" ).format(dt);

		String dateTime = "";
		
		try 
		{
			File sentDir = new File(OSUtils.getSentDir());
			// The sent directory is created on first use, including any missing parents.
			if (!sentDir.isDirectory())
				sentDir.mkdirs();

			Calendar sentDateTime = Calendar.getInstance();
			sentDateTime.setTime(dt);
			// timeFormatter is inherited, and its pattern decides how unique the file name is.
			dateTime = timeFormatter.format(sentDateTime.getTime());

			String fullfilename = "DIALGlobalSent_" + dateTime;
			dos = new BufferedWriter(new FileWriter(OSUtils.getSentDir() + File.separator + fullfilename));
			dos.write(sTo);
			dos.newLine();
			dos.write(subject);
			dos.newLine();
			dos.write(sDate);
			dos.newLine();
			dos.write(sBody);
			// This early close flushes the file before the SentEmail is built; the finally block
			// closes again only as a fallback.
			dos.close();

			return new SentEmail(sTo, subject, sDate, fullfilename);
		} 
		catch (Throwable e)
		{
			logger.error("",e);
			// A null result here still reaches done() as a send error, even though the mail itself
			// was already sent.
			return null;
		}
		finally
		{
			if (dos != null)
			{
				try { dos.close(); } catch (Exception ignore) { }
			}
		}
	}
	
	protected void updateSentStatus()
	{
		pnlCommunity.updateMessageCountText();
	}
}
