/*
 * Abstract DIAL part that records its catalog application type and includes it in its debug text.
 * The base constructor runs first, then the subclass hook setCatalogAppType fills the field.
 * Because the comparator checks for this type, every subclass gets the unplaced-first position
 * ordering.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public abstract class CatalogAppTypeDIALPart extends DIALPart {

	/**
	 * This initializer runs after the base constructor returns, so any value set during the base
	 * constructor would be reset to null here.
	 */
	protected CatalogAppType catalogAppType = null;

	public CatalogAppTypeDIALPart (DIALPartKey key, String asPartTypeID,
				       int shRank, String sfNCCategorySourceID,
		                       int fiAvailShipInfo, PartPosition ipPosition,
		                       int prGroupID, CTR0314 pmResultMap) {

      	super( key, asPartTypeID, shRank, sfNCCategorySourceID, fiAvailShipInfo, 
      	       ipPosition, prGroupID, pmResultMap );
      	
      	setCatalogAppType();	       
        }

	/**
	 * Subclasses must assign catalogAppType here. It runs from this constructor before subclass
	 * fields are initialised, so it must not read them.
	 */
	protected abstract void setCatalogAppType();

	/**
	 * Produces " ( partType - source - rank - appType - shipInfo)", with no space before the
	 * closing bracket. When availShipInfo is Integer.MIN_VALUE it instead produces the four-field
	 * form " ( partType - source - rank - appType )". MessageFormat groups the Integer by locale,
	 * so 12345 prints as "12,345" in an English locale.
	 */
	protected String getDebugTestEnv () {
		StringBuffer b = new StringBuffer();
	
		String acesPartTypeId = this.acesPartTypeId;
		if(StringUtil.isEmpty(acesPartTypeId))
			acesPartTypeId = "";
		String categorySourceID = getCategorySourceID();
		String rank = "" + getRank();
		String appType = "";
		if(catalogAppType != null) {
			appType = catalogAppType.getType();
		}

		int availShipInfo = getAvailShipInfo();
		if(Integer.MIN_VALUE != availShipInfo) {
			b.append(MessageFormat.format(" ( {0} - {1} - {2} - {3} - {4})",
				acesPartTypeId, categorySourceID, rank,
				appType, Integer.valueOf(availShipInfo)));
		}
		else {

			b.append(MessageFormat.format(" ( {0} - {1} - {2} - {3} )",
				acesPartTypeId, categorySourceID, rank,
				appType));
		}
		
		return b.toString();
	}
	

}
