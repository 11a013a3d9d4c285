/*
 * Holds a heartbeat on/off flag in a lazily created single instance, reading its first value from
 * the "Application.Heartbeat" local setting. Each set call writes the flag back to the settings
 * and then pushes it to the server along with a fixed one-minute interval.
 */
package com.syberex.ui.dial.pref;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.LocalSettings;

import java.io.IOException;

public class HeartBeatState {

	private final static long ONE_MINUTE = 1000 * 60;
	private static HeartBeatState heartBeatState = null;

	/**
	 * Static, so every caller shares one flag, and the setter overwrites it.
	 */
	private static boolean selected;
	// 1* 60 * 1000 is 1 minute

	public final long getInterval() {
		/* returns 1 minute */
		return (ONE_MINUTE);
	}

	public final boolean getHeartBeatActionState() {
		return selected;
	}

	private HeartBeatState() {
		selected =
				LocalSettings.getInstance().getProperties()
						.getBooleanVal("Application.Heartbeat");
	}

	/**
	 * The first call creates the instance, and that is when the flag is read from local settings.
	 */
	public static HeartBeatState getHeartBeatInstance() {
		if (heartBeatState == null)
			heartBeatState = new HeartBeatState();
		return heartBeatState;
	}

	/**
	 * Reapplies the current flag, writing it to the settings and the server again.
	 */
	public void setHeartBeatState() {
		setHeartBeatState(selected);

	}

	public void setHeartBeatState(boolean selected) {

		try {

			LocalSettings.getInstance().getProperties()
					.set("Application.Heartbeat", selected);

			// If the settings write throws IOException, neither the flag nor the server is
			// updated, because both steps come after it.
			HeartBeatState.selected = selected;

			DialClientConstants.getServer().setHeartBeat(selected, getInterval());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
