/*
 * Abstract app-type part whose display names come from its category rather than its position.
 * Concrete subclasses only choose the application type.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public abstract class ZeroPositionCatalogAppTypeDIALPart extends CatalogAppTypeDIALPart {
	public ZeroPositionCatalogAppTypeDIALPart(DIALPartKey key, String asPartTypeID,
			int shRank, String sfNCCategorySourceID, int fiAvailShipInfo,
			PartPosition ipPosition, int prGroupID, CTR0314 pmResultMap) {
		
		super(key, asPartTypeID, shRank, sfNCCategorySourceID, fiAvailShipInfo,
				ipPosition, prGroupID, pmResultMap);
	}

   /**
    * With no category node attached, this falls back to the inherited see-notes text. Otherwise it
    * uses the node's category description.
    */
   protected String getPositionSeeNotesDisplayDesc () {
   	if(catNode == null) {
   		return super.getPositionSeeNotesDisplayDesc();
   	}
      return catNode.getCategoryDesc();
   }

   /**
    * The wizard name is the category description, not a part or position name.
    */
   public String getWizardPartName() {
      return getCategoryDesc();
   }
}
