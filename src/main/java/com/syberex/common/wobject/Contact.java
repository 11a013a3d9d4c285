/*
 * Holds one user of a customer account as a plain mutable bean: names, logon and password, ids,
 * password dates, contact details and customer number. Equality and the hash code use only first
 * name, last name and logon name, so records with different ids can still be equal. Setting the
 * logon name, through the constructor or setLogonName, also resets the logon display name to match
 * it. The Timestamp password setters copy a non-null value into the matching long fields. Customer
 * number and country code come from an ElevenDigitAccountNumber once setFullCustomerNo has run;
 * before that getCustNo falls back to custNo and getCountryCode returns null.
 */
package com.syberex.common.wobject;

import java.sql.Timestamp;

/**
 * A customer can have Contacts which represent the users of an Account System. There can be various rules that apply to
 * Contacts:
 * <ul>
 * <li>password
 * <li>logon name
 * <li>displayname
 * <li>expire date
 * <li>First & last name
 * <li>Privileges/roles
 * </ul>
 */
public class Contact implements BObject {

	public static final int MAX_NAME_LENGTH = 20;

	public static final int PASSWORD_MIN_LEN = 4;

	public static final int LOGON_MIN_LEN = 4;

	private String firstName;

	private String lastName;

	/**
	 * (non-persistent)
	 */
	private String password;

	private String logonName;

	/** Unique salesforce contact id assigned for every new Contact */
	private String id;

	/** Unique salesforce account id associated with this contact */
	private String accountId;

	/**
	 * Milliseconds since the epoch; also written by setPasswordLastChangeTimestamp when it
	 * receives a non-null value.
	 */
	private long passwordLastChangeDate;

	/**
	 * Milliseconds since the epoch; also written by setPasswordWillExpireTimestamp when it
	 * receives a non-null value.
	 */
	private long passwordWillExpireDate;

    /**
     * Kept beside the long field; setting it to null leaves the long value as it was.
     */
    private Timestamp passwordLastChangeTimestamp;

    private Timestamp passwordWillExpireTimestamp;

	private String deteledStatus;

	private String logonDisplayName;

	private String jobTitle;

	private String email;

	/**
	 * (non-persistent)
	 */
	private PrivilegeData[] privilegeData;

	private String rolePrivId;

	private String gender;

	private String mobilePhoneNumber;

	private String createdBY;

    /**
     * Returned by getCustNo only while elevenDigitCustNo is null.
     */
    private long custNo;

    /**
     * Built by setFullCustomerNo; once set, it takes precedence over custNo and supplies the
     * country code and full customer number.
     */
    private ElevenDigitAccountNumber elevenDigitCustNo;

	public Contact() {
	}

	public Contact(String firstName, String lastName, String logonName,
			String password) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.logonName = logonName;
		this.password = password;

		// The display name starts as the logon name, and setLogonName keeps the two equal
		// afterwards.
		this.logonDisplayName = this.logonName;
	}

	/**
	 * Combines first name, last name and logon name, the fields equals compares, in that order,
	 * using the 31-multiplier scheme. A null field counts as 0.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((this.firstName == null) ? 0 : this.firstName.hashCode());
		result = PRIME * result
				+ ((this.lastName == null) ? 0 : this.lastName.hashCode());
		result = PRIME * result
				+ ((this.logonName == null) ? 0 : this.logonName.hashCode());

		// Example: with all three fields null, the result is 31*(31*(31*1+0)+0)+0 = 29791.
		return result;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogonName() {
		return logonName;
	}

	public void setLogonName(String aString) {
		logonName = aString;

		// Overwrites the display name, so it always follows the latest logon name.
		logonDisplayName = logonName;

	}

	/**
	 * Compares only firstName, lastName and logonName, the same fields hashCode uses; id,
	 * accountId and the other fields are ignored.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// Uses an exact class check rather than instanceof, so a subclass instance never equals a
		// plain Contact.
		if (getClass() != obj.getClass())
			return false;

		final Contact other = (Contact) obj;

		// Two nulls count as equal, while a null on only one side makes the contacts unequal.
		if (firstName == null) {
			if (other.firstName != null)
				return false;
		} else if (!firstName.equals(other.firstName))
			return false;

		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equals(other.lastName))
			return false;

		if (logonName == null) {
			if (other.logonName != null)
				return false;
		} else if (!logonName.equals(other.logonName))
			return false;

		return true;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the accountId.
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId
	 *            The accountId to set.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return Returns the passwordLastChangeDate.
	 */
	public long getPasswordLastChangeDate() {
		return passwordLastChangeDate;
	}

	/**
	 * @param passwordLastChangeDate
	 *            The passwordLastChangeDate to set.
	 */
	public void setPasswordLastChangeDate(long passwordLastChangeDate) {
		this.passwordLastChangeDate = passwordLastChangeDate;
	}

	/**
	 * @return Returns the passwordWillExpireDate.
	 */
	public long getPasswordWillExpireDate() {
		return passwordWillExpireDate;
	}

	/**
	 * @param passwordWillExpireDate
	 *            The passwordWillExpireDate to set.
	 */
	public void setPasswordWillExpireDate(long passwordWillExpireDate) {
		this.passwordWillExpireDate = passwordWillExpireDate;
	}

	public String getDeteledStatus() {
		return deteledStatus;
	}

	public void setDeteledStatus(String deteledStatus) {
		this.deteledStatus = deteledStatus;
	}

	public String getLogonDisplayName() {
		return logonDisplayName;
	}

	public String getDisplayName() {
		// Null parts are concatenated as the text null; for example, first name Ann with no last
		// name gives "Ann null".
		return firstName + " " + lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setPrivilegeData(PrivilegeData[] privilegeData) {
		this.privilegeData = privilegeData;
	}

	/**
	 * @return the array of PrivilegeData
	 */
	public PrivilegeData[] getPrivilegeData() {
		// Returns the stored array itself, so any change the caller makes to it is seen by this
		// contact.
		return this.privilegeData;
	}

	/**
	 * Prints account id, contact id and logon name separated by spaces; null values print as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(accountId).append(" ");
		sb.append(id).append(" ");
		sb.append(logonName);
		return sb.toString();

	}

	public void setRolePrivilegeId(String rolePrivId) {
		this.rolePrivId = rolePrivId;
	}

	public String getRolePrivilegeId() {
		return rolePrivId;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setCreatedBY(String createdBY) {
		this.createdBY = createdBY;
	}

	public String getCreatedBY() {
		return createdBY;
	}

    public long getCustNo() {
        // A parsed full customer number wins over custNo; for example, after
        // setFullCustomerNo("01000012345") this returns 12345.
        if( elevenDigitCustNo != null ){
            return elevenDigitCustNo.getShortAccountNo();
        }

        return custNo;
    }

    public void setCustNo(long custNo) {
        this.custNo = custNo;
    }

    public Timestamp getPasswordWillExpireTimestamp() {
        return passwordWillExpireTimestamp;
    }

    public void setPasswordWillExpireTimestamp(Timestamp passwordWillExpireTimestamp) {
        this.passwordWillExpireTimestamp = passwordWillExpireTimestamp;
        // A null timestamp leaves passwordWillExpireDate at its previous value.
        if( this.passwordWillExpireTimestamp != null ) {
            this.passwordWillExpireDate = this.passwordWillExpireTimestamp.getTime();
        }

    }

    public Timestamp getPasswordLastChangeTimestamp() {
        return passwordLastChangeTimestamp;
    }

    public void setPasswordLastChangeTimestamp(Timestamp passwordLastChangeTimestamp) {
        this.passwordLastChangeTimestamp = passwordLastChangeTimestamp;
        // As with the expiry setter, a null timestamp leaves passwordLastChangeDate unchanged.
        if( this.passwordLastChangeTimestamp != null ){
            this.passwordLastChangeDate = passwordLastChangeTimestamp.getTime();
        }
    }

    public String getCountryCode() {
        // A country code is known only from a full customer number; without one, this returns
        // null.
        if( elevenDigitCustNo != null ){
            return elevenDigitCustNo.getCountryCode();
        }
        return null;
    }

    public String getFullCustomerNo() {

        if( elevenDigitCustNo == null ) {
            return null;
        }

        return elevenDigitCustNo.getFullLengthCustomerNo();
       }

    public void setFullCustomerNo(String fullCustomerNo) {
        // The string is parsed at once, so input shorter than two characters throws
        // StringIndexOutOfBoundsException and a non-numeric tail throws NumberFormatException.
        this.elevenDigitCustNo = new ElevenDigitAccountNumber( fullCustomerNo);
    }

    public String debugParam(){

        StringBuilder builder = new StringBuilder();

        builder.append(id).append( " ");
        builder.append(accountId).append( " ");
        // Appends the rebuilt full customer number through its toString, or null when none is set.
        builder.append(elevenDigitCustNo).append( " ");
        builder.append(lastName).append( " ");
        builder.append(firstName).append( " ");
        builder.append(logonName).append( " ");
        builder.append(email);
        return builder.toString();
    }

}
