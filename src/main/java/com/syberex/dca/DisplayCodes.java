/*
 * Keeps one process-wide static switch, which stays off until setEnabled(true) is called.
 */
package com.syberex.dca;

public class DisplayCodes {
	private static boolean enabled = false;
	
	public static void setEnabled(boolean flag)
	{
		enabled = flag;
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
}
