package com.syberex.common.wobject;

/**
 * An Account is a Software Customer. This customer could be a Company or Organization. An Account has a list of
 * Contacts.
 * 
 * @see Contact
 */
public class Account implements BObject {

	/**
	 * The unique ID of this Account
	 */
	private String id;

	/**
	 * The name of this Account
	 */
	private String name;

	/**
	 * The account number for this account.
	 */
	private String customerNo;

	/**
	 * The customer number displayed on UI.
	 */
	private String customerDisplayNo;

	/**
	 * The customer password for this account.
	 */
	private String customerPassword;

	/**
	 * The name of the Contact person for this account
	 */
	private String contactPerson;

	/**
	 * The account number and the displayed number are stored separately, so setting one never
	 * updates the other.
	 */
	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setCustomerDisplayNo(String customerDisplayNo) {
		this.customerDisplayNo = customerDisplayNo;
	}

	public String getCustomerDisplayNo() {
		return customerDisplayNo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	/**
	 * This is the id that BObject requires. It stays null until setId is called.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCustomerPassword(String customerPassword) {
		this.customerPassword = customerPassword;
	}

	public String getCustomerPassword() {
		return customerPassword;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	/**
	 * Joins the id, name, customer number, password and display number in that order, separated by
	 * single spaces. A null field prints as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(" ");
		sb.append(this.getName()).append(" ");
		sb.append(this.getCustomerNo()).append(" ");
		sb.append(this.getCustomerPassword()).append(" ");
		sb.append(this.getCustomerDisplayNo());
		return sb.toString();
	}

}
