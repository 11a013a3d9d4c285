package com.syberex.ui.dial;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Simple filter that checks if the entered text is Integer or Blank, and within the available quantity.
 */
class IntOrBlankFilter extends DocumentFilter {

	/**
	 * Top value allowed; when it is below 1, only blank text passes.
	 */
	private int availQty;

	public IntOrBlankFilter(int availQty) {
		super();
		this.availQty = availQty;
	}

	/**
	 * @see javax.swing.text.DocumentFilter#insertString(javax.swing.text.DocumentFilter.FilterBypass, int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(FilterBypass fp, int offs, String newStr, AttributeSet attr)  throws BadLocationException {
		// This rejects non-integer strings and accepts integer
		// strings within the available quantity, even with leading zeros.
		try {
			// Any exception, including a bad offset, drops the edit without notice.
			Document doc = fp.getDocument();

			StringBuilder sb = new StringBuilder();
			sb.append(doc.getText(0, doc.getLength()));
			// The whole text after the edit is checked, not just the inserted piece; with availQty
			// 10, typing "5" after "1" gives "15" and is refused.
			sb.insert(offs, newStr);

			if (isIntOrBlank(sb.toString())) {
				super.insertString(fp, offs, newStr, attr);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * @param s text to check
	 * @return true if the text is blank or an integer from 1 to the available quantity
	 */
	private boolean isIntOrBlank(String s) {

		// Check for null
		if (s == null) {
			return false;
		}

		// Allow empty text
		if (s.isEmpty()) {
			return true;
		}

        // Check for integer
        try {
           // Leading zeros parse ("007" is 7), and a leading "+" is accepted; text beyond int
           // range throws and is refused.
           int i = Integer.parseInt(s);
       
           // Check for int range
           if (i <= 0 || i > availQty) {
        	   // Zero is refused, so "0" alone can never be entered.
        	   return false;
           }
           return true;
        } catch (NumberFormatException e) {
          return false;
        }
    }

	/**
	 * @see javax.swing.text.DocumentFilter#replace(javax.swing.text.DocumentFilter.FilterBypass, int, int, java.lang.String, javax.swing.text.AttributeSet)
	 */
    public void replace(FilterBypass fp, int offs, int length, String newStr, AttributeSet attr)  throws BadLocationException {
		// This rejects non-integer strings and accepts integer
		// strings within the available quantity, even with leading zeros.
		try {
			Document doc = fp.getDocument();

			StringBuilder sb = new StringBuilder();
			sb.append(doc.getText(0, doc.getLength()));
			sb.replace(offs, offs + length, newStr == null ? "" : newStr);

			if (isIntOrBlank(sb.toString())) {
				super.replace(fp, offs, length, newStr, attr);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * @see javax.swing.text.DocumentFilter#remove(javax.swing.text.DocumentFilter.FilterBypass, int, int)
	 */
	public void remove(FilterBypass fp, int offs, int length)  throws BadLocationException {
		// This rejects non-integer strings and accepts integer
		// strings within the available quantity, even with leading zeros.
		try {
			Document doc = fp.getDocument();

			StringBuilder sb = new StringBuilder();
			sb.append(doc.getText(0, doc.getLength()));
			// Deleting can also be refused: removing the "1" from "10" leaves "0".
			sb.delete(offs, offs + length);

			if (isIntOrBlank(sb.toString())) {
				super.remove(fp, offs, length);
			}
		}
		catch (Exception e) {
		}
	}
}
