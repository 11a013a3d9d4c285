/*
 * Gives a dialog whose center is a single ContactPanel, created on first request by
 * constructCenter, and passes every contact operation to that panel: loading data, adding
 * listeners, reading the contact, validation and default focus. Settings come from the
 * LocalSettings singleton, and OK only closes the dialog.
 */
package com.syberex.ui.dial.pref;

import com.syberex.common.wobject.Contact;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/*
  This is the abstract implementation of contact detail of the application,
  user
*/
public class AbstractContactDialog extends BaseDialog
{
  protected ContactPanel contactPanel = null;

  public AbstractContactDialog(String title, Dialog pd)
  {
    super(title, pd, true);
  }

  @Override
protected USERProperties getUSERProperties()
  {
    return LocalSettings.getInstance().getProperties();
  }

  @Override
protected JComponent constructCenter()
  {
    // The null check keeps one panel across repeated calls, so data already loaded into it is not
    // lost.
    if ( contactPanel == null )
    {
      contactPanel = new ContactPanel(true);
    }

    return contactPanel;
  }

  /**
   * contactPanel stays null until constructCenter has run, so this and the other delegating
   * methods throw NullPointerException if called before that.
   */
  protected void initData(Contact contact)
  {
    contactPanel.initData(contact);
  }

  protected void addListeners()
  {
    contactPanel.addListeners();
  }

  @Override
protected void handleOk(ActionEvent ae)
  {
    closeDialog();
  }

  protected Contact getContact()
  {
    return contactPanel.getContact();
  }

  @Override
protected JComponent getDefaultFocusComp()
  {
    return contactPanel.getDefaultFocusComp();
  }
  
  protected boolean isFieldsValid()
  {
    return contactPanel.isFieldsValid();
  } 

  protected boolean validatePassword()
  {
    return contactPanel.validatePassword();
  }
  
  protected boolean validateEmail()
  {
    return contactPanel.validateEmail();
  }
}
