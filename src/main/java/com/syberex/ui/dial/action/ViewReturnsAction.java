/*
 * Menu action that brings up the returns view in two steps: it navigates the nav bar to the
 * returns tree node, then selects the returns node.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;

import java.awt.event.ActionEvent;

public class ViewReturnsAction extends ViewAction {
   private static final String ACTION_KEY = "Returns";

   public ViewReturnsAction(ActionContext pActionContext, Accelerator pAccelerator, ActionPrivileges actionPrivileges) {
      super(pActionContext, ACTION_KEY, pAccelerator, actionPrivileges);
   }

   public void handleAction(ActionContext pActionContext, ActionEvent pEvt) {
      // This call reaches the frame through DialClientConstants, while the selection below goes
      // through the action's own context; both steps run in this order.
      DialClientConstants.getFrameDIAL().getPanelNavBar().navigateTo(PanelNavBar.ntnReturns);

      PanelNavBar lNavbar = ((FrameDIAL) actionContext).getPanelNavBar();
      lNavbar.selectReturnsNode();
   }
}
