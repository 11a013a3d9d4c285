/*
 * Configures a tabbed pane for the application tile by building it in the constructor and turning
 * off the selection border.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.BaseTabbedPane;

import java.awt.event.FocusEvent;

import javax.swing.event.ChangeEvent;

/**
 * The Tabbed Pane that will hold the Application information.
 */
public class PnAAppTabbedPane extends BaseTabbedPane 
{	
  
    public PnAAppTabbedPane()
    {
       this.construct();
    }
    
    protected boolean isShowTabSelectionBorder()
    {
    	return false;
    }

    /**
     * Tab changes and focus loss are deliberately ignored by these empty overrides.
     */
    protected void handleTabChangeEvent(ChangeEvent e)
    {
    	//
    	// no-op
    	//
    }
    
    public void focusLost(FocusEvent e)
    {
    	//
    	// no-op
    	//
    }    
}
