/*
 * Shows a password-change dialog for one contact, built on ChangePasswordDialog, and sends the new
 * password through UserManager when OK is pressed. constructCenter builds the current, new and
 * confirm rows, each capped by a 10-character MaxLengthAlphaNumericDocument. For sales-associate
 * logins it hides the current-password row and fills that field itself with
 * getCurrentLoginPassword. When the server accepts the change, handleOk copies the new password
 * into the local contact, tells the optional management panel and closes the dialog.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.Contact;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.ChangePasswordDialog;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.fw.MaxLengthAlphaNumericDocument;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

// CHECKSTYLE:OFF
public class ChangeContactPasswordDialog extends ChangePasswordDialog {
    public static final String DIALOG_KEY = "Window.ChangeContactPassword";
    public static final String DIALOG_TITLE_KEY = "Dialog.ChangeContactPasswordDialog.Title";
    protected Contact contact;
    
    /**
     * Set only by the constructor that takes a PanelUserManagment, so it stays null for the JFrame
     * constructor; handleOk checks for this.
     */
    private PanelUserManagment panelMgr;
    
    public ChangeContactPasswordDialog(JFrame owner, Contact contact) {
        super(owner, null);
        this.contact = contact;
    }
    
    public ChangeContactPasswordDialog(JDialog parent, PanelUserManagment panelUserManagment, Contact contact) {
        super(DIALOG_KEY, parent);
        this.contact = contact;
        panelMgr = panelUserManagment;
    }
    protected String getDialogTitle() {
        // For example, a title text of "Change Password" and logon name "jsmith" give "Change
        // Password : jsmith".
        return UIMessages.getString(DIALOG_TITLE_KEY) + " : " + contact.getLogonDisplayName();
    }
    protected void handleOk(ActionEvent evt) {
        // Validation failure leaves the dialog open with nothing sent.
        if (!validatePWD()) {
            return;
        }
        
        try {
            setBusy(true);
            String newPassword = String.valueOf(pwdNew.getPassword());
            Contact changedContact = UserManager.getInstance().changeContactPassword(contact, contact.getId(), newPassword);
            // A null result means the change was not made, so the dialog stays open and the local
            // contact keeps its old password.
            if (changedContact != null) {
                // Keeping the local copy current means a later getCurrentLoginPassword for
                // AccountNo or SalesAssociate logins returns this new value.
                contact.setPassword(newPassword);
                if (panelMgr != null) {
                    panelMgr.updateContact(contact, changedContact);
                }
                closeDialog();
            }
        } finally {
            // Runs even if changeContactPassword throws, so the busy state is always cleared.
            setBusy(false);
        }
    }
    protected String getCurrentLoginPassword() {
        // Any login type other than the three checked below yields an empty string.
        String currentPassword = "";
        LoginType type = UserManager.getInstance().getLoginType();
        
        if (LoginType.AccountNo.equals(type) || LoginType.SalesAssociate.equals(type)) {
            currentPassword = contact.getPassword();
        } else if (LoginType.ContactId.equals(type)) {
            currentPassword = UserManager.getInstance().getContactPassword();
        }
        return currentPassword;
    }
    protected JComponent constructCenter() {
        JPanel panel = new JPanel();
        
        lblCurrent.setText(UIMessages.getString("CurrentPassword"));
        lblNew.setText(UIMessages.getString("NewPassword"));
        lblConfirm.setText(UIMessages.getString("ConfirmNewPassword"));
        
        MaxLengthAlphaNumericDocument oldDoc = new MaxLengthAlphaNumericDocument(10);
        pwdCurrent.setDocument(oldDoc);
        MaxLengthAlphaNumericDocument newDoc = new MaxLengthAlphaNumericDocument(10);
        pwdNew.setDocument(newDoc);
        MaxLengthAlphaNumericDocument confirmDoc = new MaxLengthAlphaNumericDocument(10);
        pwdConfirm.setDocument(confirmDoc);
        
        JLabel helpLabel = createHelpLabel();
        
        FormLayout layout = new FormLayout("2dlu, l:d, 2dlu, min(d;40dlu):g(.9), 20dlu", 
                "3dlu, t:d, 10dlu, d, 2dlu, d, 2dlu, d, 2dlu"); 
        panel.setLayout(layout);
        CellConstraints cc = new CellConstraints();
        
        panel.add(helpLabel, cc.xywh(2, 2, 4, 1));
        
        LoginType loginType = UserManager.getInstance().getLoginType();        
        // Non-sales-associate logins replace the generic labels with ones naming the login user
        // and the contact, and show the current-password row.
        if (!LoginType.SalesAssociate.equals(loginType)) {
            String loginUserId = getCurrentLoginUserID();
            lblCurrent.setText(UIMessages.getString("Login.CurrentPassword", new Object[]{loginUserId}));
            String accountNo = contact.getLogonDisplayName();
            lblNew.setText(UIMessages.getString("NewPassword.ForLogin", new Object[]{accountNo}));
            lblConfirm.setText(UIMessages.getString("ConfirmNewPassword.ForLogin", new Object[]{accountNo}));
            
            panel.add(lblCurrent, cc.xy(2, 4));
            panel.add(pwdCurrent, cc.xy(4, 4));
        } else {
            // The row is not shown, but the field is still filled so it holds the current
            // password.
            pwdCurrent.setText(getCurrentLoginPassword());
        }
        panel.add(lblNew, cc.xy(2, 6));
        panel.add(pwdNew, cc.xy(4, 6));
        panel.add(lblConfirm, cc.xy(2, 8));
        panel.add(pwdConfirm, cc.xy(4, 8));
        return panel;
    }
}
// CHECKSTYLE:ON
