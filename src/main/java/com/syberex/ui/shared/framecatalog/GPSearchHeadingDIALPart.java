/*
 * Search heading for non-vehicle-specific results; it displays the fixed label set in the
 * constructor.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class GPSearchHeadingDIALPart extends SearchHeadingDIALPart {

	public GPSearchHeadingDIALPart(DIALPartKey key, String searchText) {
		super(key, searchText);
		this.searchText = searchText;
		this.sPart = "Non-Vehicle Specific";
	}

	@Override
	public String getDisplayDesc() {
		return sPart;
	}

}
