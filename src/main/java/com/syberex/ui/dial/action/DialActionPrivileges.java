package com.syberex.ui.dial.action;

import com.syberex.ui.dial.acl.GroupPrivileges;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.Privilege;

/**
 * Checks run in order and the first match decides: no privilege needed, role named "None", the
 * role's own group privilege, then the shared GroupPrivileges.
 */
public class DialActionPrivileges extends ActionPrivileges {

    public DialActionPrivileges(Privilege privilege) {
        super(privilege);
    }

    /**
     * Determines wether a role has the privilege, and thus is allowed to execute,
     * the action.
     * 
     * @param role
     */
    @Override
    public boolean isAllowed(Role role) {
    	
    	// First check if the privilege is "None", which indicates no privilege required.
        if (privilege.getName().equalsIgnoreCase(Privilege.NONE.getName())) { 
        	return true;
        }
        
        // A role named "None" is allowed every action.
        if (Privilege.NONE.getName().equalsIgnoreCase(role.getRoleName())) {
        	return true;
        }
        
        // group privileges assigned to the role
        GroupPrivilege groupPrivilege = role.getGroupPrivilege();
        // If the role has its own group privilege, only it decides. GroupPrivileges is not
        // consulted even when it would allow.
        if (groupPrivilege != null) {
        	return groupPrivilege.isAllowed(privilege);
        }
        
        // otherwise look up the role's privileges in GroupPrivileges
        return GroupPrivileges.getInstance().isAllowed(role.getRoleName(), privilege);
    }
    
}
