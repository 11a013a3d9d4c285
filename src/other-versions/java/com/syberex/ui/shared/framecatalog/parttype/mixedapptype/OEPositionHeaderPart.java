/*
 * Position header for OE parts. The comparator treats an instance of this class like a part at
 * position 0, so it sorts ahead of placed parts. The hook fixes the type to OE.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

public class OEPositionHeaderPart extends CatalogAppTypePositionHeaderPart {
	public OEPositionHeaderPart(DIALPartKey key, String asPartTypeID,
			String sfNCCategorySourceID, int shRank,
			int fiAvailShipInfo, CTR0314 pmResultMap) {
		
		super(key, asPartTypeID, sfNCCategorySourceID, shRank,				
				fiAvailShipInfo, pmResultMap);
	}

	protected void setCatalogAppType() {
	   this.catalogAppType = CatalogAppType.OE;
	}

	public String toString () {
		StringBuffer b = new StringBuffer();
		b.append("OE Position Header: ");
		// Uses the category node's description when a node is attached, otherwise the part's own
		// description.
		if(catNode != null) {
	   		b.append(catNode.getCategoryDesc());
		}
		else {
			b.append(getDescription());
		}
		String temp = getDebugID();
		// The debug ID is appended only when it is not empty. The children collection's string
		// form then follows on a new line.
		if(StringUtil.isNotEmpty(temp))
			b.append(" ").append(temp);
		b.append("\n");
		b.append(children);
		return b.toString();
	}
}
