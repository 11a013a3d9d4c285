package com.syberex.ui.fw;

import com.syberex.util.StringUtil;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document which restricts the characters to something besides the basic
 * alphanumeric (upper, lower, 0-9).
 *
 */
public class AlphaNumericDocument extends PlainDocument {
    public static final String SPEC_CHARS = " - _";

    private String allowedChars;

    /**
     * Default constructor. Allowed characters can be {@link StringUtil#ALPHA_NUMERIC}.
     */
    public AlphaNumericDocument() {
        allowedChars = StringUtil.ALPHA_NUMERIC;
    }

    /**
     * Constructor.
     * @param allowedChars the complete set of characters allowed in the document.
     */
    public AlphaNumericDocument(String allowedChars) {
        // allowedChars is matched exactly and is case-sensitive. For example, "AB" rejects "a". It
        // must be non-null before the first insert.
        this.allowedChars = allowedChars;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offset, String insertStr, AttributeSet a)
            throws BadLocationException {
        // An insert with any disallowed character is dropped whole, including pastes. Nothing is
        // partially inserted.
        if (isValid(insertStr) == false) {
            return;
        }
        super.insertString(offset, insertStr, a);
    }

    /**
     * Determine if all the characters in the string match one of the
     * allowed characters.
     * @param str string to validate.
     * @return true if the string is valid.
     */
    protected boolean isValid(String str) {
        // An empty string passes. The first disallowed character beeps once and stops the scan.
        for (int i = 0; i < str.length(); i++) {
            if (isContainedChar(allowedChars, str.charAt(i)) == false) {
                Toolkit.getDefaultToolkit().beep();
                return false;
            }
        }

        return true;
    }

    /**
     * Determine if a character is one of the allowed characters.
     * @param allowedChars list of allowed characters.
     * @param ch character to check.
     * @return true if the character is allowed.
     */
    private boolean isContainedChar(String allowedChars, char ch) {
        for (int i = 0; i < allowedChars.length(); i++) {
            if (allowedChars.charAt(i) == ch) {
                return true;
            }
        }
        return false;
    }
}
