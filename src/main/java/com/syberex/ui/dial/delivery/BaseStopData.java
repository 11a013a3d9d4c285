/*
 * Base class for one row of stop data. It is built either as a header row or as a data row from a
 * text buffer. The constructor sends the buffer to parseHeader or parseData, and subclasses
 * override these along with getValueAt and updateImageThumbnail. This base returns the fixed
 * header "Header", parses no data, returns null for every column and loads no images.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Image;

public class BaseStopData implements StopData {
	protected boolean isHeaderData = false;
	protected boolean isImageAvailable = false;
	
	protected String  header;
	protected Image thumbnailImage;
	protected Image smallImage;
	
	/**
	 * The parse methods run inside this constructor, before the subclass constructor body runs.
	 * Subclass fields set during parsing must therefore have no initializers, or those
	 * initializers would overwrite the parsed values.
	 */
	public BaseStopData(String strBuffer, boolean isHeader) {
		this.isHeaderData = isHeader;
		if (this.isHeaderData) {
			this.header = parseHeader(strBuffer);
		}
		else {
			parseData(strBuffer);
		}
	}	
	
	protected String parseHeader(String strBuffer) {		
		return "Header";
	}
	
	protected void parseData(String strBuffer) {
	}
	
	public boolean isHeader() {
		return this.isHeaderData;
	}
	
	public boolean isImageAvail() {
		return this.isImageAvailable;
	}
	
	public Object getValueAt(int col) {
		return null;
	}
	
	public Image getSmallImage() {
		return smallImage;
	}

	public Image getThumbnailImage() {
		return thumbnailImage;
	}

	public void updateImageThumbnail(String sImgFileURL) {

	}
}
