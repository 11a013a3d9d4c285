/*
 * A wizard step that edits the privileges of the contact created on the preceding user-name step.
 * prepare() must run before getView() or applyState(), because it supplies the contact whose job
 * title picks the group privilege. getView() rebuilds a RolePrivilegesPanel from that group
 * privilege, falling back to the technician role. applyState() stores the panel's privilege list
 * on the contact, or an empty array when nothing was changed.
 */
package com.syberex.ui.dial.pref;

import com.syberex.common.wobject.BObject;
import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.JobTitle;
import com.syberex.common.wobject.PrivilegeData;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.wizard.InvalidStateException;
import com.syberex.ui.fw.wizard.page.PanelWizardPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class PermissionPage extends PanelWizardPage
 {
  private RolePrivilegesPanel permissionPanel = null;
  private Contact contact;

  public PermissionPage(String id, String description)
  {
    super( id, description);
    // Marked complete from the start, so the wizard can advance without any edits.
    super.setComplete(true);
  }

  public void prepare()
  {
    // Assumes the previous wizard step is a UserNamePage holding a Contact.
    UserNamePage userNamePage = (UserNamePage) wizardModel.getPreviousStep();
    contact = (Contact) userNamePage.getObject();
  }

  @Override
  public void applyState() throws InvalidStateException
  {
    // An untouched panel stores an empty privilege array on the contact.
    PrivilegeData[] priData = new PrivilegeData[0];
    if( permissionPanel.hasChanged())
    {
      priData = permissionPanel.getPrivilegeList();
    }
    contact.setPrivilegeData( priData);
  }

  @Override
  public Component getView()
  {
    // Any earlier panel is disposed, so each call returns a fresh panel seeded with the current
    // job title's privileges.
    if( permissionPanel != null)
      permissionPanel.dispose();

    GroupPrivilege groupPrivilege = getGroupPrivilege();
    permissionPanel = new RolePrivilegesPanel( groupPrivilege);

    permissionPanel.addDefaultButtonListener(new ActionListener()
    {
      public void actionPerformed( ActionEvent e)
      {
        handleSetToDefaults();
      }
    });

    return permissionPanel;

  }

  /**
   * Resets the existing panel to the group privileges for the contact's job title.
   */
  private void handleSetToDefaults()
  {
    JobTitle jobTitle = getJobTitle();
    GroupPrivilege groupPrivilege = getGroupPrivilege();
    permissionPanel.updatePermissions( groupPrivilege);
  }

  /**
   * Looks up privileges by the job title's name; when no group privilege is registered under it,
   * the technician role is used instead.
   */
  private GroupPrivilege getGroupPrivilege()
  {
    String roleName = getJobTitle().toString();
    GroupPrivilege groupPrivilege = GroupPrivileges.getInstance().getPrivilege( roleName);

    if( groupPrivilege == null)
    {
      groupPrivilege = GroupPrivileges.getInstance().getPrivilege( JobTitle.TECHNICIAN.toString());
    }

    return groupPrivilege;
  }

  private JobTitle getJobTitle()
  {
    JobTitle jobTitle = JobTitle.valueOf( contact.getJobTitle());
    if( jobTitle != null)
      return jobTitle;
    else
      return JobTitle.TECHNICIAN;
  }


  @Override
  public BObject getObject()
  {
    return contact;
  }

 }
