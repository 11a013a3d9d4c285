/*
 * VIN search field whose focus-lost handling keeps the typed text and only moves the caret to the
 * start, and only when the trimmed text is not empty.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.SearchButtonTextField;
import com.syberex.util.StringUtil;

import java.awt.event.FocusEvent;

import javax.swing.JButton;

@SuppressWarnings("serial")
class VINSearchButtonTextField extends SearchButtonTextField {
	
	public VINSearchButtonTextField(JButton button, int align, int widthInChars,
			String rightText) {
		super(button, align, widthInChars, rightText);
	}

	/**
	 * Replaces the base focus-lost handling, without calling super.
	 */
	public void focusLost(FocusEvent e) {
		// Keep the entered vinNumber, only drop the selection
		unselectAll();
	}
	
	protected void unselectAll() {
		String vinNumber = StringUtil.safeTrim(getText()); 
		if(StringUtil.isNotEmpty(vinNumber)) {
			//should unselect all the text
			super.select(0, 0);
		}
	}

	
}
