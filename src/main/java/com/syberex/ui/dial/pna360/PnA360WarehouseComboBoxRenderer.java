/*
 * Draws each warehouse combo entry as a product quote through one reused WarehouseLabel. The
 * customer's default warehouse is shown in black and every other warehouse in the non-local color.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.StringUtil;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class PnA360WarehouseComboBoxRenderer  implements ListCellRenderer {

	/** warehouse cell renderer */ 
	private WarehouseLabel label = new WarehouseLabel();
	
	/**
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public JComponent getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The single label is shared by every cell, so its color is reset on each call before any
		// per-entry color is set.
		label.setForeground(Color.BLACK);
		// A null entry, such as an empty selection, clears the label and leaves it black.
		if (value == null) {
			label.updateData(null);
		} else {
			label.updateData((AbstractProductQuote)value);
			if (StringUtil.safeCompare(CustomerProfile.getInstance().getDefaultWarehouseName(),
							((AbstractProductQuote)value).getWarehouseDesc())) {
				label.setForeground(Color.BLACK);
			} else {
				label.setForeground(PnA360PriceAvailabilityPanel.NON_LOCAL_WAREHOUSE_COLOR);
			}
		}
		return label;
	}

}
