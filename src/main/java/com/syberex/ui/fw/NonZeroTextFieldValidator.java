/*
 * Accepts a text component only when its trimmed text parses as a long other than zero.
 */
package com.syberex.ui.fw;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field only when it holds a whole number other than zero.
 */
public class NonZeroTextFieldValidator extends AbstractValidator {

    public NonZeroTextFieldValidator(JDialog dialog, VerifierStatusListener verifierListener,
            JComponent comp, String msg) {
        super(dialog, verifierListener, comp, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean validationCriteria(JComponent input) {
        String text = ((JTextComponent) input).getText();
        if (text == null) {
            return false;
        }
        try {
            // Surrounding spaces are trimmed first, so " 12 " passes, while "0", "-0" and "000"
            // parse to zero and fail.
            return Long.parseLong(text.trim()) != 0;
        } catch (NumberFormatException e) {
            // An empty field, letters, a decimal point or a number past the long range lands here
            // and fails.
            return false;
        }
    }
}
