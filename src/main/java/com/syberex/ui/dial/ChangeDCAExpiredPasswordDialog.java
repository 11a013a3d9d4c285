package com.syberex.ui.dial;

import com.syberex.dca.Server;
import com.syberex.util.USERProperties;

import javax.swing.JFrame;

/**
 * Password dialog for a server password that has expired. It builds its contents in its own
 * constructor and keeps no user properties.
 */
class ChangeDCAExpiredPasswordDialog extends ChangePasswordDialog {

	/**
	 * Constructor for ChangeDCAExpiredPasswordDialog.
	 *
	 * @param f - the owning frame
	 * @param server - the server whose password is changed
	 */
	public ChangeDCAExpiredPasswordDialog(JFrame f, Server server) {
		super(f, server);
		super.constuctDialog();
	}

	/**
	 * Overide this so we don't need save properties
	 * @see com.syberex.ui.fw.BaseDialog#getUSERProperties()
	 */
	protected USERProperties getUSERProperties() {
		return null;
	}

}
