package com.syberex.ui.dial;

import javax.swing.JTextField;

/**
 * Text Field that is used by dial classes.
 * 
 * Right now this is just a JTextfield.
 */
public class WPTextField extends JTextField
{
    public WPTextField()
    {
        super();
    }
    
    /**
     * A negative numCols makes JTextField throw IllegalArgumentException, and zero means no
     * preferred column width.
     */
    public WPTextField(int numCols)
    {
        super(numCols);
    }
}
