/*
 * List for the sort popup whose cells are drawn by the sort-code renderer and whose tooltips come
 * from each SortCode.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupList;

import javax.swing.ListModel;

/**
 * This class is referenced in the popup menu.
 */
public class PartTypeSortButtonPopupList extends AbstractButtonPopupList
{
	public PartTypeSortButtonPopupList(ListModel dataModel)
	{
		super(dataModel);
		super.setCellRenderer(new PartTypeSortButtonPopupListRenderer());
	}
	/**
	 * Every model element must be a SortCode; any other type throws ClassCastException.
	 */
	protected String getToolTipTextAtIndex(int index)
	{
		return ((SortCode)getModel().getElementAt(index)).getToolTipText();
	}
}
