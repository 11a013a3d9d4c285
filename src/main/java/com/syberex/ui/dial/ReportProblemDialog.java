package com.syberex.ui.dial;

import com.syberex.common.attr.CasesAttr;
import com.syberex.common.wobject.DialConstants;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedReportProblemDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.StringUtil;

import java.awt.Frame;
import java.util.Locale;

import javax.swing.JDialog;

/**
 * Dialog displayed when customers indicate they want to send an
 * email to customer service indicating they have some problem
 * with DIAL and wish to have it resolved.
 *
 */
public class ReportProblemDialog extends SharedReportProblemDialog {

	public ReportProblemDialog(Frame parent, String message, Throwable e){
		super(parent, message, e);
	}
	
	public ReportProblemDialog(JDialog parent, String message, Throwable e){
		super(parent, message, e);
	}
	
	/**
	 * The address depends on the login type. Sales associates use the server user name, account
	 * logins use the configured customer mail address, and contacts use their own email. Any other
	 * type gets null.
	 */
	protected String getEmail() {
		if(UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
			return DialClientConstants.getServer().getUser() + "@company.example";
		else if(UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()))
			return DialClientConstants.getCustMailSMTPAddress();
		else if(UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType()))
			return UserManager.getInstance().getContactEmail();
		else
			return null;
	}
	
	/**
	 * Sections are appended in a fixed order: email body, environment header, locale, system
	 * properties, ports, optional SMS name, optional brand message, memory, stack trace.
	 */
	protected String getCaseDescription(String parentCaseNbr) {
		//problem description information
		StringBuffer origText = new StringBuffer();
		
		//add email body to the problem description
		origText.append(getEmailBody());
		origText.append("\n\n");
		origText.append("==ENVIRONMENT==");
		origText.append("\n\n");

		// also get current locale, get system properties used to find
		// version and language.
		origText.append("Locale=").append(Locale.getDefault().toString());
		origText.append("\n");
		origText.append(getSystemProperties());

		// get server port 
		int svrport = LocalSettings.getInstance().getProperties().getIntVal("FrameLogon.Port");
		// get dca port
		int dcaport = DialClientConstants.getDCAPort();
		// The logon port comes first, then the DCA port. For example, 8080 and 9090 give
		// "DCAPort=8080:9090".
		origText.append("DCAPort=" + svrport + ":" + dcaport);
		origText.append("\n");

		//add SMS name to problem desc if it exists
		String smsName = LocalSettings.getInstance().getString("SMS.Name");
		// A null setting does not equal "Shop Software", so it is appended as "SMS Name=null".
		if (!"Shop Software".equalsIgnoreCase(smsName)) {
			origText.append("SMS Name=" + smsName);
			origText.append("\n");
		}

		//add report problem msg if it exists
		String rptMsg = BrandManager.getInstance().getReportProblemMsg();
		if (StringUtil.isNotEmpty(rptMsg)) {
			origText.append(rptMsg + "\n");
		}

		origText.append(DialConstants.printMemory());
		origText.append(getExceptionStackTrace());

		return origText.toString();
	}
	
	/**
	 * Only sales associate logins have a logon id here. Every other login type gets an empty
	 * string.
	 */
	protected String getAs400LogonId() {
		if (UserManager.LoginType.SalesAssociate.equals(UserManager
				.getInstance().getLoginType())) {
			return DialClientConstants.getServer().getUser();
		} else {
			return "";
		}
	}
	
	
	protected String getEmailSubject() {
		StringBuffer email = new StringBuffer();
		// The unexpected-error description key marks an automated report. Every other key counts
		// as a manual report.
		if ("Dialog.ReportProblem.Description.Unexpected.Message".equals(descriptionKey)) {
			// automated case email subject
			email.append(CasesAttr.AUTO_REPORT_PROBLEM_SUBJECT);
		} else {
			// manual case email subject
			email.append(CasesAttr.MANUAL_REPORT_PROBLEM_SUBJECT);
		}
		return email.toString();
	}
	
	protected String getCustomerNo() {
		// in CE customer login the user name is the customer num.
		// in CE sales login use the active customer
		// sub2 login use the user name as well
		String custNum = null;

		// Account and contact logins report the server user as the customer number. Sales
		// associates report the active customer, and any other login returns null.
		if(UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()) ||
		   UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType())) {
			custNum = DialClientConstants.getServer().getUser();
		} else if(UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType())) {
			custNum = DialClientConstants.getServer().getActiveCustomer();
		}
		return custNum;
	}
	
	protected String getContactLogonName() {
		// only required for contact (sub-login)
		if(UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType())) {
			return DialClientConstants.getServer().getSubUser();
		}
		return "";
	}
	
	protected String getDescription() {
		String description;
		// The unexpected-error message takes the app name and an empty second argument. Other
		// messages take the sales name and "at <phone>", and both are empty when there is no sales
		// info.
		if ("Dialog.ReportProblem.Description.Unexpected.Message".equals(descriptionKey)) {
			description = UIMessages.getString(descriptionKey,
					BrandManager.getInstance().getAppName(), "");
		} else {
			String name = "";
			String salesNo = "";
			if (CustomerProfile.getInstance().getSalesInfo() != null) {
				name = CustomerProfile.getInstance().getSalesInfo().getSalesName();
				String phoneMain = DialClientConstants.getSalesMainNumber();
				salesNo = "at "
						+ CustomerProfile.getInstance().getSalesInfo()
								.getSalesPhone(phoneMain);
			}
			description = UIMessages.getString(descriptionKey, name, salesNo);
		}
		return description;
	}
}
