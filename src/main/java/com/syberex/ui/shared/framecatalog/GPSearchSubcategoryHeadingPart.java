/*
 * Search subcategory heading that displays its stored sPart text directly instead of the parent's
 * getDisplayDesc result.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class GPSearchSubcategoryHeadingPart extends SearchSubcategoryHeadingPart {

	public GPSearchSubcategoryHeadingPart(DIALPartKey key, String description) {
		super(key, description);
	}

	@Override
	public String getDisplayDesc() {
		return sPart;
	}

}
