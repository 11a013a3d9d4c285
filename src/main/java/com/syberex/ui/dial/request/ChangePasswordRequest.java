/*
 * Sends a password change for a user and reports the outcome through the dialog that built it.
 * handleError sets a flag that handleComplete checks: without an error the server keeps the new
 * password and the dialog shows success, otherwise the flag is just cleared.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.ChangePasswordDialog;

import java.text.MessageFormat;

public class ChangePasswordRequest extends Request
{
   private boolean bError;
   private String newPassword;
   private ChangePasswordDialog dlgThis;

   public ChangePasswordRequest(ChangePasswordDialog dlg, Server s, String userID, String newPassword)
   {
      super(s);
      this.newPassword = newPassword;
      dlgThis = dlg;
      // Both values are upper-cased and passed through pad at width 10, user ID first.
      setData(pad(userID.toUpperCase(), 10) + pad(this.newPassword.toUpperCase(), 10));
   }

   public String messageID()
   {
      return "DAQ0021";
   }

   public String statusMessage()
   {
      return MessageFormat.format(UIMessages.getString("ChangePasswordRequestStatus"), "speedDIAL");
   }

   protected void handleResponse(String elementID, String message)
         throws Throwable {
   // no response to handle when the request is complete
   }

   protected void handleError(String errString)
   {
      bError = true;
      showChanagePasswordFailed();
   }

   private void showChanagePasswordFailed() 
   {
      dlgThis.showChanagePasswordFailed();
   }
   
   protected void handleComplete()
   {
      if (!bError)
      {
         // The password the server keeps is the value as given, not the upper-cased form that was
         // sent.
         server.setPassword(newPassword);
         dlgThis.showChangePasswordSuccess();
      } 
      else
         bError = false;
   }
}
