/*
 * Selection event for one DIALPart, adding the part to the catalog and selection type held by
 * SharedSelectionEvent.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

public class SelectDIALPartEvent
	extends SharedSelectionEvent
{
	/**
	 * Protected so the unselect subclass can print it in its toString.
	 */
	protected DIALPart dialPart;
	
	public SelectDIALPartEvent( Object source, FrameCatalog frameCatalog, SelectionType selectionType, DIALPart dialPart )
	{
		super( source, frameCatalog, selectionType );
		
		this.dialPart = dialPart;
	}
	
	public DIALPart getPart()
	{
		return dialPart;
	}
}
