/*
 * Abstract base for the report-problem action under key ReportProblem, with no accelerator.
 * Subclasses supply the handling and their own privileges.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;

public abstract class SharedReportProblemAction extends BaseAction
{
    public static final String ACTION_KEY = "ReportProblem";

	public SharedReportProblemAction(ActionContext actionContext, ActionPrivileges priv)
	{
		super(actionContext, ACTION_KEY, (Accelerator) null, priv);
	}
}
