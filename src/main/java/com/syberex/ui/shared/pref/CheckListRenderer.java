package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each CheckableItem of a CheckList as a check box. The default make cannot be unchecked,
 * so its row is drawn disabled.
 */
class CheckListRenderer extends JCheckBox implements ListCellRenderer {

	private DCAMake defaultMake;

	public CheckListRenderer(DCAMake defaultMake) {
		this.defaultMake = defaultMake;
	}

	public void setDefaultMake(DCAMake defaultMake) {
		this.defaultMake = defaultMake;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		CheckableItem item = (CheckableItem) value;
		setText(item.toString());
		setSelected(item.isSelected());
		setEnabled(list.isEnabled() && (defaultMake == null || !item.getMakeID().equals(defaultMake.getMakeID())));
		setFont(list.getFont());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
