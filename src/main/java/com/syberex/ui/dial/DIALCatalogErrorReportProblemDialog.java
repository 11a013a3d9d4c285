package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedReportProblemDialog;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Description: For the DIAL clients, this reports system problems which has to
 * do with the Catalog. This is a subclass of SharedReportProblemDialog.
 */
public class DIALCatalogErrorReportProblemDialog extends SharedReportProblemDialog
{
    /** The resource key to the dialog title. */
    public final static String DIALOG_KEY = "Window.CatalogError.ReportProblem";
    /** The resource key to the Dialog message. */
    public final static String DESCRIPTION_KEY = "Dialog.CatalogErrorReportProblem.Description.Message";
    /** The default size of the dialog. */
    private final static Dimension DEFAULT_SIZE = new Dimension(800, 620);

    private String subject;
    private String message;
    private String makeName;
    private String productID;

    /**
     * Constructs a CatalogErrorReportProblemDialog.
     * 
     * @param aOwnerFrame The owner frame of this dialog.
     * @param aSubject The subject of the email.
     * @param aMessage The message, error details.
     */
    public DIALCatalogErrorReportProblemDialog(Frame aOwnerFrame, String aSubject, String aMessage, String aMakeName, String aProductID)
    {
        // Null is passed for the description key and the cause; getDescription builds the text
        // from DESCRIPTION_KEY instead.
        super(DIALOG_KEY, aOwnerFrame, null, null);

        subject = aSubject;
        message = aMessage;
        makeName = aMakeName;
        productID = aProductID;

        // initDialog must run after the fields are assigned, because it writes message into the
        // text area. A null message would show up as the text "null".
        initDialog();
    }

    /**
     * Constructs a CatalogErrorReportProblemDialog.
     * 
     * @param dialog The owner dialog of this dialog.
     * @param aSubject The subject of the email.
     * @param aMessage The message, error details.
     */
    public DIALCatalogErrorReportProblemDialog(final JDialog dialog, String aSubject, String aMessage,
        String aMakeName, String aProductID)
    {
        super(DIALOG_KEY, dialog, null, null);

        subject = aSubject;
        message = aMessage;
        makeName = aMakeName;
        productID = aProductID;

        initDialog();
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getProductID()
     */
    protected String getProductID()
    {
        return productID;
    }
    
    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getMakeName()
     */
    protected String getMakeName()
    {
        return makeName;
    }
    
    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getDialogTitle()
     */
    protected String getDialogTitle()
    {
        return subject;
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#initDialog()
     */
    protected void initDialog()
    {
        super.initDialog();

        String salesInfo = "";
        if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
        {
            // Get Sales info (LAN and Alias)
            salesInfo = getInternalContactInfo();
        }
        // The text area starts with three blank lines for the user to type in, then the sales
        // info, two newlines and the message. For example, empty sales info and message "E" give
        // "\n\n\n\n\nE".
        String staticText = salesInfo + "\n\n" + message;
        textArea.setText("\n\n\n" + staticText);
        // This is deferred to the event queue so that focus and caret are set after the current
        // setup finishes. Caret 0 puts typing above the prefilled text.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                textArea.requestFocus();
                textArea.setCaretPosition(0);
            }
        });
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getDefaultSize()
     */
    protected Dimension getDefaultSize()
    {
        return DEFAULT_SIZE;
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#isShowDetailsLink()
     */
    protected boolean isShowDetailsLink()
    {
        return false;
    }

    /**
     * Gets the fully qualified path name of the attachment file to be sent with
     * the email regarding this problem.
     * 
     * @return The attachment file name, or null never to attach a file.
     */
    protected String getAttachmentZipFile()
    {
        return null;
    }
    
    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getEmail()
     */
    protected String getEmail()
    {
        // Each login type gets its own address source. Any other login type returns null.
        String email = null;

        if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
        {
            // Sales associates get an address made of the OS user name and a fixed domain.
            email = getOSUserName() + "@company.example";
        }
        else if (LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()))
        {
            email = DialClientConstants.getCustMailSMTPAddress();
        }
        else if (LoginType.ContactId.equals(UserManager.getInstance().getLoginType()))
        {
            email = UserManager.getInstance().getContactEmail();
        }
        return email;
    }

    protected String getAS400LogonId()
    {
        // This stays empty for every login type except sales associate.
        String userName = "";
        if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
        {
            userName = DialClientConstants.getServer().getUser();
        }
        return userName;
    }
    
    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#updateButton()
     */
    protected void updateButton()
    {
        // The OK button is enabled only once the text is more than 10 characters longer than
        // message. The prefilled text is message plus five newlines plus the sales info, and the
        // sales info counts toward the length. For example, with a 20-character message and no
        // sales info, 25 characters are prefilled and more than 30 are required. message must not
        // be null here.
        boolean haveContactData = textArea.getText().length() > (10 + message.length());
        updateOkButton(haveContactData);
    }

    /**
     * Gets the description of the case to be written into the description tag.
     * 
     * @return The description.
     */
    protected String getCaseDescription()
    {
        StringBuffer details = new StringBuffer();

        details.append(getEmailBody());

        return details.toString();
    }

    /**
     * Get the email subject.
     */
    protected String getEmailSubject()
    {
        return subject;
    }

    /**
     * The customer s captured in the Contact/Customer field as they are known
     * by the shop.
     *
     * @return null if this is not available or has not been set.
     */
    protected String getCustomerNo()
    {
        String custNo = null;

        // For account and contact logins the server user is the customer number. Sales associates
        // report the active customer instead. Other login types give null.
        if (LoginType.AccountNo.equals(UserManager.getInstance().getLoginType())
            || LoginType.ContactId.equals(UserManager.getInstance().getLoginType()))
        {
            custNo = DialClientConstants.getServer().getUser();
        }
        else if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
        {
            custNo = DialClientConstants.getServer().getActiveCustomer();
        }
        return custNo;
    }
    
    /**
     * The name provided when the site logged on for web in the Contact Name
     * field as they are known by the shop.
     * 
     * @return A "" String if this is not available or has not been set.
     */
    protected String getContactLogonName()
    {
        String name = "";

        // Only contact logins have a sub-user. All others return "".
        if (LoginType.ContactId.equals(UserManager.getInstance().getLoginType()))
        {
            name = DialClientConstants.getServer().getSubUser();
        }
        return name;
    }

    /**
     * Get the dialog description, which normally contains a brief error
     * message.
     * 
     * @return The description.
     */
    protected String getDescription()
    {
        String salesNameString = "";
        String salesPhone = "";
        // Without sales info, both message arguments are empty. Otherwise the phone gets an "at "
        // prefix.
        if (CustomerProfile.getInstance().getSalesInfo() != null)
        {
            salesNameString = CustomerProfile.getInstance().getSalesInfo().getSalesName();
            String salesMainNumber = DialClientConstants.getSalesMainNumber();
            salesPhone = "at " + CustomerProfile.getInstance().getSalesInfo().getSalesPhone(salesMainNumber);
        }

        return UIMessages.getString(DESCRIPTION_KEY, salesNameString, salesPhone);
    }
 
    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#saveCurrentSizeLocation()
     */
    protected void saveCurrentSizeLocation()
    {
        // no persisting
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getContextEnv()
     */
    protected String getContextEnv()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.getContextEnv());
        sb.append("\n");
        // This adds a line "DCAPort=<logon port>:<DCA port>", for example "DCAPort=8080:9090".
        int dialPort = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");
        int dcaPort = DialClientConstants.getDCAPort();
        sb.append("DCAPort=" + dialPort + ":" + dcaPort);
        sb.append("\n");
        String sms = LocalSettings.getInstance().getString("SMS.Name");
        // The SMS line is left out only for "Shop Software", in any case. A null setting is
        // appended as "SMS Name=null".
        if(!"Shop Software".equalsIgnoreCase(sms))
        {
            sb.append("SMS Name=" + sms);
            sb.append("\n");
        }
        // trim drops the trailing newline added above.
        return sb.toString().trim();
    }

}
