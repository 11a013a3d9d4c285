package com.syberex.boot;

import com.syberex.boot.util.USERProperties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Holds the configurable parameters of the Bootstrap class loader
 * within a java properties object.
 **/

public class BootProperties extends USERProperties {

		public BootProperties(String filename) throws IOException, FileNotFoundException {
				super(filename);
		}
		
 /*
  * Supplies the default values for the defined Bootstrap keys.
  *
  */
	public Properties setDefaults(Properties p) throws IOException {
	
			p.setProperty("Bootstrap.AlternateManifestServer", "manifest.example");
			p.setProperty("Bootstrap.UseProxy", 			"false");
			p.setProperty("Bootstrap.ProxyHost",  		"");
			p.setProperty("Bootstrap.ProxyPort",  		"");
			p.setProperty("Bootstrap.PatchLevel", 		"s0000000000");
			p.setProperty("Bootstrap.ForceLaunch", 		"0");

			return p;
	}

}
