package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;

import java.awt.event.ActionEvent;

/**
 * Handles creation of the View Invoices Action.
 * <p>
 * Responds to user request to the View Invoices screen
 *
 */
public class ViewInvoicesAction extends ViewAction {

	/**
	 * Key passed to BaseAction for this action.
	 */
	private static final String ACTION_KEY = "Invoices";

	 /**
     * Constructs the View Invoices action.
     * @param actionContext The Frame context action is used in
     * @param accelerator Key combination used for accessing actions
     * @param privileges Wrapper for privilege
     */
    public ViewInvoicesAction(ActionContext actionContext, Accelerator accelerator, ActionPrivileges privileges) {
        super(actionContext, ACTION_KEY, accelerator, privileges);
    }

    /**
     * Opens Invoices panel.
     * @param context primary purpose is to get access to the navigation bar panel
     * @param event
     * @see com.syberex.ui.fw.action.BaseAction#handleAction(com.syberex.ui.fw.action.ActionContext, java.awt.event.ActionEvent)
     */
    @Override
    public void handleAction(ActionContext context, ActionEvent event) {
        // Uses the context from construction, which must be a FrameDIAL, not the handler argument.
        FrameDIAL frameDBC = (FrameDIAL) actionContext;
        // Only selects the invoices node in the navigation bar. Access depends on the INVOICES
        // privilege and the ViewAction rules.
        frameDBC.getPanelNavBar().selectInvoicesNode();
    }
}
