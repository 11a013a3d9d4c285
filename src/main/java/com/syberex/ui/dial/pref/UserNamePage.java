package com.syberex.ui.dial.pref;

import com.syberex.common.wobject.BObject;
import com.syberex.ui.fw.wizard.InvalidStateException;
import com.syberex.ui.fw.wizard.page.PanelWizardPage;

import java.awt.Component;

/**
 * Wizard page that shows a ContactPanel and rejects moving on while its fields are invalid. The
 * page is marked complete from the start, so validation happens only in applyState.
 */
class UserNamePage extends PanelWizardPage
{
    private ContactPanel contactPanel = new ContactPanel(true);
    
    public UserNamePage(String key, String titleKey)
    {
        super(key, titleKey);
        setComplete(true);
        contactPanel.addListeners();
    }

    public void prepare()
    {
    }

    public void applyState() throws InvalidStateException
    {
        if(!contactPanel.isFieldsValid())
        {
            // The exception has an empty message and is flagged not to be shown, so it vetoes the
            // step silently.
            InvalidStateException ex = new InvalidStateException("");
            ex.setShowUser(false);
            throw ex;
        }
            
    }

    public Component getView()
    {
        return contactPanel;
    }

    /**
     * Returns the contact being built by the panel.
     */
    public BObject getObject()
    {
        return contactPanel.getContact();
    }

}
