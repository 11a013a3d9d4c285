package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.util.StringUtil;

import javax.swing.JButton;
import javax.swing.text.Document;

/**
 * VIN text field whose focus is handled by the enclosing component.
 */
class VINTextFieldSearchButton extends TextFieldSearchButton {
	
	public VINTextFieldSearchButton(Document doc, JButton searchButton,
			int minValidatorLength, int searchByLength, String hint) {
		super(doc, searchButton, minValidatorLength, searchByLength, hint);
	}

	// Focus stays with the top level component, not with this child.
	@Override
	public boolean isManagingFocus() {
		return false;
	}
	
	/**
	 * Collapses any selection to the start of the text. Nothing happens when the text is blank
	 * after trimming.
	 */
	protected void unselectAll() {
		// caret at begin of text, nothing selected
		
		if(StringUtil.isNotEmpty(StringUtil.safeTrim(getText()))) {
			super.select(0, 0);
		}
		
	}
}
