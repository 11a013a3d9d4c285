/*
 * Checked exception for account update failures, with an optional message.
 */
package com.syberex.common.wobject;

public class UpdateAccountException extends Exception {
	
	
	public UpdateAccountException() {
		super();
	}
	
	public UpdateAccountException(String msg) {
		super(msg);
	}
}
