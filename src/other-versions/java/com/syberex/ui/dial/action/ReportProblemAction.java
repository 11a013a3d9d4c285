/*
 * Replaces the shared report-problem behavior with a DIAL dialog. It opens the dialog using the
 * description message key and has no privilege requirement.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DIALReportProblemDialog;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.ui.shared.action.SharedReportProblemAction;

import java.awt.event.ActionEvent;

public class ReportProblemAction extends SharedReportProblemAction
{

	public ReportProblemAction( ActionContext actionContext )
	{
		super( actionContext, new DialActionPrivileges( Privilege.NONE ) );
	}

	@Override
	public void handleAction( ActionContext actionContext, ActionEvent e )
	{
		final FrameDIAL lActionContext = (FrameDIAL)this.actionContext;
		// The stored context must be a FrameDIAL, or the cast fails. The third argument is passed
		// as null.
		DIALReportProblemDialog lDialog = new DIALReportProblemDialog( lActionContext, "Dialog.ReportProblem.Description.Message", null );
		lDialog.setVisible( true );
		lDialog = null;
	}

}
