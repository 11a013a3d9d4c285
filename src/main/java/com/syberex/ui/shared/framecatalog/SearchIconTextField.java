/*
 * A hint text field that returns false from isManagingFocus, leaving traversal keys to Swing.
 */
package com.syberex.ui.shared.framecatalog;

public class SearchIconTextField extends HintTextField
{
    public SearchIconTextField(String hintText)
    {
        super(hintText);
    }

    public boolean isManagingFocus()
    {
        return false;
    }
}
