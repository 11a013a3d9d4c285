/*
 * Holds a snapshot of one cache file's length, last-modified time, name, absolute path and
 * ImageCache type code, taken once in the constructor and never refreshed. Its ordering lets
 * makeRoom sort files oldest first.
 */
package com.syberex.ui.shared.framecatalog.images;

import java.io.File;

public class ImageFileData implements Comparable<ImageFileData>
{
	private long size;
	private long lastModified;
	private String fileName;
	private String absFileName;
	private int imgType;
	
	public ImageFileData(File file, int imgType)
	{
		size = file.length();
		lastModified = file.lastModified();
		fileName = file.getName();
		absFileName = file.getAbsolutePath();
		this.imgType = imgType;
	}

	public int getImageType()
	{
		return imgType;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public String getAbsFilePath()
	{
		return absFileName;
	}
	
	public long getFileSize()
	{
		return size;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	/**
	 * Ascending by lastModified; Long.compare avoids the overflow that subtracting and casting to
	 * int could give.
	 */
	public int compareTo(ImageFileData imgFile)
	{
		return Long.compare(this.getLastModified(), imgFile.getLastModified());
	}
}
