/*
 * Diagram node for the diagram tree: a DIAL part with no position text, plus a comparator that
 * orders diagram parts by their display description.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

import java.util.Comparator;

/*
 * Custom class used for diagram tree
 * 
 */
public class DiagramPart extends DIALPart
{
	public DiagramPart(DIALPartKey dialPartKey, String sPart, int type, String description)
	{
		super(dialPartKey, sPart, type, description, 6, PartPosition.POSITION_NONE);
	}
 
	@Override
	protected void initData(String sPart, int type) 
	{
		this.sPart = sPart;
		this.type = type;
	}
	
	@Override
	public String getToolTipText()
    {
		return super.getToolTipText();
    }
	
	@Override
	public String getDebugID()
	{
		return super.getDebugID();
	}
	
	/**
	 * Always empty, so a diagram node carries no position text.
	 */
	@Override
	public String getPositionDesc()
	{
		return "";
	}
	
	/**
	 * Raw comparator: both arguments are cast to DiagramPart, so any other type throws
	 * ClassCastException. Ordering is the case-sensitive String comparison of display
	 * descriptions.
	 */
	public static final class DiagramPartComparator implements Comparator	
	{
		@Override
		public int compare(Object o1,Object o2)
		{
			DiagramPart dialPart1=(DiagramPart)o1;
			DiagramPart dialPart2=(DiagramPart)o2; 
	
			return dialPart1.getDisplayDesc().compareTo(dialPart2.getDisplayDesc());
		}
	}
}
