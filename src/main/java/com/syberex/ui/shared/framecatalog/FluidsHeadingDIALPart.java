/*
 * Category heading for fluids whose description is only the node's own description plus a fixed
 * note that specifications and capacities are available, instead of the parent path.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class FluidsHeadingDIALPart extends HeadingDIALPart {

	private static String FLUIDS_HEADING_NAME = " - Specifications and capacities are available";

	public FluidsHeadingDIALPart(DIALPartKey key, CategoryTreeNode categoryNode) {
		super(key, categoryNode);

	}

	@Override
	protected String createCatDesc() {
		String catDesc = super.catNode.getCategoryDesc();
		catDesc = catDesc + FLUIDS_HEADING_NAME;
		return catDesc;
	}

}
