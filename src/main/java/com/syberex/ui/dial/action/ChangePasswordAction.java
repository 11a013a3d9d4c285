/*
 * Opens the change-password dialog for the current server and denies the action to certain users
 * through hasPrivilege.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.ChangePasswordDialog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.acl.UserManager.LoginType;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.shared.LocalSettings;

import java.awt.event.ActionEvent;

public class ChangePasswordAction extends BaseAction {
	private static final String ACTION_KEY = "ChangePassword";
	
	public ChangePasswordAction(ActionContext actionContext, ActionPrivileges actionPrivileges) {
		super(actionContext, ACTION_KEY, actionPrivileges);
	}

	public void handleAction(ActionContext context, ActionEvent e) {
		FrameDIAL parent = (FrameDIAL)context.getWindow();
		
		ChangePasswordDialog dlg = new ChangePasswordDialog(parent, DialClientConstants.getServer());
		// The dialog must be built with constuctDialog before it is shown.
		dlg.constuctDialog();
		dlg.setVisible(true);
	}
	
	private boolean isCarQuestTestAcc() {
		// True for one fixed user id, or when the FrameDIAL.dlo local setting is on.
		boolean b = DialClientConstants.getServer().getUser().equals("17328");
		
		if (!b) {
			b = LocalSettings.getInstance().getProperties().getBooleanVal("FrameDIAL.dlo");
		}
		
		return b;
	}
	
	/**
	 * Checks if current user is logged on as a sales associate if so return false
	 * @see com.syberex.ui.fw.action.BaseAction#hasPrivilege()
	 */
	public boolean hasPrivilege() {
		// Denied first by the account check, then for sales-associate logins. Otherwise the normal
		// privilege rules apply.
		if (isCarQuestTestAcc()) {
			return false;
		}
		
		LoginType type = UserManager.getInstance().getLoginType(); 
		
		if (LoginType.SalesAssociate.equals(type)) {
			return false;
		}

		return super.hasPrivilege();
	}

}
