/*
 * Builds the user-management preference panel: a single-selection table of customer contacts
 * beside a vertical stack of action buttons. The table is filled asynchronously. A worker first
 * initializes UserManager with a customer number and password chosen by login type, then fetches
 * the contacts and adds them as rows when it finishes, keeping the dialog busy meanwhile.
 * Selection changes decide which buttons are enabled, and the currently logged-in contact can
 * never be removed or have its password changed. Remove actions ask for confirmation, delete in a
 * background worker, then either drop the row or show an error dialog.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.BObject;
import com.syberex.common.wobject.Contact;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.fw.table.ColumnWidth;
import com.syberex.ui.fw.table.SortableBeanTableFormat;
import com.syberex.ui.fw.table.WPTable;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The parentDialog field used as owner for every dialog opened here is inherited from
 * AbstractPreferencePanel.
 */
public class PanelUserManagment extends AbstractPreferencePanel
{
    public static final String USER_MANAGEMENT_KEY = "PreferenceDialog.UserManagement";
    public static final String USER_MANAGEMENT_ADD_KEY = "PreferenceDialog.UserManagement.Add";
    public static final String USER_MANAGEMENT_REMOVE_KEY = "PreferenceDialog.UserManagement";
    public static final String USER_MANAGEMENT_CHANGE_PASSWORD_KEY = "PreferenceDialog.UserManagement.ChangePassword";

    public static final String CHANGE_PASSWORD_TITLE_KEY = "PreferenceDialog.UserManagement.ChangePassword.Title";
    /**
     * The change-password and delete message keys are formatted with the contact's logon display
     * name as their argument.
     */
    public static final String CHANGE_PASSWORD_MESSAGE_KEY = "PreferenceDialog.UserManagement.ChangePassword.Message";

    public static final String DELETE_USER_TITLE_KEY = "PreferenceDialog.UserManagement.DeleteContact.Title";
    public static final String DELETE_USER_MESSAGE_KEY = "PreferenceDialog.UserManagement.DeleteContact.Message";

    private static final String DELETE_USER_ERROR_TITLE_KEY = "PreferenceDialog.UserManagement.DeleteContactError.Title";
    private static final String DELETE_USER_ERROR_MESSAGE_KEY = "PreferenceDialog.UserManagement.DeleteContactError.Message";

    /**
     * Created in constructButtonPanel and later toggled by enableButtons, enableAddButton and
     * handleTableSelection.
     */
    private JButton addBtn;
    private JButton removeBtn;
    private JButton changePasswordBtn;
    private JButton modifyContact;
    private JButton removePermanentBtn;

    /**
     * Holds Contact beans; getSelectedContact casts the selected row object back to Contact.
     */
    private WPTable contactTable;


    public PanelUserManagment(JDialog parantDialog)
    {
      super(parantDialog);
      construct();
    }

    @Override
    protected void constructOptionsPanel()
    {
      pnlOptions = new JPanel();
      // Columns are a 1dlu margin, a growing table column, a 4dlu gap, a default-width button
      // column and a 1dlu margin; the single row grows to fill the height.
      pnlOptions.setLayout( new FormLayout("1dlu, f:d:g, 4dlu, f:d, 1dlu", "f:d:g"));
      CellConstraints cc = new CellConstraints();

      JComponent tablePnl = consturctTable();
      tablePnl.setBorder(BorderFactory.createEmptyBorder());
      pnlOptions.add(tablePnl, cc.xy(2, 1, "fill, fill"));

      JComponent btnPnl = constructButtonPanel();
      // Nothing is selected yet, so every selection-dependent button starts disabled; Add is
      // enabled only when a customer number exists for the current login type.
      enableButtons(false);
      enableAddButton();
      pnlOptions.add(btnPnl, cc.xy(4, 1, "center, top"));
    }

    private JComponent constructButtonPanel()
    {
      addBtn = new JButton("Add");
      addBtn.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            handleAdd();
          }
      });

      removeBtn = new JButton("Remove");
      removeBtn.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            handleRemove();
          }
      });

      removePermanentBtn = new JButton("Remove Permanent");
      removePermanentBtn.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            handleRemovePermanent();
          }
      });


      modifyContact = new JButton("Modify...");
      modifyContact.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            handleModify();
          }
      });

      changePasswordBtn = new JButton("Change Password");
      changePasswordBtn.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            handleChangePassword();
          }
      });

      ButtonStackBuilder builder = new ButtonStackBuilder( new JPanel());
      // The permanent-remove button is stacked only when ApplLog.isDevEnv() is true; otherwise it
      // is still created and toggled but never added to the panel.
      if( ApplLog.isDevEnv())
      {
        JButton[] btns = { addBtn, removeBtn, removePermanentBtn, modifyContact, changePasswordBtn } ;
        builder.addButton(btns);
      }
      else
      {
        JButton[] btns = { addBtn, removeBtn, modifyContact, changePasswordBtn } ;
        builder.addButton(btns);
      }

      return builder.getPanel();
    }

    /**
     * Opens the modify dialog for the selected contact, handing it this panel; with no selection
     * nothing happens.
     */
    protected void handleModify()
    {
      Contact contact = getSelectedContact();
      if( contact != null)
      {
        ModifyContactDialog modifyContactDialog = new ModifyContactDialog( parentDialog, this, contact);
        modifyContactDialog.setVisible(true);
      }
    }

    private JComponent consturctTable()
    {
      // Each bean property name is paired by index with the column heading at the same position.
      String[] fieldNames = { "displayName", "logonDisplayName", "jobTitle"};
      String[] columnNames = { "Name", "User ID", "Job Title"};
      boolean[] editable = new boolean [] { false, false, false, false };
      ColumnWidth[] width = new ColumnWidth[]{ };

      SortableBeanTableFormat sortableBeanTable = new SortableBeanTableFormat(Contact.class, fieldNames, columnNames, width, editable, true);
      contactTable = new WPTable( sortableBeanTable);
      // Single selection keeps getSelectedContact and every button action tied to exactly one row.
      contactTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      contactTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
          handleTableSelection( e);
        }
      });

      // Only starts the background fill; the scroll pane is returned before any rows arrive.
      populateTable();
      return new JScrollPane( contactTable );
    }

    /**
     * Skipped when no customer number is available for the login type; any Throwable is logged and
     * swallowed, so the contact fetch in populateTable still runs afterwards.
     */
    private void initSalesforceServices()
    {
       String customerNo = getCustomerNo();
       String password = getPassword();
       if( !StringUtil.isEmpty(customerNo))
       {
         try
            {
              UserManager.getInstance().initialized( customerNo, password);
            }
            catch (Throwable e)
            {
              logger.error("Unknown error", e);
            }
       }
    }

    /**
     * Account-number and contact-id logins use the server's user, sales-associate logins use its
     * active customer; any other login type gives null, which disables Add and skips
     * initialization.
     */
    private String getCustomerNo()
    {
      String customerNo = null;

      if( UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType())
          || UserManager.LoginType.ContactId.equals(UserManager.getInstance().getLoginType()))
      {
        customerNo = DialClientConstants.getServer().getUser();
      }
      else if( UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
      {
        customerNo = DialClientConstants.getServer().getActiveCustomer();
      }

      return customerNo;
    }

    /**
     * Only account-number logins supply a password; every other login type initializes with null.
     */
    private String getPassword()
    {
      String password = null;

      if( UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()))
      {
        password = DialClientConstants.getServer().getPassword();
      }

      return password;
    }

    /**
     * The dialog is marked busy with closing disabled from the start of the background work;
     * done() clears that in finally, so a failed fetch still leaves the dialog closable.
     */
    private void populateTable()
    {
      AbstractSwingWorker<List<Contact>, Contact> worker = new AbstractSwingWorker<List<Contact>, Contact>()
      {
        @Override
        protected List<Contact> doInBackground() throws Exception
        {
          setBusyDisableClose( true);
          initSalesforceServices();

            Contact[] contacts = UserManager.getInstance().getCustomerContacts();
            // A null contact array produces a null result, and done() then adds no rows.
            if( contacts != null)
              return Arrays.asList( contacts);

            return null;
        }

        @Override
        protected void done()
        {
          List<Contact> contacts = null;
          try
          {
            // get() rethrows any failure from doInBackground, which the catch below logs instead
            // of propagating.
            contacts = get();

            if( contacts != null)
            {
              for (Iterator<Contact>iterator = contacts.iterator(); iterator.hasNext();)
              {
                Contact contact = iterator.next();
                addContact(contact);
              }
            }
          }
          catch (Throwable e)
          {
            logger.error("", e);
          }
          finally
          {
             setBusyDisableClose( false);
          }
        }
      };
      worker.execute();
    }

    private void handleTableSelection(ListSelectionEvent e)
    {
      // Disabling first means the buttons stay off while the selection is still adjusting or when
      // the selection is cleared.
      enableButtons( false);

      if( e.getValueIsAdjusting())
        return;

      Contact contact = getSelectedContact();

      if( contact == null)
        return;

      // The logged-in contact may be modified but not removed, permanently removed or given a new
      // password.
      if( isCurrentlyLogin(contact))
      {
        removeBtn.setEnabled( false);
        removePermanentBtn.setEnabled( false);
        modifyContact.setEnabled( true);
        changePasswordBtn.setEnabled( false);
      }
      else
      {
        removeBtn.setEnabled( true);
        removePermanentBtn.setEnabled( true);
        modifyContact.setEnabled( true);
        // Changing a password needs an existing logon name; a contact with an empty logon name
        // keeps that button disabled.
        boolean isLoginSet = !StringUtil.isEmpty(contact.getLogonName());
        changePasswordBtn.setEnabled( isLoginSet);
      }
    }

    private void enableAddButton()
    {
      if( StringUtil.isEmpty(getCustomerNo()) )
        addBtn.setEnabled( false);
      else
        addBtn.setEnabled( true);
    }

    /**
     * Add is left untouched here because it depends on the customer number, not on the selection.
     */
    private void enableButtons( boolean enable)
    {
      removeBtn.setEnabled(enable);
      removePermanentBtn.setEnabled(enable);
      changePasswordBtn.setEnabled(enable);
      modifyContact.setEnabled(enable);
    }

    @Override
    protected String getHeaderTitle()
    {
      return UIMessages.getString(USER_MANAGEMENT_KEY);
    }

    private void handleChangePassword()
    {
      Contact contact = getSelectedContact();
      if( contact == null)
        return;

      String logonName = contact.getLogonDisplayName();
      String title = UIMessages.getString(CHANGE_PASSWORD_TITLE_KEY);
      String msg = UIMessages.getString(CHANGE_PASSWORD_MESSAGE_KEY, logonName);

      int status = OptionDialog.showQuestionMessage(parentDialog, title, msg, JOptionPane.YES_NO_OPTION);
      // The password dialog opens only after a Yes, and constuctDialog is called before it is
      // shown.
      if( status == JOptionPane.YES_OPTION)
      {
        ChangeContactPasswordDialog changeContactPasswordDialog = new ChangeContactPasswordDialog( parentDialog, this, contact);
        changeContactPasswordDialog.constuctDialog();
        changeContactPasswordDialog.setVisible( true);
      }
    }

    /**
     * Returns null when no row is selected.
     */
    private Contact getSelectedContact()
    {
      BObject obj = contactTable.getSelectedRowObject();
      if( obj != null)
        return (Contact) obj;
      else
        return null;
    }

    /**
     * After a Yes confirmation, deletes through deleteContactFake on a worker thread. The contact
     * and logon are captured as finals for done(), and setBusy(true) is set before execute and
     * cleared once done() has handled the result.
     */
    private void handleRemove()
    {
      final Contact contact = getSelectedContact();
      if( contact == null)
        return;

      final String contactLogon = contact.getLogonDisplayName();

      int status = showDeleteWarning(contactLogon);
      if( status != JOptionPane.YES_OPTION)
          return;

      AbstractSwingWorker<Boolean, Boolean> worker = new AbstractSwingWorker<Boolean, Boolean>()
      {
        @Override
        protected Boolean doInBackground() throws Exception
        {
          return UserManager.getInstance().deleteContactFake(contact);
        }

        @Override
        protected void done()
        {
          boolean deleted = false;

          try
          {
            // An exception, including unboxing a null result, leaves deleted false, so the user
            // sees the delete error dialog.
            deleted = get();
          }
          catch (Exception e)
          {
            logger.error("", e);
          }

          handleRemoveDone( contact, contactLogon, deleted);
          setBusy( false);
        }
      };
      setBusy( true);
      worker.execute();
    }

    /**
     * Same confirm, worker and busy sequence as handleRemove, but calls deleteContactPermanent; it
     * is reachable only through the button shown in the development environment.
     */
    private void handleRemovePermanent()
    {
      final Contact contact = getSelectedContact();
      if( contact == null)
        return;

      final String contactLogon = contact.getLogonDisplayName();

      int status = showDeleteWarning(contactLogon);
      if( status != JOptionPane.YES_OPTION)
          return;

      AbstractSwingWorker<Boolean, Boolean> worker = new AbstractSwingWorker<Boolean, Boolean>()
      {
        @Override
        protected Boolean doInBackground() throws Exception
        {
          return UserManager.getInstance().deleteContactPermanent(contact);
        }

        @Override
        protected void done()
        {
          boolean deleted = false;

          try
          {
            deleted = get();
          }
          catch (Exception e)
          {
            logger.error("", e);
          }

          handleRemoveDone( contact, contactLogon, deleted);
          setBusy( false);
        }
      };
      setBusy( true);
      worker.execute();
    }

    /**
     * On success the row for this contact is removed; on failure an error dialog names the logon,
     * and the row stays.
     */
    private void handleRemoveDone( Contact contact, String logonId, boolean deleted)
    {
      if( deleted)
      {
         contactTable.removeRow(contact);
      }
      else
      {
        showDeleteErrorMessage(logonId);
      }
    }

    private int showDeleteWarning(String contactLogon)
    {
      String title = UIMessages.getString(DELETE_USER_TITLE_KEY);
      String msg = UIMessages.getString(DELETE_USER_MESSAGE_KEY, contactLogon);

      return OptionDialog.showQuestionMessage(parentDialog, title, msg, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Matches by id rather than by object identity; returns false when there is no current
     * contact.
     */
    private boolean isCurrentlyLogin(Contact contact)
    {
        Contact currentContact = UserManager.getInstance().getCurrentContact();
        if( currentContact != null && contact.getId().equals( currentContact.getId()))
          return true;
        else
          return false;
    }

    private void handleAdd()
    {
      CreateContactWizard wizard = new CreateContactWizard(parentDialog, this);
      wizard.dispose();
    }

    /**
     * Public entry points for adding a contact row or replacing oldContact's row with newContact
     * from outside this panel.
     */
    public void addContact(Contact contact)
    {
      contactTable.addRow(contact);
    }

    public void updateContact(Contact oldContact, Contact newContact)
    {
      contactTable.updateRow( oldContact, newContact);
    }

    private void showDeleteErrorMessage(String contactLogon)
    {
      String title = UIMessages.getString(DELETE_USER_ERROR_TITLE_KEY);
      String msg = UIMessages.getString(DELETE_USER_ERROR_MESSAGE_KEY, contactLogon);

      OptionDialog.showErrorCloseMessage(parentDialog, title, msg);
    }

    @Override
    public String getTreeNodeName()
    {
      return UIMessages.getString( PanelUserManagment.USER_MANAGEMENT_KEY);
    }

    @Override
    public JComponent getFirstFocusComponent()
    {
      return contactTable;
    }

    @Override
    protected JButton[] getButtons()
    {
      return null;
    }

    @Override
    protected USERProperties getUserProperties()
    {
      return LocalSettings.getInstance().getProperties();
    }

}
