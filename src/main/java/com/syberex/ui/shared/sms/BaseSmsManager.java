/*
 * Keeps one shared wrapper around an SmsManagerInterface: init replaces it, getInstance returns
 * it, and it is null before init.
 */
package com.syberex.ui.shared.sms;

public class BaseSmsManager {

	private static BaseSmsManager instance;
	private SmsManagerInterface mgr;

	private BaseSmsManager(SmsManagerInterface sms) {

		mgr = sms;

	}

	public static BaseSmsManager getInstance() {

		return instance;

	}


	public static void init(SmsManagerInterface sms) {

		instance = new BaseSmsManager(sms);

	}

	public boolean isSmsConnected() {

		// A null manager reports false.
		if (mgr != null) {

			return mgr.isSmsConnected();

		}
		
		return false;

	}

}
