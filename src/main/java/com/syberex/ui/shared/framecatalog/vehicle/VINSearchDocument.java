package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.MaxLengthDocument;
import com.syberex.util.StringUtil;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Upper-case, trimmed document limited to the length of a VIN.
 */
public class VINSearchDocument extends MaxLengthDocument {
	
	/**
	 * 17 characters, the standard VIN length.
	 */
	private static final int MAX_VIN_LEN = 17;

	public VINSearchDocument() {
		super(MAX_VIN_LEN);
		this.setUpperCase(true);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// Each inserted chunk is trimmed before the length limit applies, e.g. " ABC " is inserted
		// as "ABC". A lone typed space is trimmed to nothing.
		super.insertString(offs, StringUtil.safeTrim(str), a);
	}
}
