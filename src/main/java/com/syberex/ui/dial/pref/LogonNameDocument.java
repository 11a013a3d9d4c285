/*
 * Converts inserted text to lower case before handing it to the inherited max-length alphanumeric
 * document.
 */
package com.syberex.ui.dial.pref;

import com.syberex.ui.fw.MaxLengthAlphaNumericDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

class LogonNameDocument extends MaxLengthAlphaNumericDocument {
	public LogonNameDocument(int maxLength) {
		super(maxLength);
	}
	
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		super.insertString(offset, str.toLowerCase(), attr);
	}
}
