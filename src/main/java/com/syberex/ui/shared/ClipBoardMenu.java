/*
 * Popup menu with Copy, Cut and Paste for one text field. The items start disabled; showPopup
 * calls evalMenuState before showing so they match the current selection and clipboard content.
 * Each item routes through editText, which dispatches on an action code to a protected handler and
 * then hands focus back to the field on a later event-thread pass; subclasses may override the
 * three handlers.
 */
package com.syberex.ui.shared;

import com.syberex.resourceBundle.UIMessages;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ClipBoardMenu extends JPopupMenu
{
    /**
     * Codes are compared only inside editText; they are not JOptionPane or Swing constants.
     */
    private static final int COPY_ACTION = 0;
    private static final int CUT_ACTION = 1;
    private static final int PASTE_ACTION = 2;
    
    protected JTextField textField;
    protected JMenuItem copyMI;
    protected JMenuItem cutMI;
    protected JMenuItem pasteMI;
    
    public ClipBoardMenu( JTextField textField)
    {
        this.textField = textField;
        createMenu();
    }
    private void createMenu()
    {
        copyMI = new JMenuItem(UIMessages.getString( "Copy" ));
        copyMI.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                editText(COPY_ACTION);
            }
        } );
        // Items stay disabled until evalMenuState enables them.
        copyMI.setEnabled( false );
        
        cutMI = new JMenuItem( UIMessages.getString( "Cut" ) );
        cutMI.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                editText(CUT_ACTION);
            }
        } );
        cutMI.setEnabled( false );
        
        pasteMI = new JMenuItem( UIMessages.getString( "Paste" ) );
        pasteMI.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                editText(PASTE_ACTION);
            }
        } );
        pasteMI.setEnabled( false );
        
        add( copyMI );
        add( cutMI );
        add( pasteMI );
    }
    protected void editText( int action )
    {
        if ( action == CUT_ACTION )
        {
            handleCut();
        }
        else if (action == COPY_ACTION )
        {
            handleCopy();
        }
        else if (action == PASTE_ACTION )
        {
            handlePaste();
        }  
        // Deferring the focus request lets the menu item's action event finish before the field
        // takes focus back.
        SwingUtilities.invokeLater( new Runnable(){
			
			@Override
			public void run() {
				textField.requestFocus();				
			}
		});
    }

	protected void handleCut() {
		textField.cut();
		
	}
	protected void handlePaste() {
		textField.paste();
		
	}
	protected void handleCopy() {
        // copy() puts the selection on the clipboard, but the following lines replace it with the
        // field's entire text, so selecting "45" in "12345" copies "12345".
        textField.copy();
        String copyText = textField.getText();
        
        // Put the field's full text on the system clipboard.
        StringSelection ss = new StringSelection( copyText );
        // A null owner means no lostOwnership callback is delivered when another program takes the
        // clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( ss, null );
		
    }
    
    /**
     * Makes sure components are enabled based on menu state
     */
    public void evalMenuState()
    {
        /* Find selected text from chars we've got */
        String selectedText = textField.getSelectedText();
        
        /* We can cut and copy if there was selected text */
        if ( selectedText != null && selectedText.length() > 0 )
        {
            cutMI.setEnabled( true );
            copyMI.setEnabled( true );
        }
        else
        {
            cutMI.setEnabled( false );
            copyMI.setEnabled( false );
        }
        
        /* Can paste if the clipboard has text data type in it */
        pasteMI.setEnabled( false );
        // Any failure here, such as an unavailable clipboard or null contents, leaves Paste
        // disabled.
        try {
	        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents( this );
			if( contents.isDataFlavorSupported( DataFlavor.stringFlavor)) {
		        pasteMI.setEnabled( true );
			}
		} catch(Exception e) {
		        pasteMI.setEnabled( false );
		}
    }

	/**
	 * With a null event, only the item states and focus are updated and no popup is shown.
	 */
	public void showPopup(final MouseEvent e) {
        evalMenuState();
		
        SwingUtilities.invokeLater( new Runnable(){
			
			@Override
			public void run() {
				if( e != null ) {
					show( e.getComponent(), e.getX(), e.getY() );
				}
				textField.requestFocus();				
			}
		});
	}
}
