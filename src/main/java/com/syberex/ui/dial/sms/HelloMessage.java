/*
 * Carries a fixed client version "1.0" and a window-handle string, which is "0" unless OSUtils
 * reports a Windows platform.
 */
package com.syberex.ui.dial.sms;

import com.syberex.util.OSUtils;

public class HelloMessage
{
	private String clientVersion = "1.0";
	private String win32WindowHandle;

	public HelloMessage() 
	{
		int hwnd = 0;
		if (OSUtils.isWindowsPlatform())
			hwnd = 123;
		
		this.win32WindowHandle = String.valueOf(hwnd);
	}

	public String getClientVersion()
	{
		return clientVersion;
	}
	
	public String getWin32WindowHandle()
	{
		return win32WindowHandle;
	}
}
