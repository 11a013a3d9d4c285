/*
 * Implements the same window operations by delegating to the native jniutil library through JUtil.
 * A failed load only clears the loaded flag, which the other methods here do not check; they rely
 * on catching every Throwable instead. getHandleByName always returns an SMSClient with an empty
 * title and handle 0.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.util.JUtil;

import java.awt.Window;

class JNIUtilImpl implements WCAPWindows
{

    private boolean loaded = true;

    public JNIUtilImpl()
    {
        loadDLL();
    }

    public void loadDLL()
    {
        try
        {
            System.loadLibrary("jniutil");
        }
        catch(Throwable t)
        {
            ApplLog.getLogger(WCAPEndpoint.class).error("Could not load jniutil.dll", t);
            loaded = false;
        }
    }

    public boolean isDLLLoaded()
    {
        return loaded;
    }

    public long getWindowHandle(String title, Window window)
    {
        try
        {
            // Looks the window up by title; the Window argument is unused, and any Throwable gives
            // 0.
            return JUtil.getHwnd(title);
        }
        catch(Throwable t)
        {
            return 0L;
        }
    }

    private void setWindowMaximized(long handle)
    {
        try
        {
            // The handle is narrowed to int, so only its low 32 bits reach JUtil.
            JUtil.setWindowMaximized((int)handle);
        }
        catch(Throwable t) { }
    }

    private void setWindowRestored(long handle)
    {
        try
        {
            JUtil.setWindowRestored((int)handle);
        }
        catch(Throwable t) { }
    }

    public void bringWindowToFront(long handle)
    {
        setWindowMaximized(handle);
        setWindowRestored(handle);
    }
    
	@Override
	public SMSClient getHandleByName(String name, String vendor) 
	{

		return new SMSClient("", 0L);
	}
}
