package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;

import javax.swing.JPasswordField;

/**
 * Password field.
 * 
 * A derived class needed to set the echo character to zero for the DEV environment
 * 
 */
public class WPPasswordField extends JPasswordField
{
    public WPPasswordField()
    {
        super();
        // An echo character of zero makes the password field show what is typed as plain text.
        if (ApplLog.isDevEnv())
            super.setEchoChar((char)0);
    }
}
