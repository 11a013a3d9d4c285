/*
 * Lets the logged-in user change their password in a modal dialog with current, new and confirm
 * fields, each backed by a MaxLengthAlphaNumericDocument of 10. OK first checks that the current
 * entry matches the logon password ignoring case, then checks the new password rules. On success
 * it dispatches by the user manager's login type. Account-number logins send an uppercased change
 * request to the server, sales associates send the same request unchanged, and contact logins
 * change the password through the user manager and show the result here. A reported success stores
 * the new password encrypted when remembering passwords is enabled, then closes the dialog.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.Crypto;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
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

public class ChangePasswordDialog extends BaseDialog {
	private final static String CURRENT_PASSWORD_MUST_MATCH_TITLE_KEY = "CurrentPasswordMustMatch.title";
	private final static String CURRENT_PASSWORD_MUST_MATCH_MESSAGE_KEY = "CurrentPasswordMustMatch.message";

	private final static String CHANGE_PASSWORD_REQUEST_SUCESS_TITLE = "ChangePasswordRequestSucessTitle";
	private final static String CHANGE_PASSWORD_REQUEST_SUCESS = "ChangePasswordRequestSucess";
	private final static String CHANGE_PASSWORD_REQUEST_ERROR_TITLE = "ChangePasswordRequestErrorTitle";
	private final static String CHANGE_PASSWORD_REQUEST_ERROR = "ChangePasswordRequestError";

	private final static String DIALOG_KEY = "Window.ChangePassword";
	private final static Dimension DEFAULT_SIZE = new Dimension( 425, 225 );

	protected JLabel lblCurrent = new JLabel();
	protected JPasswordField pwdCurrent = new WPPasswordField();
	protected JLabel lblNew = new JLabel();
	protected JPasswordField pwdNew = new WPPasswordField();
	protected JLabel lblConfirm = new JLabel();
	protected JPasswordField pwdConfirm = new WPPasswordField();

	/**
	 * Supplies the logon user and password for account-number and sales-associate logins, and is
	 * handed to change requests; only the frame constructor sets it.
	 */
	private Server server;

	/**
	 * Creates a new ChangePasswordDialog
	 */
	public ChangePasswordDialog( JFrame frame, Server server )
	{
		super( DIALOG_KEY, frame, true );
		this.server = server;
	}
	/**
	 * Need to initialize fields before constructing dialog
	 */
	public ChangePasswordDialog( String title, JDialog parent ) {
		super( title, parent, true );
	}

	/**
	 * Use this to construct the dialog after initializing fields
	 */
	public void constuctDialog() {
		construct();

	}

	protected JButton getDefaultButton()
	{
		return okBtn;
	}

	protected JComponent getDefaultFocusComp()
	{
		return pwdCurrent;
	}

	protected String getDialogTitle()
	{
		return "Change speedDIAL Password";
	}

	protected Dimension getDefaultSize()
	{
		return DEFAULT_SIZE;
	}

	protected JComponent constructCenter()
	{
		JPanel panel = new JPanel();

		lblCurrent.setText( UIMessages.getString("CurrentPassword") );
		lblNew.setText( UIMessages.getString("NewPassword") );
		lblConfirm.setText( UIMessages.getString("ConfirmNewPassword") );

		// Each field gets its own document instance, because a document holds that one field's
		// text.
		pwdCurrent.setDocument( new MaxLengthAlphaNumericDocument(10) );
		pwdNew.setDocument( new MaxLengthAlphaNumericDocument(10) );
		pwdConfirm.setDocument( new MaxLengthAlphaNumericDocument(10) );

		JLabel lblHelp = createHelpLabel();

		// setup layout
		String cols = "2dlu, l:d, 2dlu, min(d;40dlu):g(.9), 20dlu";
		String rows =
				"3dlu, " +
				"t:d, 10dlu, " +
				"d, 2dlu, d, 2dlu, d, " +
				"2dlu";

		// Columns are a 2dlu margin, labels at preferred width, a 2dlu gap, fields growing from at
		// least 40dlu, and a 20dlu right margin. Rows are a top gap, the help text, a 10dlu gap,
		// and three field rows separated by 2dlu.
		panel.setLayout(new FormLayout(cols, rows));

		// The help label spans columns 2 to 5 of row 2 so its text can wrap across the label and
		// field columns; the fields sit in rows 4, 6 and 8.
		CellConstraints cons = new CellConstraints();

		// add components
		panel.add( lblHelp, cons.xywh(2,2,4,1) );
		panel.add( lblCurrent, cons.xy(2,4) );
		panel.add( pwdCurrent, cons.xy(4,4) );
		panel.add( lblNew, cons.xy(2,6) );
		panel.add( pwdNew, cons.xy(4,6) );
		panel.add( lblConfirm, cons.xy(2,8) );
		panel.add( pwdConfirm, cons.xy(4,8) );

		return panel;
	}

	protected JLabel createHelpLabel() {
		// The strings 6 and 10 are filled into the message; wrapping the message in html lets the
		// label break it over several lines.
		String sHelp = UIMessages.getString("PasswordAtLeastOneCharOrLetterError", "6", "10");

		JLabel lblHelp = new JLabel();
		String htmlHelp = "<html>" + sHelp + "</html>";
		lblHelp.setText(htmlHelp);
		return lblHelp;
	}

	protected void handleCancel( ActionEvent e )
	{
		dispose();
		closeDialog();
	}

	protected void handleOk( ActionEvent e )
	{
		try {
			// The finally block clears the busy state on every exit, including the early return
			// after a failed validation.
			setBusy( true );

			// if error, return
			if(validatePWD()!=true)
				return;

			handleChangePasswordByLoginType();

		} finally {
			setBusy( false );
		}
	}

	private void handleChangePasswordByLoginType() {
		// handle the different cases
		UserManager.LoginType currentLoginType = UserManager.getInstance().getLoginType();

		// Login types other than these three fall through with no change and no message.
		if(UserManager.LoginType.AccountNo.equals(currentLoginType)) {
			handleChangeDCAPassword(true);
		} else if (UserManager.LoginType.ContactId.equals(currentLoginType)) {
			handleChangeContactPassword();
		} else if (UserManager.LoginType.SalesAssociate.equals(currentLoginType)) {
			handleChangeSalesAssociatePassword();
		}
	}
	/**
	 * Returns an empty string for any other login type, and isMatchCurrent then compares that
	 * empty string with the entered text.
	 */
	protected String getCurrentLoginPassword() {
		String current = "";
		UserManager.LoginType currentLoginType = UserManager.getInstance().getLoginType();

		if(UserManager.LoginType.AccountNo.equals( currentLoginType)
				|| UserManager.LoginType.SalesAssociate.equals(currentLoginType)) {
			current = server.getPassword();
		} else if (UserManager.LoginType.ContactId.equals(currentLoginType)) {
			current = UserManager.getInstance().getContactPassword();
		}

		return current;
	}
	protected String getCurrentLoginUserID() {
		String current = "";
		UserManager.LoginType currentLoginType = UserManager.getInstance().getLoginType();

		if(UserManager.LoginType.AccountNo.equals( currentLoginType)
				|| UserManager.LoginType.SalesAssociate.equals(currentLoginType)) {
			current = server.getUser();
		} else if (UserManager.LoginType.ContactId.equals(currentLoginType)) {
			current = UserManager.getInstance().getContactLogonName();
		}

		return current;
	}

	/**
	 * Account-number logins uppercase both passwords before sending. A failure to send is only
	 * logged, and no message is shown from here.
	 */
	private void handleChangeDCAPassword(boolean upperCasePasswords) {
		String pwdCur = String.valueOf(pwdCurrent.getPassword());
		String pwdNu =  String.valueOf(pwdNew.getPassword());
		if(upperCasePasswords == true) {
			pwdCur = pwdCur.toUpperCase();
			pwdNu = pwdNu.toUpperCase();
		}
		ChangePasswordRequest req = new ChangePasswordRequest( this, server, pwdCur, pwdNu );

		try
		{
			req.send();
		}
		catch(ServerException e)
		{
			logger.error("", e );
		}
	}

	private void handleChangeSalesAssociatePassword() {
		handleChangeDCAPassword(false);
	}

	private void handleChangeContactPassword() {
		String pwdNu =  String.valueOf(pwdNew.getPassword());
		// The user manager's boolean result picks either the success dialog or the failure dialog.
		boolean isChangePassword = UserManager.getInstance().changeCurrentContactPassword(pwdNu);
		if(isChangePassword) {
			showChangePasswordSuccess();
		} else {
			showChanagePasswordFailed();
		}
	}

	private void savePasswordLocally(String newPassword) {
		// Nothing is stored unless remembering the password is enabled; a null encryption result
		// is stored as an empty string.
		if(LocalSettings.getInstance().getProperties().getBooleanVal("FrameLogon.RememberPW")!=true)
			return;

		String sPWEncrypted = Crypto.encrypt( newPassword );
		if( sPWEncrypted == null ) sPWEncrypted = "";
		try{
			LocalSettings.getInstance().getProperties().set("FrameLogon.PW", sPWEncrypted);
		}catch(Exception e) {
			logger.error("", e);
		}
	}
	/**
	 * @return true if the current logon password matches the
	 * entered current password (case-insensitive).
	 */
	protected boolean isMatchCurrent() {
		String current = getCurrentLoginPassword();
		String currentUserEntered = String.valueOf(pwdCurrent.getPassword());
		return current.equalsIgnoreCase(currentUserEntered);
	}

	/**
	 * Checks run in order and stop at the first failure. A wrong current password clears that
	 * field, and an invalid new password clears the new and confirm fields; each time, focus moves
	 * to a cleared field.
	 */
	protected boolean validatePWD() {
		if(!isMatchCurrent()) {
			JOptionPane.showMessageDialog(this,
					UIMessages.getString(CURRENT_PASSWORD_MUST_MATCH_MESSAGE_KEY),
					UIMessages.getString(CURRENT_PASSWORD_MUST_MATCH_TITLE_KEY),
					JOptionPane.ERROR_MESSAGE);
					pwdCurrent.setText("");
					pwdCurrent.requestFocus();

			return false;
		}

		boolean selectMinimum = false;
		final UserManager.LoginType currentLoginType = UserManager.getInstance().getLoginType();

		// Only account-number logins pass true for the minimum check to the password rules.
		if(UserManager.LoginType.AccountNo.equals(currentLoginType)) {
			selectMinimum = true;
		}
		String validPasswordMessage = PasswordErrorCheck.isValidPassword(String.valueOf(pwdCurrent.getPassword()),
							String.valueOf(pwdNew.getPassword()),
								String.valueOf(pwdConfirm.getPassword()),
								selectMinimum);
		// A non-null message from the rule check is the error text; null means the entries passed.
		if(validPasswordMessage!=null){
			JOptionPane.showMessageDialog(this, validPasswordMessage,
				UIMessages.getString("ChangePassword"), JOptionPane.ERROR_MESSAGE);
			pwdNew.setText("");
			pwdConfirm.setText("");
			pwdNew.requestFocus();

			return false;
		}

		return true;
	}

	protected USERProperties getUSERProperties(){
		return LocalSettings.getInstance().getProperties();
	}
	protected void closeDialog()
	{
		dispose();
	}
	/**
	 * Selecting the whole current entry lets the user retype it at once.
	 */
	public void showChanagePasswordFailed() {
		String[] messageArgs = { "speedDIAL" };
		JOptionPane.showMessageDialog(this,
				MessageFormat.format( UIMessages.getString(CHANGE_PASSWORD_REQUEST_ERROR), messageArgs ),
				MessageFormat.format( UIMessages.getString(CHANGE_PASSWORD_REQUEST_ERROR_TITLE), messageArgs ),
				JOptionPane.ERROR_MESSAGE);
		pwdCurrent.selectAll();
		pwdCurrent.requestFocus();

	}
	/**
	 * Within this class only the contact path calls this. It shows the message, saves the new
	 * password when remembering is enabled, then closes the dialog.
	 */
	public void showChangePasswordSuccess() {
		String[] messageArgs = { "speedDIAL" };
		JOptionPane.showMessageDialog(this,
				MessageFormat.format( UIMessages.getString(CHANGE_PASSWORD_REQUEST_SUCESS), messageArgs ),
				MessageFormat.format( UIMessages.getString(CHANGE_PASSWORD_REQUEST_SUCESS_TITLE), messageArgs ),
				JOptionPane.INFORMATION_MESSAGE);
		savePasswordLocally(String.valueOf(pwdNew.getPassword()));
		closeDialog();

	}

}
