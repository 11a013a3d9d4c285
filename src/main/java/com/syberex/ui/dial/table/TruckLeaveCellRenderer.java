package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;

public class TruckLeaveCellRenderer extends DefaultQuoteDateTimeCellRenderer
{
	/**
	 * this class is used for rendering truck leave or delivery date
	 */
	public TruckLeaveCellRenderer(PanelPnAOrder panelPnAOrder)
	{
		super(panelPnAOrder);
	}
	/** 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
										JTable table, Object value,
										boolean isSelected, boolean hasFocus,
										int row, int column)
	{
		// This renders truck leave or delivery times for the quote in this row.
		AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(table, row);
		
		// When the row has no quote, the cell shows an empty string.
		String txt = "";
		if(pq != null){		
			// examine the pq to format the cell renderer
			txt = SubmitDeliveryDateTimeUtil.formatPQTruckLeave(pq, (Calendar)value);
		}

		// The formatted text, not the raw Calendar, goes to the base renderer.
		return super.getTableCellRendererComponent(table,txt, isSelected, hasFocus, row, column);
	}

}
