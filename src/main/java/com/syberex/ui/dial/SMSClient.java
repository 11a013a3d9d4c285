/*
 * Holds a window title, a window handle and an SMS name for one client, all replaceable through
 * setters.
 */
package com.syberex.ui.dial;

public class SMSClient {
	private String windowTitle;
	/**
	 * The constructor does not set this, so it is null until setSmsName is called, and toString
	 * then prints "null".
	 */
	private String smsName;
	private long windowHandle;
	public SMSClient(String windowTitle, long windowHandle) {
		this.windowTitle = windowTitle;
		this.windowHandle = windowHandle;
	}
	public String getWindowTitle() {
		return windowTitle;
	}
	public long getWindowHandle() {
		return windowHandle;
	}
	public String getSmsName() {
		return smsName;
	}
	public void setSmsName(String smsName) {
		this.smsName = smsName;
	}
	public void setWindowHandle(long windowHandle) {
		this.windowHandle = windowHandle;
	}
	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}
	@Override
	public String toString() {
		return "SMSClient [windowTitle=" + windowTitle + ", windowHandle="
				+ windowHandle + ", smsName=" + smsName + "]";
	}
	
    
  
}
