/*
 * Builds a dialog in which the user describes a problem and sends it as a case to a contact
 * service, along with a zip that holds a screenshot and files from the client install directory.
 * constructCenter lays out a message label, a text area and an optional link that opens the
 * attachment zip in a file explorer. A document listener re-checks the Send button on every edit.
 * handleOk disables Send and runs handleCreateCase on a background worker, and done then hands the
 * result to handleDone on the event thread. Subclasses supply customer, contact and product
 * details by overriding hooks that return empty strings here, and the attachment path is built
 * once and cached.
 */
package com.syberex.ui.shared;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.attr.CasesAttr;
import com.syberex.common.wobject.DialConstants;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.webservice.ContactServiceConnector;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class SharedReportProblemDialog extends BaseDialog {

	/**
	 * Both constructors store the key that getDescription uses to pick the header message, and the
	 * exception whose stack trace getContextEnv appends; a null exception adds no trace section.
	 */
	public SharedReportProblemDialog(String inTitle, Frame inParentFrame, String descriptionKey, Throwable exception) {
		super(inTitle, inParentFrame, true);
		this.descriptionKey = descriptionKey;
		this.exception = exception;
	}

	public SharedReportProblemDialog(String inTitle, JDialog inParentDlg, String descriptionKey, Throwable exception) {
		super(inTitle, inParentDlg, true);
		this.descriptionKey = descriptionKey;
		this.exception = exception;
	}

	/**
	 * After construct builds the content, false is passed to updateOkButton, matching what
	 * updateButton passes for an empty description.
	 */
	protected void initDialog() {
		DialConstants.printMemory();
		construct();
		updateOkButton(false);
	}

	public static final String MAIN_SALES_NUMBER_KEY = "Dialog.SalesContact.SalesPhoneNumber";

	private static final String SEE_DETAILS_MSG_1_KEY = "Dialog.ReportProblem.Details.Message";
	private static final String SEE_DETAILS_MSG_2_KEY = "Dialog.ReportProblem.SeeDetails.Message";
	private static final String SEND_EMAIL_ERROR_MSG_KEY = "Dialog.ReportProblem.Email.Error.Message";
	private static final String SEND_EMAIL_ERROR_TTLE_KEY = "Dialog.ReportProblem.Email.Error.title";
	private static final String SEND_KEY = "Dialog.ReportProblem.Button.Send.name";
	private static final String CLOSE_KEY = "Dialog.ReportProblem.Button.Close.name";
	public static final String DESCRIPTION_MSG_KEY = "Dialog.ReportProblem.Description.Message";
	/**
	 * updateButton passes true only when the text length is strictly greater than this, so at
	 * least 11 characters are needed.
	 */
	protected static final int DESCRIPTION_MIN_LEN = 10;

	public static final String DIALOG_KEY = "Window.ReportProblem";
	private static final Dimension DEFAULT_SIZE = new Dimension(530, 290);
	private static final String DIALOG_TITLE_KEY = "Dialog.ReportProblem.Title";

	/**
	 * When the dialog is opened with this key, getEmailSubject picks the automatic-report subject
	 * instead of the manual one.
	 */
	public static final String DESCRIPTION_MSG_2_KEY = "Dialog.ReportProblem.Description.Unexpected.Message";

	protected JTextArea textArea;
	/**
	 * Cached absolute path of the attachment zip, null until getAttachmentZipFile first builds it;
	 * the details link and handleCreateCase both read it.
	 */
	private String attachedFileName;
	protected String descriptionKey = DESCRIPTION_MSG_KEY;

	private Throwable exception;

	/**
	 * return dialog title
	 */
	@Override
	protected String getDialogTitle() {
		return UIMessages.getString(DIALOG_TITLE_KEY);
	}

	@Override
	protected JComponent constructCenter() {
		// Five columns and seven rows with 2dlu and 4dlu gaps: the label spans columns 2 to 4 in
		// row 2, the scrolled text area fills the growing row 4, and the details line sits in row
		// 6.
		FormLayout layout = new FormLayout("2dlu, f:d, 2dlu, f:d:g, 2dlu",
				"4dlu, f:d, 4dlu, f:d:g,  4dlu, d, 4dlu");
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(layout);

		String pattern = getDescription();
		// Wrapping the message in html tags lets the JLabel wrap it over several lines instead of
		// one long line.
		JLabel label = new JLabel("<html>" + pattern  + "</html>");
		panel.add(label, cc.xyw(2, 2, 4, "f, f"));

		textArea = new JTextArea("");
		textArea.setMinimumSize(new Dimension(20, 20));
		textArea.setBackground(Color.WHITE);
		textArea.setEditable(true);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		panel.add(new JScrollPane(textArea), cc.xyw(2, 4, 4));

		if (isShowDetailsLink()) {
			JLabel valueComponent = new JLabel(UIMessages.getString(SEE_DETAILS_MSG_1_KEY));
			HyperLinkLabel seeDetailsLinkLabel = Utilities.createHyplerLinkLabel(
					UIMessages.getString(SEE_DETAILS_MSG_2_KEY));
			panel.add(valueComponent, cc.xy(2, 6));
			panel.add(seeDetailsLinkLabel, cc.xy(4, 6, "left, top"));
			// A click builds the zip, screenshot included, on the event thread if it does not
			// exist yet, then opens that path; the same file is the one sent later.
			seeDetailsLinkLabel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String attach = getAttachmentZipFile();
					BrowserControl.openFileExplorer(new File(attach));
				}
			});
		}
		addTextAreaListener();
		return panel;
	}
	protected boolean isShowDetailsLink() {
		return true;
	}

	protected String getDescription() {
		// The message is formatted with two arguments: the application name from BrandManager and
		// an empty string.
		return UIMessages.getString(descriptionKey, BrandManager.getInstance().getAppName(), "");
	}
	@Override
	protected JComponent getDefaultFocusComp() {
		return textArea;
	}

	private void addTextAreaListener() {
		// All three document events, attribute changes included, re-run updateButton, so the Send
		// state follows the text length on every edit.
		textArea.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent arg0) {
				updateButton();
			}

			public void removeUpdate(DocumentEvent arg0) {
				updateButton();
			}

			public void changedUpdate(DocumentEvent arg0) {
				updateButton();
			}

		});
	}

	/**
	 * For example, "crashed now" (11 characters) passes true; deleting one character brings it to
	 * 10 and passes false.
	 */
	protected void updateButton() {
		boolean disable = (textArea.getText().length() > DESCRIPTION_MIN_LEN);
		updateOkButton(disable);
	}

	@Override
	protected Dimension getDefaultSize() {
		return DEFAULT_SIZE;
	}

	@Override
	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	@Override
	protected JButton createCancelButton() {
		return new JButton(UIMessages.getString(CLOSE_KEY));
	}

	@Override
	protected JButton createOKButton() {
		return new JButton(UIMessages.getString(SEND_KEY));
	}

	@Override
	protected void handleCancel(ActionEvent e) {
		super.handleCancel(e);
	}

	/**
	 * Returns the stack trace of the reported exception, if any.
	 *
	 * @return stack trace text, or an empty string
	 */
	protected String getExceptionStackTrace() {
		// When an exception is set, the result is two newlines, a marker, two newlines, the full
		// printStackTrace output and a newline; with no exception it is empty.
		StringBuffer buff = new StringBuffer();
		if (exception != null){
			buff.append("\n\n");
			buff.append("==EXCEPTION==");
			buff.append("\n\n");

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			buff.append(sw.toString());
			buff.append("\n");
		}

		return buff.toString();
	}

	/**
	 * Returns the body of the e-mail to send.
	 *
	 * @return e-mail message body
	 */
	protected String getEmailBody() {
		return textArea.getText();
	}

	/**
	 * Returns the name of the zip file that will be sent as the
	 * attachment. This will contain a screen shot of the UI and
	 * files from the client installation directory.
	 *
	 * @return filename
	 */
	protected synchronized String getAttachmentZipFile() {
		// Synchronized so that the worker thread and a link click on the event thread cannot both
		// build a zip; the first caller creates it and later calls return the cached path.
		if (attachedFileName != null)
			return attachedFileName;

		attachedFileName = createAttachedFile();
		return attachedFileName;
	}

	private String createAttachedFile() {
		// The whole install directory is passed to the zip next to the screenshot, and
		// ReportFilenameFilter decides which of its files go in.
		String skip = OSUtils.getClientInstallDir();
		File skipFile = new File(skip);

		ReportFilenameFilter filter = new ReportFilenameFilter();

		String path = OSUtils.getTempDir();
		File parent = new File(path);
		// A failed mkdirs is only logged; the screenshot and the zip are still written to that
		// path.
		if (!parent.exists()) {
			boolean success = parent.mkdirs();
			if (!success) {
				logger.warn("Failed to create directory " + parent);
			}
		}

		// One suffix, formatted down to the second, names both files, so for a suffix S the files
		// are screenShot_S.png and ReportProblem_S.zip; two reports built in the same second reuse
		// the same names.
		String suffix = getCurrentDateStr();
		String screenShotFileName = "screenShot_"+suffix +".png";
		File screenShotFile = new File(parent, screenShotFileName );
		Utilities.captureAppScreen(screenShotFile.getAbsolutePath(), parentWindow);

		String name = getTempFileName(suffix);
		File file = new File(parent, name);
		try {
			FileUtil.zip(new File[]{screenShotFile,  skipFile}, file.getAbsolutePath(), filter);
		} catch (IOException e) {
			logger.error("", e);
		}

		return file.getAbsolutePath();
	}

	private String getTempFileName(String suffix) {
		return "ReportProblem_"+suffix+".zip";
	}

	private String getCurrentDateStr(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		return format.format(new Date());
	}



	protected void handleDone(Boolean success) {
		// A null result from the worker counts as a failure; after the error message, updateButton
		// re-checks the text so the user can send again.
		if (success != null && success) {
			logger.info("close report problem dialog");
			closeDialog();
		} else {
			logger.info("error sending report problem");
			OptionDialog.showErrorCloseMessage(this, UIMessages.getString(SEND_EMAIL_ERROR_TTLE_KEY),
					UIMessages.getString(SEND_EMAIL_ERROR_MSG_KEY));
			updateButton();
		}
	}

	@Override
	protected void handleOk(ActionEvent e) {
		// Send is disabled before the worker starts so that a second click cannot start another
		// upload while one is running.
		updateOkButton(false);

		AbstractSwingWorker<Boolean,Boolean> worker = new AbstractSwingWorker<Boolean,Boolean>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				boolean success = false;
				try {
					// setBusy(false) sits in finally so the busy state is cleared even when
					// handleCreateCase throws.
					setBusy(true);
					success = handleCreateCase();
					return success;
				}
				finally {
					setBusy(false);
				}
			}

			@Override
			protected void done() {
				try {
					// done() runs on the event thread. get() rethrows an exception from the
					// background work, which is logged here and handled as an unsuccessful send.
					Boolean success = get();
					handleDone(success);
				}
				catch (Exception ex) {
					logger.error("ContactService failed to send Web Service case report to salesForce: ",  ex);
					handleDone(Boolean.FALSE);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Runs on the worker thread; if the details link was never clicked, getAttachmentZipFile
	 * builds the zip here, screen capture included.
	 */
	protected boolean handleCreateCase() {
		String subject = getEmailSubject();
		String attachmentZipFile = getAttachmentZipFile();
		String description = getCaseDescription();
		String make = getMakeName();
		String productId = getProductID();
		String context = getContextEnv();
		int counter = 0;
		boolean success = false;
		try {
			// Any exception from the hooks or the connector turns into false, which handleDone
			// treats as a failed send.
			String custNum = getCustomerNo();
			String contactUserName = getContactLogonName();
			String as400LogonId = getAS400LogonId();
			String emailAddress = getEmail();

			success = ContactServiceConnector.getInstance().reportProblemToSFCase(custNum,
					contactUserName, as400LogonId, emailAddress, subject, description,
					attachmentZipFile, make, productId, context);
		} catch (Exception ex) {
			success = false;
			logger.warn("ContactService failed to send Web Service case report to salesForce: ", ex);
		}

		return success;
	}
	/**
	 * This and the hooks below return empty strings, so the case carries blank customer, contact
	 * and product fields unless a subclass overrides them.
	 */
	protected String getProductID() {
		return "";
	}
	protected String getMakeName() {
		return "";
	}
	protected String getEmail() {
		return "";
	}
	protected String getCaseDescription() {
		return "";
	}
	protected String getAS400LogonId() {
		 return "";
	}
	/**
	 * The subject depends only on descriptionKey: DESCRIPTION_MSG_2_KEY gives the automatic
	 * subject, and any other key, the default one included, gives the manual subject.
	 */
	protected String getEmailSubject() {
		StringBuffer buff = new StringBuffer();
		if (DESCRIPTION_MSG_2_KEY.equals(descriptionKey)) {
			buff.append(CasesAttr.AUTO_REPORT_PROBLEM_SUBJECT);

		}else {
			buff.append(CasesAttr.MANUAL_REPORT_PROBLEM_SUBJECT);
		}
		return buff.toString();
	}

	protected String getCustomerNo() {
		 return "";
	}
	protected String getContactLogonName() {
		 return "";
	}


	protected String getSystemProperties() {
		StringBuffer buff = new StringBuffer();
		// only show a subset of system properties
		Properties props = System.getProperties();
		// Only these seven keys are reported; os.name and os.version are replaced by the speedDIAL
		// properties, so when those are unset the line reads "os.name=null".
		String[] propsList = { "Syberex.Home", "java.version", "os.name", "os.version", "user.language", "user.timezone",	"user.name"};
		for (String key : propsList) {
			String val = props.getProperty(key);
			if ("os.name".equals(key)) {
				val = System.getProperty("speedDIAL.os.name");	//the framework adjust versus the Java value
			}else if ("os.version".equals(key)) {
				val = System.getProperty("speedDIAL.os.version");	//the framework adjust versus the Java value
			}
			appendProp(buff, key, val);
		}
		// append release version
		appendProp(buff, "Release", LocalSettings.getInstance().getRelease());
		appendProp(buff, SharedUSERProperties.SYBEREX_VERSION_ID, LocalSettings.getInstance().getVersionID());
		// append user domain and Host Name
		Map<String, String>  envMap = System.getenv();
		String[] envList = {"USERDOMAIN"};
		for (String key : envList) {
			String val = envMap.get(key);
			appendProp(buff, key, val);
		}
		appendProp(buff, "HostName", DialConstants.getLocalHostAddressString());
		return buff.toString();
	}

	/**
	 * Writes one "key=value" line; a null value is appended by StringBuffer as the text "null".
	 */
	protected void appendProp(StringBuffer buff, String key, String val) {
		buff.append(key);
		buff.append("=");
		buff.append(val);
		buff.append("\n");
	}

	protected String getOSUserName() {
		Properties props = System.getProperties();
		return props.getProperty("user.name");
	}

	/**
	 * Sections are added in order: header, locale, system properties, the brand's runtime message
	 * when it is not empty, the memory printout and the stack trace; trim then drops leading and
	 * trailing whitespace.
	 */
	protected String getContextEnv() {
		StringBuffer buff = new StringBuffer();
		buff.append("===ENVIRONMENT===");
		buff.append("\n\n");
		buff.append("Locale=" + Locale.getDefault().toString());
		buff.append("\n");
		buff.append(getSystemProperties());

		//Catalog Runtime Data
		String runtimeInfo = BrandManager.getInstance().getReportProblemMsg();
		if (StringUtil.isNotEmpty(runtimeInfo)) {
			buff.append(runtimeInfo+"\n");
		}

		buff.append(DialConstants.printMemory());

		buff.append(getExceptionStackTrace());

		return buff.toString().trim();
	}

	/**
	 * With the default hooks, both the email and the user ID lines come out with empty values.
	 */
	protected String getInternalContactInfo() {
		StringBuffer buff = new StringBuffer();

		String emailAddress = getEmail();
		String as400LogonId = getAS400LogonId();

		//build context for Internal users
		buff.append("===Contact Info===");
		buff.append("\n\n");
		buff.append("Email: " + emailAddress);
		buff.append("\n");
		buff.append("AS400 UserID: " + as400LogonId);
		return buff.toString();
	}

}
