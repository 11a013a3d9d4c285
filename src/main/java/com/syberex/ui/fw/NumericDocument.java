package com.syberex.ui.fw;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document holding digits only, at most a maximum number of them. An insert with anything but
 * digits, or that would pass the limit, is dropped whole with a beep.
 */
public class NumericDocument extends MaxLengthDocument {

    /**
     * Constructor.
     * @param maxChars the most digits the document holds.
     */
    public NumericDocument(int maxChars) {
        super(maxChars);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }
        super.insertString(offset, str, a);
    }
}
