/*
 * Base for contact dialogs whose center is a ContactPanel. Setting data, adding listeners, focus,
 * validation and reading back the contact all pass straight to that panel. OK only closes the
 * dialog.
 */
package com.syberex.ui.dial.pref;

import com.syberex.common.wobject.Contact;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class AbstractContactDialog extends BaseDialog {
    protected ContactPanel contactPanel = null;

    public AbstractContactDialog(String title, Dialog dialog) {
        super(title, dialog, true);
    }

    protected USERProperties getUSERProperties() {
        return LocalSettings.getInstance().getProperties();
    }

    @Override
    protected JComponent constructCenter() {
        // The panel is created once and then reused, so repeated calls return the same component.
        // contactPanel starts as null, so every delegating method below needs constructCenter to
        // have run first.
        if (contactPanel == null) {
            contactPanel = new ContactPanel(true);
        }
        return contactPanel;
    }

    protected void initData(Contact cont) {
        contactPanel.initData(cont);
    }

    protected void addListeners() {
        contactPanel.addListeners();
    }

    @Override
    protected void handleOk(ActionEvent evt) {
        // Closes without validating or reading the contact.
        closeDialog();
    }

    protected Contact getContact() {
        return contactPanel.getContact();
    }

    @Override
    protected JComponent getDefaultFocusComp() {
        return contactPanel.getDefaultFocusComp();
    }

    protected boolean isFieldsValid() {
        return contactPanel.isFieldsValid();
    }

    protected boolean validatePassword() {
        return contactPanel.validatePassword();
    }

    protected boolean validateEmail() {
        return contactPanel.validateEmail();
    }


}
