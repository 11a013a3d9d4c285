/*
 * A preference dialog whose tree of panels depends on login type and role privileges. addTreeNodes
 * registers each panel by display name and class name. Brands and Advanced appear only when
 * changing preferences is allowed, User Management only when the role grants it, and Environment
 * Settings in a test environment or for sales-associate logins. createPanel turns a chosen node
 * into a panel: the catalog node reuses the shared PanelOptCatalog instance, and every other class
 * is built reflectively through its JDialog constructor.
 */
package com.syberex.ui.dial.pref;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.dial.acl.NullRoleImpl;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.pref.AbstractPreferenceDialog;
import com.syberex.ui.shared.pref.PanelOptCatalog;
import com.syberex.ui.shared.pref.PanelOptImages;
import com.syberex.util.USERProperties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * DIAL Preference Dialog.
 *
 * @see com.syberex.ui.shared.pref.AbstractPreferenceDialog
 *
 */
public class PreferenceDialog extends AbstractPreferenceDialog
{
	/**
	 * Resolved once at class load; createPanel recognises the catalog node by comparing node keys
	 * with this display name.
	 */
	private static final String CATALOG = UIMessages.getString("Catalog");
	private static final int CATALOG_ROW = 2;
	private int defaultTreeSelection = 0;

    /**
	 * Parameterized Constructor
	 *
	 * @param dialog
	 *            PreferenceDialog <code>JDialog</code>.
	 */
	public PreferenceDialog ( JDialog dialog )
	{
		super( dialog );
		// Only dialog-owned instances preselect the catalog row; the frame constructor keeps the
		// default of 0.
		defaultTreeSelection = CATALOG_ROW;
	}

	/**
	 * Parameterized Constructor
	 *
	 * @param frame
	 *            Parent <code>JFrame</code>.
	 */
	public PreferenceDialog ( JFrame frame )
	{
		super( frame );
	}

	/**
	 * This method is responsible for the adding of the Tree Nodes to a
	 * JTree. <code>DefaultMutableNode</code>. A node made up off the
	 * Processor Classes and a node name(visiable in the left panel of the
	 * dialog.
	 */
	@Override
	protected void addTreeNodes ()
	{
		addPreferenceNode( UIMessages.getString("Logon"),
		                   PanelOptLogon.class.getName() );

	    addPreferenceNode( UIMessages.getString("NavigationBar"),
	                       PanelOptNavBar.class.getName() );

	    addPreferenceNode( CATALOG,
                           PanelOptCatalog.class.getName() );

	    // Evaluated once and reused for both the Brands and the Advanced nodes.
	    boolean changePreferenceAllowed = isChangePreferenceAllowed();
		if( changePreferenceAllowed)
		{
		  addPreferenceNode( UIMessages.getString("Brands"),
		                     PanelBrandPrefs.class.getName() );
		}

		addPreferenceNode( UIMessages.getString("Images"),
	                      PanelOptImages.class.getName() );
		addPreferenceNode( UIMessages.getString("Orders"),
		                   PanelOptOrders.class.getName() );
		addPreferenceNode( UIMessages.getString( "ShopSoftware" ),
		                   PanelOptWCAP.class.getName() );

		 if( changePreferenceAllowed)
		 {
		   addPreferenceNode( UIMessages.getString("Advanced"),
		                      PanelOptApplication.class.getName() );
		 }

		 // The user-management node is keyed by the same message as the panel's own tree node
		 // name.
		 if( isShowUserManagement()  )
		 {
		   addPreferenceNode( UIMessages.getString(PanelUserManagment.USER_MANAGEMENT_KEY),
		                      PanelUserManagment.class.getName() );
		 }

		 if( ApplLog.isTestEnv() ||
		     UserManager.getInstance().getLoginType().equals(UserManager.LoginType.SalesAssociate) )
		 {
			 addPreferenceNode( "Environment Settings",
			 					DialEnvPreferencePanel.class.getName() );
		 }
	}

	/**
	 * Account-number logins and NullRoleImpl roles never see user management. Otherwise the role's
	 * own group privilege decides, and when the role has none, the shared GroupPrivileges table is
	 * queried by role name.
	 */
	private boolean isShowUserManagement()
	{
	  if( UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()))
	  {
	    return false;
	  }

	  Role role = getRole();
      if( role instanceof NullRoleImpl)
        return false;

      GroupPrivilege groupPrivilege = role.getGroupPrivilege();
      if( groupPrivilege != null)
        return groupPrivilege.isAllowed( DialPrivilege.USER_MANAGMENT);

	  String roleName = role.getRoleName();
	  return GroupPrivileges.getInstance().isAllowed(roleName, DialPrivilege.USER_MANAGMENT);
	}

	/**
	 * Account-number logins may always change preferences; otherwise the same two-step check as
	 * isShowUserManagement applies, without the NullRoleImpl test.
	 */
	private boolean isChangePreferenceAllowed()
	{
	  if( UserManager.LoginType.AccountNo.equals(UserManager.getInstance().getLoginType()))
	  {
	    return true;
	  }

	  Role role = getRole();
      GroupPrivilege groupPrivilege = role.getGroupPrivilege();

      if( groupPrivilege != null)
        return groupPrivilege.isAllowed( DialPrivilege.CHANGE_PREFRENCES);

      String roleName = role.getRoleName();
      return GroupPrivileges.getInstance().isAllowed( roleName, DialPrivilege.CHANGE_PREFRENCES);
	}

	private Role getRole()
	{
	  return UserManager.getInstance().getCurrentRole();
	}

	@Override
    protected USERProperties getUSERProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }

	@Override
    protected JPanel createPanel(String className, String nodeKey)
    {
        JPanel pnl = null;
        // The shared catalog panel is reattached to this dialog and reactivated each time, with
        // its change buttons reset to disabled.
        if (nodeKey.equals(CATALOG))
        {
            pnl = PanelOptCatalog.getInstance();
            ((PanelOptCatalog)pnl).setParentDialog(this);
            ((PanelOptCatalog)pnl).activatePanel();
            ((PanelOptCatalog)pnl).updateChangeButtons(false);
        }
        else
        {

            try
            {
                // Every other panel class needs a public constructor taking a JDialog; any failure
                // is logged and null is returned.
                pnl = (JPanel) Class.forName(className).getConstructor( new Class[] {JDialog.class }).newInstance( this );
            }
            catch (Throwable ex)
            {
                logger.error( "Error Creating " + className, ex);
            }
        }

        return pnl;
    }

	@Override
    protected int getDefautlRowSelection()
    {
	  // Row 2 when created from a dialog, row 0 when created from a frame.
	  return defaultTreeSelection;
    }
}
