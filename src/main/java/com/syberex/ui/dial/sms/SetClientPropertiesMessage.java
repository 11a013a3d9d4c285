/*
 * Read-only view of the client properties a Socket.IO client reports: caption, app name, code
 * name, version, platform, product, user agent, window title and browser. It has no setters, so
 * values arrive only when the Socket.IO library decodes an event payload into its fields.
 * SetClientPropertiesMessageListener uses the caption, window title and browser; the other fields
 * appear only in the log, through toString.
 */
package com.syberex.ui.dial.sms;

public class SetClientPropertiesMessage
{
	private String caption;
	private String appName;
	private String appCodeName;
	private String appVersion;
	private String platform;
	private String product;
	private String userAgent;
	private String windowTitle;
	private String browser;
	
	public SetClientPropertiesMessage() {}
	
	public String getCaption()
	{
		return caption;
	}
	public String getAppName()
	{
		return appName;
	}
	public String getAppCodeName()
	{
		return appCodeName;
	}
	public String getAppVersion()
	{
		return appVersion;
	}
	public String getPlatform()
	{
		return platform;
	}
	public String getProduct()
	{
		return product;
	}
	public String getUserAgent()
	{
		return userAgent;
	}
	public String getWindowTitle()
	{
		return windowTitle;
	}
	public String getBrowser()
	{
		return browser;
	}
	
	@Override
	public String toString() 
	{
		return "SetClientPropertiesMessage [caption=" + caption + ", appName=" + appName + ", appCodeName=" + appCodeName
			+ ", appVersion=" + appVersion + ", platform=" + platform + ", product=" + product + ", userAgent=" + userAgent
			+ ", windowTitle=" + windowTitle + ", browser=" + browser + "]";
	}
}
