/*
 * Extends log4j's RollingFileAppender so that, before the output file is opened, any missing
 * parent directories are created, letting a configured path point into a directory that does not
 * exist yet.
 */
package com.syberex.logging;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Layout;

public class RollingFileAppender extends org.apache.log4j.RollingFileAppender {

	public RollingFileAppender() {
		super();
	}

	public RollingFileAppender(Layout layout, String filename, boolean append) throws IOException {
		super(layout, filename, append);
	}

	public RollingFileAppender(Layout layout, String filename) throws IOException {
		super(layout, filename);
	}

	@Override
	public synchronized void setFile(String file, boolean append, boolean bufferedIO, int bufferSize) throws IOException {
		String prop = file;
		String propName = "";
		String propValue = null;
		int openi = prop.indexOf("${");
		File fmkdirs;

		// A bare file name has no parent, so nothing is created. If mkdirs fails, the error shows
		// up when super.setFile opens the file.
		fmkdirs = new File(file).getParentFile();

		if (fmkdirs != null && !fmkdirs.exists()) {
			fmkdirs.mkdirs();
		}

		if (openi != -1) {
			int closei = prop.indexOf("}");
			propName = prop.substring(openi + 2, closei);
			propValue = (String) System.getProperties().get(propName);
		} // end if

		super.setFile(file, append, bufferedIO, bufferSize);
	}
}
