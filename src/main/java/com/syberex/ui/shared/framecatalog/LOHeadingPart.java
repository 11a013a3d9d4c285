/*
 * Labor operation heading: a SubcategoryHeadingPart tagged LO whose text is the fixed label "Parts
 * and Labor ** New **", shown as is without category codes.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class LOHeadingPart extends SubcategoryHeadingPart {

	public LOHeadingPart(DIALPartKey key, String heading) {
		super(key, heading, HeadingType.LO);
	}

	public LOHeadingPart(DIALPartKey key, String heading, CategoryTreeNode cnode) {

		super(key, heading, HeadingType.LO);
		super.setCategoryTreeNode(cnode);
		init();
	}

	/**
	 * Reads only the category code from the node, which must be set before this runs.
	 */
	@Override
    protected void init() {

		sPart = "Parts and Labor ** New **";
		setCatIDPrefix(catNode.getCategoryCode());
	}
	
	@Override
    public String getDisplayDesc() {
		return sPart;
	}
}
