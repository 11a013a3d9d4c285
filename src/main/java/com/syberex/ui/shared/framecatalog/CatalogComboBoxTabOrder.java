/*
 * Adapts a CatalogComboBox to the catalog tab order: entering moves focus to its text editor, and
 * leaving hides its popup.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;

import javax.swing.JTextField;

/**
 * CatalogComboBox tab order implementation.
 *
 */
class CatalogComboBoxTabOrder extends DefaultCatalogTabOrderComponent {
	
	private JTextField editor;
	
	public CatalogComboBoxTabOrder(FrameCatalogFocus focus, CatalogComboBox comp) {
		super(focus, comp);
		// Cached once here, so focus handling can reach the editable text field directly.
		this.editor = comp.getTextFieldEditor();
	}

	@Override
	public void handleFocusGained() {
		this.comp.requestFocusInWindow();
		this.editor.requestFocusInWindow();
	}
	
	@Override
	public void handleFocusLost() {
		((CatalogComboBox) this.comp).hidePopup();
	}
}
