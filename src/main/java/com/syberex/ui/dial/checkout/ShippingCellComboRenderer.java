/*
 * Renders the entries of a shipping combo box. ShippingOption values are handed to a render
 * container chosen from a local setting, and any other value keeps the default list renderer's
 * label. Colors given through setRenderingColor are stored in the container, so they shape the
 * renders that come after.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.dca.ShippingOption;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.ui.shared.LocalSettings;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ShippingCellComboRenderer implements ListCellRenderer {
	private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
	private AbstractComboRenderContainer container = new CalendarCellRenderContainer();

	public ShippingCellComboRenderer() {
		super();
		LocalSettings ls = LocalSettings.getInstance();
		// When this property is true, options are drawn by the calendar container; when it is
		// false, by the text container.
		boolean enabled = ls.getProperties().getBooleanVal("Checkout.Calendar.View.Enabled");
		if (enabled) {
			container = new CalendarCellRenderContainer();
		} else {
			container = new TextCellRenderContainer();
		}
	}

	public Component getListCellRendererComponent(JList list,
	                                              Object value,
	                                              int index,
	                                              boolean isSelected,
	                                              boolean cellHasFocus) {
		/*
  Only ShippingOption objects get the container's rendering
		 */

		JLabel comp = (JLabel) defaultRenderer.getListCellRendererComponent(list,
		                                                                    value,
		                                                                    index,
		                                                                    isSelected,
		                                                                    cellHasFocus);
		// The default label is built first for every value, so it already carries the list's
		// selection colors and text when the container uses it as a base. Panel stays null for
		// non-option values, such as the "NONE" placeholder string a table renderer puts in its
		// model, and then that label is returned.
		Component panel = null;
		if (value instanceof ShippingOption) {
			panel = container.getShippingOptionRender((ShippingOption) value,
			                                          comp);

		}
		//default
		if (panel != null) {
			return panel;
		}
		return comp;
	}

	/**
	 * The info is kept by the container rather than applied to a component now, so it only takes
	 * effect on the next call to getListCellRendererComponent.
	 */
	public void setRenderingColor(RenderInfo info) {
		container.setRenderInfoData(info);
	}


}
