/*
 * Renders the product ID cell of a checkout table. On top of the default rendering it adds a 20x20
 * Prop 65 warning icon when the row's order line carries a warning code. The icon only appears
 * when the local settings report PnA360 and the customer profile allows Prop 65 warnings.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.table.WPTable;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.StringUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CheckoutProductIDCellRenderer extends DefaultTableCellRenderer {

	public CheckoutProductIDCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			// The icon is set on every call, and a null icon clears it. Renderer components are
			// reused across cells, so without this a previous row's icon would carry over.
			Icon icon = this.createProp65Icon(table, row, column);
			((JLabel)c).setIcon(icon);
			
			return c;
	}

	/**
	 * Returns null when either setting is off, when the row or its order line is missing, when the
	 * code is empty, or when the code maps to Prop65Warning.NA.
	 */
	private Icon createProp65Icon(JTable table, int row, int column) {
		if(!LocalSettings.getInstance().isPnA360()){
			return null;
		}
		if(!CustomerProfile.getInstance().isAllowShowingProp65()) {
			return null;
		}
		
		// Requires the table to be a WPTable whose row objects are ShippingLineWrapper instances.
		// Any other type throws ClassCastException.
		ShippingLineWrapper slw = (ShippingLineWrapper)((WPTable)table).getRow(row);
		
		if(slw != null) {
			OrderLine orderLine = slw.getShippingLine().getOrderLine();
			String code = orderLine != null ? orderLine.getProp65WarningCode() : null;
			if(orderLine != null && StringUtil.isNotEmpty(code)) {
				Prop65Warning warning = Prop65Warning.getWarning(code);
				if(Prop65Warning.NA != warning) {
					Icon icon = ImageIcons.getSVGIconWithSize(warning.getIconName(), 20, 20);
					return icon;
				}
			}
		}
		
		return null;
	}
}
