/*
 * Sends mail over SMTP with JavaMail. Each public send variant wraps its arguments in a SendEmail
 * and passes it, with an SMTPData, to send(SendEmail, SMTPData). That method builds a plain or SSL
 * Session from the SMTPData and calls the private send, which assembles and transmits the message;
 * if that attempt fails, the message is tried once more with the authentication flag inverted. The
 * constructor registers content handlers in the JVM-wide default CommandMap, and the debug flag
 * set on an instance is copied into each Session it builds afterwards. The static methods build
 * sample SMTPData and send test messages, and main runs one of them.
 */
package com.syberex.common.util;

import com.syberex.logging.ApplLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.logging.Log;

public class EMailUtil {
	public static final int SMTP_WPAC_PORT = 25;
	// the company SMTP server; system properties Mail.Outbound.Host, .Port and .SSL name another one
	public static final String SMTP_WPAC = System.getProperty("Mail.Outbound.Host", "outbound.example");
	/**
	 * Read once when the class loads; Integer.getInteger falls back to 465 when the property is
	 * absent or not an integer.
	 */
	public static final int SMTP_WPAC_SSL_PORT = Integer.getInteger("Mail.Outbound.Port", 465);
	/**
	 * Copied into each Session at creation, so a change only affects sessions built after it.
	 */
	private boolean isMailServerDebug = false;
	private Log logger = ApplLog.getLogger(this.getClass());

	public EMailUtil() {
		// This replaces the default CommandMap for the whole JVM, not just this instance, and
		// every construction appends the same mailcap entries to it again.
		CommandMap.setDefaultCommandMap(getMailcapCommandMap());
	}

	private MailcapCommandMap getMailcapCommandMap() {
		// The cast throws ClassCastException if the current default map is not a
		// MailcapCommandMap; the map is changed in place and then installed again by the
		// constructor.
		MailcapCommandMap mcCommandMap = (MailcapCommandMap) CommandMap.getDefaultCommandMap();

		// Binds the text, multipart and message MIME types to JavaMail content handlers, so that
		// setText bodies and MimeMultipart content can be written when the message is sent.
		mcCommandMap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mcCommandMap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mcCommandMap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mcCommandMap.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mcCommandMap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");

		return mcCommandMap;
	}

	private Session getSession(final String server, final int port, final boolean enableAuth, final String user, final String password) {
		Properties props = new Properties();
		props.put("mail.smtp.host", "" + server);
		props.put("mail.smtp.port", "" + port);
		props.put("mail.smtp.auth", "" + enableAuth);
		// The Authenticator is attached even when auth is off, and it always hands back the user
		// and password captured from the arguments.
		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		session.setDebug(isSessionDebug());

		return session;
	}

	private Session getSSLSession(final String server, final int port, final boolean enableAuth, final String user,
			final String password) {
		Properties props = new Properties();
		props.put("mail.smtp.host", server);
		// Naming SSLSocketFactory as the socket factory makes the connection SSL from its first
		// byte on that port, instead of upgrading a plain connection later.
		props.put("mail.smtp.socketFactory.port", "" + port);
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.auth", "" + enableAuth);
		props.put("mail.smtp.port", "" + port);

		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		session.setDebug(isSessionDebug());

		return session;
	}

	public boolean isSessionDebug() {
		return isMailServerDebug;
	}

	public void setSessionDebug(boolean isMailServerDebug) {
		this.isMailServerDebug = isMailServerDebug;
	}

	public boolean send(String fromAddress, String toAddress, String subject, String msgBody, SMTPData smtpData) {
		List<String> toAddresses = new LinkedList<String>();
		toAddresses.add(toAddress);
		// An empty attachment array rather than null, so the body text is the only part of the
		// message.
		return send(new SendEmail(fromAddress, toAddresses, subject, msgBody, new MimeBodyPart[0]), smtpData);
	}

	public boolean send(String fromAddress, String toAddress, String ccAddress, String subject, String msgBody,
			SMTPData smtpData) {
		List<String> toAddresses = new LinkedList<String>();
		toAddresses.add(toAddress);
		List<String> ccAddresses = new LinkedList<String>();
		ccAddresses.add(ccAddress);
		return send(new SendEmail(fromAddress, toAddresses, ccAddresses, subject, msgBody, new MimeBodyPart[0]),
				smtpData);
	}

	public boolean sendAttach(String fromAddress, String toAddress, String subject, String msgText, String attachPath,
			SMTPData smtpData) {
		List<String> toAddresses = new LinkedList<String>();
		toAddresses.add(toAddress);
		// createAttachment returns null on failure, and that null is still placed in the parts
		// array.
		MimeBodyPart attachment = createAttachment(attachPath);
		return send(new SendEmail(fromAddress, toAddresses, subject, msgText, new MimeBodyPart[] { attachment }),
				smtpData);
	}

	/**
	 * Returns true when either of the two attempts succeeds. Example: with isSSL true and
	 * enableAuth false, the first try uses an unauthenticated SSL session; if it fails, a second
	 * SSL session is built with auth true and connects with the user and password.
	 */
	public boolean send(SendEmail sendEmail, SMTPData smtpData) {
		String server = smtpData.getServer();
		int port = smtpData.getPort();
		boolean enableAuth = smtpData.getEnableAuth();
		String user = smtpData.getUser();
		String password = smtpData.getPassword();
		Session session = null;
		if (smtpData.isSSL()) {
			session = getSSLSession(server, port, enableAuth, user, password);
		} else {
			session = getSession(server, port, enableAuth, user, password);
		}
		boolean ret = send(session, server, port, enableAuth, user, password, sendEmail);
		if (!ret) {
			// retry over the same kind of session with the opposite authentication setting
			enableAuth = !enableAuth;
			// A new Session is built because mail.smtp.auth is fixed in the properties at creation
			// time.
			Session retrySession = null;
			if (smtpData.isSSL()) {
				retrySession = getSSLSession(server, port, enableAuth, user, password);
			} else {
				retrySession = getSession(server, port, enableAuth, user, password);
			}
			ret = send(retrySession, server, port, enableAuth, user, password, sendEmail);
		}
		return ret;
	}

	private boolean send(Session session, String server, int port, boolean enableAuth, String user, String password,
			SendEmail sendEmail) {
		boolean isSentSuccess = false;
		try {
			// Any exception, from address parsing through to transmission, is caught below, logged
			// and turned into false, which is what triggers the retry in the caller.
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(sendEmail.getFromAddress()));

			List<String> toAddresses = sendEmail.getToAddresses();
			for (String toAddress : toAddresses) {
				message.addRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(toAddress));
			}
			List<String> ccAddresses = sendEmail.getCCAddresses();
			for (String ccAddress : ccAddresses) {
				message.addRecipient(javax.mail.Message.RecipientType.CC, new InternetAddress(ccAddress));
			}

			message.setSubject(sendEmail.getSubject());

			// The body text always becomes the first part; attachments follow in array order, and
			// a null array adds none.
			Multipart multipart = new MimeMultipart();

			MimeBodyPart messageBodyPart = new MimeBodyPart();

			messageBodyPart.setText(sendEmail.getBody());
			multipart.addBodyPart(messageBodyPart);
			if (sendEmail.getParts() != null) {
				for (MimeBodyPart part : sendEmail.getParts()) {
					multipart.addBodyPart(part);
				}
			}
			message.setContent(multipart);
			message.setSentDate(new Date());
			Transport transport = session.getTransport("smtp");

			try {
				// With auth on, host, port and credentials are passed explicitly; without it,
				// connect() takes host and port from the session properties.
				if (enableAuth) {
					transport.connect(server, port, user, password);
				} else {
					transport.connect();
				}
				// getAllRecipients returns both the TO and the CC addresses added above.
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				// Runs even when connect or sendMessage throws; the exception still reaches the
				// outer catch.
				transport.close();
			}
			isSentSuccess = true;
		} catch (Exception e) {
			// The log line carries server, port and user plus the sender, TO list and subject, but
			// not the password or the body.
			logger.error("Fail Sending email server " + server + " port " + port + " user " + user + sendEmail.toString(), e);
		}
		return isSentSuccess;
	}

	public MimeBodyPart createAttachment(String attachPath) {
		MimeBodyPart attachment = new MimeBodyPart();
		try {
			FileDataSource source = new FileDataSource(attachPath);
			attachment.setDataHandler(new DataHandler(source));
			// The whole path is used as the attachment file name, so any directories in it are
			// part of the name the recipient sees.
			attachment.setFileName(attachPath);
		} catch (Exception ex) {
			logger.error("Fail to create attachment " + attachPath, ex);
			// Callers receive null on failure and have to handle it themselves.
			return null;
		}
		return attachment;
	}

	public static void main(String[] args) {
		sendOneVINSSL();
	}

	/**
	 * Sends one message with a file attached, over a plain session on port 25 with auth on.
	 */
	public static void testEmailAttachement() {
		EMailUtil emailUtil = new EMailUtil();
		String server = "mailrelay.example";
		String fromAddress = "mailuser@mailrelay.example";
		String toAddress = "mailuser@mailrelay.example";
		SMTPData smtpData = new SMTPData(server, 25, "mailuser", "PASSWORD", true);
		String subject = "Test Mail " + new Date().toString();
		String msgText = subject;
		List<String> toAddresses = new ArrayList<String>();
		toAddresses.add(toAddress);
		MimeBodyPart attachment = emailUtil.createAttachment("C:/temp/vins.txt");
		List<String> toAddresses1 = new LinkedList<String>();
		toAddresses1.add(toAddress);
		emailUtil
				.send(new SendEmail(fromAddress, toAddresses1, subject, msgText, new MimeBodyPart[] { attachment }),
						smtpData);
	}

	/**
	 * Sends one message for each non-blank line of the file, using the trimmed line as both
	 * subject and body; each message goes through the retrying send.
	 */
	public static void sendVINS() {
		EMailUtil emailUtil = new EMailUtil();
		SMTPData smtpData = createCustMailSMTPData("mailuser", "PASSWORD");
		String fromAddress = "mailuser@mailrelay.example";
		String toAddress = "mailuser@mailrelay.example";
		List<String> toAddresses = new ArrayList<String>();
		toAddresses.add(toAddress);
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(new File("C:/temp/vins.txt")));
			String line;
			int count = 0;
			int testCount = 100;
			// count includes blank lines; the loop stops after testCount lines.
			while (count < testCount && (line = br.readLine()) != null) {
				count++;
				String vin = line.trim();
				System.out.println(count + " sending vin " + line);
				if (vin.length() == 0) {
					continue;
				}
				// The result is ignored, so a failed line is only visible in the log written by
				// the private send.
				emailUtil.send(fromAddress, toAddress, vin, vin, smtpData);
				if (count == testCount) {
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached after the loop ends normally or after an error was caught and printed.
		if (br != null) {
			try {
				br.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plain session on port 25 with auth on; isSSL stays false.
	 */
	private static SMTPData createCustMailSMTPData(String user, String password) {
		return new SMTPData("mailrelay.example", 25, user, password, true);
	}
	
	/**
	 * With no system properties set, this gives the default host, port 465, an empty password,
	 * auth off, and SSL on because Mail.Outbound.SSL defaults to true; a failed attempt is then
	 * retried with auth on and that empty password.
	 */
	public static SMTPData createSMTWPACSMTPData(String user) {
		SMTPData smtpData =  new SMTPData(SMTP_WPAC, SMTP_WPAC_SSL_PORT, user, "", false);
		smtpData.setSSLEnable(Boolean.parseBoolean(System.getProperty("Mail.Outbound.SSL", "true")));
		return smtpData;
	}

	/**
	 * Same flow as sendVINS for one fixed subject, with session debug output switched on.
	 */
	public static void sendOneVIN() {
		EMailUtil emailUtil = new EMailUtil();
		emailUtil.setSessionDebug(true);
		String fromAddress = "mailuser@mailrelay.example";
		String toAddress = "mailuser@mailrelay.example";
		SMTPData smtpData = createCustMailSMTPData("mailuser", "PASSWORD");
		List<String> toAddresses = new ArrayList<String>();
		toAddresses.add(toAddress);
		try {
			String vin = "VIN 5TDBA22C95S040753";
			emailUtil.send(fromAddress, toAddress, vin, vin, smtpData);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends one message that has the same address as both TO and CC, using the property-driven SSL
	 * settings with debug output on.
	 */
	public static void sendOneVINSSL() {
		EMailUtil emailUtil = new EMailUtil();
		emailUtil.setSessionDebug(true);
		String toAddress = "jdoe@corp.example";
		String fromAddress = "jdoe@corp.example";
		SMTPData smtpData = createSMTWPACSMTPData("jdoe");
		try {
			String vin = "VIN 5TDBA22C95S040753";
			emailUtil.send(fromAddress, toAddress, toAddress, vin, vin, smtpData);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
