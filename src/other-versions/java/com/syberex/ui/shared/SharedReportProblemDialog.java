/*
 * Builds a modal dialog in which the user describes a problem and sends it, together with a zip of
 * a screenshot and files from the client install directory, as a case through
 * ContactServiceConnector. The constructors store the description key and exception, then build
 * the UI and start with Send disabled. Typing enables Send once the text passes a minimum length.
 * Pressing Send runs the case creation on a background worker, and handleDone closes the dialog on
 * success or shows an error and re-enables Send. Subclasses supply the customer, contact, email
 * and description values by overriding the methods that return empty strings here.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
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
    public static final String MAIN_SALES_NUMBER_KEY = "Dialog.SalesContact.SalesPhoneNumber";

    private static final String SEE_DETAILS_MSG_1_KEY = "Dialog.ReportProblem.Details.Message";
    private static final String SEE_DETAILS_MSG_2_KEY = "Dialog.ReportProblem.SeeDetails.Message";

    private static final String SEND_EMAIL_ERROR_MSG_KEY = "Dialog.ReportProblem.Email.Error.Message";
    private static final String SEND_EMAIL_ERROR_TTLE_KEY = "Dialog.ReportProblem.Email.Error.title";

    private static final String SEND_KEY = "Dialog.ReportProblem.Button.Send.name";
    private static final String CLOSE_KEY = "Dialog.ReportProblem.Button.Close.name";

    public static final String DESCRIPTION_MSG_KEY = "Dialog.ReportProblem.Description.Message";

    /**
     * Send is enabled only when the text is longer than this, so at least 11 characters are
     * needed.
     */
    private static final int DESCRIPTION_MIN_LEN = 10;

    private static final String DIALOG_KEY = "Window.ReportProblem";

    private static final Dimension DEFAULT_SIZE = new Dimension(530, 290);

    private static final String DIALOG_TITLE_KEY = "Dialog.ReportProblem.Title";

    public static final String DESCRIPTION_MSG_2_KEY = "Dialog.ReportProblem.Description.Unexpected.Message";

    private JTextArea textArea;

    private String attachedFileName;

    /**
     * The constructors always overwrite this default with the key they are given.
     */
    protected String descriptionKey = DESCRIPTION_MSG_KEY;

    private Throwable exception;

    public SharedReportProblemDialog(Frame parent, String descriptionKey, Throwable exception) {
        super(DIALOG_KEY, parent, true);
        this.descriptionKey = descriptionKey;
        this.exception = exception;
        initDialog();
    }

    public SharedReportProblemDialog(JDialog parent, String descriptionKey, Throwable exception) {
        super(DIALOG_KEY, parent, true);
        this.descriptionKey = descriptionKey;
        this.exception = exception;
        initDialog();
    }

    /**
     * construct() builds the dialog and must run before updateOkButton(false), so the Send button
     * already exists when it is disabled.
     */
    private void initDialog() {
        DialConstants.printMemory();
        construct();
        updateOkButton(false);
    }

    @Override
    protected String getDialogTitle() {
        return UIMessages.getString(DIALOG_TITLE_KEY);
    }

    @Override
    protected JComponent constructCenter() {
        FormLayout layout = new FormLayout("2dlu, f:d, 2dlu, f:d:g, 2dlu", "4dlu, f:d, 4dlu, f:d:g,  4dlu, d, 4dlu");
        CellConstraints cc = new CellConstraints();
        JPanel panel = new JPanel(layout);

        String msg = getDescription();
        // The "<html>" prefix makes the JLabel render as HTML, so the long description wraps
        // across the spanned columns instead of staying on one line.
        panel.add(new JLabel("<html>" + msg), cc.xyw(2, 2, 4, "f, f"));

        textArea = new JTextArea("");
        textArea.setMinimumSize(new Dimension(20, 20));
        textArea.setBackground(Color.WHITE);
        textArea.setEditable(true);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        panel.add(new JScrollPane(textArea), cc.xyw(2, 4, 4));

        JLabel msgLbl1 = new JLabel(UIMessages.getString(SEE_DETAILS_MSG_1_KEY));
        HyperLinkLabel msgLbl2 = Utilities.createHyplerLinkLabel(UIMessages.getString(SEE_DETAILS_MSG_2_KEY));
        panel.add(msgLbl1, cc.xy(2, 6));
        panel.add(msgLbl2, cc.xy(4, 6, "left, top"));

        // Clicking the details link builds the attachment zip on first use and opens it in the
        // file explorer; the same cached file is later sent with the case.
        msgLbl2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String tmpFile = getAttachmentZipFile();
                BrowserControl.openFileExplorer(new File(tmpFile));
            }
        });

        addTextAreaListener();

        return panel;
    }

    protected String getDescription() {
        // The application name fills the message's first placeholder and an empty string fills the
        // second.
        return UIMessages.getString(descriptionKey, BrandManager.getInstance().getAppName(), "");
    }

    @Override
    protected JComponent getDefaultFocusComp() {
        return textArea;
    }

    /**
     * All three document events call updateButton, so Send tracks the text length on every insert,
     * removal or attribute change.
     */
    private void addTextAreaListener() {
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateButton();
            }

            public void removeUpdate(DocumentEvent e) {
                updateButton();
            }

            public void changedUpdate(DocumentEvent e) {
                updateButton();
            }
        });
    }

    protected void updateButton() {
        // Need some minimumm description of the problems
        updateOkButton(textArea.getText().length() > DESCRIPTION_MIN_LEN);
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
     * Returns an empty string when no exception was given; otherwise a blank-line-separated
     * "==EXCEPTION==" header followed by the full printed stack trace.
     */
    protected String getExceptionStackTrace() {
        StringBuffer sb = new StringBuffer();
        if (exception != null) {
            sb.append("\n\n");
            sb.append("==EXCEPTION==");
            sb.append("\n\n");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            sb.append(sw.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    protected String getEmailBody() {
        return textArea.getText();
    }

    /**
     * Synchronized because the link handler runs on the event thread while handleCreateCase runs
     * on the worker thread; the lock stops both from building a zip at once. Once built, the path
     * is cached and reused for the dialog's life.
     */
    protected synchronized String getAttachmentZipFile() {
        if (attachedFileName != null) {
            return attachedFileName;
        }
        attachedFileName = createAttachedFile();
        return attachedFileName;
    }

    private String createAttachedFile() {
        String clientDir = OSUtils.getClientInstallDir();
        File clientDirFile = new File(clientDir);
        ReportFilenameFilter fnf = new ReportFilenameFilter();
        String tempDir = OSUtils.getTempDir(); // add system temp dir
        File tempDirFile = new File(tempDir);
        // A failure to create the temp directory is only logged, and the screenshot and zip are
        // still attempted there.
        if (!tempDirFile.exists()) {
            boolean created = tempDirFile.mkdirs();
            if (!created) {
                logger.warn("Failed to create directory " + tempDirFile);
            }
        }
        String date = getCurrentDateStr();
        // add screen shot file
        File screenShot = new File(tempDirFile, "screenShot_" + date + ".png");
        Utilities.captureAppScreen(screenShot.getAbsolutePath(), parentWindow);
        
        String fn = getTempFileName(date);
        File zipFile = new File(tempDirFile, fn);
        try {
            // The zip holds the screenshot and the client install directory, with
            // ReportFilenameFilter choosing which files go in. If zipping throws an IOException it
            // is only logged and the path is still returned.
            FileUtil.zip(new File[] { screenShot, clientDirFile }, zipFile.getAbsolutePath(), fnf);
        } catch (IOException e) {
            logger.error("", e);
        }
        return zipFile.getAbsolutePath();
    }

    private String getTempFileName(String date) {
        String fn = "ReportProblem_" + date + ".zip";
        return fn;
    }

    private String getCurrentDateStr() {
        // The timestamp gives year, month, day, then hours, minutes and seconds, and is shared by
        // the screenshot and zip names of one report.
        DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date date = new Date();

        return formatter.format(date);
    }

    protected void handleDone(Boolean success) {
        // A null or false result is treated as a failure. After the error message, updateButton
        // re-enables Send if the text is still long enough, so the user can retry.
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
        // Send is disabled before the worker starts so a second click cannot launch a second send
        // while the first is running.
        updateOkButton(false);
        AbstractSwingWorker<Boolean, Boolean> worker = new AbstractSwingWorker<Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground() throws Exception {
                try {
                    // setBusy is cleared in finally so the busy state ends even when
                    // handleCreateCase throws.
                    setBusy(true);
                    return handleCreateCase();
                } finally {
                    setBusy(false);
                }

            }

            @Override
            protected void done() {
                Boolean v;
                try {
                    // If get() throws, the failure is logged and handled as an unsuccessful send.
                    v = get();
                    handleDone(v);
                } catch (Exception e) {
                    logger.error("ContactService failed to send Web Service case report to salesForce: ", e);
                    handleDone(Boolean.FALSE);
                }
            }
        };
        worker.execute();
    }

    protected boolean handleCreateCase() {
        String subject = getEmailSubject();
        // Builds or reuses the zip before the description so its path can be passed to
        // getCaseDescription and to the service call.
        String attachFilePath = getAttachmentZipFile();
        String description = getCaseDescription(attachFilePath);
        boolean success = false;
        // Any exception from the service is logged and turned into false, which leads handleDone
        // to show the send-error message.
        try {
            success = ContactServiceConnector.getInstance().reportProblemToSFCase(getCustomerNo(), getContactLogonName(), getAs400LogonId(), getEmail(),
                    subject, description, attachFilePath);
        } catch (Exception e) {
            logger.warn("ContactService failed to send Web Service case report to salesForce: ", e);
        }
        return success;
    }

    protected String getEmail() {
        return "";
    }

    protected String getCaseDescription(String attachZipFile) {
        return "";
    }

    protected String getAs400LogonId() {
        return "";
    }

    protected String getEmailSubject() {
        StringBuffer sb = new StringBuffer();
        // The subject is the automatic-report subject only when the dialog was opened with
        // DESCRIPTION_MSG_2_KEY; every other key gives the manual-report subject.
        if (DESCRIPTION_MSG_2_KEY.equals(descriptionKey)) {
            sb.append(CasesAttr.AUTO_REPORT_PROBLEM_SUBJECT);
        } else {
            sb.append(CasesAttr.MANUAL_REPORT_PROBLEM_SUBJECT);
        }
        return sb.toString();
    }

    protected String getCustomerNo() {
        return "";
    }

    protected String getContactLogonName() {
        return "";
    }

    protected String getSystemProperties() {
        StringBuffer sb = new StringBuffer();
        Properties prop = System.getProperties();
        String[] props = { "Syberex.Home", "java.version", "os.name", "os.version", "user.language", "user.timezone",
                "user.name", };

        for (String name : props) {
            // For os.name and os.version, the standard value read here is replaced by the
            // speedDIAL.os.name and speedDIAL.os.version system properties. If those are unset,
            // the value becomes null.
            String v = prop.getProperty(name);
            if ("os.name".equals(name)) {
                v = System.getProperty("speedDIAL.os.name");
            } else if ("os.version".equals(name)) {
                v = System.getProperty("speedDIAL.os.version");
            }

            appendProp(sb, name, v);
        }

        appendProp(sb, "Release", LocalSettings.getInstance().getRelease());
        appendProp(sb, "Syberex.VersionID", LocalSettings.getInstance().getVersionID());

        // Only USERDOMAIN is read from the environment; a missing variable comes back as null.
        Map<String, String> envProp = System.getenv();
        for (String name : new String[] { "USERDOMAIN" }) {
            appendProp(sb, name, envProp.get(name));
        }
        appendProp(sb, "HostName", DialConstants.getLocalHostAddressString());
        return sb.toString();
    }

    protected void appendProp(StringBuffer sb, String key, String value) {
        // Writes one key=value line. StringBuffer.append of a null String writes the text "null",
        // so missing values still show up as a line.
        sb.append(key).append("=").append(value).append("\n");
    }

}
