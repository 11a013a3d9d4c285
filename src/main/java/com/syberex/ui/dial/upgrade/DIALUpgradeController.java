/*
 * Supplies the speedDIAL-specific values that the shared upgrade controller asks for: the app
 * name, a JVM upgrade delay, the logged-on user read from the dial server, a sales-associate
 * check, and a factory for DIALJVMUpgradeTask that is handed this controller. A single eagerly
 * built instance with no parent component is returned by getInstance, though the public
 * constructor still lets callers build others.
 */
package com.syberex.ui.dial.upgrade;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.shared.upgrade.AbstractJVMUpgradeTask;
import com.syberex.ui.shared.upgrade.AbstractUpgradeController;

import java.awt.Component;

/**
 * Used to upgrade the speedDIAL application.
 *
 */
public class DIALUpgradeController extends AbstractUpgradeController {

    /**
     * Built when the class loads, with a null parent component.
     */
    private final static DIALUpgradeController INSTANCE =
        new DIALUpgradeController(null);

    /**
     * This should be a singleton.
     * @return static instance.
     */
    public static DIALUpgradeController getInstance() {
        return INSTANCE;
    }

    /**
     * Constructor.
     * @param parent parent component.
     */
    public DIALUpgradeController(Component parent) {
        super(parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractJVMUpgradeTask createJVMUpgradeTask(
            AbstractUpgradeController upgradeController) {
        return new DIALJVMUpgradeTask(upgradeController);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getJVMUpgradeDelayInMinutes() {
        // Value is in minutes, so 60 means one hour.
        return 60;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAppName() {
        return "speedDIAL";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getPermissionFilePath() {
        return "http://downloads.example/installers/sddownloads/sdjvm.txt";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getLoggedOnID() {
        // Unlike DIALJVMUpgradeTask.getCustomerNumber, which returns "" on any exception,
        // exceptions from getServer() or getUser() pass to the caller here.
        return DialClientConstants.getServer().getUser();
    }

    /**
     * @return true if the logged in user is a SalesPerson.
     */
    @Override
    public boolean isSalesAssociate() {
        UserManager.LoginType lt = UserManager.getInstance().getLoginType();
        // The constant comes first in equals, so a null login type gives false.
        return UserManager.LoginType.SalesAssociate.equals(lt);
    }
}
