package com.syberex.util;

/**
 * Windows window control through the native jniutil library, which the caller loads with
 * System.loadLibrary("jniutil"). Without the library every call throws UnsatisfiedLinkError.
 */
public class JUtil {

	/**
	 * @return the native handle (HWND) of the top level window with the title, 0 if there is none
	 */
	public static native int getHwnd(String title);

	/**
	 * Shows the window maximized (SW_MAXIMIZE).
	 */
	public static native void setWindowMaximized(int hwnd);

	/**
	 * Restores the window to its normal size and position (SW_RESTORE).
	 */
	public static native void setWindowRestored(int hwnd);
}
