/*
 * Menu action that forwards to the scroll nav bar's click handler, so the keyboard shortcut and a
 * mouse click on that bar run the same code.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;

import java.awt.event.ActionEvent;

public class ViewToggleNavBarAction extends BaseAction {
   private static final String ACTION_KEY = "ToggleNavbar";

   public ViewToggleNavBarAction(ActionContext pActionContext, Accelerator pAccelerator, ActionPrivileges actionPrivileges) {
      super(pActionContext, ACTION_KEY, pAccelerator, actionPrivileges);
   }

   public void handleAction(ActionContext pActionContext, ActionEvent pEvt) {
      // The stored context must be a FrameDIAL, or the cast throws ClassCastException.
      FrameDIAL lFrameDIAL = (FrameDIAL)actionContext;
      lFrameDIAL.getPanelScrollNavBar().handleMouseClicked();
   }
}
