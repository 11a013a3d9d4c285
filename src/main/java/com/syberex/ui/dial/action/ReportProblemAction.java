package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.DIALReportProblemDialog;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.ui.shared.action.SharedReportProblemAction;

import java.awt.event.ActionEvent;

/**
 * Class for the Report Problem Action.
 * 
 * 
 */
public class ReportProblemAction extends SharedReportProblemAction {
    
    /**
     * Constructor
     * 
     *@param actionContext Actioncontext for DIAL
     */
    public ReportProblemAction(ActionContext actionContext) {
        // The NONE privilege makes problem reporting available to every role.
        super(actionContext, new DialActionPrivileges(Privilege.NONE));
    }

    /**
     * Show the report problem dialog
     * @param context ActionContext
     * @param e ActionEvent
     */
    @Override
    public void handleAction(ActionContext context, ActionEvent e) {
        // Casts the context from construction, not the handler argument. That context must be a
        // FrameDIAL.
        FrameDIAL frame = (FrameDIAL)this.actionContext;
        DIALReportProblemDialog dialog = new DIALReportProblemDialog(frame, "Dialog.ReportProblem.Description.Message", null);
        dialog.setVisible(true);
        dialog = null;
    }


}
