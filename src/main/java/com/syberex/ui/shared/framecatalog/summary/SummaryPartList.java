package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

/**
 * The importance if this class is to use the correct tooltip instead of 
 * <code>CatalogPartList</code> getToolTipText.
 *
 */
class SummaryPartList extends CatalogPartList 
{
 
	public SummaryPartList(FrameCatalog frameCat) 
	{
		super(frameCat);
	}
	
	@Override
	public String getToolTipText(MouseEvent mouseEvent) 
	{
		Point location = mouseEvent.getPoint();
	    int index = locationToIndex(location);
	    // locationToIndex gives -1 only for an empty list. Otherwise it returns the nearest row,
	    // so getDialPartAtPoint decides whether a part is under the point.
	    if (index == -1) 
	    {
	    	return null;
	    }
	    DIALPart dialPart = getDialPartAtPoint(location);
		if (dialPart == null) 
		{
			return null;
		}
		return dialPart.getToolTipText();
	}
	
	//no custom tooltip component for this list
	@Override
	protected JToolTip createWPToolTip()
	{
		return null;
	}
	

}
