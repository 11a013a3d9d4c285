/*
 * Holds one customer account's eleven-digit account number, password, Salesforce id and an
 * optional contact. Account-number getters delegate to the account number object. Contact getters
 * delegate to the contact and return null when none has been set. getGroup derives a group name
 * from the contact's job title, or gives the Owner group when there is no contact.
 */
package com.syberex.ui.dial.acl;

import com.syberex.common.wobject.Contact;
import com.syberex.common.wobject.ElevenDigitAccountNumber;
import com.syberex.common.wobject.JobTitle;

public class CustomerAccount
{
    private String saleforceAccountId;
    private String customerPassword;
    private Contact contact;
    private ElevenDigitAccountNumber elevenDigitAccount;

    
    /**
     * Only the account number and password are fixed here; the Salesforce id and the contact stay
     * null until their setters are called.
     */
    public CustomerAccount(ElevenDigitAccountNumber elevenDigitAccount, String customerPassword)
    {
        this.elevenDigitAccount = elevenDigitAccount;
        this.customerPassword = customerPassword;
    }

	public final String getSaleforceAccountId()
    {
    	return saleforceAccountId;
    }

	public final void setSaleforceAccountId(String saleforceAccountId)
    {
    	this.saleforceAccountId = saleforceAccountId;
    }

	public final String getCustomerNo()
	{
		// Returns the short form of the account number, while getFullLengthAccountNoStr returns
		// the full-length form from the same object.
		return this.elevenDigitAccount.getShortAccountNoStr();
	}
	
	public final String getFullLengthAccountNoStr()
	{
		return this.elevenDigitAccount.getFullLengthCustomerNo();
	}
	public final String getCustomerPassword()
	{
		return this.customerPassword;
	}
	
	public Contact getContact()
    {
    	return contact;
    }

	public void setContact(Contact contact)
    {
    	this.contact = contact;
    }


	public String getContactLogonName()
    {
	    if(contact != null)
	    {
	    	return contact.getLogonName();
	    }
        return null;
    }

	public String getContactPassword()
    {
        if(contact != null)
        {
        	return contact.getPassword();
        }
	    return null;
    }

	public String getContactFirstLastName()
    {
        if(contact != null)
        {
        	return contact.getDisplayName();
        }
	    return null;
    }

    /**
     * With a contact, the group is the job title's name, with TECHNICIAN used if valueOf gives
     * null; without one, it is the Owner group name.
     */
    public String getGroup()
    {
	    if(contact != null)
	    {
	        JobTitle jt = JobTitle.valueOf(contact.getJobTitle());
	        if ( jt != null){
	            return jt.toString();
	        }
	        
	        return JobTitle.TECHNICIAN.toString();
	    }
        return Group.Owner.getGroupName();
    }
}
