/*
 * Holds the contact object name, its field names and fixed values used with those fields, such as
 * gender codes, delete states and creator tags. ATTR collects the twenty-one field names from the
 * main block in its own order, with the account id second. The dotted account path, the date
 * fields and IsDeleted declared lower down stay outside it.
 */
package com.syberex.common.attr;

public class ContactAttr {
	public static final String GENDER_MALE = "M";
	public static final String GENDER_FEMALE = "F";
	public static final String GENDER_MALE_STR = "Male";
	public static final String GENDER_FEMALE_STR = "Female";
	/**
	 * GENDERS lists the one-letter codes, not the display words; the final reference still lets
	 * callers overwrite its elements.
	 */
	public static final String[] GENDERS = new String[] {GENDER_MALE, GENDER_FEMALE};

	public static final String DELETE_STATUS_ACTIVE = "Active";
    public static final String DELETE_STATUS_DELETED = "Deleted";

    public static final String CLASS_NAME = "Contact";
    public static final String CONTACT_ID = "id";
    public static final String FIRST_NAME = "FirstName";
    public static final String LAST_NAME = "LastName";
    public static final String EMAIL = "Email";
    public static final String JOB_TITLE = "Job_Title__c";
    public static final String ACCOUNT_ID = "accountId";
    public static final String LOGON_PASSWORD = "logonPassword__c";
    public static final String LOGON_NAME = "logonName__c";
    public static final String PASSWORD_LAST_CHANGE = "passwordLastChanged__c";
    public static final String PASSWORD_WILL_EXPIRE = "passwordWillExpire__c";
    public static final String DELETED_STATUS = "DeletedStatus__c";
    public static final String GENDER = "Gender__c";
    public static final String MOBILE_PHONE = "MobilePhone";
    /**
     * Unlike its neighbours this is not final, but ATTR copies its value when the class loads, so
     * a later reassignment does not reach ATTR.
     */
    public static String ROLE_PRIVILEGE_ID = "RolePrivilege__c";
    public static final String CREATED_BY = "CreatedBy__c";
    public static final String CREATED_BY_SALESFORCE = "salesforce";
    public static final String CREATED_BY_SPEEDDIAL = "speedDIAL";
    public static final String EMPLOYEE_ID = "Employee_ID__c";
    public static final String CONTACT_TYPE = "Contact_Type__c";
    public static final String FACILITY_NAME = "Facility__c";
    public static final String FACILITY_NUMBER = "Facility_Number__c";
    public static final String DEPARTMENT = "Department";
    public static final String PHONE = "Phone";
    
    public static final String INTERNAL_VAL = "Internal";
	
	/**
	 * A dotted path through the account rather than a plain field name, and not part of ATTR.
	 */
	public static final String ACCOUNT_NANUM_C = "Account.nanum__c";
	public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
	public static final String CREATED_DATE = "CreatedDate";
	
	public static final String IS_DELETED = "IsDeleted";
	

    public static Attr ATTR = new Attr(CLASS_NAME, CONTACT_ID, ACCOUNT_ID, FIRST_NAME, LAST_NAME, LOGON_PASSWORD, LOGON_NAME,
    		PASSWORD_LAST_CHANGE, PASSWORD_WILL_EXPIRE, DELETED_STATUS, EMAIL, JOB_TITLE, ROLE_PRIVILEGE_ID, GENDER, MOBILE_PHONE, CREATED_BY, EMPLOYEE_ID, CONTACT_TYPE, FACILITY_NAME, FACILITY_NUMBER, DEPARTMENT, PHONE);
}
