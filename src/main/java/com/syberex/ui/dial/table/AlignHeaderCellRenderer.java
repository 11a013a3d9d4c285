package com.syberex.ui.dial.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Implements renderer corresponding for alignment of content of JTable columns
 * 
 * 
 */
public class AlignHeaderCellRenderer implements TableCellRenderer {
	/**
	 * Implements alignment property based on GUI standard <br> from <tt>javax.swing.SwingConstants</tt>
	 * 
	 * <tt> @see javax.swing.SwingConstants.LEFT </tt><br>
	 * <tt> @see javax.swing.SwingConstants.CENTER </tt><br>
	 * <tt> @see javax.swing.SwingConstants.RIGHT </tt><br>
	 */
	public enum Align {
		LEFT(SwingConstants.LEFT), //
		CENTER(SwingConstants.CENTER), //
		RIGHT(SwingConstants.RIGHT);

		private int align;

		Align(int align) {
			this.align = align;
		}

		/**
		 * Get alignment integer value based on GUI standards
		 * 
		 * @return integer representing alignment
		 */
		public int getAlign() {
			return align;
		}
	}

	/**
	 * Built once, when the class loads, from the look and feel current at that time. It adds 2
	 * pixels of padding on each side inside the header cell border.
	 */
	public static final Border HEADER_BORDER = BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"),
			BorderFactory.createEmptyBorder(2, 2, 2, 2));

	private int alignment;

	/**
	 * Constructor
	 * 
	 * @param align
	 *          Enum {@link AlignHeaderCellRenderer#Align}
	 */
	public AlignHeaderCellRenderer(Align align) {
		// Only the SwingConstants value is kept. A null align throws here.
		alignment = align.getAlign();
	}

	/**
	 * Implements method signature from {@link TableCellRenderer}
	 * 
	 * @param table
	 *          Reference to the table
	 * @param value
	 *          the value to assign to the cell at [row, column]
	 * @param isSelected
	 *          true if cell is selected
	 * @param hasFocus
	 *          true if cell has focus
	 * 
	 * @param row
	 *          the vertical index of the cell
	 * @param column
	 *          the horizontal index of the cell
	 * 
	 * @return Component
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		// Renderer component
		Component component = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);

		// Set alignment for text
		((DefaultTableCellRenderer) component).setHorizontalAlignment(alignment);
		((DefaultTableCellRenderer) component).setBorder(HEADER_BORDER);

		// The header's default renderer returns a shared component, so alignment and border are
		// reset on every call. The cast needs that renderer to be a DefaultTableCellRenderer, or
		// it throws ClassCastException.
		return component;
	}
}
