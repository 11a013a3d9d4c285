/*
 * Links a checkout command to the order entry panel. It registers under the "Checkout" key with no
 * accelerator, requires the SUBMIT_ORDERS privilege, and hands each invocation to the panel's
 * checkout handler.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.action.DialActionPrivileges;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;

import java.awt.event.ActionEvent;

class CheckoutAction extends BaseAction
{
	public static final String ACTION_KEY = "Checkout";
	private PanelOrderEntry panelOrderEntry;
	
	public CheckoutAction(ActionContext context, PanelOrderEntry pnl) {
		super(context,ACTION_KEY,(Accelerator) null,
			new DialActionPrivileges(DialPrivilege.SUBMIT_ORDERS));
		panelOrderEntry = pnl;
	}
	
	public void handleAction(ActionContext context, ActionEvent e)
	{
		panelOrderEntry.handleCheckoutEvent();
	}
	
	public void dispose()
	{
		super.dispose();
		// Drops the panel reference after base cleanup, so handleAction must not run once the
		// action is disposed.
		panelOrderEntry = null;
	}
}
