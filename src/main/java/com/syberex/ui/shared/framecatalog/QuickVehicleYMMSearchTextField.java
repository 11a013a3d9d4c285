/*
 * Hint text field that reports it does not manage focus, so Swing's usual Tab and Shift-Tab focus
 * traversal stays in effect for it.
 */
package com.syberex.ui.shared.framecatalog;

import javax.swing.text.Document;

/**
 * Quick Vehicle YMM Search Text Field
 */
public class QuickVehicleYMMSearchTextField extends HintTextField
{
	public QuickVehicleYMMSearchTextField(Document doc, int columns, String hint)
	{
		super(doc, columns, hint);
	}
	
	@Override
    public boolean isManagingFocus()
    {
        return false;
    }
}
