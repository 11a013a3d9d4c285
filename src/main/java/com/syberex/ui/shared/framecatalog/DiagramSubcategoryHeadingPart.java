/*
 * Builds a diagram-type subcategory heading whose shown text is "Diagrams - " plus the category
 * description; the category-node constructor sets the node before init, which reads it.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class DiagramSubcategoryHeadingPart extends SubcategoryHeadingPart {

	public DiagramSubcategoryHeadingPart(DIALPartKey key, String description) {
		super(key, description, HeadingType.Diagram);
	}

	public DiagramSubcategoryHeadingPart(DIALPartKey key, String description, CategoryTreeNode categoryNode) {
		super(key, description, HeadingType.Diagram);
		super.setCategoryTreeNode(categoryNode);
		init();
	}

	@Override
	protected void init() {
		sPart = "Diagrams - " + createCatDesc();
		setCatIDPrefix(catNode.getCategoryCode());
	}

}
