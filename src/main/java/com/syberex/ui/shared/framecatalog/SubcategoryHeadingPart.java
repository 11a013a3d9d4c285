/*
 * Heading row that labels a category's subcategories as "Subcategories - " followed by the
 * category description, and uses the category code as its ID prefix. The protected constructor
 * lets subclasses build a heading from search text and a heading type instead.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class SubcategoryHeadingPart extends HeadingDIALPart {
	
	protected SubcategoryHeadingPart(DIALPartKey partKey, String searchText, HeadingType headingType) { 	
		super(partKey, searchText, headingType);
	}
	
	public SubcategoryHeadingPart(DIALPartKey partKey, CategoryTreeNode catNode) {
		super(partKey, catNode);
	}
	
	protected void init()
	{
		// Reads catNode, so it must be non-null when init runs.
		sPart = "Subcategories - " + createCatDesc();
		
		this.setCatIDPrefix(catNode.getCategoryCode());
	}	
	
	/**
	 * Overridable hook that supplies the text after the "Subcategories - " prefix.
	 */
	protected String createCatDesc()
	{
		return catNode.getCategoryDesc();
	}
	
    public boolean isHeading() {
    	return true;
    }	

}
