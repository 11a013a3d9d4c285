/*
 * Supplies a combo UI whose dropdown height grows with the number of items, at 20 pixels per row.
 * It also exposes the editor and the list so that ProductNumberComboBox can attach listeners to
 * them.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.fw.WPComboBoxUI;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class ProductNumberComboUI extends WPComboBoxUI {

	
	@Override
	protected ComboPopup createPopup() {
		return new BasicComboPopup(comboBox) {
			public void show() {
				// With 15 items the requested height is 300 pixels. computePopupBounds may shrink
				// it to fit on the screen.
				int h = getComboBoxDropDownHeight();

				Dimension popupSize = computePopupBounds(0, comboBox.getHeight(), comboBox.getWidth(), h).getSize();

				scroller.setMaximumSize(popupSize);
				scroller.setPreferredSize(popupSize);
				scroller.setMinimumSize(popupSize);

				show(comboBox, 0, comboBox.getHeight());
			}

			private int getComboBoxDropDownHeight() {
				int row_height = 20;
				int num_rows = comboBox.getItemCount();
				return (num_rows * row_height);
			}
		};
	}

	public Component getTextField() {
		return editor;
	}

	public JList getComboList() {
		return listBox;
	}
}
