/*
 * Vehicle information heading whose display text is the fixed, unlocalized label that init sets.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class VILHeadingPart extends SubcategoryHeadingPart
{
	public VILHeadingPart(DIALPartKey key, String descr)
	{
		super(key, descr, HeadingType.VIL);
	}

	public VILHeadingPart(DIALPartKey key, String descr, CategoryTreeNode catNode)
	{
		super(key, descr, HeadingType.VIL);
		// The node is set before init because init reads its category code for the ID prefix; with
		// no node set, init fails on catNode.
		super.setCategoryTreeNode(catNode);
		init();
	} 

	@Override
	protected void init()
	{
		sPart = "Vehicle Information";		// Not localized.
		setCatIDPrefix(catNode.getCategoryCode());
	}		

	@Override
	public String getDisplayDesc()
	{
		return sPart;
	}
}
