/*
 * Menu action that steps the navigation bar to its next item by building a key event and handing
 * it to the nav bar's tree key handler. The step therefore follows the same rules the tree applies
 * to that keystroke.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ViewNextNavBarItemAction extends ViewAction {
   private static final String ACTION_KEY = "NextNavbarItem";

   public ViewNextNavBarItemAction(ActionContext pActionContext, Accelerator pAccelerator, ActionPrivileges actionPrivileges) {
      super(pActionContext, ACTION_KEY, pAccelerator, actionPrivileges);
   }

   public void handleAction(ActionContext pActionContext, ActionEvent pEvt) {
      FrameDIAL lFrameDIAL = (FrameDIAL)actionContext;
      // Simulate an Alt+PageDown key press on the navigation tree
      KeyEvent lKeyEvent = new KeyEvent(lFrameDIAL, 0, System.currentTimeMillis(), KeyEvent.ALT_MASK, KeyEvent.VK_PAGE_DOWN, '\"');
      // The event is passed straight to the handler rather than posted to the AWT event queue, so
      // keyboard focus plays no part.
      lFrameDIAL.getPanelNavBar().treeNavigation_keyPressed(lKeyEvent);
   }
}
