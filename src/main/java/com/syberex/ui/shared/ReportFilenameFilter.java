/*
 * Accepts a file when its name ends, case-sensitively, with any listed suffix; the directory
 * argument is ignored.
 */
package com.syberex.ui.shared;

import java.io.File;
import java.io.FilenameFilter;

public class ReportFilenameFilter implements FilenameFilter
{
	private static String [] EXTENSION = {".properties", ".data", ".xml",".ini","logs", ".log", ".col" };
	
	@Override
	public boolean accept(File dir, String name)
	{
		return acceptExtension(name);		
	}

	private boolean acceptExtension(String name)
	{
		for (String s: EXTENSION)
			if (name.endsWith(s))
				return true;
		
		return false;
	}
}
