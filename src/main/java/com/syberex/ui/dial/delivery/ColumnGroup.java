package com.syberex.ui.dial.delivery;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell that spans a run of adjacent columns, e.g. "Quantity" over the ordered and
 * delivered quantities. GroupableTableHeaderUI paints it above the headers of its columns.
 */
public class ColumnGroup
{
	private String text;
	private List<TableColumn> columns = new ArrayList<TableColumn>();
	private TableCellRenderer renderer;
	private int margin = 0;

	public ColumnGroup(String text)
	{
		this.text = text;
	}

	public void add(TableColumn column)
	{
		columns.add(column);
	}

	public boolean contains(TableColumn column)
	{
		return columns.contains(column);
	}

	public void setHeaderRenderer(TableCellRenderer renderer)
	{
		this.renderer = renderer;
	}

	/**
	 * Falls back to the header's default renderer when none was set.
	 */
	public TableCellRenderer getHeaderRenderer(JTableHeader header)
	{
		return (renderer != null) ? renderer : header.getDefaultRenderer();
	}

	public Object getHeaderValue()
	{
		return text;
	}

	/**
	 * The column widths already take in the margin, so the group spans them as they are.
	 */
	public void setColumnMargin(int margin)
	{
		this.margin = margin;
	}

	/**
	 * The width is that of the group's columns; the height is the preferred height of its header
	 * cell. The renderer is asked with column -1, which marks a group cell.
	 */
	public Dimension getSize(JTable table)
	{
		Component comp = getHeaderRenderer(table.getTableHeader()).getTableCellRendererComponent(
				table, getHeaderValue(), false, false, -1, -1);
		int width = 0;
		for (TableColumn column : columns)
		{
			width += column.getWidth();
		}
		return new Dimension(width, comp.getPreferredSize().height);
	}
}
