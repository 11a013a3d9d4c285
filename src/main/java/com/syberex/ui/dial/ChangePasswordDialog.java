package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.Crypto;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.dial.request.ChangePasswordRequest;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.MaxLengthAlphaNumericDocument;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/*
 * Change Password Dialog
 * 
 */
public class ChangePasswordDialog extends BaseDialog {

	private static final String CURRENT_PASSWORD_MUST_MATCH_TITLE_KEY = "CurrentPasswordMustMatch.title";
	private static final String CURRENT_PASSWORD_MUST_MATCH_MESSAGE_KEY = "CurrentPasswordMustMatch.message";
	private static final String CHANGE_PASSWORD_REQUEST_SUCESS_TITLE = "ChangePasswordRequestSucessTitle";
	private static final String CHANGE_PASSWORD_REQUEST_SUCESS = "ChangePasswordRequestSucess";
	private static final String CHANGE_PASSWORD_REQUEST_ERROR_TITLE = "ChangePasswordRequestErrorTitle";
	private static final String CHANGE_PASSWORD_REQUEST_ERROR = "ChangePasswordRequestError";
	private static final String DIALOG_KEY = "Window.ChangePassword";
	
	/**
	 * Returned from getDefaultSize as the initial dialog size.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(425,225);

	/*
	 * GUI Components
	 */
	protected JLabel lblCurrent = new JLabel();
	protected JPasswordField pwdCurrent = new WPPasswordField();
	protected JLabel lblNew = new JLabel();
	protected JPasswordField pwdNew = new WPPasswordField();
	protected JLabel lblConfirm = new JLabel();
	protected JPasswordField pwdConfirm = new WPPasswordField();
	private Server server;

   /**
    * Constructor
    * @param frame parent frame
    * @param server server object
    */
   public ChangePasswordDialog(JFrame frame, Server server)
   {  
      // Always modal. This is the only constructor that sets server, which getCurrentLoginPassword
      // and getCurrentLoginUserID read for account-number and sales-associate logins.
      super(DIALOG_KEY, frame, true);
      this.server = server;
   }

   public ChangePasswordDialog(String dialogKey, JDialog baseDia)
   {  
      // Leaves server unset, so a dialog built this way overrides getCurrentLoginPassword when the
      // login type reads from server.
      super(dialogKey, baseDia, true);
   }

   /**
    * The constructors do not build the components; the caller invokes this once after
    * construction.
    */
   public void constuctDialog() {
       construct();
   }
   
   /**
    * @see com.syberex.ui.fw.BaseDialog#getDefaultButton()
    */
   protected JButton getDefaultButton()
   {
      return okBtn;
   }
   
   /**
    * @see com.syberex.ui.fw.BaseDialog#getDefaultFocusComp()
    */
   protected JComponent getDefaultFocusComp() {
      return pwdCurrent;
   }
   
   /**
    * @see com.syberex.ui.fw.BaseDialog#getDialogTitle()
    */
   protected String getDialogTitle() {
       return "Change speedDIAL Password";
   }

   /**
    * @see com.syberex.ui.fw.BaseDialog#getDefaultSize()
    */
   protected Dimension getDefaultSize()
   {
      return DEFAULT_SIZE;
   }
   
   /**
    * Construct the center of dialog
    * 
    * @return JComponents the center containing component
    */
   protected JComponent constructCenter()
   {
      JPanel panel = new JPanel();
      
      //Setup components
      lblCurrent.setText(UIMessages.getString("CurrentPassword"));
      lblNew.setText(UIMessages.getString("NewPassword"));
      lblConfirm.setText(UIMessages.getString("ConfirmNewPassword"));
      
	  // Each field holds at most 10 characters, the same upper bound passed to the help text in
	  // createHelpLabel.
	  pwdCurrent.setDocument(new MaxLengthAlphaNumericDocument(10));
	  pwdNew.setDocument(new MaxLengthAlphaNumericDocument(10));
	  pwdConfirm.setDocument(new MaxLengthAlphaNumericDocument(10));
	  
      // Create information label
      JLabel label = createHelpLabel();
      
      // Columns: gap, left-aligned labels (2), gap, growing field column (4), right margin. Rows:
      // gap, help text (2), gap, then current, new and confirm rows at 4, 6 and 8 with 2dlu gaps.
      panel.setLayout(new FormLayout
      		("2dlu, l:d, 2dlu, min(d;40dlu):g(.9), 20dlu",
             "3dlu, t:d, 10dlu, d, 2dlu, d, 2dlu, d, 2dlu"));
         CellConstraints cc = new CellConstraints();
   
	      // nIndex alternates between the label column 2 and the field column 4; the "+= 2" inside
	      // each add moves to the field and the following "-= 2" moves back. The help label spans
	      // columns 2 to 5.
	      int nIndex = 2;
	      panel.add(label, cc.xywh(nIndex, 2, 4, 1));
	      panel.add(lblCurrent, cc.xy(nIndex, 4));
	      panel.add(pwdCurrent, cc.xy(nIndex += 2, 4));
	      nIndex -= 2;
	      panel.add(lblNew, cc.xy(nIndex, 6));
	      panel.add(pwdNew, cc.xy(nIndex += 2, 6));
	      nIndex -= 2;
	      panel.add(lblConfirm, cc.xy(nIndex, 8));
	      panel.add(pwdConfirm, cc.xy(nIndex += 2, 8));
      
      return panel;
   }
   
   protected JLabel createHelpLabel() {
	   // Create information label	   
	   String pwdLabelText = UIMessages.getString("PasswordAtLeastOneCharOrLetterError", "6", "10");
	   JLabel label = new JLabel();
	   // html lets the label wrap its text
	   label.setText("<html>"+pwdLabelText+"</html>");
	   
	   return label;
   }
   
   /**
    * @see BaseDialog#handleCancel(ActionEvent)
    */
   protected void handleCancel(ActionEvent e) {
	  dispose();
      closeDialog();
   }
   
   /**
    * @see com.syberex.ui.fw.BaseDialog#handleOk(ActionEvent)
    */
   protected void handleOk(ActionEvent e) {
	  try
	  {   
	      // The finally block clears the busy state on every exit, including the early return
	      // after a failed validation.
	      setBusy(true);
	
	      if (!validatePWD())
	         return;
	
	      // Runs only after validation passes. For account-number and sales-associate logins, a
	      // server error shows the failure message and the dialog stays open.
	      handleChangePasswordByLoginType();
	  } finally {
		  setBusy(false);
	  }
   }
   
   
   // Change the password according to how the user logged in
   private void handleChangePasswordByLoginType() {
	   // A login type other than these three does nothing, and the dialog stays open.
	   LoginType type = UserManager.getInstance().getLoginType();
	   
	   if (LoginType.AccountNo.equals(type)) {
		   // Account-number passwords are upper-cased. isMatchCurrent compares case-insensitively,
		   // so any casing typed for the current password is accepted.
		   handleChangeDCAPassword(true);
	   } else if (LoginType.ContactId.equals(type)) {
		   handleChangeContactPassword();
	   } else if (LoginType.SalesAssociate.equals(type)) {
		   handleChangeSalesAssociatePassword();
   		}
   }

   /**
    * Can be overridden for the Force Expired Password Dialogue
    */
   protected String getCurrentLoginPassword() {
	   LoginType type = UserManager.getInstance().getLoginType();
	   
	   // An unrecognised login type yields "", so only an empty current-password field passes
	   // isMatchCurrent.
	   String ret = "";
	   
	   if (LoginType.AccountNo.equals(type)) {
		   ret = server.getPassword();
	   } else if (LoginType.ContactId.equals(type)) {
		  ret = UserManager.getInstance().getContactPassword();
	   } else if (LoginType.SalesAssociate.equals(type)) {
		   ret = server.getPassword();
	   }
	   
	   return ret;
   }
   
   /**
    * Can override this guy for the Force Expired Password Dialogue
    */
   protected String getCurrentLoginUserID() {
	   LoginType type = UserManager.getInstance().getLoginType();
	   
	   String ret = "";
	   
	   if (LoginType.AccountNo.equals(type)) {
		   ret = server.getUser();
	   } else if (LoginType.ContactId.equals(type)) {
		   ret = UserManager.getInstance().getContactLogonName();
	   } else if (LoginType.SalesAssociate.equals(type)) {
		   ret = server.getUser();
	   }
	   
	   return ret;
   }
   
   
   /*
    * Changes the password of the DCA user
    * @param upperCaseIt whether to upper case the PWD or not, account number
    * logins need it upper case, sales associates do not
    */
   private void handleChangeDCAPassword(boolean upperCaseIt) {
	   // Both values are read before any case change; sales-associate logins send them exactly as
	   // typed.
	   String currPassword = String.valueOf(pwdCurrent.getPassword());
	   String newPassword = String.valueOf(pwdNew.getPassword());
	   if (upperCaseIt) {
		   currPassword = currPassword.toUpperCase();
		   newPassword = newPassword.toUpperCase();
	   }
	   
	   ChangePasswordRequest changePWDReq = new ChangePasswordRequest(this, server,
		           currPassword, newPassword);
      try {			// send change DCA password request to server
          changePWDReq.send();
       } catch (ServerException e) {
          // A ServerException is logged and the user is shown the failure message (unless the
          // request's own handleError already showed it when the connection was closed); the dialog stays open.
          logger.error("", e);
          if (!changePWDReq.isError())
             showChanagePasswordFailed();
       }
   }
   
   /*
    *	Change the password of the Sales Associate user.
    *  
    *  No need to uppercase the password, because it can be alphanumeric
    */
   private void handleChangeSalesAssociatePassword() {
	   boolean upperCaseIt = false;
	   handleChangeDCAPassword(upperCaseIt);
   }
   
	/*
	 * Change password for contact id logins through the UserManager
	 * instead of the change password request.
	 */
	private void handleChangeContactPassword() {
		boolean success = false;
		// Only the new password is needed
		String newPassword = String.valueOf(pwdNew.getPassword());
		// No current password is sent; it was already checked locally in validatePWD.
		success = com.syberex.ui.dial.acl.UserManager.getInstance().changeCurrentContactPassword(newPassword);
		if (success) {
			showChangePasswordSuccess();
		} else {
			showChanagePasswordFailed();
		}
	}
	/**
	 * handle Password.RememberMe checkbox is checked or not.
	 * If checked:  default password will be changed.
	 * 
	 * @param newPassword the new password.
	 */
	private void savePasswordLocally(String newPassword) 
	{
		// FrameLogon.PW is overwritten only when FrameLogon.RememberPW is set.
		USERProperties userProperty = LocalSettings.getInstance().getProperties();
		boolean rememberPassword = userProperty.getBooleanVal("FrameLogon.RememberPW");
		String encryptedNewPwd = "";
		
		// if rememberMe is not checked, no PWD can be saved locally.
		if (!rememberPassword) return;
		
		// if checked, Reset the password
		encryptedNewPwd = Crypto.encrypt(newPassword);
		// A null result from encryption is stored as an empty string, so the previously saved
		// password is replaced either way.
		if ( encryptedNewPwd == null ) encryptedNewPwd = "";
		try {
			LocalSettings.getInstance().getProperties().set("FrameLogon.PW", encryptedNewPwd);
		} catch (Exception e)
		{
			logger.error("", e);
		}
	}

	/**
	 * compare current password with local password field.
	 * 
	 * @return true if current password matches local password;
	 *    otherwise return false
	 */
	protected boolean isMatchCurrent()
	{
		String pwd = getCurrentLoginPassword();
		// The comparison ignores case, so "abc123" matches a stored "ABC123".
		return pwd.equalsIgnoreCase(String.valueOf(pwdCurrent.getPassword()));
	}

	/**
	 * have a validation for Change Password.
	 */
	protected boolean validatePWD()
	{
		// if current password does not match.
		if (!isMatchCurrent())
		{
			JOptionPane.showMessageDialog(this, UIMessages.getString(
				CURRENT_PASSWORD_MUST_MATCH_MESSAGE_KEY), UIMessages.
				getString(CURRENT_PASSWORD_MUST_MATCH_TITLE_KEY),
				JOptionPane.ERROR_MESSAGE);
			
			// Only the current field is cleared; the new and confirm entries are kept.
			pwdCurrent.setText("");
			pwdCurrent.requestFocus();
			return false;
		}

		boolean isAccountNo = false;
		LoginType type = UserManager.getInstance().getLoginType();
		// Only account-number logins pass true to PasswordErrorCheck.
		if (LoginType.AccountNo.equals(type)) {	// if dialog opened from server accountNo sign on
			isAccountNo = true;
		}
		// IF  new and confirm do not match		
		String errorString = PasswordErrorCheck.isValidPassword(String
				.valueOf(pwdCurrent.getPassword()),String
				.valueOf(pwdNew.getPassword()), String
				.valueOf(pwdConfirm.getPassword()), isAccountNo);
		
		// A null result means the passwords are valid; any other value is the message to show.
		if (errorString == null)
		{
			return true;
		} else {
			JOptionPane.showMessageDialog(this, errorString, UIMessages.
				getString("ChangePassword"), JOptionPane.ERROR_MESSAGE);

			// The current password has already matched, so only the new and confirm fields are
			// reset.
			pwdNew.setText("");
			pwdConfirm.setText("");
			pwdNew.requestFocus();
			return false;
		}
	}
	
	/**
	 * Override this function for using properties of different dialogs.
	 * 
	 * @return USERProperties
	 */
	protected USERProperties getUSERProperties()
	{
		return LocalSettings.getInstance().getProperties();		
	}
	
	/**
	 * Close this dialog.
	 */
	protected void closeDialog()
	{
		dispose();
	}
	
	/**
	 * JOptionPane while handling DCA password change failure
	 */
	public void showChanagePasswordFailed() {
	    // "speedDIAL" fills the {0} placeholder in both the message and the title.
	    String[] args = new String[] { "speedDIAL" };
	    JOptionPane.showMessageDialog(this, 
	        MessageFormat.format(UIMessages.getString(CHANGE_PASSWORD_REQUEST_ERROR), args), 
	        MessageFormat.format(UIMessages.getString(CHANGE_PASSWORD_REQUEST_ERROR_TITLE), args), 
	        JOptionPane.ERROR_MESSAGE);
	  
	    // The current field is selected so the user can retype it straight away.
	    pwdCurrent.selectAll();
	    pwdCurrent.requestFocus();
	}

	/**
	 * JOptionPane while handling DCA password change success
	 */
	public void showChangePasswordSuccess() {
		String[] args = new String[] { "speedDIAL" };	
	    JOptionPane.showMessageDialog(this, 
	      MessageFormat.format(UIMessages.getString(CHANGE_PASSWORD_REQUEST_SUCESS), args), 
	      MessageFormat.format(UIMessages.getString(CHANGE_PASSWORD_REQUEST_SUCESS_TITLE), args), 
	      JOptionPane.INFORMATION_MESSAGE);
	  
	    // Reads the new password after the message is closed and before the dialog is disposed.
	    savePasswordLocally(String.valueOf(this.pwdNew.getPassword()));
	    closeDialog();
	}

}
