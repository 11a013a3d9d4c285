/*
 * Text field that selects all its text when it gains focus and opens a ClipBoardMenu when pressed
 * with the meta-flagged, usually right, mouse button. Every constructor ends in setClipBoard,
 * which builds the menu through the overridable createEditMenu and registers the focus and mouse
 * listeners.
 */
package com.syberex.ui.shared;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class ClipBoardTextField extends JTextField implements FocusListener
{
    protected ClipBoardMenu menuClipboard;
 
    public ClipBoardTextField()
    {
        super();
        setClipBoard();
    }

    public ClipBoardTextField(int columns ) 
    {
    	super(columns);
    	setClipBoard();
    	
    }

    public ClipBoardTextField( Document doc, int columns )
    {
    	super(doc, "", columns);

    	setClipBoard();
    	
    }

    public ClipBoardTextField( Document doc, String txt, int columns ) 
    {
    	super(doc, txt, columns);
    	
    	setClipBoard();
        
    }

    public boolean isManagingFocus() 
    {
        return true;
    }

	private void setClipBoard() {
		menuClipboard = createEditMenu();
 
        addFocusListener(this);
        
        addMouseListener( new MouseAdapter() 
        {
            public void mousePressed(MouseEvent e) {
                if (e.isMetaDown()) {
                	menuClipboard.showPopup( e );
                }
            }
        });
	}

	/**
	 * Called during construction, so an override runs before the subclass's own fields are
	 * initialised.
	 */
	protected ClipBoardMenu createEditMenu() {
		return new ClipBoardMenu( this );
	}


    public void focusGained( FocusEvent e) {
        selectAll();
    }

    public void focusLost( FocusEvent e ) {
    }

	public void dispose() {
		menuClipboard = null;
	}
}
