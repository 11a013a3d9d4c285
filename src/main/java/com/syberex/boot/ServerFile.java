/*
 * Holds a file's modification time, read once at construction and open to overwriting, so
 * getModDate gives the stored value and not the current time on disk.
 */
package com.syberex.boot;

import java.io.File;
import java.io.FilenameFilter;

public class ServerFile extends File
{
	private long modDate = 0;

	public ServerFile(String sPathName)
	{
		super(sPathName);
		// lastModified returns 0 for a missing file, which then becomes the stored date.
		modDate = super.lastModified();
	}

	public ServerFile(String absPath, String child)
	{
		super(absPath, child);
		modDate = super.lastModified();
	}

	public long getModDate() {
			return modDate;
	}

	public void setModDate( long value ) {
			modDate = value;
	}

  public ServerFile[] listServerFiles(FilenameFilter filter) {
        File[] asf = super.listFiles(filter);
        if (asf == null) {
            return null;
        }
        ServerFile[] adf = new ServerFile[asf.length];
        for (int i = 0; i < adf.length; i++) {
            // Entries are rebuilt from their paths, so each one takes its own lastModified
            // snapshot.
            adf[i] = new ServerFile(asf[i].getPath());
        }
        return adf;
  }

}
