/*
 * Names the user object and its three fields, all bundled in ATTR in declaration order.
 */
package com.syberex.common.attr;

public class UserAttr {
	public static final String CLASS_NAME = "User";
	public static final String USER_ID = "id";
	public static final String USER_NAME = "name";
	public static final String USER_LOGON_NAME = "Username";
	
	public static Attr ATTR = new Attr(CLASS_NAME, USER_ID, USER_NAME, USER_LOGON_NAME);
}
