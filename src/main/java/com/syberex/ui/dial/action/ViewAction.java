package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.CustomerAccount;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;

/**
 * Abstract class for View Actions.  This is to determine which privileges will be
 * disabled depending on if agent is Salesforce.
 *
 * @see BaseAction
 * @see ActionContext
 * @see Accelerator
 * @see ActionPrivileges
 *
 */
public abstract class ViewAction extends BaseAction {
	
	/**
	 * Constructs View Action.
	 * @param actionContext The Frame context action is used in
	 * @param actionName Name of action
	 * @param accelerator Key combination used in accessing action
	 * @param privileges Wrapper for privilege
	 */
	public ViewAction(ActionContext actionContext, String actionName, Accelerator accelerator, ActionPrivileges privileges) {
		// Subclasses supply the action key. Privilege checks go through hasPrivilege below.
		super(actionContext, actionName, accelerator, privileges);
	}
	
	/**
	 * Checks the correct privileges depending on if agent is a customer or an advisor
	 * 
	 * @return True if agent is allowed to execute the action.
	 * @see com.syberex.ui.fw.action.BaseAction#hasPrivilege()
	 */
	@Override
    public boolean hasPrivilege() {
		
		/* If a customer is logging in, the customer's account isn't set 
		 * until after the user logs in so we don't want to do see if 
		 * customer has a Salesforce account else all the customer's privileges would be turned off, 
		 * not just View
		 */
		if (!DialClientConstants.isLoginAsCustomer()) {
			// Non-customer login: an account id means the normal ACL check. With no account, or no
			// id on it, the action is always allowed.
			if (getSalesforceAcctId() != null ) {
				return super.hasPrivilege();
			}
			
			/* This must be a Sales Associate, they need to login to this
			 * account regardless of their ACL privileges.  So 'super.hasPrivilege'
			 * was not called.
			 */
			return true; 
		}
		// Customer logins always take the normal ACL check.
		return super.hasPrivilege();
	}
	
	
	/**
	 * Returns null when there is no customer account or when getSaleforceAccountId gives null.
	 */
	private String getSalesforceAcctId() {
		String salesforceAcctId = null;
		CustomerAccount customerAccount = UserManager.getInstance().getCustomerAccount();
		if (customerAccount != null) {
			salesforceAcctId = customerAccount.getSaleforceAccountId();
		}     	
		return salesforceAcctId;
	}
}
