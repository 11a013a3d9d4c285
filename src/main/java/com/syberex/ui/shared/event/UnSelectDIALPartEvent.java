/*
 * SelectDIALPartEvent whose selection type is always Unselected, so callers pass only the catalog
 * and the part.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

public class UnSelectDIALPartEvent
	extends SelectDIALPartEvent
{
	public UnSelectDIALPartEvent( Object source, FrameCatalog frameCatalog, DIALPart dialPart )
	{
		super( source, frameCatalog, SelectionType.Unselected, dialPart );
	}
	
	/**
	 * Prints only the part, since the selection type is fixed.
	 */
	@Override
	public String toString()
	{
		return new StringBuilder()
		.append( "UnSelectDIALPartEvent [" )
		.append(dialPart)
		.append( "]" )
		.toString();
	}
	
}
