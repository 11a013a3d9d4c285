package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.TermsConditionsDialog;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;

import java.awt.event.ActionEvent;

/**
 * Handles the action which is fired off when the SDTerms menu option
 * is selected.
 * @see BaseAction for more information.
 *
 */
public class ShowSDTermsAction extends BaseAction {

	public static final String ACTION_KEY = "ShowSDTerms";

	/**
	 *Constructor for SDTerms.
	 */
	public ShowSDTermsAction(ActionContext actionContext) {
		// No accelerator and no privilege required.
		super(actionContext, ACTION_KEY, (Accelerator)null, new DialActionPrivileges(Privilege.NONE));
	}

	/**
     * Build and display the SD terms dialog.
	 */
	@Override
    public void handleAction(ActionContext context, ActionEvent event) {    
		FrameDIAL fdbc = (FrameDIAL) actionContext;
		// Busy covers only the dialog build. It is cleared before setVisible so it is not left on
		// while the dialog is open.
		fdbc.setBusy(true);
            TermsConditionsDialog tncDialog = new TermsConditionsDialog("SDTerms", fdbc);
            tncDialog.build();
		fdbc.setBusy(false);
        tncDialog.setVisible(true);
        tncDialog = null;
	}

}
