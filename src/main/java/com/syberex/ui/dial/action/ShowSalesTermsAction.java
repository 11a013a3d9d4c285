package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.SalesTnCDialog;
import com.syberex.ui.dial.TermsConditionsDialog;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;

import java.awt.event.ActionEvent;

/**
 * Handles the action which is fired off when the SalesTerms menu option
 * is selected
 *
 */
public class ShowSalesTermsAction extends BaseAction {

    public static final String ACTION_KEY = "ShowSalesTerms";

    /**
     *Constructor for SalesTerms.
     */
    public ShowSalesTermsAction(ActionContext actionContext) {
        // No accelerator and no privilege required.
        super(actionContext, ACTION_KEY, (Accelerator)null, new DialActionPrivileges(Privilege.NONE));
    }

    /**
     * Build and display the sales terms dialog.
     */
    @Override
    public void handleAction(ActionContext context, ActionEvent event) {
        FrameDIAL fdbc = (FrameDIAL) actionContext;
        // Busy covers only building the sales terms dialog and is cleared before it is shown.
        fdbc.setBusy(true);
            // SalesTnCDialog is used through the TermsConditionsDialog type, so build and
            // setVisible follow the same order as the SD terms action.
            TermsConditionsDialog tncDialog = new SalesTnCDialog("SalesTerms", fdbc);
            tncDialog.build();
        fdbc.setBusy(false);
        tncDialog.setVisible(true);
        tncDialog = null;
    }

}
