/*
 * Names the privilege object and its fields; ATTR lists them with PrivilegeName__c third and
 * RolePrivilege__c last, not in declaration order.
 */
package com.syberex.common.attr;

public class PrivilegeAttr {

	public static final String CLASS_NAME = "Privilege__c";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ALLOW = "allow__c";
    /**
     * Same string as RolePrivilegeAttr.CLASS_NAME and ContactAttr.ROLE_PRIVILEGE_ID.
     */
    public static final String ROLE_PRIVILEGE_ID = "RolePrivilege__c";
    public static final String KEY = "key__c";
    public static final String DESCRIPTION = "description__c";
    public static final String PRIVILEGE_NAME = "PrivilegeName__c";
    
    public static Attr ATTR = new Attr(CLASS_NAME, ID, NAME, PRIVILEGE_NAME, ALLOW, KEY, DESCRIPTION, ROLE_PRIVILEGE_ID);
}
