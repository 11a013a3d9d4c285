package com.syberex.ui.shared;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import org.apache.commons.logging.Log;

/**
 * Opens links in the system's web browser and folders in the system's file explorer. Failures are
 * logged and otherwise ignored. Where the system gives no browser, the Browser.Command setting
 * (USER.properties) names a command that is run with the url.
 */
public class BrowserControl
{
	private static Log logger = ApplLog.getLogger(BrowserControl.class);
	private static final String BROWSER_COMMAND = "Browser.Command";

	private BrowserControl()
	{
	}

	/**
	 * Opens the url in the default browser.
	 */
	public static void launchBrowser(String url)
	{
		try {
			String command = LocalSettings.getInstance().getString(BROWSER_COMMAND);
			if (StringUtil.isNotEmpty(command)) {
				new ProcessBuilder(command, url.trim()).inheritIO().start();
			} else {
				Desktop.getDesktop().browse(new URI(url.trim()));
			}
		} catch (Throwable t) {
			logger.error("Cannot open browser to " + url, t);
		}
	}

	/**
	 * Opens the url in Internet Explorer (Windows only).
	 */
	public static void launchIEBrowser(String url)
	{
		try {
			String iexplore = System.getenv("ProgramFiles") + "\\Internet Explorer\\iexplore.exe";
			new ProcessBuilder(iexplore, url).start();
		} catch (Throwable t) {
			logger.error("Cannot open Internet Explorer to " + url, t);
		}
	}

	/**
	 * Opens the folder holding the file in the file explorer.
	 */
	public static void openFileExplorer(File file)
	{
		try {
			Desktop.getDesktop().open(file.isDirectory() ? file : file.getAbsoluteFile().getParentFile());
		} catch (Throwable t) {
			logger.error("Cannot open file explorer to " + file, t);
		}
	}
}
