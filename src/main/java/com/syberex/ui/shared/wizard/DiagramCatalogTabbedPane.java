package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.CatalogTabComponent;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Diagram tab pane whose setTabSelectionBorderColor is a no-op, so tab changes and focus never
 * recolour a selection border.
 */
class DiagramCatalogTabbedPane extends CatalogTabbedPane
{
	/**
	 * A 1-pixel empty border, which keeps the component's size the same as with a 1-pixel line
	 * border.
	 */
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder( 1, 1, 1, 1 );

	/**
	 * @param wizardData
	 * @param wizardPanel
	 */
	public DiagramCatalogTabbedPane( CatalogApplicationsData wizardData, CatalogDetailsPanel wizardPanel )
	{
		super( wizardData, wizardPanel );
	}


	/**
	 * Sets an empty border on all tab components.
	 */
	public void unsetAllBorders()
	{
		Collection tabs = tabsMap.values();

		//go through all the tabs and set the empty border.
		Iterator iter = tabs.iterator();
		while( iter.hasNext() )
		{
			CatalogTabComponent tc = (CatalogTabComponent)iter.next();
			JComponent comp = tc.getComponent();
			// Applies to every tab in tabsMap, including hidden ones. Each tab component must be
			// non-null.
			comp.setBorder( EMPTY_BORDER );
		}
	}


	/**
	 * @see com.syberex.ui.shared.BaseTabbedPane#setTabSelectionBorderColor(java.awt.Color)
	 */
	public void setTabSelectionBorderColor( Color newColor )
	{
		//diagram tabs keep no selection border color
	}
}
