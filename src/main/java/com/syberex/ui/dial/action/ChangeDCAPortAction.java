/*
 * Switches the connection to another port. Once the user confirms, the port and an auto-logon flag
 * are saved to local settings, and the current server is shut down. The main frame is then closed
 * and a new logon frame opened to reconnect.
 */
package com.syberex.ui.dial.action;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.FrameLogon;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.action.BaseAction;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ChangeDCAPortAction extends BaseAction {
	private String port;

	public ChangeDCAPortAction(ActionContext actionContext, ActionPrivileges actionPrivileges, String port) {
		// The port serves as both menu name and tooltip, and no mnemonic is set.
		super(actionContext, "Change Port : " + port, actionPrivileges);
		this.port = port;
	}

	@Override
	protected int getLocalizedMnomonic() {
		return 0;
	}

	@Override
	protected String getLocalizedToolTips() {
		return port;
	}

	@Override
	protected String getLocalizedName() {
		return port;
	}

	@Override
	public void handleAction(ActionContext actionContext, ActionEvent e) {
		FrameDIAL frameDIAL = (FrameDIAL)actionContext.getWindow();

		int old = OptionDialog.showQuestionMessage(frameDIAL, "Change Port",
				"Would you like to change connection to port " + port + "?",
				JOptionPane.YES_NO_OPTION);
		
		if (old == JOptionPane.YES_OPTION) {

			// The settings are saved before the new logon frame is created below.
			changePortAndAutoLogon();

			if (DialClientConstants.getServer() != null) {
				DialClientConstants.getServer().shutdown();
				// Both holders of the server reference are cleared, so nothing keeps pointing at
				// the shut-down connection.
				DialClientConstants.setServer(null);
				SharedConstants.setServer(null);
			}

			try {
				// Any error while closing the frame is ignored so the new logon frame still opens.
				frameDIAL.dispose();
			} catch (Throwable t) {
				
			}

			FrameLogon dial = new FrameLogon(false);
		}
	}

	/**
	 * Stores the new port and turns on automatic logon for the next logon frame.
	 */
	private void changePortAndAutoLogon() {
		// Each setting is written in its own try, so a failed first write still lets the port be
		// saved.
		try {
			LocalSettings.getInstance().getProperties().set("FrameLogon.AutoLogon", true);
		} catch (IOException e) {
			ApplLog.getLogger(getClass()).error("", e);
		}
		
		try {
			LocalSettings.getInstance().getProperties().set("FrameLogon.Port", port);
		} catch (IOException e) {
			ApplLog.getLogger(getClass()).error("", e);
		}
	}
}
