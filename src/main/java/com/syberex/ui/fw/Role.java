package com.syberex.ui.fw;

/**
 * The role of the user logged on. Actions and panels ask it for its name and its group privilege.
 */
public interface Role {

    /**
     * @return the name of the role.
     */
    String getRoleName();

    /**
     * @return the group privilege assigned to the role, or null when the role has none.
     */
    GroupPrivilege getGroupPrivilege();
}
