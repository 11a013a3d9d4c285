/*
 * A plate-number search text field that passes its document, button, length limits and hint to the
 * base class, and can clear its selection.
 */
package com.syberex.ui.shared.framecatalog.vehicle.license;

import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.util.StringUtil;

import javax.swing.JButton;
import javax.swing.text.Document;

@SuppressWarnings("serial")
class LicenseNoTextFieldSearchButton extends TextFieldSearchButton {

	public LicenseNoTextFieldSearchButton(Document doc, JButton button, int minSearchTextlen,
			int maxSearchTextlen, String hintText) {
		super(doc, button, minSearchTextlen, maxSearchTextlen, hintText);
	}

	/**
	 * Collapses the selection to offset 0, but only when the trimmed text is non-empty.
	 */
	protected void unselectAll() {
		final String text = StringUtil.safeTrim(getText());
		if (StringUtil.isNotEmpty(text)) {
			super.select(0, 0);
		}
	}

	@Override
	public boolean isManagingFocus() {
		return false;
	}
}
