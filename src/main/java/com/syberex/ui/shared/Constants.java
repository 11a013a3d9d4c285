package com.syberex.ui.shared;

/**
 * This class contains global constants. A global constant that is
 * not defined here is better off placed in a more intimate context.
 * If a constant can be placed in a manner that <b>declares</b> it
 * full name internally, it is worth placing it in that manner. 
 */
public class Constants {

	/**
	 * Three seconds, in milliseconds.
	 */
	public static final int HTTP_CONNECTION_TIMEOUT = 3 * 1000;

}
