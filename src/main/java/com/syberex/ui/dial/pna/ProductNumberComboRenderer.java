/*
 * Draws each combo list cell as a label. A ProductNumber shows its display string, and any other
 * value shows its toString. Colors follow the list's selection state and the font is fixed. The
 * same label instance is reconfigured and returned for every cell.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.SharedConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer for ProductNumberCombo. Shows the display string of each
 * product number in the combo list.
 * 
 */
public class ProductNumberComboRenderer extends JLabel implements ListCellRenderer {

	public ProductNumberComboRenderer() {
		// The label must be opaque or the background colors set below are not painted.
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		setText(getDisplayStr(value));

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setFont(SharedConstants.LABEL_FONT);
		
		return this;
	}

	private String getDisplayStr(Object obj) {
		if (!(obj instanceof ProductNumber)) {
			return obj.toString();
		}
		else {
			ProductNumber pn = (ProductNumber) obj;
			return pn.getDisplayStr();
		}
	}
}
