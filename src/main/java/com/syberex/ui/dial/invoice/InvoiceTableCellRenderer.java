package com.syberex.ui.dial.invoice;

import com.syberex.dca.InvoiceLine;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renderer for cells of invoice table. Does simple things as setting
 * proper color
 */
class InvoiceTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Null means the table's default renderer for the column class is used at paint time.
	 */
	protected TableCellRenderer targetRenderer;

	// Static header renderer to be used for all installations
	protected static InvoiceHeaderCellRenderer header = new InvoiceHeaderCellRenderer();
	
	static EmptyBorder emptyBorder = new EmptyBorder(0, 5, 0, 5);
	
	/**
	 * A single label per renderer instance, reused for every taxable total cell. It draws "*" at x
	 * = 5 with its baseline on the bottom edge, to the left of the right-aligned amount.
	 */
	private JLabel asteriskLabel = new JLabel()
	{
		public void paintComponent(Graphics g) 
		{
			super.paintComponent(g);

			g.setColor(Color.black);
			g.drawString("*", 5, getHeight());
		}
	};

	/**
	 * Constructor.
	 * @param targetRenderer - render to wrap if no one is defined for table
	 */
	public InvoiceTableCellRenderer(TableCellRenderer targetRenderer)
	{
		super();
		this.targetRenderer = targetRenderer;
		
		asteriskLabel.setOpaque(true);
		// Always painted white, whether or not the row is selected.
		asteriskLabel.setBackground(Color.white);
	}

	/**
	 * Marks the total of taxable lines with an asterisk.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Find renderer for specific object type
		TableCellRenderer renderer = targetRenderer;

		if( renderer == null)
			renderer = table.getDefaultRenderer( table.getColumnClass( column));

		Component c = renderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
		// The model must be a TableSorter wrapping an InvoiceLinesTableModel. The row is a view
		// row, and getInvoiceLineAt converts it.
		InvoiceLinesTableModel tms = (InvoiceLinesTableModel)((TableSorter)table.getModel()).getModel();
		InvoiceLine il = tms.getInvoiceLineAt( row);
		
		// The column is converted to a model index so the check still holds after the user
		// reorders columns.
		if( table.convertColumnIndexToModel(column) == InvoiceLinesTableModel.TOTAL_COL_IDX && il.isTaxable )
		{
			asteriskLabel.setText(value.toString());
			asteriskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			return asteriskLabel;
		}
		
		if( !(c instanceof JLabel))
			return c;
		else
		{
			JLabel label = (JLabel)c;
			return label;
		}
	}

	/**
	 * Installs maine renderer for all columns in the table
	 */
	public static void installInTable(JTable table)
	{
		// Columns that have no renderer of their own share one lazily created instance. Columns
		// that do have one each get their own wrapper.
		InvoiceTableCellRenderer defaultRenderer = null;
		// Only the columns present at this call are covered. Columns added later keep their plain
		// renderers.
		int columnCount = table.getColumnCount();
		for (int i = 0; i < columnCount; i++)
		{
			TableColumn column = table.getColumnModel().getColumn( i);
			TableCellRenderer renderer = column.getCellRenderer();
			if( renderer != null)
			{
				renderer = new InvoiceTableCellRenderer( renderer);
				column.setCellRenderer( renderer);
			}
			else
			{
				if( defaultRenderer == null)
					defaultRenderer = new InvoiceTableCellRenderer( null);
				column.setCellRenderer( defaultRenderer);
			}

			// Install header renderer in each column
			column.setHeaderRenderer( header);
		}
	}
}
