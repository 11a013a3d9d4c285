package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.shared.BrowserControl;

import java.awt.event.ActionEvent;

/**
 * This action handles the "Community Forums" menu item
 *
 */
public class ForumsLinkAction extends ViewAction {

    /** Action Key */
    public static final String ACTION_KEY = "CommunityForums";

    /**
     *Constructor
     *
     *@param actionContext ActionContext
     *@param accelerator Accelerator
     *@param privilege ActionPrivileges
     */
    public ForumsLinkAction(ActionContext actionContext, Accelerator accelerator, ActionPrivileges privilege) {
        // Extends ViewAction, so its hasPrivilege rules apply on top of the LOGON_FORUMS privilege
        // passed in.
        super(actionContext, ACTION_KEY, accelerator, privilege);
    }

    /**
    * Open the community forums in the browser
    *
    * @param context ActionContext
    * @param e ActionEvent
    */
    @Override
    public void handleAction(ActionContext context, ActionEvent e) {
        // The URL is fetched from DialClientConstants on each click rather than stored when the
        // action is built.
        BrowserControl.launchBrowser(DialClientConstants.getForumLink());
    }
}
