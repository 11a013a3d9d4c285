/*
 * Names the case object and its fields, plus fixed values and two subject texts. ATTR gathers all
 * fourteen field names in declaration order and leaves the values out.
 */
package com.syberex.common.attr;

public class CasesAttr {
	public static final String CLASS_NAME = "Case";
	public static final String CASE_ID = "Id";
	public static final String ACCOUNT_ID = "AccountId";
	public static final String OWNER_ID = "OwnerId";
	public static final String SUBJECT = "Subject";
	public static final String DESCRIPTION = "Description";
	public static final String STATUS = "Status";
	public static final String CONTACT_ID = "ContactId";
	public static final String CASE_NUMBER = "CaseNumber";
	public static final String ORIGIN = "Origin";
	public static final String CALL_CATEGORY_C = "Call_Category__c";
	public static final String SUPPORT_TEAM_C = "Support_Team__c";
	public static final String PRODUCT_C = "Product__c";
	public static final String CREATE_DATE = "CreatedDate";
	public static final String CAUSE_DESCRIPTION_C = "Cause_Description__c";
	
	/**
	 * These are field values, not field names, so none of them appear in ATTR.
	 */
	public static final String CASE_ORIGIN_VAL = "speedDIAL";
	public static final String CASE_CALLl_CATEGORY_VAL = "Customer First & Credit";
	public static final String CASE_SUPPORT_TEAM_VAL = "Customer First";
	public static final String CASE_PRODUCT_VAL = "speedDIAL";
	public static final String CASE_STATUS_VAL = "New";
	public static final String CAUSE_DESCRIPTION_VAL = "speedDIAL";
	
	/**
	 * Not final, so these subjects can be reassigned at run time; ATTR is unaffected because it
	 * holds only field names.
	 */
	public static String AUTO_REPORT_PROBLEM_SUBJECT = "Exception - Customer Reported";
	public static String MANUAL_REPORT_PROBLEM_SUBJECT = "Manual - Customer Reported";
    /**
     * Built once when the class loads; reassigning ATTR later swaps the whole list for every
     * reader.
     */
    public static Attr ATTR = new Attr(CLASS_NAME, CASE_ID, ACCOUNT_ID, OWNER_ID, SUBJECT, DESCRIPTION, STATUS, CONTACT_ID, CASE_NUMBER, ORIGIN,
    		CALL_CATEGORY_C, SUPPORT_TEAM_C, PRODUCT_C, CREATE_DATE, CAUSE_DESCRIPTION_C);
}
