/*
 * Shows the tip dialog and controls whether it reappears. run records the launch time in local
 * settings and then shows the dialog. displayDialog reuses one static dialog or rebuilds it once
 * it is hidden. The show-on-startup setters persist the flag and then restart or stop the timer
 * held by the main frame, turning the interval in hours from settings into milliseconds.
 */
package com.syberex.ui.dial.tipoftheday;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.ResourceBundleManager;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.action.ShowTipOfTheDayAction;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;

import java.io.IOException;

import org.apache.commons.logging.Log;

public class TipOfTheDay implements Runnable
{
	/**
	 * One dialog shared by all callers; it is null until the first display and is replaced
	 * whenever it is no longer visible.
	 */
	private static TipOfTheDayDialog tipDialog = null;
	
	private final static Log logger = ApplLog.getLogger(ShowTipOfTheDayAction.class);

	/** This is part of the Runnable interface and executes the show dialog */
	public void run()
	{
		try
		{
			LocalSettings.getInstance().getProperties().set(
				"TipOfTheDay.LastDisplayTime", 
				Long.toString(System.currentTimeMillis()));

			logger.info("Launching Tip Of The Day.");

			displayDialog();
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
	}
	
	/**
	 * Persist if Tip Of The Day should be displayed on start up
	 * and launch it right away.
	 * 
	 * @param show boolean
	 */
	public static void displayDialog(boolean show)
	{
		if(!BrandManager.getInstance().isShowTOTD())
			return;
		
		persistShowOnStartup(show);
		// A zero interval skips the auto-launch log line in startTipOfTheDay.
		startTipOfTheDay(0);
	}
	
	public static void displayDialog()
	{
		if(tipDialog == null || !tipDialog.isVisible())
			tipDialog = createDialog();
	
		tipDialog.requestFocus();	
		tipDialog.toFront();
	}

	private static TipOfTheDayDialog createDialog()
	{
		// The old dialog is disposed before a new one is built, so its window resources are
		// released rather than left behind.
		if(tipDialog != null)
		{
			tipDialog.dispose();
			tipDialog = null;
		}

		return new TipOfTheDayDialog(
				SharedConstants.getFrameDIAL(), 
				false,
				ResourceBundleManager.getInstance(),
				TipOfTheDayResourceBundleWrapper.getInstance());
	}

	public static void setShowOnStartup(boolean show)
	{
		persistShowOnStartup(show);
		if (show) {
			logger.info("Received user request to set launch Tip Of The Day on start up to true.");
			// The interval is stored in hours and multiplied by 3,600,000 ms; for example, 24
			// becomes 86,400,000 ms.
			startTipOfTheDay(LocalSettings.getInstance().getProperties().getIntVal("TipOfTheDay.DisplayInterval") * 3600000L);
		}
		else {
			logger.info("Received user request to set launch Tip Of The Day on start up to false.");
			stopTipOfTheDay();
		}
	}
		
	private static void persistShowOnStartup(boolean show) {
		try {
			LocalSettings.getInstance().getProperties().set("TipOfTheDay.ShowOnStartup_2", show);
		} catch(IOException e) {
			// A failure to store the setting is not fatal.
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops any running timer first, so a restart replaces an existing timer rather than adding a
	 * second one; only positive intervals are logged, converted back to hours.
	 */
	private static void startTipOfTheDay(long tipOfTheDayInterval) {
		// If there is an existing timer it should be stopped.
		stopTipOfTheDay();
		
		if (tipOfTheDayInterval > 0) {
			logger.info("Tip Of The Day will auto launch after " + (tipOfTheDayInterval / 3600000D) + " hour(s).");
		}
		
		((FrameDIAL)SharedConstants.getFrameDIAL()).startTipOfTheDay(tipOfTheDayInterval);
	}
	
	private static void stopTipOfTheDay() {
		 ((FrameDIAL)SharedConstants.getFrameDIAL()).stopTipOfTheDay();
	}
}
