package com.syberex.ui.dial.delivery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that also holds the column groups of a GroupableTableHeader.
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel
{
	private List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

	public void addColumnGroup(ColumnGroup columnGroup)
	{
		columnGroups.add(columnGroup);
	}

	public Iterator<ColumnGroup> columnGroupIterator()
	{
		return columnGroups.iterator();
	}

	/**
	 * @return the group that holds the column, or null when it is in none
	 */
	public ColumnGroup getColumnGroup(TableColumn column)
	{
		for (ColumnGroup group : columnGroups)
		{
			if (group.contains(column))
				return group;
		}
		return null;
	}
}
