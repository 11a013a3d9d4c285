/*
 * Contract for native window access: loading a native library, finding window handles by caption,
 * and raising a window.
 */
package com.syberex.ui.dial;

import java.awt.Window;

/**
 * Base WinWindows & Mac Windows 
 */
interface WCAPWindows
{	
	void loadDLL();
	long getWindowHandle(String caption, Window window);
	boolean isDLLLoaded();
	void bringWindowToFront(long handle);
	SMSClient getHandleByName(String caption,String windowId);
}
