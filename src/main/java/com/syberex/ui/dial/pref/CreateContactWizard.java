package com.syberex.ui.dial.pref;

import com.syberex.common.wobject.BObject;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.CreateContactException;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.fw.wizard.AbstractWizard;
import com.syberex.ui.fw.wizard.UIWizardEvent;
import com.syberex.ui.fw.wizard.WizardDialog;
import com.syberex.ui.fw.wizard.page.UIWizardPage;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Window;

/**
 * CreatContact Wizard.
 * 
 */
public class CreateContactWizard extends AbstractWizard {
    private static final Dimension DEFAULT_SIZE = new Dimension(550, 600);
    private static final String CREATE_CONTACT_TITLE = "Create User";  
    private static String WIZARD_KEY = "Window.Wizard.CreateContact";
    
    private PanelUserManagment panelMgr;
    
    /**
     * Constructor for CreatContactWizard.
     * @param owner parent component
     * @param panelMgr user management panel
     */
    public CreateContactWizard(Window owner, PanelUserManagment panelMgr) {
        super(WIZARD_KEY, owner);
        this.panelMgr = panelMgr;
        construct();
    }
    /**
     * Create an object to be edited by the Wizard.
     * @return new Contact
     */
    protected BObject createObject() {
        return new Contact();
    }

    /**
     * Returns the Wizard title.
     */
    protected String getWizardTitle() {
        return CREATE_CONTACT_TITLE;
    }

    /**
     * Return the set of wizard pages.
     * @param object BObject for pages
     */
    protected UIWizardPage[] getPages(BObject object) {
        // Page order matters: handleCreatContactError steps back once from the last page to reach
        // UserNamePage.
        return new UIWizardPage[] {
                new UserNamePage("User Information", "Enter User information."),
                new PermissionPage("Select Permission", "Select permissions for User.")
        };
    }
    /**
     * Action listener for wizardClosed.
     * @param evt UI wizard event
     */
    public void wizardClosed(UIWizardEvent evt) {
        // The active step's object is the Contact created by createObject and filled in by the
        // pages.
        Object obj = uiWizard.getActiveStep().getObject();
        handleCreateContact((Contact) obj);
    }
    /**
     * Create Contact.
     * Update User Management panel when successfully created Contact.
     * @param newContact Contact object
     */
    protected void handleCreateContact(final Contact newContact) {
        // Creation runs off the event thread. Any failure is kept and leaves the result null, so
        // done() shows it and neither adds nor closes.
        CreateContactWizard.this.setBusy(true);
        new AbstractSwingWorker<Contact, Contact>() {
            private volatile Throwable error;

            @Override
            protected Contact doInBackground() throws Exception {
                Contact contact = null;
// CHECKSTYLE:OFF
                try {
                    contact = UserManager.getInstance().createContact(newContact);
                } catch (Throwable e) {
                    error = e;
                }
                return contact;
// CHECKSTYLE:ON
            }
            protected void done() {
                CreateContactWizard.this.setBusy(false);
                if (error != null) {
                    handleCreatContactError(error);
                }
                try {
                    Contact contact = get();
                    if (contact != null) {
                        panelMgr.addContact(contact);
                        //notify the wizard we are done
                        CreateContactWizard.super.wizardClosed(null);
                    }
                } catch (Exception e) {
                    CreateContactWizard.this.logger.error("Failed to create user", e);
                }
            }
        }.execute();
    }
    /**
     * Create contact in error.
     * @param e throwable 
     */
    private void handleCreatContactError(Throwable e) {
        logger.error("Failed to create user", e);
        
        WizardDialog wizardWindow = uiWizard.getWizardWindow();
        
        if (isLogonNameNotAvailableError(e)) {
            String[] suggestedLogonNames = ((CreateContactException) e).getSuggestedLogonNames();
            // The wizard moves back first so the chosen name lands in the visible ContactPanel.
            // The casts assume that page's view is a ContactPanel.
            uiWizard.goPrevious();
            UserNamePage userNamePanel = (UserNamePage) uiWizard.getActiveStep();
            ContactPanel contactPanel = (ContactPanel) userNamePanel.getView();
            
            String logonName = contactPanel.getLogonName();
            ShowSuggestedLogonNameDialog dialog = new ShowSuggestedLogonNameDialog(wizardWindow, 
                    logonName, suggestedLogonNames);
            dialog.setVisible(true);
            
            String selectedLogonName = dialog.getSelectedName();
            // If the suggestion dialog returns an empty choice, the entered logon name is kept
            // unchanged.
            if (!StringUtil.isEmpty(selectedLogonName)) {
                contactPanel.setLogonName(selectedLogonName);
            }
        } else {
            OptionDialog.showErrorCloseMessage(wizardWindow, 
                    "Create User Error",
                    "Fail to create User."); 
        }
    }
    
    private boolean isLogonNameNotAvailableError(Throwable t) {
        String errorCode = "CreateContact.LogonName.NotAvailable";
        // The error code is compared case-insensitively and applies only to
        // CreateContactException.
        boolean isErrorCode = t instanceof CreateContactException 
                && ((CreateContactException) t).getErrorCode().equalsIgnoreCase(errorCode);
        return isErrorCode;
    }
    
    protected Dimension getDefaultSize() {
        return DEFAULT_SIZE;
    }
}
