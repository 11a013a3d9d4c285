/*
 * Mutable holder for a caption and a window-handle string; the fields are protected, so subclasses
 * and classes in this package can also read and write them without the setters.
 */
package com.syberex.ui.dial.sms;

public class SetClientProperties
{
	protected String caption;
	protected String win32WindowHandle;
	
	public String getCaption()
	{
		return caption;
	}
	public void setCaption(String caption)
	{
		this.caption = caption;
	}
	public String getWin32WindowHandle()
	{
		return win32WindowHandle;
	}
	public void setWin32WindowHandle(String win32WindowHandle)
	{
		this.win32WindowHandle = win32WindowHandle;
	}
}
