/*
 * Position header part for the OE catalog app type, with equality based on its part key and a
 * multi-line text form that lists its children.
 */
package com.syberex.ui.shared.framecatalog.parttype.mixedapptype;

import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.util.Iterator;

public class OEPositionHeaderPart extends CatalogAppTypePositionHeaderPart{

	public OEPositionHeaderPart(DIALPartKey dialPartKey, String acesPartTypeID, String categorySourceID,
			int rank, int availShipInfo, CTR0314 ctr0314) {
		super(dialPartKey, acesPartTypeID, categorySourceID, rank, availShipInfo, ctr0314);
	}
	
	protected void setCatalogAppType() {
		catalogAppType = CatalogAppType.OE;
	}

	/**
	 * Equal only to another OEPositionHeaderPart whose key matches by isEqualsKey, so AM or MX
	 * headers with the same key never compare equal to it.
	 */
	public boolean equals(Object o){
        if (o == this) return true;        
        if (!(o instanceof OEPositionHeaderPart)) return false;
        
        DIALPartKey dialPartKey = ((OEPositionHeaderPart)o).getDIALPartKey();
        return super.getDIALPartKey().isEqualsKey(dialPartKey);
	}

	/**
	 * Prints the category description when a category node is attached, otherwise the part
	 * description, then the debug ID if it is non-empty, then each child on its own tab-indented
	 * line. Trimming removes the trailing newline, so a header without children gives a single
	 * line.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("OE Position Header: ");

		if (catNode != null) {
			sb.append(catNode.getCategoryDesc());
		} else {
			sb.append(getDescription());
		}
		
		String debugID = this.getDebugID();
		if(StringUtil.isNotEmpty(debugID))
			sb.append(" ").append(debugID);
		
		sb.append("\n");
		Iterator<DIALPart> iter = children.iterator();
		while(iter.hasNext()){
			sb.append("\n\t").append(iter.next());
		}
		
		return sb.toString().trim();
	}
}
