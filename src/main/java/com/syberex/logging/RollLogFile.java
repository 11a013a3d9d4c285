package com.syberex.logging;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class RollLogFile {

	String sNameBase;

	String sNameSfx;

	File fileDir;

	String files[];

	/**
	 * Matches names that start with the base and end with the suffix.
	 */
	FilenameFilter filterFile = new FilenameFilter() {
		public boolean accept(File dir, String fName) {
			if (fName.endsWith(sNameSfx)) {
				if (fName.startsWith(sNameBase)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	};

	/**
	 * Ensure maximum number (level) of files of same base and suffix exist in
	 * the given directory
	 * 
	 * @param dir
	 *            String
	 * @param sRoot
	 *            String, base name to check for pre-existance of multiple files
	 * @param sSuffix
	 *            String, suffix to check for
	 * @param level
	 *            int
	 */
	public void roll(String dir, String sRoot, String sSuffix, int level) throws Exception {
		// Deletes the lowest-sorting matches and keeps level - 1 of them, leaving room for the new
		// file. With 5 matches and level 3, indexes 0 to 2 go and 2 remain. Files that cannot be
		// written are left in place.
		if (level > 9 || level <= 0) {
			throw new Exception("Class RollLogFile generation level must be less than 10 and greater than 0");
		}

		sNameBase = sRoot;
		sNameSfx = sSuffix;

		fileDir = new File(dir);
		files = fileDir.list(filterFile);
		if (files == null) {
			return;
		}
		Arrays.sort(files);

		for (int i = files.length - level; i >= 0; i--) {
			File rollFile = new File(dir + File.separatorChar + files[i]);
			if (rollFile.canWrite()) {
				rollFile.delete();
			}
		}
	}// end roll
}// end RollLogFile class
