/*
 * Row header for the PnA table that pairs a PnA header model with an order-action renderer.
 */
package com.syberex.ui.dial;

import javax.swing.JTable;

public class PnATableRowHeader extends com.syberex.ui.fw.table.TableRowHeader {

	public PnATableRowHeader(JTable table) {
		super(table);
	}

	@Override
	protected void setModelRenderer() {
		setModel(new PnATableRowHeaderModel(_table));
		setCellRenderer(new OrderActionRowHeaderRenderer(_table));
	}
}
