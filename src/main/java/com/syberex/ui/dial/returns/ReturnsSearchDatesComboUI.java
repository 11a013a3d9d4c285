/*
 * Combo box UI delegate that, on a Windows look and feel, borrows the arrow button from a
 * throwaway stock JComboBox, and that sizes its drop-down so the list is sized to hold every item.
 * The popup height is the list's fixed cell height times the item count. getComboList exposes the
 * inherited list to callers.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.fw.laf.LAFThemes;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ReturnsSearchDatesComboUI extends WPComboBoxUI
{
	
    protected JButton createArrowButton() 
    {      
		if (LAFThemes.isWindows())
		{
			// borrow the native arrow button of a stock combo box
			JButton button = (JButton)new JComboBox().getComponent(0);
			// Index 1 requires the borrowed button to have at least two mouse listeners
			// registered; with fewer, this throws ArrayIndexOutOfBoundsException.
			button.removeMouseListener(button.getListeners(MouseListener.class)[1]);
			
			comboBox.add(button, 0);
			return button;		

		}
		else
		{
			return super.createArrowButton();			
		}

    }

    protected ComboPopup createPopup() 
    {
       return new BasicComboPopup(comboBox) {
			public void show() {
				// Example: a fixed cell height of 18 and 5 items request 90 pixels below the
				// combo, which computePopupBounds may still fit to the screen.
				int sugHeight = ReturnsSearchDatesComboUI.this.listBox.getFixedCellHeight();
				int nb = comboBox.getItemCount();
				Dimension size = computePopupBounds( 0,
				comboBox.getHeight(), comboBox.getWidth(), sugHeight * nb).getSize();
				// Setting minimum, preferred and maximum together stops the layout from resizing
				// the scroller away from the computed size.
				scroller.setMaximumSize( size );
				scroller.setPreferredSize( size);
				scroller.setMinimumSize( size );		
				show( comboBox, 0, comboBox.getHeight() );
				
			}
       };
    }

	public JList getComboList(){
		return listBox;	
	}


}
