/*
 * A header callout that groups child callout parts under one entry, with no position and no
 * diagram. Its layer status is changeable when any child is changeable or checkable. Its
 * description prefers the category description, and its displayed layer ID is always empty.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.util.Iterator;

/**
 * Display the parent of the real parts which have the same position. <br>
 * 
 */
public class PositionHeaderCallOutAppPart extends CallOutAppPart
{

	public PositionHeaderCallOutAppPart(DIALPartKey dialpartKey, String catDesc, Layer layer, String partTypeID, CallOutNotes notes,
			String name, String brand, String source)
	{
		super(dialpartKey, catDesc, layer, partTypeID, PartPosition.POSITION_NONE, notes, name, brand, source, null);
		setPositionHeader( true );
	}
	
	public boolean isLayerStatusChangeable() 
	{
		// Every child must be a CallOutAppPart for the cast below. The loop stops at the first
		// child that is changeable or checkable, and an empty child list gives false.
		Iterator<DIALPart> iter = children.iterator();
		
		while( iter.hasNext() )
		{
			DIALPart child = iter.next();
			CallOutAppPart childPart = (CallOutAppPart)child;
			if( childPart.isLayerStatusChangeable() ||
					childPart.isCheckable() )
			{
				return true;
			}
		}
		
		return false;
	}
	
	public String getDisplayDesc()
	{
		String catDesc = getCategoryDesc();
		// A null or empty category description falls back to the superclass description.
		if ( StringUtil.isNotEmpty(catDesc) )
		{
			return catDesc;
		}
		
		return super.getDisplayDesc();
	}

	@Override
	public String getDisplayLayerId()
	{
		return "";
	}
}
