/*
 * Carries the same source, target catalog, selection mode and part as SelectDIALPartEvent, as a
 * distinct type a listener can test for; its toString shows only the part.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.event.SelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

public class ReselectDIALPartEvent extends SelectDIALPartEvent
{

	public ReselectDIALPartEvent(Object source, FrameCatalog target, SelectionType mode, DIALPart dialPart)
	{
		super(source,target,mode,dialPart);
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("ReselectDIALPartEvent [");
		sb.append(dialPart);
		sb.append("]");
		return sb.toString();
	}
}
