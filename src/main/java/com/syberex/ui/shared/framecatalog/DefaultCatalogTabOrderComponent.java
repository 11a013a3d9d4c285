/*
 * Wraps one Swing component as a catalog tab-order stop tagged with a FrameCatalogFocus id.
 * Gaining focus asks the window to focus the component, losing focus does nothing, and the enabled
 * state mirrors the component.
 */
package com.syberex.ui.shared.framecatalog;

import javax.swing.JComponent;

public class DefaultCatalogTabOrderComponent implements CatalogTabOrder
{

	protected JComponent comp;

	private FrameCatalogFocus currentFocusOn;

	public DefaultCatalogTabOrderComponent(FrameCatalogFocus currentFocusOn, JComponent comp)
	{
		this.comp = comp;
		this.currentFocusOn = currentFocusOn;

	}

	public void handleFocusGained()
	{
		comp.requestFocusInWindow();
	}

	public void handleFocusLost()
	{}

	public FrameCatalogFocus getFocusId()
	{
		return currentFocusOn;
	}

	public boolean isEnabled()
	{
		return comp.isEnabled();
	}

}
