package com.syberex.common.wobject;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: a local part, one "@" and a domain of dot separated
 * labels ending in a top level domain of at least two letters, e.g. "jane.doe@shop.example.com".
 */
public class EmailValidator {

	private static final Pattern EMAIL_PATTERN = Pattern.compile(
			"^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

	private static final EmailValidator INSTANCE = new EmailValidator();

	public static EmailValidator getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true when the address has a valid form; null is not valid.
	 */
	public boolean isValid(String email) {
		if (email == null) {
			return false;
		}
		return EMAIL_PATTERN.matcher(email).matches();
	}
}
