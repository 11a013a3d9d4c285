/*
 * Tree node that keeps a Navigation as its user object and delegates description, icon, category
 * id, tooltip and panel lookups to it. Every constructor funnels into the (Navigation, boolean)
 * one, whose boolean reaches DefaultMutableTreeNode as its allowsChildren flag. Equality delegates
 * to Navigation.equals, and ordering compares descriptions. hasPrivilege stores its verdict in the
 * enable flag that the tree renderer reads through isEnabled, so it must run before painting for a
 * denied node to appear disabled.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.action.Privilege;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Navigation tree node in the navigation panel.
 */

public class NavigationTreeNode extends DefaultMutableTreeNode implements
        Comparable {

    protected Navigation navigation;

    protected TreePath treePath;
    
    protected Privilege privilege;

    private boolean enable = true;

    /**
     * Constructor with expand property.
     */
    public NavigationTreeNode(String navigatetoDesc, Icon displayIcon,
            int navCatId, NavigatablePanel navPanel, boolean expand, Privilege pvg) {
        // Only this constructor sets a privilege; nodes built by the others have none, so
        // hasPrivilege always returns true for them.
        this(new Navigation(navigatetoDesc, displayIcon, navCatId, navPanel),
                expand);
        this.privilege = pvg;
    }

    public NavigationTreeNode(String navigatetoDesc, Icon displayIcon,
            int navCatId, boolean expand) {
        this(new Navigation(navigatetoDesc, displayIcon, navCatId), expand);
    }

    public NavigationTreeNode(String navigatetoDesc, Icon displayIcon,
            int navCatId, String sPanelClassName, boolean expand) {
        this(new Navigation(navigatetoDesc, displayIcon, navCatId,
                sPanelClassName), expand);
    }

    public NavigationTreeNode(String navigatetoDesc, Icon displayIcon,
            int navCatId, ThreadRequest threadGetNav, boolean expand) {
        this(new Navigation(navigatetoDesc, displayIcon, navCatId, threadGetNav),
                expand);
    }

    public NavigationTreeNode(Navigation nav, boolean expand) {
        super(nav, expand);
        navigation = nav;
    }

    public String getNavigationDesc() {
        return navigation.getNavDesc();
    }

    public Icon getNavigationIcon() {
        return navigation.getDisplayIcon();
    }

    /**
     * return navigation info.
     */
    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * Get the treepath.
     */
    public TreePath getTreePath() {
        return treePath;
    }

    public int getNavigationID() {
        return navigation.getNavCatID();
    }

    public void setTreePath(TreePath tPath) {
        treePath = tPath;
    }

    /**
     * Equals.
     */
    public boolean equals(Object anObject) {
        if ((anObject instanceof NavigationTreeNode) == false) {
            return false;
        } // end if

        // get node navigation
        NavigationTreeNode treeCompNode = (NavigationTreeNode) anObject;
        Navigation navComp = treeCompNode.getNavigation();
        Navigation nav = getNavigation();

        // check
        if (nav == null) {
            return false;
        } else {
            // Also false once this node has been disposed, even when compared with itself, because
            // its navigation is then null.
            return nav.equals(navComp);
        }
    }

    /**
     * Throws ClassCastException for an argument that is not a node, and NullPointerException when
     * this node's description is null. For example, "Orders" sorts before "Parts".
     */
    public int compareTo(Object obj) {
        NavigationTreeNode treeNode = (NavigationTreeNode) obj;

        return getNavigationDesc().compareTo(treeNode.getNavigationDesc());
    } // end function

    // dispose
    public void dispose() {
        // After dispose the navigation and its panel are gone: getViewPanel and getToolTip return
        // null, while getNavigationDesc, getNavigationIcon and getNavigationID throw
        // NullPointerException.
        if (navigation != null) {
            navigation.dispose();
            navigation = null;
        } // end if

        treePath = null;
    }

    /*
     * Returns the panel of this node's navigation.
     */
    public JPanel getViewPanel() {
        if (navigation != null) {
            // The panel must be a JPanel, or the cast throws ClassCastException; on the first call
            // it may be fetched from the navigation's request thread.
            return (JPanel) navigation.getNavPanel();
        } // end if

        return null;
    } // end function
    
    
    public String getToolTip(){
    	if(navigation != null ){
    		return navigation.getTooTip();
    	}else{
    		return null;
    	}
    }

	/**
	 * A role whose name matches Privilege.NONE's name, ignoring case, passes without changing
	 * enable. Otherwise the role's own group privilege decides, falling back to the shared
	 * GroupPrivileges lookup by role name, and the verdict is stored in enable.
	 */
	public boolean hasPrivilege(Role role) {
		if(Privilege.NONE.getName().equalsIgnoreCase(role.getRoleName())) {
			return true;
		}
		if(privilege != null) {
			GroupPrivilege groupPrevilege = role.getGroupPrivilege();
			if(groupPrevilege != null) {
				enable = groupPrevilege.isAllowed(privilege);
			} else {
				enable = GroupPrivileges.getInstance().isAllowed(role.getRoleName(), privilege);
			}
			
			return enable;
		}
		return true;
	}

	public boolean isEnabled() {
		return enable;
	}
} // end class
