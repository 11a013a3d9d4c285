/*
 * Wraps a file path with a CRC32 checksum of the file's bytes, a selection flag, and an optional
 * relative child path that equality uses. Most constructors read the whole file at once to get the
 * checksum. The four-argument constructor takes the checksum and date as given. Directories keep a
 * checksum of 0, and unreadable or empty files get -1.
 */
package com.syberex.boot;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * A file together with its CRC32 checksum and a selection flag.
 */
public class DIALFile extends ServerFile
{
	private boolean bSelected;
	private long ChkSum;

	/**
	 * Set only by the four-argument constructor; while it is null, equals falls back to File's
	 * path comparison.
	 */
	private String child = null;

	public DIALFile(String sPathName, byte[] bytes)
	{
		super(sPathName);

		setChkSum(bytes);
	}

	public DIALFile(File file, long ChkSum)
	{
		super(file.getPath());
		setChkSum(ChkSum);
	}

	public DIALFile(File file)
	{
		super(file.getPath());
		try
		{
			// Directories are skipped, so their checksum stays at the field default 0.
			if (!file.isDirectory())
			setChkSum(getBytes(file));
		}
		catch(IOException ioe)
		{
			// getBytes throws for zero-length files as well as read failures, so both end up as
			// -1.
			ChkSum = -1;
		}
	}

	public DIALFile(String sPathName)
	{
		super(sPathName);
		try
		{
			if (!isDirectory())
			setChkSum(getBytes(this));
		}
		catch(IOException ioe)
		{
			ChkSum = -1;
		}
	}

	/**
	 * Checksum and date come from the caller, such as manifest attributes, not from disk;
	 * setModDate overwrites the lastModified value that the superclass constructor just read.
	 */
	public DIALFile(String absPath, String child, long modDate, long ChkSum)
	{
		super(absPath, child);
		this.child = child;
		this.ChkSum = ChkSum;
		super.setModDate(modDate);
	}


	// files built from a relative child path compare by that path
	public boolean equals(Object obj)
	{
		if (child == null)
		return super.equals(obj);

		if (this == obj) return true;
		if (!(obj instanceof DIALFile)) return false;

		DIALFile other = (DIALFile)obj;

		// Mixed comparisons, where only this side has a child path, use plain File equality.
		if (other.child == null)
		return super.equals(obj);

		return child.equals(other.child);
	}

	public String getChild()
	{
		return child;
	}


	public long getChkSum()
	{
		return this.ChkSum;
	}

	public void setChkSum(byte[] bytes)
	{
		CRC32 crc = new CRC32();
		crc.update(bytes);
		// getValue lies in 0..2^32-1, so -1 never collides with a real checksum.
		ChkSum = crc.getValue();
	}

	public void setChkSum(long val)
	{
		ChkSum = val;
	}

  /**
   * Returns null when this is not a listable directory; each entry's file is read in full to
   * compute its checksum.
   */
  public DIALFile[] listDIALFiles(FilenameFilter filter) {
        File[] asf = super.listFiles(filter);
				if ( asf == null )
						return null;

        DIALFile[] adf = new DIALFile[asf.length];
        for (int i = 0; i < adf.length; i++) {
            adf[i] = new DIALFile(asf[i]);
        }
        return adf;
  }

  public DIALFile[] listDIALFiles() {
        File[] asf = super.listFiles();
				if ( asf == null )
						return null;

        DIALFile[] adf = new DIALFile[asf.length];
        for (int i = 0; i < adf.length; i++) {
            adf[i] = new DIALFile(asf[i]);
        }
        return adf;
  }

	private byte[] getBytes(File file)
	throws IOException
	{
		int nLen = (int)file.length();

		if (nLen == 0)
		throw new IOException("File length is zero for: " + file.getPath());

		FileInputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);

		byte[] bytes = new byte[nLen];

		try
		{
			// readFully fails with an EOFException if the file is shorter than the length taken
			// above.
			dis.readFully(bytes);
		}
		finally
		{
			dis.close();
			fis.close();
		}

		return bytes;
	}

	public void setSelected(boolean bIn)
	{
		bSelected = bIn;
	}

	public void invertSelected()
	{
		bSelected = !bSelected;
	}

	public boolean isSelected()
	{
		return bSelected;
	}
}
