/*
 * Reports whether the SMS, WCAP and WCAP Socket.IO connections are up.
 */
package com.syberex.ui.shared.sms;

public interface SmsManagerInterface {

	boolean isSmsConnected();

	boolean isWCAPConnected();

	boolean isWCAPSocketIoConnected();
	
}
