/*
 * Handles mouse presses on the combo's editor field. When the combo is enabled, a plain press
 * opens the dropdown, and a meta press (a right-click in AWT) selects all the text and shows the
 * clipboard menu. Presses, clicks and releases are consumed so the field does no default handling
 * of them.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.ClipBoardMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Class used to change lookup mouse events.
 */
class ProductNumberMouseListener extends MouseAdapter {

	private JComboBox comboBox;
	private JTextField textField;
	private ClipBoardMenu menuClipboard;
	
	public ProductNumberMouseListener(JComboBox comboBox, JTextField textField, 
			ClipBoardMenu menuClipboard) {
		super();
		this.comboBox = comboBox;
		this.textField = textField;
		this.menuClipboard = menuClipboard;
	}

	
    /**
     * A press on a disabled combo returns before consume, so that event is left unconsumed.
     */
    public void mousePressed(MouseEvent e) {
        // do not show popup if not enabled
        if (!comboBox.isEnabled()) {
        	return;
        }
        
		if (!e.isMetaDown()) {
			comboBox.showPopup();
		}
		else {
			textField.selectAll();
			menuClipboard.showPopup(e);
		}
		
		e.consume();
    }
    
    public void mouseClicked(MouseEvent e) {
    	e.consume();
    }
    
    public void mouseReleased(MouseEvent e) {
    	e.consume();
    }
}
