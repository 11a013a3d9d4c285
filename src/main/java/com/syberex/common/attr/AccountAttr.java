/*
 * Holds the account object name and its field names as constants, and bundles every field name
 * into one Attr in the order the constructor receives them.
 */
package com.syberex.common.attr;

public class AccountAttr {
	public static final String CLASS_NAME = "Account";
    public static final String ACCOUNT_ID = "id";
    public static final String ACCOUNT_NAME = "name";
    public static final String CUSTOMER_ID = "NANUM__c";
    public static final String CUSTOMER_DISPLAY_ID = "Display_Account_No__c";
    public static final String CUSTOMER_PASSWORD = "CMWSID__c";
    public static final String CUSTOMER_CONTACT_PERSON = "NACONT__c";
    /**
     * ATTR is public and not final, so any caller can replace it for every reader.
     */
    public static Attr ATTR = new Attr(CLASS_NAME, ACCOUNT_ID, ACCOUNT_NAME, CUSTOMER_ID, CUSTOMER_DISPLAY_ID, CUSTOMER_PASSWORD, CUSTOMER_CONTACT_PERSON);
}
