package com.syberex.ui.fw;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Alphanumeric document limited to a maximum number of characters. An insert with a character
 * that is not allowed, or that would pass the limit, is dropped whole with a beep.
 */
public class MaxLengthAlphaNumericDocument extends AlphaNumericDocument {

    private int maxChars;

    /**
     * Constructor. Allowed characters are {@link com.syberex.util.StringUtil#ALPHA_NUMERIC}.
     * @param maxChars the most characters the document holds.
     */
    public MaxLengthAlphaNumericDocument(int maxChars) {
        super();
        this.maxChars = maxChars;
    }

    /**
     * Constructor.
     * @param maxChars the most characters the document holds.
     * @param allowedChars the complete set of characters allowed in the document.
     */
    public MaxLengthAlphaNumericDocument(int maxChars, String allowedChars) {
        super(allowedChars);
        this.maxChars = maxChars;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        if (getLength() + str.length() > maxChars) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, str, a);
    }
}
