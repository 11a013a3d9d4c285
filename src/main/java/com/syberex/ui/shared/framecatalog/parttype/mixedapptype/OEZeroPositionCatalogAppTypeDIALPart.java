/*
 * Zero-position catalog part tagged with the OE catalog app type. It forwards all constructor
 * arguments unchanged and inherits the category-based naming of its zero-position base.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.DIALPartBuilder;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.labor.AbstractLaborOperation;

public class OEZeroPositionCatalogAppTypeDIALPart extends ZeroPositionCatalogAppTypeDIALPart{

	public OEZeroPositionCatalogAppTypeDIALPart(DIALPartKey dialPartKey, String acesPartTypeID, int availShipInfo,
			String categorySourceID, int rank, PartPosition pos, int qty, CTR0314 ctr0314, DIALPartBuilder.BuilderType builderType,
			AbstractLaborOperation laborOperation) {
		super(dialPartKey, acesPartTypeID, availShipInfo, categorySourceID,
				rank, pos, qty, ctr0314, builderType, laborOperation);
	}
	
	/**
	 * Invoked by the CatalogAppTypeDIALPart constructor, so the OE tag is set before any caller
	 * sees the object.
	 */
	protected void setCatalogAppType() {
		catalogAppType = CatalogAppType.OE;
	}
}
