/*
 * Scroll pane whose vertical bar moves 16 pixels per scroll unit; dispose() removes its children.
 */
package com.syberex.ui.dial;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class PnAPromoScrollPane extends JScrollPane {

	public PnAPromoScrollPane(JComponent c) {
		super(c);
		super.getVerticalScrollBar().setUnitIncrement(16);
	}
	
	public void dispose() {		
 		super.removeAll();
	}
}
