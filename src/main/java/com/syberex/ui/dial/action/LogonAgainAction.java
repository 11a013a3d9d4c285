package com.syberex.ui.dial.action;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.FrameLogon;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Prompts user, and if the user responds OK, then logoff from server allowing the logon
 * frame to appear.
 *
 */
public class LogonAgainAction extends BaseAction {
    private static final String LOGON_AGAIN_TITLE_KEY = "Logon.Again.Title";
    private static final String LOGON_AGAIN_MSG_KEY = "Logon.Again.Message";
    private static final String ACTION_KEY = "LogonAgain";

    /**
     * Constructor 
     * 
     * @param actionContext
     * @param privileges
     */
    public LogonAgainAction(ActionContext actionContext, ActionPrivileges privileges) {
        super(actionContext, ACTION_KEY, privileges);
    }

    /**
     * When the question is confirmed, the user is logged off and FrameLogon is shown. 
     * 
     * @see com.syberex.ui.fw.action.BaseAction#handleAction(com.syberex.ui.fw.action.ActionContext, java.awt.event.ActionEvent)
     */
    @Override
    public void handleAction(ActionContext context, ActionEvent event) {
        // The context window must be a FrameDIAL. It is disposed once the user confirms.
        FrameDIAL baseFrame = (FrameDIAL) context.getWindow();
        int answer = OptionDialog.showQuestionMessage(baseFrame, UIMessages.getString(LOGON_AGAIN_TITLE_KEY), UIMessages.getString(LOGON_AGAIN_MSG_KEY), JOptionPane.YES_NO_OPTION);
        // JOptionPane.OK_OPTION has the same value as YES_OPTION, so a Yes answer passes. No or
        // closing the dialog leaves the session as is.
        if(answer == JOptionPane.OK_OPTION) {
            //Log off from server
            if(DialClientConstants.getServer() != null) {
                DialClientConstants.getServer().logout();
                DialClientConstants.setServer(null);
                SharedConstants.setServer(null);
            }
            // The current frame is disposed before the logon frame is created, so only one main
            // window is shown.
            baseFrame.dispose();
            new FrameLogon(true);
        }
    }

}
