package com.syberex.ui.dial.pref;

import java.util.regex.Pattern;

import javax.swing.JTextField;

/**
 * Text field for a North American phone number such as 555-123-4567, (555) 123-4567,
 * 555.123.4567 or 5551234567.
 */
public class PhoneNumberTextField extends JTextField {

    private static final Pattern PHONE_NUMBER_PATTERN =
            Pattern.compile("^\\(?\\d{3}\\)?[-. ]?\\d{3}[-. ]?\\d{4}$");

    /**
     * The number as entered, without surrounding blanks.
     */
    public String getPhoneNumber() {
        return getText().trim();
    }

    public boolean isPhoneNumberValid() {
        return PHONE_NUMBER_PATTERN.matcher(getPhoneNumber()).matches();
    }
}
