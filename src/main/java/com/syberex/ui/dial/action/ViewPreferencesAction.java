/*
 * Menu action that opens a new preferences dialog over the main frame each time it fires. Unlike
 * the view actions, it extends BaseAction and is given no accelerator.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.pref.PreferenceDialog;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;

import java.awt.event.ActionEvent;

public class ViewPreferencesAction extends BaseAction {
   private static final String ACTION_KEY = "Preferences";

   public ViewPreferencesAction(ActionContext pActionContext, ActionPrivileges actionPrivileges) {
      // The cast gives the null accelerator a type for the superclass constructor call.
      super(pActionContext, ACTION_KEY, (Accelerator) null, actionPrivileges);
   }

   public void handleAction(ActionContext pActionContext, ActionEvent pEvt) {
      preferences();
   }

   /**
    * Public, so the dialog can also be opened without an action event; the stored context must be
    * a FrameDIAL.
    */
   public void preferences() {
      PreferenceDialog dialog = new PreferenceDialog((FrameDIAL) actionContext);
      dialog.setVisible(true);
   }
}
