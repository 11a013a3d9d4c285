package com.syberex.dca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The password rules that Change password (job S8) applies before it sends DAQ0021. */
class PasswordValidationTest {

    @Test
    void changePasswordReportsTheFirstRuleThatFails() {
        assertNull(PasswordValidation.isValid("old111", "new222", "NEW222"));
        assertEquals(PasswordValidation.PASSWORD_ERROR_SHORT, PasswordValidation.isValid("old111", "a1234", "a1234"));
        assertEquals(PasswordValidation.PASSWORD_ERROR_LONG, PasswordValidation.isValid("old111", "a1234567890", "a1234567890"));
        assertEquals(PasswordValidation.PASSWORD_ERROR_INCORRECT_CONFIRM, PasswordValidation.isValid("old111", "new222", "new223"));
        assertEquals(PasswordValidation.PASSWORD_ERROR_SAME_AS_CURRENT, PasswordValidation.isValid("Old111", "old111", "old111"));
        assertEquals(PasswordValidation.PASSWORD_ERROR_CHAR_DIGIT_MISSING, PasswordValidation.isValid("old111", "abcdefgh", "abcdefgh"));
        assertEquals(PasswordValidation.PASSWORD_ERROR_CHAR_DIGIT_MISSING, PasswordValidation.isValid("1234567890"));
        // a contact logon's change (no strength rules) compares the confirmation case and all
        assertEquals(PasswordValidation.PASSWORD_ERROR_INCORRECT_CONFIRM, PasswordValidation.isValid("old111", "new222", "NEW222", false));
    }
}
