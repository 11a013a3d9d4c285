/*
 * Menu action that closes the main window: handleAction ignores its event and calls quit, which
 * casts the context's window to FrameDIAL and calls closeFrame.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;

import java.awt.event.ActionEvent;

public class ExitAction extends BaseAction {

    /**
     * Key under which this action is built; DialActionManager puts it on the Server menu, or
     * registers it without one on Mac OS X.
     */
    private static final String ACTION_KEY = "Exit";

    /**
     * Constructor 
     * 
     * @param actionContext
     * @param privileges
     */
    public ExitAction(ActionContext actionContext, ActionPrivileges privileges) {
        super(actionContext, ACTION_KEY, privileges);
    }

    /** 
     * Close the application
     * 
     * @see com.syberex.ui.fw.action.BaseAction#handleAction(com.syberex.ui.fw.action.ActionContext, java.awt.event.ActionEvent)
     */
    @Override
    public void handleAction(ActionContext context, ActionEvent event) {
        quit();
    }
    
    /**
     * Closes DIAL
     *
     */
	public void quit() {
		((FrameDIAL)actionContext.getWindow()).closeFrame();
	}

}
