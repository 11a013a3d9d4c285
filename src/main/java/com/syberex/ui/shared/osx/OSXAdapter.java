package com.syberex.ui.shared.osx;

import com.syberex.logging.ApplLog;

import java.awt.Desktop;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;

/**
 * Routes the Mac OS X application menu's Quit, About and Preferences items to methods of the
 * application's actions.
 */
public class OSXAdapter {

	private static Log logger = ApplLog.getLogger(OSXAdapter.class);

	private OSXAdapter() {
	}

	/**
	 * The handler decides itself whether the application exits, so the system's quit is
	 * cancelled once it has run.
	 */
	public static void setQuitHandler(final Object target, final Method quitHandler) {
		Desktop.getDesktop().setQuitHandler((e, response) -> {
			invoke(target, quitHandler);
			response.cancelQuit();
		});
	}

	public static void setAboutHandler(final Object target, final Method aboutHandler) {
		Desktop.getDesktop().setAboutHandler(e -> invoke(target, aboutHandler));
	}

	public static void setPreferencesHandler(final Object target, final Method prefsHandler) {
		Desktop.getDesktop().setPreferencesHandler(e -> invoke(target, prefsHandler));
	}

	private static void invoke(Object target, Method handler) {
		try {
			handler.invoke(target);
		} catch (Exception ex) {
			logger.error("Error while calling " + handler.getName(), ex);
		}
	}
}
