package com.syberex.ui.dial;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Fixed-width date mask "  /  /  " with separators at offsets 2 and 5. Typing overwrites
 * characters instead of inserting them.
 */
public class DateDocument extends PlainDocument {
	private static final String INIT_STRING = "  /  /  ";
	private final static int sep1 = 2;
	private final static int sep2 = 5;
	private JTextComponent textComponent;

	private int newOffset;
	/** indicates whether an external or internal setText is called to bypass the remove method */
	boolean bSetText;
	
	public final void setSetText(boolean b) {
	  bSetText = b;
	}

	public DateDocument(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}

	public void insertString(int offset, String s, AttributeSet a)	throws BadLocationException {
		// Any multi-character input counts as a paste and replaces the whole text from offset 0,
		// whatever the offset passed.
		if (s.length() > 1) {
			//paste
			super.remove(0, getLength());
			super.insertString(0, s, null); //reset and set
		}
		else if (s.equals(INIT_STRING)) {
			super.insertString(0, INIT_STRING, null);
		}
		else {
			if (s.equals("/")) {
				// A "/" typed after a single digit zero-pads the field. Example: "5" becomes "05"
				// and the caret jumps to 3.
				if( offset == 1 ) {
					String temp =
						textComponent.getText().substring(0, 1);
					if( temp.equals(" ") )
						return;
					// Reset.
					super.remove(0, sep1);
					super.insertString(0, "0" + temp, null);
					textComponent.setCaretPosition(3);
					return;
				}
				else if( offset == 4 ) {
					String temp =	textComponent.getText().substring(3, 4);
					if (temp.equals(" "))	return;
					// Reset.
					super.remove(3, sep1);
					super.insertString(3, "0" + temp, null);
					textComponent.setCaretPosition(6);
					return;
				}
				else if( atSeparator(offset) ) {
					textComponent.setCaretPosition(offset+1);
					return;
				}
			}
			/* See if the data is a valid number, if not don't insert it. */
			try {
				// Non-digit characters are dropped silently.
				Integer.parseInt(s);
			} catch( Exception excp ) {
				return;
			}
			newOffset = offset;
			if( atSeparator(offset) ) {
				newOffset ++;
				textComponent.setCaretPosition(newOffset);
			}
			// Removing one character before inserting keeps the text at eight characters.
			super.remove(newOffset, 1);
			super.insertString(newOffset, s, a);
		}
	}

	public void remove(final int offset, final int length) throws BadLocationException {
	  if (length == 0) {
	    return;
	  }
		// See if this is a single character being deleted, if so reset the
		// field to the initial string, with special casing for /'s
		if (length == 1) {
			// A single deleted digit becomes a space. Separators cannot be deleted.
			if (!atSeparator(offset)) {
				super.remove(offset, 1);
				super.insertString(offset, " ", null);
			}
		}
		else if (length <= 8) {
				// More than one character removed, re-init the string.
				super.remove(offset, length);
				// bSetText skips the refill once and then resets itself. Removals longer than 8
				// change no text, only the caret.
				if (!bSetText) {
				  super.insertString(offset, INIT_STRING.substring(offset,
					  offset + length), null);
				}
				else {
				  bSetText = false;
				}
		}
		textComponent.setCaretPosition(offset);
	}

  private boolean atSeparator(int offset) {
		return offset == sep1 || offset == sep2;
	}
}
