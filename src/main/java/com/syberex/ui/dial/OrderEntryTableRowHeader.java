/*
 * Row header for the order-entry table; it installs a header model of delete-icon labels together
 * with its matching renderer.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.table.TableRowHeader;

import javax.swing.JTable;

public class OrderEntryTableRowHeader extends TableRowHeader
{

	public OrderEntryTableRowHeader(JTable table)
	{
		super(table);
	}

	protected void setModelRenderer()
	{
		setModel(new OrderEntryTableRowHeaderModel(this._table));
		setCellRenderer(new OrderActionRowHeaderRenderer(this._table));
	}
}
