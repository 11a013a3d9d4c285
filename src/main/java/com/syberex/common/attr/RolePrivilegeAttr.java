/*
 * Names the role-privilege object and three fields for ATTR; the two ROLE_TYPE_ values are not
 * field names and are left out.
 */
package com.syberex.common.attr;

public class RolePrivilegeAttr {
	public static final String CLASS_NAME = "RolePrivilege__c";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ROLE_TYPE = "RoleType__c";
	public static final String ROLE_TYPE_BUILTIN = "BuiltIn";
	public static final String ROLE_TYPE_USER_DEFINED = "UserDefined";
	
	public static Attr ATTR = new Attr(CLASS_NAME, ID, NAME, ROLE_TYPE);
}
