package com.syberex.ui.dial;

import com.syberex.common.wobject.Contact;
import com.syberex.ui.dial.pref.ChangeContactPasswordDialog;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Change password dialog for an expired contact password.
 * Cancelling it exits the application.
 *
 */
class ChangeSalesForceExpiredPasswordDialog extends ChangeContactPasswordDialog
{
   public ChangeSalesForceExpiredPasswordDialog(JFrame frame, Contact contact)
   {
      super(frame, contact);
      // Builds the components immediately, because callers of this dialog do not call
      // constuctDialog.
      super.constuctDialog();
      // The window close button does nothing by itself; the dialog can be left only by changing
      // the password or by cancelling, which exits.
      super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
   }
   
   /**
    * @see BaseDialog#handleCancel(ActionEvent)
    */
   @Override
   protected void handleCancel(ActionEvent e) {
	  super.handleCancel(e);
      // Disposes first, then ends the whole application.
      System.exit(0);
   }
   
   /**
    * @see com.syberex.ui.fw.BaseDialog#handleKeyBoardClose()
    */
   protected void handleKeyBoardClose() {
   	  // A keyboard close goes through cancel, so it exits the application as well.
   	  handleCancel(null);
   }
   
   /**
    * We wont save in local user preferences file.
    */
   @Override
   protected USERProperties getUSERProperties()
   {
	   // Returning null means no local user preferences are used for this dialog.
	   return null;
   }
 
   /**
    * The current password is the password of the given contact.
    * 
    */
   @Override
   protected String getCurrentLoginPassword() {
   		// The password is checked against the given contact rather than the logged-in user.
   		return contact.getPassword();
   }
}
