/*
 * Panel that notifies registered SubpanelSelectionListener objects when it is selected or opened,
 * and switches to a blue rounded border on selection. The checked and panelEnabled flags are only
 * stored here, for callers and subclasses to read.
 */
package com.syberex.ui.shared.framecatalog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class Subpanel extends JPanel
{
	/**
	 * Shared static border instances, light grey for unselected and blue for selected, with the
	 * same two size arguments.
	 */
	public final static Border UNSELECTED_RAISED_BORDER = new RoundedCornersBorder( new Color(240, 240, 240), 4, 7 );
	public final static Border SELECTED_LOWERED_BORDER = new RoundedCornersBorder( Color.BLUE, 4, 7 );
    
	private List<SubpanelSelectionListener> arrListeners = new ArrayList<>();
	
	private boolean checked = false;
	protected boolean panelEnabled = true;

	public void addSubpanelListener(SubpanelSelectionListener listener)
	{
		// Duplicates are rejected by equals, so a listener registered twice is notified once.
		if(!arrListeners.contains(listener))
			arrListeners.add(listener);
	}

	public void removeSubpanelListener(SubpanelSelectionListener listener)
	{
		if(arrListeners.contains(listener))
			arrListeners.remove(listener);
	}
	

	protected void fireSubpanelSelected()
	{
		// The selected border is applied only when at least one listener is registered; with none,
		// selection leaves the border unchanged.
		if(!arrListeners.isEmpty())
		{
			// One event instance is shared by all listeners, which are notified in registration
			// order.
			SubpanelEvent event = new SubpanelEvent(this);
			this.setBorder(SELECTED_LOWERED_BORDER);
			for(SubpanelSelectionListener listener : arrListeners)
			{
				listener.subpanelSelected(event);
			}
		}
	}

	protected void fireSubpanelOpened()
	{
		if(!arrListeners.isEmpty())
		{
			SubpanelEvent event = new SubpanelEvent(this);
			for(SubpanelSelectionListener listener : arrListeners)
			{
				listener.subpanelOpened(event);
			}
		}
	}
	
	public boolean isChecked()
	{
		return checked;
	}
	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public boolean isPanelEnabled()
	{
		return panelEnabled;
	}
	public void setPanelEnabled(boolean panelEnabled)
	{
		this.panelEnabled = panelEnabled;
	}
}
