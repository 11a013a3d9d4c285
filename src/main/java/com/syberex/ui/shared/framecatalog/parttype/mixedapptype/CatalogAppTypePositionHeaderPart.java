/*
 * Abstract position-header part that records its catalog application type and adds it to the debug
 * text. The base constructor runs first, then the subclass hook setCatalogAppType fills the field.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.PositionHeaderPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public abstract class CatalogAppTypePositionHeaderPart extends PositionHeaderPart {

	/**
	 * This initializer runs after the base constructor returns, so a value set during the base
	 * constructor would be reset to null here.
	 */
	protected CatalogAppType catalogAppType = null;

	public CatalogAppTypePositionHeaderPart (DIALPartKey key, String asPartTypeID, 
		String sfNCCategorySourceID, int shRank, 
		int fiAvailShipInfo, CTR0314 pmResultMap) {

      		super( key, asPartTypeID, sfNCCategorySourceID, shRank, fiAvailShipInfo, pmResultMap );
      	
      		setCatalogAppType();	       
        }

	/**
	 * Subclasses must assign catalogAppType here. It runs from this constructor before subclass
	 * fields are initialised, so it must not read them.
	 */
	protected abstract void setCatalogAppType();

	/**
	 * Produces " ( partType - source - rank - appType - shipInfo )" and drops the last field when
	 * availShipInfo is Integer.MIN_VALUE. MessageFormat applies locale grouping to the Integer, so
	 * 12345 prints as "12,345" in an English locale, while rank is pre-converted to a string and
	 * is not grouped.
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
			b.append(MessageFormat.format(" ( {0} - {1} - {2} - {3} - {4} )",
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
