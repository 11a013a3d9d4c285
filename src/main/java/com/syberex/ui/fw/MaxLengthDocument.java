package com.syberex.ui.fw;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document which limits its text to a maximum number of characters, optionally upper-casing
 * what is inserted. An insert that would pass the limit is dropped whole.
 */
public class MaxLengthDocument extends PlainDocument {

    protected int maxChars;

    private boolean upperCase = false;

    /**
     * Constructor.
     * @param maxChars the most characters the document holds.
     */
    public MaxLengthDocument(int maxChars) {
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
            handleMaxLengthReached(str, a);
            return;
        }
        addText(offset, str, a);
    }

    /**
     * Inserts the text without the length check, upper-cased when the document is set to.
     */
    protected void addText(int offset, String str, AttributeSet a) throws BadLocationException {
        if (upperCase && str != null) {
            str = str.toUpperCase();
        }
        super.insertString(offset, str, a);
    }

    /**
     * Called with an insert that would pass the maximum length; it beeps and inserts nothing.
     */
    protected void handleMaxLengthReached(String str, AttributeSet a) throws BadLocationException {
        Toolkit.getDefaultToolkit().beep();
    }

    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }
}
