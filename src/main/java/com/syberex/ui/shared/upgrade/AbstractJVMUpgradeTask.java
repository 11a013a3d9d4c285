package com.syberex.ui.shared.upgrade;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.util.ExternalLinks;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.text.MessageFormat;

import org.apache.commons.logging.Log;

/**
 * Handle silent and manual upgrade of the JVM version.
 *
 */
public abstract class AbstractJVMUpgradeTask implements Runnable {

	private static final String UPDATED_JVM_DIR_NAME = "_jvm2";
    protected static final String VM_LOCATION_KEY = "vm.location";
    protected static final String CLASSPATH_3_KEY = "classpath.3";

    protected AbstractUpgradeController upgradeController;
    protected String jvmFileURL;
    protected String saveAsFile;

    private Log logger = ApplLog.getLogger(getClass());

	public AbstractJVMUpgradeTask(AbstractUpgradeController upgradeController) {
        this.upgradeController = upgradeController;
        this.jvmFileURL = "https://www.vendor.example/installers/sddownloads/jre18.zip";
        this.saveAsFile = parseSaveAsFilename();
    }

    private String parseSaveAsFilename() {
        int lastSlash = jvmFileURL.lastIndexOf("/") + 1;
        String filename = jvmFileURL.substring(lastSlash, jvmFileURL.length());

        String saveAsFile = OSUtils.getClientInstallDir() + File.separator + filename;
        return saveAsFile;
    }

    /**
	 * Do the jvm upgrade silently (without confirmation)
	 */
	@Override
	public void run() {
		doSilentUpgrade();
	}

	private void doSilentUpgrade() {
      	doJVMUpgrade();
	}

	/**
	 * Cancel any scheduled upgrade and do the jvm upgrade now
	 */
	public void doUpgrade() {
        // in case the scheduled upgrade is waiting to run. cancel it so we can start a new upgrade
        upgradeController.cancelScheduledJVMUpgrade(); 
		doJVMUpgrade();
	}

	/**
	 * do the actual JVM upgrade - this method should be used by both silent and
	 * manual upgrade
	 */
	private void doJVMUpgrade() {

	    // upgrade may not be longer necessary
        if (!upgradeController.isJVMUpgradeRequired()) {
            logger.info("JVM upgrade is no longer required.");
            return;
        }

        try {
            logger.info("started upgrading jvm");

            checkThreadInterrupted();
            downloadNewJVM(this.jvmFileURL, this.saveAsFile);
            checkThreadInterrupted();

            unzipNewJVM(this.saveAsFile);
            checkThreadInterrupted();

            deleteDownloadedJVM(this.saveAsFile);
            checkThreadInterrupted();

            updateIniFileJVMLocation();
            checkThreadInterrupted();

            logger.info("finished upgrading jvm");
            doPostUpgradeSuccess();
        } catch (Throwable e) {
            logger.error("Cannot upgrade JVM ", e);
            doPostUpgradeFailed();
        }
	}

    private void checkThreadInterrupted() throws Exception {
        if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted.");
    }



    /**
     * download new jvm from server to client install dir
     * @param absoluteJVMFile
     * @param downloadedFilePath
     * @throws Throwable
     */
    private void downloadNewJVM(String absoluteJVMFile, String downloadedFilePath) throws Throwable {
		String modifiedURL = addTrackingInfoToURL(absoluteJVMFile);

        // delete old file if exists
        File oldfile = new File(downloadedFilePath);
        FileUtil.deleteFile(oldfile);

        // download new file
        FileUtil.copyUrlToFile(new URL(modifiedURL), downloadedFilePath);
        File newfile = new File(downloadedFilePath); 
        
        if (!newfile.exists()) {
        	throw new Exception("Cannot download file");
        }
        
        // verify file checksum
        verifyChecksum(downloadedFilePath);
    }

    /**
     * generate URL with additional tracking info
     * @param url
     */
    private String addTrackingInfoToURL(String url) {
		// add tracking fields to url
        ExternalLinks.URLBuilder builder = new ExternalLinks.URLBuilder(url);
        String customer = getCustomerNumber();
        int port = getPortNumber();

        builder.add("customer", customer);
        builder.add("port", ""+port);

        String modifiedURL = builder.getURLStr();
        return modifiedURL;
    }

    protected abstract int getPortNumber();

    protected abstract String getCustomerNumber();

    /**
     * verify downloaded file against checksum
     * @param downloadedFilePath
     * @throws Throwable
     */
    private void verifyChecksum(String downloadedFilePath) throws Throwable {
        String fileURLStr = "https://www.vendor.example/installers/sddownloads/jre18.md5";
        String saveAsFile = OSUtils.getClientInstallDir() + File.separator + "jvmChecksum.md5";

        File sourceCheckSumFile;
        // download checksum file
        FileUtil.copyUrlToFile(new URL(fileURLStr), saveAsFile);
        sourceCheckSumFile = new File(saveAsFile);
        if (!sourceCheckSumFile.exists()) {
            throw new Exception("Cannot download checksum file");
        }

        // parse downloaded checksum with current file
        String sourceCheckSum = parseChecksumFile(saveAsFile);

        String targetCheckSum = FileUtil.generateMD5Checksum(downloadedFilePath);

        if (!sourceCheckSum.equals(targetCheckSum)) {
            throw new Exception("Checksum does not match");
        }

        // delete check sum file
        FileUtil.deleteFile(sourceCheckSumFile);
    }

    /**
     * parse source checksum value from the first line of the file
     * @param checkSumFile
     * @throws Throwable
     */
    private String parseChecksumFile(String checkSumFile) throws Throwable {
        BufferedReader bf = null;
        String checkSum;
        try {
            bf = new BufferedReader(new FileReader(checkSumFile));
            checkSum = bf.readLine();
        } catch (Throwable e) {
            logger.error("Cannot read checksum file");
            throw e;
        } finally {
            FileUtil.closeBufferedReader(bf);
        }
        if (checkSum == null) checkSum = "";
        checkSum = StringUtil.safeTrim(checkSum);
        return checkSum;
    }

    /**
     * unzip jvm file into installation directory
     * @param zipFile
     * @throws Throwable
     */
	private void unzipNewJVM(String zipFile) throws Throwable {

		File jvmZip = new File(zipFile);
        String jvmDestDir = OSUtils.getClientInstallDir() + File.separator + UPDATED_JVM_DIR_NAME;
        File updatedJVM = new File(jvmDestDir);
        if (updatedJVM.exists())
            deleteDirectory(updatedJVM); // clean old download
        updatedJVM.mkdirs();

		FileUtil.unzip(jvmZip, updatedJVM);
	}

    private static void deleteDirectory(File file) throws Exception {
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) deleteDirectory(child);
        }
        if (!file.delete()) throw new Exception("Cannot delete " + file);
    }

    /**
     * delete the downloaded jvm zip file
     * @param jvmZipFile
     * @throws MalformedURLException
     */
    private void deleteDownloadedJVM(String jvmZipFile) throws MalformedURLException {
        File newVM = new File(jvmZipFile);
        if (!newVM.exists()) {
            logger.info("Cannot delete " + jvmZipFile + ".  File not found.");
            return;
        }

        try {
            newVM.delete();
        } catch (Throwable e) {
            logger.info("Cannot delete " + jvmZipFile , e);
        }
    }

    /**
     * update the INI file with the new location of the jvm.
     * @throws Throwable
     */
    private void updateIniFileJVMLocation() throws Throwable {
        String iniFilename = getIniFilename();
        if (iniFilename == null) return;

        BufferedReader bf = null;
        BufferedWriter bw = null;

        boolean rewriteCompleted = false;
        try {
            // read old ini file
            bf = new BufferedReader(new FileReader(iniFilename));

            // create a new tmp ini file
            bw = new BufferedWriter(new FileWriter(iniFilename+"tmp"));

            String s=null;
            while ((s = bf.readLine()) != null) {
                if (s.startsWith(VM_LOCATION_KEY)) {
                    s = updateINILine(VM_LOCATION_KEY, s);
                } else if (s.startsWith(CLASSPATH_3_KEY)) {
                    s = updateINILine(CLASSPATH_3_KEY, s);
                }
                bw.write(s);
                bw.newLine();
            }
            rewriteCompleted = true;
        } catch (Throwable ex) {
            logger.error("Cannot update "+iniFilename +". ");
            throw ex;
        } finally {
            FileUtil.closeBufferedReader(bf);
            FileUtil.closeBufferedWriter(bw);

            if (rewriteCompleted) {
                // change ini file to tmp file if succeed
                backupOldINIFile(iniFilename);
                overwriteOldINIFile(iniFilename);
            }
        }
    }

    /**
     * name of the ini file to update; null skips the update
     */
    protected abstract String getIniFilename();


    /**
     * build the line for the key with the path to the new jvm.
     * @param key
     * @param line
     */
    private String updateINILine(String key, String line) {
        int j = line.indexOf("\\");
        String newValue = UPDATED_JVM_DIR_NAME + line.substring(j);
        String updatedLine = key+"="+ newValue;
        return updatedLine; 
    }

    /**
     * create a backup of the old ini file.  Append the file with _bak
     * @param iniFilename
     */
    private void backupOldINIFile(String iniFilename) {
        try {
            File oldINIFile = new File(iniFilename);
            File bakFile = new File(iniFilename+"_bak");
            if (oldINIFile.exists()) {
                if (bakFile.exists()) bakFile.delete();
                if (!oldINIFile.renameTo(bakFile)) logger.error("Cannot backup " + iniFilename);
            }
        } catch (Exception e) {
            logger.error("Cannot backup " + iniFilename, e);
            // ignore the exception . 
        }
    }

    /**
     * rename the new ini and overwrite the old ini file.
     * @param iniFilename
     * @throws Throwable
     */
    private void overwriteOldINIFile(String iniFilename) throws Throwable {
        try {
            File oldINIFile = new File(iniFilename);
            if (oldINIFile.exists()) throw new Exception("Cannot backup " + iniFilename);

            File tmpFile = new File(iniFilename+"tmp");
            if (!tmpFile.renameTo(new File(iniFilename))) {
                new File(iniFilename+"_bak").renameTo(oldINIFile);
                throw new Exception("Cannot rename " + tmpFile);
            }
        } catch (Throwable ex) {
            logger.error("Cannot update "+iniFilename +".");
            throw ex;
        }
    }

    /**
     * carry out all post success steps and show restart message (if necessary)
     */
    private void doPostUpgradeSuccess() {
        upgradeController.doPostJVMUpgradeSuccess();

        if (!upgradeController.isUpgradeSilent()) {
	        showRestartAfterUpgradeMessage();
        }
    }

    /**
     * do post failed steps and display message (if necessary)
     */
    private void doPostUpgradeFailed() {
        upgradeController.doPostJVMUpgradeFailed();

        if (!upgradeController.isUpgradeSilent()) {
            showJVMUpgradeFailedMessage();
        }
    }


    /**
	 * dialog to show the message to restart after upgrade successfully
	 */
	protected void showRestartAfterUpgradeMessage() {
        String appName = upgradeController.getAppName();
		String title = "Restart "+ appName;
		String JVM_UPDATE_MSG = UIMessages.getString("JVMUpdatedMsg");
		String msg = MessageFormat.format(JVM_UPDATE_MSG, appName);
		int selectedOption = OptionDialog.showQuestionMessage(upgradeController.getParentComponent(), title, msg,
				0);

		// 0 is the first (yes) option
		if (selectedOption == 0) {
    		logger.info("Restarting " + upgradeController.getAppName()  + " as requested.");
            restartApplication();
        }
        else {
			logger.info("Continue without restarting "+ upgradeController.getAppName() +" as requested.");
		}
	}

    /**
     * attempt to restart the application
     */
    protected abstract void restartApplication();

    protected void showJVMUpgradeFailedMessage() {
        String title = "JVM Upgrade Failed";
		String msg = UIMessages.getString("JVMUpdateFailedMsg");
        OptionDialog.showInfoOKMessage(upgradeController.getParentComponent(), title, msg);
    }
}
