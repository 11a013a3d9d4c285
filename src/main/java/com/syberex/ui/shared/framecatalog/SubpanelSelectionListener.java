/*
 * Callbacks that receive a SubpanelEvent when a subpanel is selected or opened.
 */
package com.syberex.ui.shared.framecatalog;

public interface SubpanelSelectionListener
{
	public void subpanelSelected(SubpanelEvent event); 

	public void subpanelOpened(SubpanelEvent event); 	
}
