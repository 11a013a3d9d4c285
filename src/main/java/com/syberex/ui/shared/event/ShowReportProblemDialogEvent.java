/*
 * Base event for problem reports; it stores the window passed in and requires subclasses to supply
 * the subject, message, make name and product ID.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.awt.Window;

public abstract class ShowReportProblemDialogEvent extends AbstractEvent
{
	protected Window parentWindow;
	
	public ShowReportProblemDialogEvent(Object source, Window parentWindow)
	{
		super(source);
		this.parentWindow = parentWindow;
	}

	public Window getParentWindow()
	{
		return parentWindow;
	}
	
	public abstract String getSubject();
	public abstract String getMessage();
	public abstract String getMakeName();
	public abstract String getProductID();
	
}
