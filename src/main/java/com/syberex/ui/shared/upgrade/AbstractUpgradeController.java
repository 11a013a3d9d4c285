package com.syberex.ui.shared.upgrade;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

/**
 * Abstract class that will control scheduling and execution of JVM upgrades.
 *
 */
public abstract class AbstractUpgradeController {

    protected static final int MIN_SUPPORTED_JDK = 18;

    private Log logger = ApplLog.getLogger(getClass());

	/** Component to use as parent component for dialogs */
	protected Component parentComponent = null;

    /** executor service - used to schedule upgrades */
    protected ScheduledExecutorService upgradeScheduler;

    /** reference to scheduled jvm upgrade - this will allow us to cancel it if user tries to upgrade manually */
    private ScheduledFuture scheduledJVMUpgrade = null;

    private String jvmUpgradeFailedMsg = "";
    /** upgrade behavior
     *      - true means do it automatically
     *      - false means do it manually
     */
    protected boolean isSilentUpgrade = false;

    /** is the permission file downloaded to client */
    private boolean isJVMUpgradeFileDownloaded = false;

    /**
     * flag to indicate if the permission file was parsed.
     */
    private boolean isJVMUpgradeFileParsed = false;

    /** flag to indicate if user has permission to upgrade JVM */
    protected boolean isAllowJVMUpgrade = false;

    /** Enum to indicate install result of JVM Upgrade */
    protected enum JVMUpgradeState { NOT_INSTALLED, INSTALL_OK, INSTALL_FAILED };
    /** install result of the JVM upgrade */
    protected JVMUpgradeState jvmUpgradeState = JVMUpgradeState.NOT_INSTALLED;


    /**
	 * Contructor that creates an instance of UpgradeController and sets the
	 * parent component
	 *
	 * @param parentComponent
	 */
	public AbstractUpgradeController(Component parentComponent) {
		super();
		this.parentComponent = parentComponent;
	}



    /**
     * Get the version of current JVM used by this application
     */
    protected static int getCurrentJDKVersion() {
        try {
            return Integer.parseInt(OSUtils.getJDKVersionString());
        } catch (Throwable e) {
            // assume the supported version if it cannot be read
            return MIN_SUPPORTED_JDK;
        }
    }

    /**
	 * Schedule the jvm upgrade to run silently on a separate thread; creates
	 * the scheduler if it does not exist
	 */
	public void scheduleUpgrades() {

		this.isSilentUpgrade = true;

		if (upgradeScheduler==null) {
            upgradeScheduler = Executors.newScheduledThreadPool(1);
        }

        if (isJVMUpgradeable()) {
            scheduleJVMUpgrade();
        }
	}

    public void doUpgrades() {
        this.isSilentUpgrade = false;

        if (isJVMUpgradeable()) {
            doJVMUpgrade();
        }
    }

    /**
     * do upgrade without checking control file
     */
    public void doUpgradesWithoutControlFileCheck() {
        this.isSilentUpgrade = false;

        if (!isJVMUpgradeRequired()) return;

        doJVMUpgrade();
    }


    /**
     * whether the user is a sales associate; false by default
     */
    public boolean isSalesAssociate() {
        return false;
    }

    public boolean isJVMUpgradeable() {
        if (!isJVMUpgradeRequired()) return false;

        return true;
    }

    /**
     * Get the jvm permissions file from the site.
     * 
     * downloads to <installdir>/jvmUpdatePerm.tmp. set flag isJVMUpgradeFileDownloaded to true if succeed
     */
    private void downloadJVMUpgradePermissionFile() {

        String fileURLStr = getPermissionFilePath();
        String saveAsFile = getDownloadedPermissionFilePath();

        try {
            File oldfile = new File(saveAsFile);
            FileUtil.deleteFile(oldfile);
            FileUtil.copyUrlToFile(new URL(fileURLStr), saveAsFile);
        } catch (Throwable e) {
            // ignored; success is checked by the file's existence below
        }

        File newfile = new File(saveAsFile);
        if (newfile.exists()) this.isJVMUpgradeFileDownloaded = true;
    }

    /**
     * path to the permission file to download.
     */
    protected abstract String getPermissionFilePath();


    /**
     * the jvm permission file to download and save to disk.
     */
    protected String getDownloadedPermissionFilePath() {
        return OSUtils.getClientInstallDir() + File.separator + "jvmUpdatePerm.tmp";      
    }

    /**
     * search each line of permission file for logged on user. if found return true.
     */
    private boolean parseJVMUpgradePermissionFile() {
        boolean hasPermission = false;

        String searchUser = getLoggedOnID();
        if (StringUtil.isEmpty(searchUser)) {
            logger.info("no user info to determine upgrade jvm privlege");
            return hasPermission;
        }

        BufferedReader bf = null;
        String downloadedPermissionFileName = getDownloadedPermissionFilePath();
        try {
            bf = new BufferedReader(new FileReader(downloadedPermissionFileName));
            String s = null;
            while ((s = bf.readLine()) != null) {
                if (searchUser.equals(StringUtil.safeTrim( s ))) {
                    hasPermission = true;
                    break;
                }
            }
            // set flag to indicate we were able to parse this file
            this.isJVMUpgradeFileParsed = true;

        } catch (Throwable ex) {
            logger.error("Cannot read "+ downloadedPermissionFileName +". ");
        } finally {
            FileUtil.closeBufferedReader(bf);

            // always delete temp file
            File tmpFile = new File(downloadedPermissionFileName);
            FileUtil.deleteFile(tmpFile);
        }

        if (hasPermission)
            logger.info("user has permission to upgrade jvm");
        else
            logger.info("user does not have permission to upgrade jvm");

        return hasPermission;
    }

    /**
     * get the userid of the logged on person
     */
    protected abstract String getLoggedOnID();

    /**
     * Check to see if the version of JVM running on the client is lower
     * than the minimum required JVM version for the application.
     */
    public boolean isJVMUpgradeRequired() {

        int clientJVMVersion = getCurrentJDKVersion();

        if (clientJVMVersion < MIN_SUPPORTED_JDK) {
            logger.info("JVM should be upgraded from " + clientJVMVersion + " to " + MIN_SUPPORTED_JDK);
            return true;
        } else {
            logger.info("JVM is up-to-date at " + clientJVMVersion);
        }

        return false;
    }

    /**
	 * Schedule upgrades to be run in silent mode at x minutes from now
	 * get runnable JVM upgrade thread
     * schedule upgrade using the upgradeScheduler
	 */
	private void scheduleJVMUpgrade() {
		//upgrades to be done in silent mode

		Runnable r = createJVMUpgradeTask(this);
		int delay = getJVMUpgradeDelayInMinutes();

		logger.info("Scheduling JVM upgrade with delay of "+delay+" minute(s).");

		// save a reference so we can cancel scheduled task when user does manual upgrade of jvm
		scheduledJVMUpgrade = upgradeScheduler.schedule(r, delay, TimeUnit.MINUTES);

        if (scheduledJVMUpgrade == null) {
            logger.info("Scheduled JVM upgrade task is null");
        } else if (scheduledJVMUpgrade.isDone()) {
            logger.info("Scheduled JVM upgrade task is done");
        }
	}

    /**
     * creates a runnable jvm upgrade task for the given controller.  a new
     * instance is created for each upgrade attempt.
     * @param controller
     */
    protected abstract AbstractJVMUpgradeTask createJVMUpgradeTask(AbstractUpgradeController controller);

    /**
     * time to wait before performing a jvm upgrade
     */
    protected abstract int getJVMUpgradeDelayInMinutes();

	private void doJVMUpgrade() {
		AbstractJVMUpgradeTask r = createJVMUpgradeTask(this);
		r.doUpgrade();

	}


	/**
	 * Returns the component to use as parent component for any message dialog
	 * boxes that may need to be shown
	 *
	 * @return Component - component parent for dialog boxes
	 */
	protected Component getParentComponent() {
		return parentComponent;
	}

    // return the application being upgraded
    public abstract String getAppName();


    /**
     * cancel the scheduled upgrade. useful when user invokes upgrade from main menu
     */
    public void cancelScheduledJVMUpgrade() {

        try {

            if (scheduledJVMUpgrade!=null && !scheduledJVMUpgrade.isDone() ) {
                logger.info("Cancelling scheduled JVM upgrade.");
                scheduledJVMUpgrade.cancel(true);
            }
        } catch (Throwable e) {

        }
    }

    public void doPostJVMUpgradeSuccess() {
        jvmUpgradeState = JVMUpgradeState.INSTALL_OK;
    }

     public void doPostJVMUpgradeFailed() {
        jvmUpgradeState = JVMUpgradeState.INSTALL_FAILED;
         String JVM_MSG_KEY = "JVMUpdateFailedMsg";
            jvmUpgradeFailedMsg = UIMessages.getString(JVM_MSG_KEY);
    }

    public String getJVMUpgradeFailedMsg() {
        return jvmUpgradeFailedMsg;
    }

    public boolean isJVMUpgradeSuccessful() {
        return jvmUpgradeState == JVMUpgradeState.INSTALL_OK;
    }

    public boolean isJVMUpgradeFailed() {
        return jvmUpgradeState == JVMUpgradeState.INSTALL_FAILED;
    }

    public boolean isJVMUpgradeNotInstalled() {
        return jvmUpgradeState == JVMUpgradeState.NOT_INSTALLED;
    }


    public boolean isUpgradeSilent() {
        return isSilentUpgrade;
    }

   
    public void dispose() {
        if (upgradeScheduler!=null) {
            logger.info("shutting down upgrade scheduler");
            try {
                upgradeScheduler.shutdownNow();
            } catch (Throwable ex) {

            }
            upgradeScheduler = null;
        }
    }


}
