package com.syberex.ui.fw;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document limited to a maximum number of characters which, unlike MaxLengthDocument, keeps the
 * part of an insert that still fits and drops only the rest.
 */
public class TrimToLengthDocument extends MaxLengthDocument {

    /**
     * Constructor.
     * @param maxChars the most characters the document holds.
     */
    public TrimToLengthDocument(int maxChars) {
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
        int room = maxChars - getLength();
        if (room <= 0) {
            return;
        }
        if (str.length() > room) {
            str = str.substring(0, room);
        }
        addText(offset, str, a);
    }
}
