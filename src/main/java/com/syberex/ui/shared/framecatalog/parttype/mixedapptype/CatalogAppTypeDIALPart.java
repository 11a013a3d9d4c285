/*
 * Abstract base for catalog parts that carry a catalog app type, plus the builder type and labor
 * operation they were created with. The constructor stores both values and then calls
 * setCatalogAppType, which each subclass implements to fix catalogAppType, so the tag is set once
 * the constructor returns. getDebugTestEnv formats a debug suffix from these values.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.DIALPartBuilder;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.labor.AbstractLaborOperation;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public abstract class CatalogAppTypeDIALPart extends DIALPart {
	
	/**
	 * Stays null until setCatalogAppType runs; getDebugTestEnv leaves the type slot blank while it
	 * is null.
	 */
	protected CatalogAppType catalogAppType = null;
	
	private DIALPartBuilder.BuilderType builderType;
	private AbstractLaborOperation laborOperation;
	
	public CatalogAppTypeDIALPart(DIALPartKey dialPartKey, String acesPartTypeID, int availShipInfo, 
			String categorySourceID, int rank, PartPosition pos, int qty, CTR0314 ctr0314, 
			DIALPartBuilder.BuilderType builderType, AbstractLaborOperation laborOperation) {
		super(dialPartKey, acesPartTypeID, availShipInfo, categorySourceID, 
				rank, pos, qty, ctr0314);
		
		this.builderType = builderType;
		this.laborOperation = laborOperation;
		setCatalogAppType();
	}
	
	protected abstract void setCatalogAppType();
	
	public DIALPartBuilder.BuilderType getBuilderType(){
		return builderType;
	}
	
	public AbstractLaborOperation getLaborOperation(){
		return laborOperation;
	}
	
	protected String getDebugTestEnv() {
		StringBuffer sb = new StringBuffer();
		
		String acesPartID = StringUtil.isEmpty(acesPartTypeId) ? "" : acesPartTypeId;
		String categorySourceID = getCategorySourceID();
		String rankInParent = ""+getRank();
		String catTypeString = "";
		
		if(catalogAppType != null)
			catTypeString = catalogAppType.getType();
		
		// Integer.MIN_VALUE drops the ship-info field and selects the four-field form.
		// MessageFormat formats the int with locale grouping, so 1234 prints as 1,234 in an
		// English locale, while rank is turned into a string beforehand and prints ungrouped.
		int availShipInfo = getAvailShipInfo();
		if(availShipInfo != Integer.MIN_VALUE)
			sb.append(MessageFormat.format(" ( {0} - {1} - {2} - {3} - {4})", acesPartID, categorySourceID, rankInParent, catTypeString, availShipInfo));//$NON-NLS-1$
		else
			sb.append(MessageFormat.format(" ( {0} - {1} - {2} - {3} )", acesPartID, categorySourceID, rankInParent, catTypeString));//$NON-NLS-1$
		
		return sb.toString();		
	}
}
