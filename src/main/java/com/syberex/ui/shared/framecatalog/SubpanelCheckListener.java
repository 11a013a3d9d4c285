/*
 * Callback that receives a SubpanelEvent when a subpanel is checked.
 */
package com.syberex.ui.shared.framecatalog;

public interface SubpanelCheckListener
{
	public void subpanelChecked(SubpanelEvent event);
}
