package com.syberex.ui.dial.table;

import com.syberex.ui.dial.pna.ProductIDRenderPanel;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This class implements cell editor for QUOTE column.
 * 
 * 
 */
public abstract class ButtonEditor extends AbstractCellEditor implements TableCellEditor {

	
	/**
	 * One panel is reused for every row this editor edits.
	 */
	protected ProductIDRenderPanel renderContent = null;

	private JTable table;

	public ButtonEditor() {

		
		// This runs inside the constructor, so an override runs before the subclass's own fields
		// are initialized.
		renderContent = constructRenderPanel();

		renderContent.addLabelIconMouseListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				handleLabelIconMouseClicked();
			}
		});

		renderContent.addLabelTextMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				handleMousePressed();
			}
		});

	}
	
	protected ProductIDRenderPanel constructRenderPanel() {
		return new ProductIDRenderPanel("");
	}

	/**
	 * Provide the assign font, color and background according same as render.
	 * 
	 * @param table
	 * @param row
	 * @return
	 */
	public abstract RenderInfo getRenderingColorInfo(JTable table, int row);

	/**
	 * Implements method signature from {@link TableCellEditor}
	 * 
	 * @param table
	 *            Reference to the table
	 * @param value
	 *            the value to assign to the cell at [row, column]
	 * @param isSelected
	 *            true if cell is selected
	 * @param row
	 *            the vertical index of the cell
	 * @param column
	 *            the horizontal index of the cell
	 * 
	 * @return Component
	 */
	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		// Kept for the mouse handlers. They dereference it, so they must not fire before the
		// editor has been handed to a table.
		this.table = table;

		RenderInfo renderInfo = getRenderingColorInfo(table, row);
		renderContent.setLabelForeground(renderInfo.getForeGround());
		renderContent.setBackground(renderInfo.getBackground());
		renderContent.setLabelFont(renderInfo.getFont());
		// The value must be a String or null, otherwise this throws ClassCastException.
		renderContent.setLabelText((String) value);
		return renderContent;
	}

	protected abstract void handleButtonMouseClicked();

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return renderContent.getLabelText();
	}

	/**
	 * Handle mouse click on Editor
	 */
	private void handleLabelIconMouseClicked() {

		// The finally block restores the normal cursor even when handleButtonMouseClicked throws.
		try {
			// Set the wait cursor
			table.setCursor(SharedConstants.WAIT_CURSOR);

			handleButtonMouseClicked();

			// The background is reset to the table colour both before and after editing ends, so
			// the panel does not keep the selection colour.
			renderContent.setBackground(table.getBackground());
			cancelCellEditing();
			stopCellEditing();
			renderContent.setBackground(table.getBackground());

		} finally {
			table.setCursor(SharedConstants.NORMAL_CURSOR);
		}

	}

	/**
	 * Handle mouse pressed on Editor
	 */
	private void handleMousePressed() {
		// The panel takes the selection colour straight away, before the table repaints the row.
		Color color = table.getSelectionBackground();

		renderContent.setBackground(color);
		table.requestFocus();
		/*
		 * Manually set focus to make sure the focus is on the table when user clicks on QUOTE link.
		 * Necessary to prevent the capture of keystroke for ProductIDCellEditor overriding JTextField instead of Table.
		 */
		int row = table.getSelectedRow();
		// The selected row is -1 when nothing is selected. It is checked against the row count
		// before it is reselected.
		if (row != -1 && row < table.getRowCount()) {
			table.setRowSelectionInterval(row, row);
		}
		cancelCellEditing();
		stopCellEditing();
	}
}
