package com.syberex.ui.dial;

import com.syberex.common.attr.CasesAttr;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedReportProblemDialog;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Description: Supports a SpeedDIAL Report Problem dialog.
 * 
 */
public class DIALReportProblemDialog extends SharedReportProblemDialog
{
    /**
     * Constructor
     * 
     * @param frame graphic component owner.
     * @param descriptionKey resource key for the description.
     * @param cause The cause of the problem.
     */
    public DIALReportProblemDialog(Frame frame, String descriptionKey, Throwable cause)
    {
        super("Window.ReportProblem", frame, descriptionKey, cause);
        // initDialog runs after the superclass constructor in both constructors.
        initDialog();
    }

    /**
     * Constructor
     * 
     * @param dialog graphic component owner.
     * @param descriptionKey resource key for the description.
     * @param cause The cause of the problem.
     */
    public DIALReportProblemDialog(JDialog dialog, String descriptionKey, Throwable cause)
    {
        super("Window.ReportProblem", dialog, descriptionKey, cause);
        initDialog();
    }

    /**
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getEmail()
     */
    protected String getEmail()
    {
        String email = null;
        
        // Each login type gets its own address source. Sales associates get the OS user name with
        // a fixed domain, and other login types get null.
        if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
        {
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
        String userName = "";
        // This stays empty for every login type except sales associate.
        if (LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
        {
            userName = DialClientConstants.getServer().getUser();
        }
        return userName;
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
     * @see com.syberex.ui.shared.SharedReportProblemDialog#getContextEnv()
     */
    protected String getContextEnv()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(super.getContextEnv());
        sb.append("\n");
        
        int dialPort = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");
        int dcaPort = DialClientConstants.getDCAPort();
        // This adds a line "DCAPort=<logon port>:<DCA port>", for example "DCAPort=8080:9090".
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
                
    /**
     * Get the email subject.
     */
    protected String getEmailSubject()
    {
        StringBuffer subject = new StringBuffer();
        // The unexpected-problem key gives the automatic subject. Any other key, including null,
        // gives the manual subject.
        if ("Dialog.ReportProblem.Description.Unexpected.Message".equals(descriptionKey))
        {
            subject.append(CasesAttr.AUTO_REPORT_PROBLEM_SUBJECT);
        } else {
            subject.append(CasesAttr.MANUAL_REPORT_PROBLEM_SUBJECT);
        }
        return subject.toString();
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
        
        // Account and contact logins report the server user. Sales associates report the active
        // customer. Other login types give null.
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
        // The unexpected-problem text takes the app name and an empty second argument. Every other
        // key takes sales name and phone, which are empty without sales info.
        if ("Dialog.ReportProblem.Description.Unexpected.Message".equals(descriptionKey))
        {
            return UIMessages.getString(descriptionKey, BrandManager.getInstance().getAppName(), "");
        }
        else
        {
            String salesNameString = "";
            String salesPhone = "";
            if (CustomerProfile.getInstance().getSalesInfo() != null)
            {
                salesNameString = CustomerProfile.getInstance().getSalesInfo().getSalesName();
                String salesMainNumber = DialClientConstants.getSalesMainNumber();
                salesPhone = "at " + CustomerProfile.getInstance().getSalesInfo().getSalesPhone(salesMainNumber);
            }
            return UIMessages.getString(descriptionKey, salesNameString, salesPhone);
        }
    }
}
