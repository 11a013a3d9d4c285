/*
 * Menu action that moves the main frame's navigation bar to its messages node; it is registered
 * under the "Messages" key with the given accelerator and privileges.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;

import java.awt.event.ActionEvent;

public class ViewMessagesAction extends ViewAction {
   private static final String ACTION_KEY = "Messages";
   
   public ViewMessagesAction(ActionContext pActionContext, Accelerator pAccelerator, ActionPrivileges actionPrivileges) {
      super(pActionContext, ACTION_KEY, pAccelerator, actionPrivileges);
   }
   
   public void handleAction(ActionContext pActionContext, ActionEvent pEvt) {
      // Uses the inherited context set at construction, not the parameter; it must be a FrameDIAL
      // or the cast throws ClassCastException.
      PanelNavBar lNavbar = ((FrameDIAL)actionContext).getPanelNavBar();
      lNavbar.selectMessagesNode();
   }
}
