/*
 * Table header that draws through GroupableTableHeaderUI over a GroupableTableColumnModel, with
 * column reordering disabled.
 */
package com.syberex.ui.dial.delivery;

import java.util.Iterator;

import javax.swing.table.JTableHeader;

/**
 * Groupable columns.
 */

public class GroupableTableHeader extends JTableHeader
{
  
    public GroupableTableHeader(GroupableTableColumnModel model) 
    {
		super(model);
		this.setUI(new GroupableTableHeaderUI());
		setReorderingAllowed(false);	
	}

	/**
	 * Copies the column model's margin into every ColumnGroup. The cast holds while the model
	 * passed to the constructor is kept.
	 */
	public void setColumnMargin() 
	{
		int columnMargin = getColumnModel().getColumnMargin();	
		Iterator iterator = ((GroupableTableColumnModel) columnModel).columnGroupIterator();
		for (; iterator.hasNext();) 
		{
			ColumnGroup cGroup = (ColumnGroup) iterator.next();
			cGroup.setColumnMargin(columnMargin);
		}
	}
}
