package com.syberex.ui.dial.upgrade;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.upgrade.AbstractJVMUpgradeTask;
import com.syberex.ui.shared.upgrade.AbstractUpgradeController;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;

import java.io.File;

/**
 * Task that checks if the current JVM has been downloaded. If it is
 * in, we prompt the user to update the JVM which also automatically restarts
 * the speedDIAL application.
 *
 */
public class DIALJVMUpgradeTask extends AbstractJVMUpgradeTask {

    /**
     * Constructor.
     * @param upgradeController controller used to handle message dialogs.
     */
    public DIALJVMUpgradeTask(AbstractUpgradeController upgradeController) {
        super(upgradeController);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	protected String getIniFilename() {
		// The ini file sits directly in the client install directory, joined with the platform
		// separator.
		return OSUtils.getClientInstallDir() + File.separator +
    		"speedDIAL.ini";
	}

    /**
     * {@inheritDoc}
     */
	@Override
	protected void restartApplication() {
		Utilities.restartSpeedDIAL();
	}

	/**
     * {@inheritDoc}
     */
	@Override
	protected int getPortNumber() {
		return DialClientConstants.getDCAPort();
	}

	/**
     * {@inheritDoc}
     */
	@Override
	protected String getCustomerNumber() {
		// Any exception while reading the server user yields an empty customer number, so this
		// call itself does not throw.
		try {
			return DialClientConstants.getServer().getUser();
		} catch (Exception e) {
			return "";
		}
	}
}
