/*
 * A document that trims and upper-cases inserted text within a maximum length. A multi-character
 * insert replaces the whole content, and an over-long result goes to handleMaxLengthReached.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.MaxLengthDocument;
import com.syberex.util.StringUtil;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/** Inserts text trimmed and in UPPER-case, within the maximum length.
 *  The hint text is inserted unchanged.
 */
public class UpperCaseMaxLengthDocument extends MaxLengthDocument {
        private String hintText;

        public UpperCaseMaxLengthDocument(String hintText, int maxLength) {
           super(maxLength);
           this.hintText = hintText;
        }

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
           String safe = StringUtil.safeTrim(str);
           // The hint, compared after trimming, is inserted untrimmed and without upper-casing or
           // a length check.
           if (StringUtil.isNotEmpty(safe) && hintText.equals(safe) ) {
                addText(offs, str, a);
                return;
           }

           // Once the content is at maxChars, every insert is dropped, even a multi-character one
           // that would replace it.
           if (getLength() == maxChars) {
                 return;
           }

           String origStr = safe.toUpperCase();
           int len = getLength();
           // For example, with a maximum of 5 and "ABCD" present, typing "x" gives a length of 5
           // and is added. Pasting " abc123 " clears the content first and counts 6, so it goes to
           // handleMaxLengthReached.
           if (str.length() == 1) {
              len += origStr.length();
           } else { // multi-character insert: remove existing text first
              super.remove(0, len);
              offs = 0;
              len = origStr.length();
           }

           if (len > maxChars) {
              handleMaxLengthReached(origStr, a);
           } else {
              addText(offs, origStr, a);
           }
        }
     }
