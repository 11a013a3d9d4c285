/*
 * OE zero-position part. All constructor arguments go unchanged to the base class, and the hook
 * sets the type to OE. Being an app-type part, it makes the comparator use the unplaced-first
 * ordering.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class OEZeroPositionCatalogAppTypeDIALPart extends ZeroPositionCatalogAppTypeDIALPart {
	public OEZeroPositionCatalogAppTypeDIALPart(DIALPartKey key, String asPartTypeID,
			int shRank, String sfNCCategorySourceID, int fiAvailShipInfo,
			PartPosition ipPosition, int prGroupID, CTR0314 pmResultMap) {
		
		super(key, asPartTypeID, shRank, sfNCCategorySourceID, fiAvailShipInfo,
				ipPosition, prGroupID, pmResultMap);
	}

	protected void setCatalogAppType() {
	   this.catalogAppType = CatalogAppType.OE;
	}
}
