/*
 * A DIALPart that also knows which labor operation it belongs to and whether it may be checked.
 * Parts belonging to an OptionalOperation get "Opt: " in front of their description.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class LaborDIALPart extends DIALPart {
	
	private AbstractLaborOperation laborOperation;
	/**
	 * Defaults to true; only setCheckable turns it off.
	 */
	private boolean checkable = true;

	public LaborDIALPart(DIALPartKey key, 
			String sPart,
			int productCount, 
			String sCatIDPrefix,
			int partType, 
			int rank, 
			CTR0314 ctr0314,
			AbstractLaborOperation laborOperation) {
		super(key,sPart,productCount,sCatIDPrefix,partType,rank,ctr0314);
		this.laborOperation = laborOperation;
	}
	
	public LaborDIALPart(DIALPartKey key, 
			String sPart,
			int productCount,
			String sCatIDPrefix,
			int partType, 
			PartPosition position,
			int rank, 
			CTR0314 ctr0314,
			AbstractLaborOperation laborOperation) {
		super(key,sPart,productCount,sCatIDPrefix,partType,position,rank,ctr0314);
		this.laborOperation = laborOperation;
	}
	
	/**
	 * Reads the link from the inherited CTR0314 record; returns null when the part has no record.
	 */
	public String getLaborOperationLink() {
		if (ctr0314 != null) {
			return ctr0314.getLaborOperationLink();
		}
		return null;
	}
	
	public AbstractLaborOperation getLaborOperation() {
		return laborOperation;
	}
	
	/**
	 * For a part of an OptionalOperation with description "Bolt", this returns "Opt: Bolt"; any
	 * other owner leaves the text unchanged.
	 */
	public String getDisplayDesc() {
		
		String desc = super.getDisplayDesc();
		
		if (laborOperation instanceof OptionalOperation) {
			desc = "Opt: " + desc;
		}
		
		return desc;
	}
	
	public boolean isCheckable() {
		return checkable;
	}
	
	public void setCheckable(boolean value) {
		this.checkable = value;
	}

}
