package com.syberex.resourceBundle;

import com.syberex.logging.ApplLog;

import java.text.MessageFormat;
import java.util.MissingResourceException;

/**
 * Main Application Resource Bundle
 */
public class UIMessages {

	/**
	 * find Locale string from the main resource bundle
	 * 
	 * @param key
	 *            the key used for locating the locale string
	 * @return the locale message or null
	 */
	public static String getString(String key) {
		// A missing key is logged as a warning and yields null rather than an exception.
		String string = null;
		try {
			string = ResourceBundleManager.getInstance().getMessagesBundle()
					.getString(key);
		} catch (MissingResourceException e) {
			ApplLog.getLogger(UIMessages.class).warn("MissingResource key "+key);
		}
		return string;
	}

	/**
	 * 
	 * @param key
	 * @return true if the key is found in the messages bundle
	 */
	public static boolean hasKey(String key) {
		// Unlike getString, a missing key here is not logged, so it is suitable for probing.
		try {
			return ResourceBundleManager.getInstance().getMessagesBundle()
					.getString(key) != null;
		} catch (MissingResourceException e) {
			return false;
		}
	}
	
	public static String getString(String key,String defaultStr) {
		String string = null;
		try {
			string = ResourceBundleManager.getInstance().getMessagesBundle()
					.getString(key);
		} catch (MissingResourceException e) {
			ApplLog.getLogger(UIMessages.class).warn("MissingResource key "+key);
		}
		// An empty bundle value is treated like a missing one and replaced by defaultStr.
		if(string==null || string.length() == 0) {
			string = defaultStr;
		}
		return string;
	}

	/**
	 * Retrieve and format a message from the resource bundle using the given
	 * key and arguments.
	 * 
	 * @param key
	 *            resource bundle key
	 * @param arguments
	 *            zero or more arguments to use in formatting message
	 * @return the formatted message string
	 */
	public static String getString(String key, Object... arguments) {
		// The bundle text is a MessageFormat pattern, so a literal apostrophe must be written
		// twice. A call with exactly one String argument binds to getString(String, String) and
		// treats it as a default, not as a format argument.
		String pattern = getString(key);
		return pattern == null ? null : MessageFormat.format(pattern, arguments);
	}
}
