/*
 * AM app-type part. Every constructor argument goes unchanged to the base part, and the AM type is
 * supplied through the setCatalogAppType hook.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class AMCatalogAppTypeDIALPart extends CatalogAppTypeDIALPart {
	public AMCatalogAppTypeDIALPart(DIALPartKey key, String asPartTypeID,
			int shRank, String sfNCCategorySourceID, int fiAvailShipInfo,
			PartPosition ipPosition, int prGroupID, CTR0314 pmResultMap) {
		
		super(key, asPartTypeID, shRank, sfNCCategorySourceID, fiAvailShipInfo,
				ipPosition, prGroupID, pmResultMap);
	}

	/**
	 * Called from the base constructor, before this class's constructor body runs.
	 */
	protected void setCatalogAppType() {
	   this.catalogAppType = CatalogAppType.AM;
	}
}
