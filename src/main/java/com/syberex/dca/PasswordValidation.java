/*
 * Checks candidate passwords against length and composition rules. It returns the message key of
 * the first rule broken, or null when all rules pass. The three-argument form delegates with
 * ignoreCase true, and the four-argument form adds confirmation and reuse checks before the
 * composition test. The one-argument form runs only the length and composition checks. Every path
 * calls length() on its inputs, so a null new or retyped password throws NullPointerException.
 */
package com.syberex.dca;

public class PasswordValidation {

	/**
	 * Letters and digits are counted with Character.isLetter and Character.isDigit, so non-ASCII
	 * letters and digits also count.
	 */
	public static final int PASSWORD_MIN_LETTER_LEN = 1;

	public static final int PASSWORD_MIN_DIGIT_LEN = 1;

	public static final int PASSWORD_MAX_LEN = 10;

	public static final int PASSWORD_MIN_LEN = 6;

	public static String PASSWORD_ERROR_SHORT = "Password.Error.Short";
	
	public static String PASSWORD_ERROR_LONG = "Password.Error.Long";
	
	public static String PASSWORD_ERROR_INCORRECT_CONFIRM = "Password.Error.Incorrect.Confirm";
	
	public static String PASSWORD_ERROR_SAME_AS_CURRENT = "Password.Error.Same.Current";
	
	public static String PASSWORD_ERROR_CHAR_DIGIT_MISSING = "Password.Error.Char.Digit.Missing";
	
	/*
	 * Returns null if password is valid
	 */
	public static String isValid(String p, String newPassword, String retypeNewPassword) {
		// Uses ignoreCase true, so the comparisons with the retyped and current passwords
		// ignore case.
		return isValid(p, newPassword, retypeNewPassword, true);
	}
	
	public static String isValid(String currentPassword, String newPassword, String retypeNewPassword,
			boolean ignoreCase) {
		// The checks run in a fixed order and the first failure wins. With new "a1234567890" and
		// retyped "a12345", both meet the minimum but the new one exceeds 10, so the long key is
		// returned before any mismatch check.
		if (!isValidMinLen(newPassword)
		   || !isValidMinLen(retypeNewPassword)) {
			return PASSWORD_ERROR_SHORT;
		} else if (!isValidMaxLen(newPassword)
		   || !isValidMaxLen(retypeNewPassword)) {
			return PASSWORD_ERROR_LONG;
		} else if (!isStringEqual(newPassword, retypeNewPassword, ignoreCase)) {
			return PASSWORD_ERROR_INCORRECT_CONFIRM;
		} else if (isStringEqual(newPassword, currentPassword, ignoreCase)) {
			return PASSWORD_ERROR_SAME_AS_CURRENT;
		} else if (lacksMinCharOrDigit(newPassword)) {
			return PASSWORD_ERROR_CHAR_DIGIT_MISSING;
		} else {
			return null;
		}
	}

	/**
	 * newPassword is the receiver of the call, so it must be non-null; the earlier length checks
	 * have already made sure of that.
	 */
	private static boolean isStringEqual(
			String newPassword, 
			String retypeNewPassword,
			boolean ignoreCase) {
		if (ignoreCase) {
			return (newPassword.equalsIgnoreCase(retypeNewPassword));
		} else {
			return (newPassword.equals(retypeNewPassword));
		}
	}

	/*
	 * Returns null if password is valid
	 */	
	public static String isValid(String p) {
		// Example results: "a1234" is short, "1234567890" lacks a letter, "abcdefgh" lacks a
		// digit, and "a12345" returns null.
		if (!isValidMinLen(p)) {
			return PASSWORD_ERROR_SHORT;
		} else if (!isValidMaxLen(p)) {
			return PASSWORD_ERROR_LONG;
		} else if (lacksMinCharOrDigit(p)) {
			return PASSWORD_ERROR_CHAR_DIGIT_MISSING;
		} else {
			return null;
		}
	}	
	
	private static boolean isValidMinLen(String newPassword) {
		return newPassword.length() >= PASSWORD_MIN_LEN;
	}

	private static boolean isValidMaxLen(String newPassword) {
		return newPassword.length() <= PASSWORD_MAX_LEN;
	}

	// If there aren't enough digits OR there aren't enough letters, return true.
	private static boolean lacksMinCharOrDigit(String p) {
		// Passes only when both counts reach their minimums, which are currently one digit and one
		// letter.
		if (!(hasDigits(p, PASSWORD_MIN_DIGIT_LEN) && hasChars(p, PASSWORD_MIN_LETTER_LEN))) {
			return true;
		}
		return false;
	}

	private static boolean hasDigits(String p, int minDigitLen) {
		// Check if password has enough number of digits.
		int digitLen = 0;
		// Scans the whole string instead of stopping once the minimum count is reached.
		for (int i=0;i<p.length();i++) {
			char c = p.charAt(i);
			if (Character.isDigit(c)) {
				digitLen++;
			}
		}
		return (digitLen >= minDigitLen);
	}

	private static boolean hasChars(String p, int minCharLen) {
		// Check if password has enough letters.
		int len = 0;
		for (int i=0;i<p.length();i++) {
			char c = p.charAt(i);
			if (Character.isLetter(c)) {
				len++;
			}
		}
		return (len >= minCharLen);
	}

	/**
	 * Prints sample results for a manual check; a printed null means the password is valid.
	 */
	public static void main(String args[]) {
		String p = "a12345";
		System.out.println("" + p + " valid " + PasswordValidation.isValid(p));
		p = "a1234";
		System.out.println("" + p + " valid " + PasswordValidation.isValid(p));
		p = "1234567890";
		System.out.println("" + p + " valid " + PasswordValidation.isValid(p));
		p = "abcdefgh";
		System.out.println("" + p + " valid " + PasswordValidation.isValid(p));

		p = "a1234567890";
		System.out.println("" + p + " valid " + PasswordValidation.isValid(p));
		
		testValidation("1234", "a12345", "a12345");
		testValidation("1234", "a12345", "a123456789");
		testValidation("1234", "a12345", "a1234567890");
	}

	private static void testValidation(String oldPassword, String newPassword, String retypeNewPassword) {
		System.out.println("oldPass " + oldPassword + " newPass " + newPassword + " newPassConfirm " + retypeNewPassword + " = " + PasswordValidation.isValid(oldPassword, newPassword, retypeNewPassword));
	}
	
}
