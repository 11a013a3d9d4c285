/*
 * Subcategory node that also keeps the PartListByCategory passed to its constructor and hands it
 * back unchanged from getPartListByCategory. Its text comes from the inherited category tree node.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

class FluidsSubcategoryPart extends SubcategoryPart
{
	private PartListByCategory partListCategory=null;
	
	public FluidsSubcategoryPart(DIALPartKey dialPartKey, CategoryTreeNode catNode,PartListByCategory partListByCategory)
	{
		super(dialPartKey, catNode);
		partListCategory=partListByCategory;
	}
	
	public PartListByCategory getPartListByCategory()
	{
		return partListCategory;
	}
}
