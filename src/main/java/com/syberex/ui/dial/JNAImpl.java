/*
 * Uses JNA bindings to user32 to look up native window handles and to bring a window forward. The
 * constructor loads the library once; if that fails, the loaded flag turns false, and
 * getWindowHandle, the three bringWindowToFront steps and getHandleByName then return 0, do
 * nothing or return null. getHandleByName walks the top-level windows with a FindProcessByName
 * callback, which records the first window whose title contains both given strings and wraps it in
 * an SMSClient. bringWindowToFront applies three user32 calls in a fixed order to one raw handle
 * value.
 */
package com.syberex.ui.dial;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;
import com.syberex.logging.ApplLog;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Window;

import org.apache.commons.logging.Log;

class JNAImpl implements WCAPWindows 
{
	
    private boolean loaded = true;
	private User32Dll user32;
	private Log logger = ApplLog.getLogger(this.getClass());
	
    /**
     * Extends the JNA User32 mapping with the functions this class calls by these signatures;
     * GetWindowTextA fills a byte buffer, which Native.toString turns into a Java string.
     */
    public interface User32Dll extends User32 
    {
        boolean EnumWindows(WNDENUMPROC wndenumproc, Pointer data);
        int GetWindowTextA(WinDef.HWND hWnd, byte[] data, int count);
        boolean BringWindowToTop(WinDef.HWND hWnd);
    }
    
    /**
     * EnumWindows callback whose result fields fill in during one enumeration and are read
     * afterwards through getRemoteClient, so each search needs a fresh instance.
     */
    private final class FindProcessByName implements WinUser.WNDENUMPROC
    {
        private String titleName, vendor, fullTitleName;
        private WinDef.HWND foundHandle;
        
        public FindProcessByName(String titleName, String vendor)
        {
            this.titleName = titleName;
            this.vendor = vendor;
        }
        
        /**
         * Returning false stops EnumWindows, so the first matching window in enumeration order
         * wins; windows with empty titles are skipped.
         */
        public boolean callback(WinDef.HWND hWnd, Pointer arg1) {
            byte[] data = new byte[512];
        
            // GetWindowTextA writes at most 511 characters plus a terminator into the 512-byte
            // buffer, so longer titles are matched on their leading part only.
            user32.GetWindowTextA(hWnd, data, 512);
            String wText = Native.toString(data);
        
            if (StringUtil.isEmpty(wText)) {
                return true; // keep enumerating
            }
            
            boolean isMatch = isMatch(wText);
            if(isMatch) {
            	fullTitleName = wText;
                this.foundHandle = hWnd;    // found it so grab and stop enumerating
                return false;
            }           
            return true;    // keep enumerating
        
        }
        
        /**
         * Case-insensitive substring test that needs both strings present; for example, the title
         * "Foo Viewer - Session" matches vendor "foo" and title "VIEWER". A null vendor or
         * titleName throws here.
         */
        private boolean isMatch(String wText) 
        {
        	String text = wText.toLowerCase();
        	String lowerVendor = vendor.toLowerCase();
        	String lowerTitle = titleName.toLowerCase();
        	if(text.contains(lowerVendor) && text.contains(lowerTitle))
        	{
        		return true;
        	}
            return false;
        }
        
        /**
         * Returns null when nothing matched; otherwise the HWND's pointer address becomes the long
         * handle stored in the SMSClient.
         */
        public SMSClient getRemoteClient()
        {
            if(foundHandle != null)
            {
                long nativeLong = Pointer.nativeValue(foundHandle.getPointer());
                return new SMSClient(fullTitleName, nativeLong);
            }
            return null;
        }
    }
	
    public JNAImpl()
    {
        loadDLL();
    }

    public void loadDLL()
    {
        try
        {
            // Any Throwable from binding, including linkage errors, is caught so that construction
            // itself never fails.
            user32 = Native.loadLibrary("user32", User32Dll.class);
        }
        catch(Throwable t)
        {
            ApplLog.getLogger(WCAPEndpoint.class).error("Could not load User32.dll", t);
            loaded = false;
        }
    }

    public boolean isDLLLoaded()
    {
        return loaded;
    }

    /**
     * The title argument is unused here; the handle comes from the AWT window, and 0 means either
     * not loaded or a failure.
     */
    public long getWindowHandle(String title, Window w)
    {
        if(!loaded)
        {
            return 0L;
        }
        long retHwnd = 0L;
        try
        {
            // On Windows the window's native pointer is read as a number; on other platforms JNA's
            // window ID is used.
            if(OSUtils.isWindowsPlatform())
            {
                retHwnd = getW32Handle(w);
            } else
            {
                retHwnd = Native.getWindowID(w);
            }
        }
        catch(Throwable t)
        {
            return 0L;
        }
        return retHwnd;
    }

    private long getW32Handle(Window win)
    {
        try
        {
            Pointer pointer = Native.getWindowPointer(win);
            // A null pointer gives 0, the same value used for errors.
            if(pointer == null)
            {
                return 0L;
            }
            return Pointer.nativeValue(pointer);
        }
        catch(Throwable t)
        {
            return 0L;
        }
    }
    private void setWindowMaximized(long handle)
    {
        if(!loaded)
        {
            return;
        }
        try
        {
            // Rebuilds an HWND from the raw long produced by getWindowHandle or getRemoteClient.
            WinDef.HWND hWnd = new WinDef.HWND(Pointer.createConstant(handle));
            WinUser.WINDOWINFO wi = new WinUser.WINDOWINFO();
            user32.GetWindowInfo(hWnd, wi);
            // Command 9 is sent first only when style bit 0x20000000 is set; command 5 is sent
            // whenever GetWindowInfo did not throw.
            if((wi.dwStyle & 0x20000000) != 0)
            {
                user32.ShowWindow(hWnd, 9);
            }
            user32.ShowWindow(hWnd, 5);
        }
        catch(Throwable t)
        {
            logger.error("", t);
        }
    }

    private void setWindowRestored(long handle)
    {
        if(!loaded)
        {
            return;
        }
        try
        {
            WinDef.HWND hWnd = new WinDef.HWND(Pointer.createConstant(handle));
            user32.SetForegroundWindow(hWnd);
        }
        catch(Throwable t)
        {
            logger.error("", t);
        }
    }

    private void setWindowToTop(long handle)
    {
        if(!loaded)
        {
            return;
        }
        try
        {
            WinDef.HWND hWnd = new WinDef.HWND(Pointer.createConstant(handle));
            user32.BringWindowToTop(hWnd);
        }
        catch(Throwable t)
        {
            logger.error("", t);
        }
    }
    /**
     * The order is BringWindowToTop, then the ShowWindow step, then SetForegroundWindow; each step
     * catches and logs its own error, so one failure does not skip the others.
     */
    public void bringWindowToFront(long handle)
    {
        setWindowToTop(handle);
        setWindowMaximized(handle);
        setWindowRestored(handle);
    }

	public SMSClient getHandleByName(String name, String vendor) 
	{
        if(!loaded)
        {
            return null;
        }
		FindProcessByName findProcessByName= new FindProcessByName(name, vendor);
        // EnumWindows runs the callback synchronously, so the result can be read as soon as it
        // returns.
        user32.EnumWindows(findProcessByName, null);
        SMSClient remoteClient = findProcessByName.getRemoteClient();
        logger.info("SMS Remote client "+remoteClient);
        return remoteClient;
	}
	

	
}
