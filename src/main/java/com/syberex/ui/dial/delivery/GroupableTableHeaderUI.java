/*
 * Paints the header of a table whose column model can group adjacent columns under one shared
 * caption. paint walks the columns left to right, drawing each group caption once across its width
 * and then each column's own cell beneath it, both through the rendererPane inherited from
 * BasicTableHeaderUI. Group membership and the group list come only from a
 * GroupableTableColumnModel; with any other model nothing is grouped and every cell spans the full
 * header height. getPreferredSize stacks the tallest group caption on the tallest column cell, so
 * the header leaves room for both rows.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a GroupableTableHeader: a grouped column gets its group's cell on top, spanning all of
 * the group's columns, and its own header cell below. A column in no group spans the full height.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI
{
	@Override
	public void paint(Graphics g, JComponent c)
	{
		TableColumnModel columnModel = header.getColumnModel();
		if (columnModel.getColumnCount() <= 0)
			return;

		// Cells outside the clip are skipped, so a partial repaint only renders what it must.
		Rectangle clip = g.getClipBounds();
		int groupHeight = getGroupHeight();
		ColumnGroup paintedGroup = null;
		Rectangle groupRect = null;

		for (int column = 0; column < columnModel.getColumnCount(); column++)
		{
			Rectangle cellRect = header.getHeaderRect(column);
			TableColumn tableColumn = columnModel.getColumn(column);
			ColumnGroup group = getColumnGroup(tableColumn);

			if (group != null)
			{
				// The group's cell is painted once, from its first column, over all its columns.
				if (group != paintedGroup)
				{
					paintedGroup = group;
					groupRect = new Rectangle(cellRect.x, cellRect.y, group.getSize(header.getTable()).width, groupHeight);
					if (groupRect.intersects(clip))
						paintGroupCell(g, groupRect, group);
				}
				// The shift uses the tallest group height for every group, so all captions end on
				// one line; e.g. a 40 pixel rect with groupHeight 18 becomes a cell at y+18 that
				// is 22 high.
				cellRect.y += groupHeight;
				cellRect.height -= groupHeight;
			}

			if (cellRect.intersects(clip))
				paintCell(g, cellRect, column);
		}
		// The renderer components placed in rendererPane while painting are released once all
		// cells are drawn.
		rendererPane.removeAll();
	}

	private ColumnGroup getColumnGroup(TableColumn column)
	{
		TableColumnModel columnModel = header.getColumnModel();
		// Any other column model means no groups at all.
		if (columnModel instanceof GroupableTableColumnModel)
			return ((GroupableTableColumnModel) columnModel).getColumnGroup(column);
		return null;
	}

	private void paintCell(Graphics g, Rectangle cellRect, int column)
	{
		TableColumn tableColumn = header.getColumnModel().getColumn(column);
		TableCellRenderer renderer = tableColumn.getHeaderRenderer();
		if (renderer == null)
			renderer = header.getDefaultRenderer();
		// Row -1 marks this as a header cell rather than a data row.
		Component comp = renderer.getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(),
				false, false, -1, column);
		rendererPane.paintComponent(g, comp, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}

	private void paintGroupCell(Graphics g, Rectangle cellRect, ColumnGroup group)
	{
		// Column -1 is passed because a group caption belongs to no single column.
		Component comp = group.getHeaderRenderer(header).getTableCellRendererComponent(header.getTable(),
				group.getHeaderValue(), false, false, -1, -1);
		rendererPane.paintComponent(g, comp, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}

	/**
	 * The height of the tallest group cell, or 0 without groups.
	 */
	private int getGroupHeight()
	{
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		JTable table = header.getTable();
		if (columnModel instanceof GroupableTableColumnModel && table != null)
		{
			Iterator<ColumnGroup> it = ((GroupableTableColumnModel) columnModel).columnGroupIterator();
			while (it.hasNext())
			{
				height = Math.max(height, it.next().getSize(table).height);
			}
		}
		return height;
	}

	/**
	 * The height of the tallest column header cell, or 0 before the header has its table.
	 */
	private int getColumnHeaderHeight()
	{
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		if (header.getTable() == null)
			return height;
		for (int column = 0; column < columnModel.getColumnCount(); column++)
		{
			TableColumn tableColumn = columnModel.getColumn(column);
			TableCellRenderer renderer = tableColumn.getHeaderRenderer();
			if (renderer == null)
				renderer = header.getDefaultRenderer();
			Component comp = renderer.getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(),
					false, false, -1, column);
			height = Math.max(height, comp.getPreferredSize().height);
		}
		return height;
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		// The sum is kept in a long and capped, so many wide columns cannot overflow the int
		// width.
		long width = 0;
		TableColumnModel columnModel = header.getColumnModel();
		for (int column = 0; column < columnModel.getColumnCount(); column++)
		{
			width += columnModel.getColumn(column).getPreferredWidth();
		}
		// Columns outside any group are painted over this whole height, both rows together.
		return new Dimension((int) Math.min(width, Integer.MAX_VALUE), getColumnHeaderHeight() + getGroupHeight());
	}
}
