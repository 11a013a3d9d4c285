/*
 * Turns the error key returned by PasswordValidation into a localized message, with null meaning
 * the password passed. The three-argument form fixes ignoreCase to true. isNewPasswordValid checks
 * a new password on its own and maps only the length and character keys.
 */
package com.syberex.ui.dial;

import com.syberex.dca.PasswordValidation;
import com.syberex.resourceBundle.UIMessages;

public class PasswordErrorCheck {

	public static final String PASSWORD_AT_LEAST_ONE_CHAR_OR_LETTER_ERROR = "PasswordAtLeastOneCharOrLetterError";
	private static final String PASSWORD_LENGTH_ERROR1 = "PasswordLengthError1";
	private static final String PASSWORD_LENGTH_ERROR = "PasswordLengthError";
	private static final String OLD_NEW_SAME_PASSWORD_ERROR = "OldNewSamePasswordError";
	public static final String PASSWORD_MATCH_ERROR = "PasswordMatchError";


	
	/**
	 * Same as the four-argument form with case ignored.
	 */
	public static String isValidPassword(final String oldPassword, final String newPassword, final String confirmPassword) { 
		return isValidPassword(oldPassword, newPassword, confirmPassword, true);
	}
	
	/**
	 * ignoreCase is passed to PasswordValidation unchanged; this class does no comparison itself.
	 */
	public static String isValidPassword(final String oldPassword, final String newPassword, final String confirmPassword, boolean ignoreCase) {
		
		String errorMsgKey = PasswordValidation.isValid(oldPassword, newPassword, confirmPassword,
				ignoreCase);

		if (errorMsgKey == null) {
			return null;
		}

		// A key that matches none of the branches leaves errorMsg null, so the caller gets the
		// same result as for a valid password.
		String errorMsg = null;
		if( PasswordValidation.PASSWORD_ERROR_SHORT.equals(  errorMsgKey) ) {
			// The fixed strings "6" and "10" are passed as message arguments to both length keys
			// and to the character key.
			errorMsg = UIMessages.getString(PASSWORD_LENGTH_ERROR, "6", "10");
		}
		else if( PasswordValidation.PASSWORD_ERROR_LONG.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(PASSWORD_LENGTH_ERROR1, "6", "10");
		}
		else if( PasswordValidation.PASSWORD_ERROR_CHAR_DIGIT_MISSING.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(PASSWORD_AT_LEAST_ONE_CHAR_OR_LETTER_ERROR, "6", "10");
		}
		else if( PasswordValidation.PASSWORD_ERROR_INCORRECT_CONFIRM.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(PASSWORD_MATCH_ERROR);
		}
		else if( PasswordValidation.PASSWORD_ERROR_SAME_AS_CURRENT.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(OLD_NEW_SAME_PASSWORD_ERROR);
		}
		return errorMsg;
	}

	/**
	 * Only the short, long and missing-character keys are mapped here; any other key returned by
	 * isValid(String) results in null.
	 */
	public static String isNewPasswordValid(final String newPassword) {
		String errorMsgKey = PasswordValidation.isValid(newPassword);
		if (errorMsgKey == null) {
			return null;
		}

		String errorMsg = null;
		if( PasswordValidation.PASSWORD_ERROR_SHORT.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(PASSWORD_LENGTH_ERROR, "6", "10");
		}
		else if( PasswordValidation.PASSWORD_ERROR_LONG.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(PASSWORD_LENGTH_ERROR1, "6", "10");
		}
		else if( PasswordValidation.PASSWORD_ERROR_CHAR_DIGIT_MISSING.equals(  errorMsgKey) ) {
			errorMsg = UIMessages.getString(PASSWORD_AT_LEAST_ONE_CHAR_OR_LETTER_ERROR, "6", "10");
		}
		
		return errorMsg;
	}

}
