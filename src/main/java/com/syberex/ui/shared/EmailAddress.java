/*
 * Holds a person's name, address and combined display form. These are built either from the two
 * parts or by parsing a display string.
 */
package com.syberex.ui.shared;

import com.syberex.util.StringUtil;

/**
 * Immutable
 * 
 */
public class EmailAddress {

	private String commonName;
	private String email;

	/** displayEmail format: cn <email> e.g. Jane Doe <jane.doe@mail.example> */
	private String displayEmail;

	/**
	 * The name is trimmed and wrapped in quotes only when non-empty: ("Jane Doe", "j@x") gives
	 * "\"Jane Doe\" <j@x>", while an empty name gives "j@x".
	 */
	public EmailAddress(String commonName, String email) {
		this.commonName = StringUtil.safeTrim(commonName);
		this.email = email;
		StringBuilder sb = new StringBuilder();
		if (StringUtil.isNotEmpty(this.commonName)) {
			sb.append("\"").append(this.commonName).append("\"");
			sb.append(" <");
			sb.append(email);
			sb.append(">");
		} else {
			sb.append(email);
		}
		displayEmail = sb.toString();
	}

	/**
	 * @param displayEmail format: cn <email> e.g. Jane Doe <jane.doe@mail.example>
	 */
	public EmailAddress(String displayEmail) {
		// Splits at the first '<': the text before it, without quotes, is the name, and the rest,
		// without angle brackets, is the email. With no '<', the whole string is the email. A null
		// argument leaves both null, because the exception is swallowed.
		this.displayEmail = displayEmail;
		try {
			int i = displayEmail.indexOf("<");
			if (i != -1) {
				commonName = displayEmail.substring(0, i).replace("\"", "").trim();
				email = displayEmail.substring(i).replace("<", "").replace(">", "").trim();
			}  else {
				email = displayEmail;
			}
		} catch (Throwable t) {
			// silent
		}
	}

	/**
	 * Falls back to the email when no name is present.
	 */
	public String getCommonName() {
		if (StringUtil.isEmpty(commonName)) {
			return email;
		} else {
			return commonName;
		}
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayEmail() {
		return displayEmail;
	}

	@Override
	public String toString() {
		return displayEmail;
	}
}
