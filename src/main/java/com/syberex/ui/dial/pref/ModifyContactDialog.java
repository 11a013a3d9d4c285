/*
 * Edits an existing contact in two tabs: general fields, and a permission panel. The constructor
 * first works out the starting privileges, using the contact's custom privilege data or else its
 * job title's defaults with a TECHNICIAN fallback, then builds the UI, then watches the job title
 * combo. A job title change either rebuilds the permission tab from defaults or, when custom
 * privileges exist, asks Keep, Reset or Cancel. OK collects only the changed attributes and
 * privileges, sends them through a background worker, and on success hands the new contact to the
 * panel manager and closes.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.JobTitle;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.common.wobject.UpdateContactException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.OptionDialogBuilder;
import com.syberex.util.StringUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ModifyContactDialog extends AbstractContactDialog {

	/**
	 * The permission tab is at index 1 because constructCenter always adds the General tab first.
	 */
	private static final int PERMISSION_TAB_INDEX = 1;

	private static final String TAB_PERMISSION_NAME = "Permission";

	private static final String TAB_GENERAL_NAME = "General";

	public static final String DIALOG_KEY = "Window.ModifyContact";

	private static final Dimension DEFAULT_SIZE = new Dimension(550, 600);

	public static final String DIALOG_TITLE_KEY = "Dialog.ModifyContactDialog.Title";

	private Contact currentContact;

	private PanelUserManagment panelMgr;

	private GroupPrivilege grpPriv = null;

	private RolePrivilegesPanel permissionPanel;

	private JTabbedPane tabPane;

	private ItemListener comboItemListener;

	public ModifyContactDialog(Dialog owner, PanelUserManagment panelMgr,
			Contact contact) {
		super(DIALOG_KEY, owner);
		this.currentContact = contact;
		// This must run before construct(), because constructCenter builds the permission panel
		// from grpPriv.
		initGroupPrivivlege();
		this.panelMgr = panelMgr;
		construct();
		// Attached after construct() so that contactPanel exists before a listener is added to it.
		addJobTitleListener();
	}

	private void addJobTitleListener() {
		comboItemListener = new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent e) {
						// A selection change fires DESELECTED for the old item and SELECTED for
						// the new one, so handling only SELECTED processes each change once.
						if (e.getStateChange() == ItemEvent.DESELECTED) {// ignore
																			// deselected
																			// events
							return;
						}
						handleJobTitleChange(e);
					}
				};
		contactPanel.addJobTitleItemListener(comboItemListener);
	}

	private void handleJobTitleChange(ItemEvent e) {
		JComboBox combo = (JComboBox) e.getSource();
		combo.setPopupVisible(false);
		Object selItem = combo.getSelectedItem();
		if (selItem == null) {
			return;
		}
		JobTitle jobTitle = (JobTitle) selItem;
		if (hasCustomPermissions()) {
			handleJobTileChangeWithCustomPermissions(jobTitle);
		} else {
			// Without custom privileges, the new title's default privileges replace grpPriv, and a
			// title with no defaults falls back to TECHNICIAN.
			grpPriv =
					GroupPrivileges.getInstance().getPrivilege(
							jobTitle.toString());
			if (grpPriv == null) {
				grpPriv =
						GroupPrivileges.getInstance().getPrivilege(
								JobTitle.TECHNICIAN.toString());
			}
			JComponent comp = constructRolePrivilegePanel(grpPriv);
			// Removing and then re-adding puts the new tab at the end, which is index 1 again
			// since the dialog has just two tabs.
			tabPane.removeTabAt(PERMISSION_TAB_INDEX);
			tabPane.addTab(TAB_PERMISSION_NAME, comp);
		}
	}

	private void handleJobTileChangeWithCustomPermissions(JobTitle jobTitle) {
		// Index 1 makes "Reset" the initially selected button.
		int SELECTED_INDEX = 1;
		String msg = "";
		String title = "Permissions Previously Customized";
		msg =
				"The permissions for this user have previously been customized.\nWould you like to keep this user's customized permissions, or reset\nthem to the default permissions for "
						+ jobTitle.toString() + "?";
		String[] btns = new String[] { "Keep", "Reset", "Cancel" };
		int[] btnVals = OptionDialog.YES_NO_CANCEL_OPTION;
		OptionDialogBuilder builder = new OptionDialogBuilder(this, 3);
		int response =
				builder.optionType(JOptionPane.YES_NO_CANCEL_OPTION).enableClose(true)
						.title(title).message(msg).buttons(btns, btnVals, btns[SELECTED_INDEX]).showDialog();
		// Responses follow the order of btns: 0 Keep, 1 Reset, 2 Cancel. On Reset, updateTitle
		// sets the privileges to the new job title's defaults.
		if (response == 0) {// Keep
			return;
		} else if (response == 2) {// cancel
			// Cancel puts the combo back to the contact's stored job title, so the change is
			// discarded.
			revertComboSelection();
			return;
		}
		permissionPanel.updateTitle(jobTitle);
	}

	private void revertComboSelection() {
		final JobTitle jobTitle =
				JobTitle.valueOf(currentContact.getJobTitle());
		contactPanel.revertComboBoxSelection(comboItemListener, jobTitle);
	}

	/**
	 * Custom permissions mean the contact carries a non-empty privilege data array.
	 */
	private boolean hasCustomPermissions() {
		PrivilegeData[] privData = currentContact.getPrivilegeData();
		if (privData != null && privData.length > 0) {
			return true;
		}
		return false;
	}

	protected JComponent constructCenter() {
		// contactPanel is created and filled from currentContact only once, even if
		// constructCenter runs again.
		if (contactPanel == null) {
			contactPanel = new ContactPanel(false);
			initData(currentContact);
		}
		tabPane = new JTabbedPane();
		tabPane.addTab(TAB_GENERAL_NAME, contactPanel);
		JComponent comp = constructRolePrivilegePanel(grpPriv);
		tabPane.addTab(TAB_PERMISSION_NAME, comp);
		return tabPane;
	}

	private JComponent constructRolePrivilegePanel(GroupPrivilege grpPriv) {
		// The field is reassigned on every call, so after a job title change getModifiedPrivData
		// and the handlers read the newest panel.
		permissionPanel = new RolePrivilegesPanel(grpPriv);
		permissionPanel.addDefaultButtonListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						handleSetToDefaults();
					}
				});
		JPanel panel = new JPanel(new FormLayout("f:d:g", "10dlu, f:d:g"));
		panel.add(permissionPanel, new CellConstraints().xy(1, 2));
		return panel;
	}

	private void handleSetToDefaults() {
		JobTitle jobTitle = contactPanel.getSelectedJobTitle();
		GroupPrivilege privilege =
				GroupPrivileges.getInstance().getPrivilege(jobTitle.toString());
		if (privilege == null) {
			privilege =
					GroupPrivileges.getInstance().getPrivilege(
							JobTitle.TECHNICIAN.toString());
		}
		permissionPanel.updatePermissions(privilege);
	}

	private void initGroupPrivivlege() {
		String jobTitle = currentContact.getJobTitle();
		PrivilegeData[] privileges = currentContact.getPrivilegeData();
		if (privileges == null || privileges.length <= 0) {
			// With no custom privileges, an empty job title is treated as TECHNICIAN before its
			// defaults are looked up.
			if (StringUtil.isEmpty(jobTitle)) {
				jobTitle = JobTitle.TECHNICIAN.toString();
			}
			grpPriv = GroupPrivileges.getInstance().getPrivilege(jobTitle);
			if (grpPriv == null) {
				grpPriv =
						GroupPrivileges.getInstance().getPrivilege(
								JobTitle.TECHNICIAN.toString());
			}
		} else {
			// Custom privileges are wrapped together with the stored job title, and
			// hasPrivilegeChanges later compares against them.
			grpPriv = new GroupPrivilege(jobTitle, privileges);
		}
	}

	private PrivilegeData[] getModifiedPrivData() {
		String privId = currentContact.getRolePrivilegeId();
		PrivilegeData[] ret = new PrivilegeData[0];
		// With no role privilege id, the whole panel list is sent if anything changed; otherwise
		// only entries that differ from grpPriv are sent. An empty array means no change.
		if (StringUtil.isEmpty(privId)) {
			if (permissionPanel.hasChanged()) {
				ret = permissionPanel.getPrivilegeList();
			}
		} else {
			if (hasPrivilegeChanges()) {
				List<PrivilegeData> list = getPrivilegeChange();
				ret = list.toArray(new PrivilegeData[0]);
			}
		}
		return ret;
	}

	private boolean hasPrivilegeChanges() {
		PrivilegeData[] newPrivileges = permissionPanel.getPrivilegeList();
		PrivilegeData[] privileges = grpPriv.getPrivilegesData();
		// Both arrays are sorted in place so that entries can be compared by position regardless
		// of their original order.
		Arrays.sort(newPrivileges);
		Arrays.sort(privileges);
		return !Arrays.equals(newPrivileges, privileges);
	}

	private List<PrivilegeData> getPrivilegeChange() {
		List<PrivilegeData> list = new ArrayList<PrivilegeData>();
		PrivilegeData[] newPrivileges = permissionPanel.getPrivilegeList();
		PrivilegeData[] privileges = grpPriv.getPrivilegesData();
		Arrays.sort(newPrivileges);
		Arrays.sort(privileges);
		// Entries are paired by position: sorted lists [a, b, c] and [a, b2, c] yield [b2].
		// privileges must be at least as long as newPrivileges, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < newPrivileges.length; i++) {
			if (!newPrivileges[i].equals(privileges[i])) {
				list.add(newPrivileges[i]);
			}
		}
		logger.info("getPrivilegeChange list " + list + " " + list.size());
		return list;
	}

	@Override
	protected Dimension getDefaultSize() {
		return DEFAULT_SIZE;
	}

	@Override
	protected String getDialogTitle() {
		return UIMessages.getString(DIALOG_TITLE_KEY) + " - "
				+ currentContact.getDisplayName();
	}

	@Override
	protected void handleOk(ActionEvent e) {
		// Invalid fields leave the dialog open without contacting the server.
		if (!isFieldsValid()) {
			return;
		}
		Contact contact = getContact();

		final Map attrs = getModifiedAttrs(contact);
		final PrivilegeData[] modifiedPrivData = getModifiedPrivData();
		// When nothing changed, the dialog closes without an update call.
		if (attrs.size() == 0 && modifiedPrivData.length == 0) {
			closeDialog();
			return;
		}
		// The id is added only after the empty check, so it never counts as a change by itself.
		attrs.put("id", currentContact.getId());
		ModifyContactDialog.this.setBusy(true);
		AbstractSwingWorker<Contact, Object> worker =
				new AbstractSwingWorker<Contact, Object>() {

					private volatile Throwable error;

					@Override
					protected Contact doInBackground() throws Exception {
						Contact newContact = null;
						try {
							newContact =
									UserManager.getInstance().updateContact(
											currentContact, attrs,
											modifiedPrivData);

						} catch (Throwable t) {
							// On failure the error is kept and null is returned, so done() shows
							// it and leaves the dialog open for correction.
							error = t;
						}
						return newContact;
					}

					@Override
					protected void done() {
						ModifyContactDialog.this.setBusy(false);
						if (error != null) {
							handleUpdateContactError(error);
						}
						try {
							// get() yields null after a failure, so the dialog stays open; only a
							// non-null result updates the manager and closes the dialog.
							Contact newContact = get();
							if (newContact != null) {
								panelMgr.updateContact(currentContact,
										newContact);
								closeDialog();
							}
						} catch (Exception e) {
							ModifyContactDialog.this.logger.error("", e);
						}
					}

				};
		worker.execute();
	}

	private Map<String, String> getModifiedAttrs(Contact contact) {
		// Only fields whose value differs from currentContact are put; for example, changing just
		// the email gives {"Email": newEmail}. Hashtable rejects null values with a
		// NullPointerException.
		Map<String, String> attrs = new Hashtable<String, String>();
		if (!contact.getFirstName().equals(currentContact.getFirstName())) {
			attrs.put("FirstName", contact.getFirstName());
		}
		if (!contact.getLastName().equals(currentContact.getLastName())) {
			attrs.put("LastName", contact.getLastName());
		}
		if (!contact.getLogonName().equals(currentContact.getLogonName())) {
			attrs.put("logonName__c", contact.getLogonName());
		}
		if (!contact.getPassword().equals(currentContact.getPassword())) {
			attrs.put("logonPassword__c", contact.getPassword());
		}
		if (!contact.getEmail().equals(currentContact.getEmail())) {
			attrs.put("Email", contact.getEmail());
		}
		if (!contact.getJobTitle().equals(currentContact.getJobTitle())) {
			attrs.put("Job_Title__c", contact.getJobTitle());
		}
		if (!contact.getGender().equals(currentContact.getGender())) {
			attrs.put("Gender__c", contact.getGender());
		}
		if (!contact.getMobilePhoneNumber().equals(currentContact.getMobilePhoneNumber())) {
			attrs.put("MobilePhone", contact.getMobilePhoneNumber());
		}
		return attrs;
	}

	private void handleUpdateContactError(Throwable t) {
		String title = "Error";
		String msg = "Failed to modify contact.";
		// Only the duplicate-logon-name error code gets its own message; every other failure shows
		// the generic one.
		boolean isLogonIDNotValid =
				t instanceof UpdateContactException
						&& "Update.LogonName.Duplicate"
								.equals(((UpdateContactException) t).getErrorCode());
		if (isLogonIDNotValid) {
			title = "Error";
			msg = "The logon name is not available.";
		}
		OptionDialog.showErrorCloseMessage(this, title, msg);
	}

}
