package com.syberex.ui.fw.table;

import com.syberex.util.MathUtil;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for amounts of money: a dollar sign, thousands separators and two decimals,
 * right-aligned, e.g. 1234.5 as "$1,234.50". An empty cell stays empty.
 */
public class MoneyTableCellRenderer extends DefaultTableCellRenderer {

	public MoneyTableCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			setText(MathUtil.formatDollar((Number) value, true));
		} else {
			super.setValue(value);
		}
	}
}
