/*
 * Table cell renderer that shows the make description of a MakesApplicationList value and leaves
 * the cell blank for any other value, including null. Colours and fonts come from
 * BuyersGuideCellRenderer.
 */
package com.syberex.ui.dial.buyersguide;

import com.syberex.ui.shared.framecatalog.buyersguide.MakesApplicationList;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

class MakesBuyersGuideCellRenderer extends BuyersGuideCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		
		// The casts below require the superclass to return a JLabel.
		Component c  = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
		
		if(value instanceof MakesApplicationList) {
			MakesApplicationList app = (MakesApplicationList)value;
			String description = app.getMakeDescription();
			((JLabel)c).setText(description);
		} else {
			((JLabel)c).setText("");
		}
		
		return c;
	}
}
