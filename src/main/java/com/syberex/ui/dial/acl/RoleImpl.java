/*
 * Holds a role name and its group privilege exactly as passed to the constructor, and returns them
 * through the Role getters; nothing reassigns either afterward.
 */
package com.syberex.ui.dial.acl;

import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;

//TODO check this out. remove this role from Client..
public class RoleImpl implements Role
{
    private String roleName;
    private GroupPrivilege groupPriv;

    /**
     * Neither argument is checked, so a null is stored and later returned as is by its getter.
     */
    public RoleImpl(String roleName, GroupPrivilege groupPrivilege)
    {
        this.roleName = roleName;
        this.groupPriv = groupPrivilege;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public GroupPrivilege getGroupPrivilege()
    {
        return groupPriv;
    }

}
