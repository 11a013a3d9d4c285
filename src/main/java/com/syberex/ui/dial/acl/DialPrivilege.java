/*
 * Declares the named privileges the dial UI checks as shared constants of the framework Privilege
 * type, each identified by its display string.
 */
package com.syberex.ui.dial.acl;

import com.syberex.ui.fw.action.Privilege;

public class DialPrivilege extends Privilege
{
    public static final DialPrivilege VIEW_PRICE = new DialPrivilege("View Price");
    public static final DialPrivilege CHANGE_PREFRENCES = new DialPrivilege("Change Preferences");
    
    public static final DialPrivilege USER_MANAGMENT = new DialPrivilege("User Management");
    
    public static final DialPrivilege CREATE_ORDERS = new DialPrivilege("Create Orders");
    public static final DialPrivilege SUBMIT_ORDERS = new DialPrivilege("Submit Orders");
    
    public static final DialPrivilege RETURNS = new DialPrivilege("Returns");
    public static final DialPrivilege INVOICES = new DialPrivilege("Invoices");
    
    public static final DialPrivilege LOGON_FORUMS = new DialPrivilege("Logon to Forums");
    public static final DialPrivilege EMAIL_MESSAGES = new DialPrivilege("Email Messages");
    
    
    /**
     * Protected, so new privileges come only from this class, its subclasses or its package; the
     * name goes to Privilege as its identity.
     */
    protected DialPrivilege(String name)
    {
        super(name);
    }
}
