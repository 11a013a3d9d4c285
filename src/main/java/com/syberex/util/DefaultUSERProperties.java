package com.syberex.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * A properties file in the Syberex.Home directory with no defaults of its own. Used as it is for
 * plain settings files (Boot.properties, window sizes) and extended by the settings classes that
 * add their defaults.
 */
public class DefaultUSERProperties extends USERProperties {

	/**
	 * @param propertiesName name of the property file relative to the Syberex.Home directory;
	 *            a missing file is created.
	 */
	public DefaultUSERProperties(String propertiesName) throws IOException, FileNotFoundException {
		super(propertiesName);
	}

	/**
	 * No defaults: the table is returned unchanged.
	 */
	public Properties setDefaults(Properties p) throws IOException {
		return p;
	}
}
