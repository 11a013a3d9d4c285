/*
 * Loads two resource bundles once and serves message text plus action names, tooltips and
 * mnemonics from them. The language comes from the "Locale" system property when it is set,
 * otherwise from the JVM default locale. getInstance creates the single instance lazily, and the
 * constructor loads both bundles, so every later lookup reads the same fixed bundles. Action
 * lookups first build a key of the form Action.<key>.<suffix> and then read it from the actions
 * bundle.
 */
package com.syberex.resourceBundle;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleManager {
	private static final String ACTION_POSTFIX_TIPS = "tips";
	private static final String ACTION_POSTFIX_NAME = "name";
	private static final String ACTION_POSTFIX_MNEMONIC = "mnemonic";
	private static final String ACTION_PREFIX = "Action";

	private static ResourceBundleManager instance;
	private ResourceBundle messagesBundle;
	private ResourceBundle actionsBundle;

	/**
	 * Synchronized so that two threads making the first call cannot each build an instance and
	 * load the bundles twice.
	 */
	public synchronized static ResourceBundleManager getInstance() {
		if (instance == null)
			instance = new ResourceBundleManager();
		return instance;
	}

	private ResourceBundleManager() {
		loadResources();
	}

	private void loadResources() {
		String language = Locale.getDefault().getLanguage();
		// A set property wins over the default locale; for example, -DLocale=fr loads both bundles
		// for French.
		String userEnvLanguage = getLocaleEnvProperty();
		if (userEnvLanguage != null)
			language = userEnvLanguage;
		// The country part is left empty, so lookup works by language alone; if no bundle exists
		// for the base name, getBundle throws MissingResourceException and construction fails.
		messagesBundle = ResourceBundle.getBundle(
				"com.syberex.resourceBundle.MessagesBundle", new Locale(
						language, ""));
		actionsBundle = ResourceBundle.getBundle(
				"com.syberex.resourceBundle.ActionsBundle", new Locale(
						language, ""));
	}

	/**
	 * Lets the user override the default language through the "Locale"
	 * system property.
	 * 
	 * @return the user defined language, or null if none is set
	 */
	private String getLocaleEnvProperty() {
		try {
			// Any failure reading the property, such as a SecurityException, is treated as "not
			// set", so the default language is used.
			return System.getProperty("Locale");
		} catch (Throwable th) {
			return null;
		}
	}

	public ResourceBundle getMessagesBundle() {
		return messagesBundle;
	}

	// ACTION RESOURCES

	public String getLocaleActionName(String key) {
		return actionsBundle.getString(getActionNameKey(key));
	}

	/**
	 * For key "save" this returns "Action.save.name"; the tips and mnemonic builders differ only
	 * in the last segment.
	 */
	private String getActionNameKey(String key) {
		StringBuilder builder = new StringBuilder();
		builder.append(ACTION_PREFIX);
		builder.append(".");
		builder.append(key);
		builder.append(".");
		builder.append(ACTION_POSTFIX_NAME);
		return builder.toString();
	}

	public String getLocaleActionTooltip(String key) {
		return actionsBundle.getString(getActionTipsKey(key));
	}

	private String getActionTipsKey(String key) {
		StringBuilder builder = new StringBuilder();
		builder.append(ACTION_PREFIX);
		builder.append(".");
		builder.append(key);
		builder.append(".");
		builder.append(ACTION_POSTFIX_TIPS);
		return builder.toString();
	}

	private String getActionMnemonicKey(String key) {
		StringBuilder builder = new StringBuilder();
		builder.append(ACTION_PREFIX);
		builder.append(".");
		builder.append(key);
		builder.append(".");
		builder.append(ACTION_POSTFIX_MNEMONIC);
		return builder.toString();
	}

	public int getMnemonic(String key) {
		// ResourceBundle.getString throws MissingResourceException for an absent key, so a missing
		// mnemonic raises an exception rather than returning -1.
		String strMnemonic = actionsBundle.getString(getActionMnemonicKey(key));
		// Only a value of exactly one character counts as a mnemonic, and its char code is
		// returned: "S" gives 83, while "" or "Sa" gives -1.
		if (strMnemonic == null || strMnemonic.length() == 0 || strMnemonic.length() > 1)
			return -1;
		else
			return strMnemonic.charAt(0);
	}
}
