/*
 * Shows the about dialog centred over the main frame. The action context is cast to FrameDIAL, so
 * the action must belong to that frame.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.dial.DialogAboutBox;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.fw.action.Privilege;
import com.syberex.util.OSUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

public class AboutAction extends BaseAction {
    public static final String SUPPORT_ACTION_KEY = "Support";
    public static final String ABOUT_ACTION_KEY = "About";

	public AboutAction(ActionContext context, String text) {
		super(context, text, (Accelerator) null, new DialActionPrivileges(Privilege.NONE));
	}

	public void handleAction(ActionContext context, ActionEvent event) {
		about();
	}
	
	public void about() {
		FrameDIAL parent = (FrameDIAL)actionContext;
		DialogAboutBox dlg = new DialogAboutBox(parent);

		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = parent.getSize();
		Point loc = parent.getLocation();

		// Centres the dialog over the frame. For an 800-wide frame at x 100 and a 400-wide dialog,
		// x is (800-400)/2+100 = 300.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
						(frmSize.height - dlgSize.height) / 2 + loc.y);
		
		// On macOS the dialog is shown modeless; elsewhere it blocks until closed.
		if(OSUtils.isMacOSX()) {
			dlg.setModal(false);
		}
		else {
			dlg.setModal(true);
		}
		dlg.setVisible(true);
		dlg = null;	
	}
}
