/*
 * Popup menu holding the sort-code list. On creation it restores the last choice from local
 * settings. When a list item is chosen, it hides itself, stores the code in settings and passes it
 * to the SortByPanel.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupList;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupMenu;

import java.awt.event.MouseEvent;

import javax.swing.ListModel;

public class PartTypeSortButtonPopupMenu extends AbstractButtonPopupMenu
{
	private SortByPanel sortByPanel;
	private ListModel listModel;
	public PartTypeSortButtonPopupMenu(SortByPanel sortByPanel, ListModel listModel)
	{
		super();
		this.sortByPanel = sortByPanel;
		this.listModel = listModel;
		construct();
		setInitialSelection();
	}
	/**
	 * Falls back to RANK when the stored value is missing or names no SortCode constant, since
	 * valueOf then throws and the exception is only printed.
	 */
	private void setInitialSelection()
	{
		SortCode initialSortCode = SortCode.RANK;
		try
		{
			String code = LocalSettings.getInstance().getProperties().getProperty("Part.Type.Sort.By");
			initialSortCode = SortCode.valueOf(code);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dropDownList.setSelectedValue(initialSortCode, false);
	}
	protected void preselectPopupItem()
	{
		// Do nothing
	}
	protected AbstractButtonPopupList constructList()
	{
		return new PartTypeSortButtonPopupList(listModel);
	}
	/**
	 * The menu is hidden before the null check, so an empty selection still closes it.
	 */
	public void handleListSelection(MouseEvent ev)
	{
		setVisible(false);
		Object value = dropDownList.getSelectedValue();
		if (value == null)
			return;
		SortCode sortCode = (SortCode)value;
		saveProperty("Part.Type.Sort.By", sortCode.getCode());
		sortByPanel.updateSortCode(sortCode);
	}
	/**
	 * Any exception from the settings store is swallowed, so a failed save still lets the panel
	 * update.
	 */
	private void saveProperty(String key, String value)
	{
		try
		{
			LocalSettings.getInstance().getProperties().set(key, value);
		}
		catch (Exception e)
		{
			// If settings fail to save just let it...
		}
	}
	
	public void dispose()
	{
		listModel = null;
		sortByPanel = null;
		super.dispose();
	}
	public SortCode getSelectedItem()
	{
		return (SortCode)dropDownList.getSelectedValue();
	}
}
