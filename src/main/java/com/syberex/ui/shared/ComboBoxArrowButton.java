/*
 * Fixed 20 by 25 pixel arrow button with enabled and disabled down-arrow icons, no border or focus
 * painting, and an opaque white background; isFocusable always returns false so it never takes
 * keyboard focus.
 */
package com.syberex.ui.shared;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;

public class ComboBoxArrowButton extends JButton
{

    public ComboBoxArrowButton()
    {
        super();
        construct();
    }
    
    private void construct()
    {
        setEnabled( true );
        setIcon( ImageIcons.getIcon( "arrow_down_enabled.gif" ) );
        setDisabledIcon( ImageIcons.getIcon( "arrow_down_disabled.gif" ) );
        setName( "ComboArrowButton" );
        
        // Equal preferred, minimum and maximum sizes keep layouts from stretching or shrinking it.
        Dimension size = new Dimension( 20, 25 );
        setPreferredSize( size );
        setMaximumSize( size );
        setMinimumSize( size );
        
        setFocusPainted( false );
        setBorder( null );
        setBackground( Color.WHITE );
        setOpaque( true );
    }

    /* (non-Javadoc)
     * @see java.awt.Component#isFocusable()
     */
    public boolean isFocusable()
    {
        return false;
    }
    
}
