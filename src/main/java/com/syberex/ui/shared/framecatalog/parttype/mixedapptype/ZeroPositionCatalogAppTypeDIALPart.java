/*
 * Abstract catalog app type part whose display names come from its category. The see-notes
 * position text prefers the attached category node's description, and the wizard name is the
 * category description. Subclasses only choose the app type.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.DIALPartBuilder;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.labor.AbstractLaborOperation;

public abstract class ZeroPositionCatalogAppTypeDIALPart extends CatalogAppTypeDIALPart {

	public ZeroPositionCatalogAppTypeDIALPart(DIALPartKey dialPartKey, String acesPartTypeID, int availShipInfo, String categorySourceID,
			int rank, PartPosition pos, int qty, CTR0314 ctr0314, DIALPartBuilder.BuilderType builderType, AbstractLaborOperation laborOperation) {
		super(dialPartKey, acesPartTypeID, availShipInfo, categorySourceID, 
				rank, pos, qty, ctr0314, builderType, laborOperation);
	}
	
	/**
	 * Uses the inherited position text when no category node is attached, and the node's category
	 * description otherwise.
	 */
	protected String getPositionSeeNotesDisplayDesc(){
		if(catNode == null)
			return super.getPositionSeeNotesDisplayDesc();
		
		return catNode.getCategoryDesc();
	}

	public String getWizardPartName() {
		return getCategoryDesc();
	}
}
