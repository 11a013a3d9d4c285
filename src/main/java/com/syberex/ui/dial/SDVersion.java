package com.syberex.ui.dial;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

/**
 * This class represents the build version for Shop Diagnostics.
 *
 */
class SDVersion {

	private String versionID;
	private long id;
	
	public SDVersion(String versionID) {
		this.versionID = versionID;
		parse();
	}

	public boolean isDevBuild() {
		return LocalSettings.getInstance().isDevBuild(versionID);
	}
	
	/**
	 * The first character is skipped, so "v1234" gives 1234. Null, empty, non-numeric or
	 * overflowing input leaves id at 0.
	 */
	private void parse() {
		try {
			String s = versionID.substring(1);
			if(StringUtil.isDigit(s)) {
				this.id = Long.parseLong(s);
			}
		} catch(Throwable e) {
			// unparsable version: id stays 0
		}
	}
	public long getID() {
		return id;
	}
}
