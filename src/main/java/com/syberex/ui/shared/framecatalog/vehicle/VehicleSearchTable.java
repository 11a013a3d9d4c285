package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.ShadowToolTip;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableModel;

public class VehicleSearchTable extends JTable {

	public VehicleSearchTable(TableModel dm) {
		super(dm);
	}

	/**
	 * Overridden so that a customized tool tip will be used.
	 * 
	 * @see javax.swing.JTable#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new ShadowToolTip(true);
	}

	/**
	 * The table does not manage focus itself.
	 * 
	 * @see javax.swing.JComponent#isManagingFocus()
	 */
	public boolean isManagingFocus() {
		return false;
	}

	/**
	 * Overridden to move the tool tip up near the row.
	 * 
	 * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	public Point getToolTipLocation(MouseEvent e) {
		Point point = e.getPoint();
		int row = rowAtPoint(point);

		if (row > -1) {
			int col = columnAtPoint(point);
			// Model column 1 is mapped to its view index, so moving columns keeps the tooltip on
			// the right column.
			int engineCfgColumn = convertColumnIndexToView(1);
			if (col == engineCfgColumn) {
				int rowHeight = getRowHeight();
				// Places the tooltip 5 pixels below the row's bottom edge. With rowHeight 16 and
				// row 2, the bottom is at 48 and locY is 32 + 21 = 53.
				int locY = rowHeight * row + (rowHeight + 5);

				// Calculate the x coordinate of the tooltip column
				int locX = getX();
				for (int i = 0; i < engineCfgColumn; i++) {
					locX += getColumnModel().getColumn(i).getWidth();
				}
				locX += 5;

				return new Point(locX, locY);
			}

			return super.getToolTipLocation(e);
		}
		return super.getToolTipLocation(e);
	}

	/**
	 * Overridden to display a tooltip only for the model column 1.
	 * 
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent e) {
		Point point = e.getPoint();
		int row = rowAtPoint(point);

		// Get the row
		if (row != -1) {
			// Ask only for the tooltip column
			int col = columnAtPoint(point);
			if (col == convertColumnIndexToView(1)) {
				// The model must be a TableSorter that wraps a VehicleSearchTableModel, or these
				// casts throw ClassCastException.
				TableSorter sorterModel = (TableSorter) getModel();

				// Sorting reorders rows, so the view row is converted to the model row before
				// lookup.
				int rowInModel = sorterModel.getRealRowIndex(row);

				VehicleSearchTableModel model = (VehicleSearchTableModel) sorterModel.getModel();
				VehicleSearchItem item = model.getVehicleSearchItemAt(rowInModel);
				if (item == null)
					return null;

				return item.getToolTipText();
			}

			return null;
		}
		return null;
	}

}
