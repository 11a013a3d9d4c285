package com.syberex.ui.dial.acl;

/**
 * The user groups that do not come from a contact's job title: the account owner (a logon by
 * account number or without a contact) and the sales associate. Owner has the same name as the
 * Owner job title.
 */
public enum Group
{
    Owner("Owner"),
    SalesAssociate("Sales Associate");

    private String groupName;

    Group(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupName()
    {
        return groupName;
    }
}
