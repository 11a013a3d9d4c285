package com.syberex.ui.fw.action;

import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;

/**
 * The privilege an action needs, and the check whether a role holds it.
 */
public class ActionPrivileges {

    protected Privilege privilege;

    public ActionPrivileges(Privilege privilege) {
        this.privilege = privilege;
    }

    /**
     * Determines whether a role has the privilege, and thus is allowed to execute the action.
     * An action that needs no privilege is always allowed; otherwise the role's group privilege
     * decides, and a missing role or group privilege denies.
     *
     * @param role the role, may be null when the action has no context.
     */
    public boolean isAllowed(Role role) {
        if (privilege.getName().equalsIgnoreCase(Privilege.NONE.getName())) {
            return true;
        }
        if (role == null) {
            return false;
        }
        GroupPrivilege groupPrivilege = role.getGroupPrivilege();
        return groupPrivilege != null && groupPrivilege.isAllowed(privilege);
    }
}
