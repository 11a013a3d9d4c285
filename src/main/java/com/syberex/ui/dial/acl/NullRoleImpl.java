/*
 * Role whose name is Privilege.NONE's name, which GroupPrivileges.isAllowed treats as allowed.
 */
package com.syberex.ui.dial.acl;

import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;
import com.syberex.ui.fw.action.Privilege;

public class NullRoleImpl implements Role
{
    public NullRoleImpl()
    {
        super();
    }

    public String getRoleName()
    {
        return Privilege.NONE.getName();
    }

    @Override
    public String toString()
    {
        return getRoleName();
    }

    /**
     * This role has no GroupPrivilege, so callers get null.
     */
    public GroupPrivilege getGroupPrivilege()
    {
        return null;
    }
}
