/*
 * Scroll pane for the order-entry table whose row header holds per-line delete icons.
 * setTableRowHeader installs the order-entry header and its listeners, and a header click runs
 * handleMouseClick. That method checks the current panel's delete permission, then calls the
 * current order entry's handleDeleteLine while showing a wait cursor.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.table.RowNumberScrollPane;
import com.syberex.ui.shared.SharedConstants;

import javax.swing.JTable;

import org.apache.commons.logging.Log;

public class OrderEntryScrollPane extends RowNumberScrollPane
{
	private Log logger = ApplLog.getLogger(getClass());

	public OrderEntryScrollPane(JTable table, boolean hasRowHeader)
	{
		super(table, hasRowHeader);
	}

	protected void setTableRowHeader()
	{
		tableRowHeader = new OrderEntryTableRowHeader(table);
		addListeners();
	}

	protected void handleMouseClick()
	{
		PanelOrderEntry orderEntry = DialClientConstants.getFrameDIAL().getCurrentPnAOrder()
				.getOrderEntryPanel();
		// When no order-entry panel is found, the permission check is skipped and the delete still
		// runs.
		if (orderEntry != null)
		{
			boolean canDelete = orderEntry.isCanDelete();
			if (!canDelete)
			{
				return;
			}
		}

		try
		{
			table.setCursor(SharedConstants.WAIT_CURSOR);
			toggleButton(true);

			DialClientConstants.getFrameDIAL().getPanelNavBar().getCurrentOrderEntry().handleDeleteLine();
		}
		catch (Exception ex)
		{
			logger.error("Error while deleting item from order: ", ex);
		}
		finally
		{
			toggleButton(false);
			table.setCursor(SharedConstants.NORMAL_CURSOR);
		}
	}
}
