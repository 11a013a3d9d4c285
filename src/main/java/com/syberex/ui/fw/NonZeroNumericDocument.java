package com.syberex.ui.fw;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Numeric document whose number cannot start with 0, so typing cannot make it zero. An empty
 * field is still possible; NonZeroTextFieldValidator catches that.
 */
public class NonZeroNumericDocument extends NumericDocument {

    /**
     * Constructor.
     * @param maxChars the most digits the document holds.
     */
    public NonZeroNumericDocument(int maxChars) {
        super(maxChars);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        // The first character of the resulting text must not be 0.
        boolean leadingZero = (offset == 0) ? str.charAt(0) == '0'
                : getText(0, 1).charAt(0) == '0';
        if (leadingZero) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, str, a);
    }
}
