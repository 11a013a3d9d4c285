/*
 * Wraps a DIALPart as a combo-box entry and takes its sort index, view sort order, part key and
 * user object from that part. The priced state is written to both this item and the part. It is
 * read back from the part only for general purpose parts. The display text puts a quantity column
 * before the description and adds the category source ID for general purpose parts.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.ViewSortOrder;

class GPPartComboItem extends ButtonComboBoxItem {
	private DIALPart gpPartItem = null;

	public GPPartComboItem(DIALPart part) {
		super();
		this.gpPartItem = part;
	}
	
	public int getSortingIndex() {
		return gpPartItem.getPartTypeViewIndex(); 
	}
	
	public ViewSortOrder getViewSortOrder() {
		return gpPartItem.getViewSortOrder(); 
		
	}
	public Object getUserObject() {
		return this.gpPartItem;
	}

	/**
	 * Both copies are updated, so isPriced gives the same answer whichever of the two it reads for
	 * this part.
	 */
	@Override
	public void setPriced(boolean priced) {
		this.priced = priced;
		this.gpPartItem.setPriced(priced);
	}
	
	/**
	 * General purpose parts report their own priced state; other parts use
	 * the priced flag of this item.
	 */
	@Override
	public boolean isPriced() {
		if (this.gpPartItem.isGeneralPurpose()) {
			return this.gpPartItem.isPriced();
		} else {
			return this.priced;
		}
	}
	
	public String toString() {
		return toGeneralPurposePartString();
	}
	
	/**
	 * Quantities above 1 are shown as the number, and 0 or 1 as two spaces. For example, quantity
	 * 3 of a general purpose part gives "3 desc (sourceID)", while quantity 1 of another part
	 * gives "   desc". In the Eclipse environment the view sort order is put in front.
	 */
	private String toGeneralPurposePartString() {
		int qty = this.gpPartItem.getSelectedQty();
		StringBuilder builder = new StringBuilder();
		
		if (ApplLog.isEClipseEnv()) {
			builder.append(getViewSortOrder()).append(" ");
		}
		
		if(gpPartItem.isGeneralPurpose()) {
			String sourceID = gpPartItem.getDislplayCategorySourceID();
			String qtyText = "  ";
			if (qty > 1) {
				qtyText= String.valueOf(qty);
			}
			builder.append( qtyText +" " +gpPartItem.getDisplayDesc()+ " (" + sourceID + ")");
		} else {
			String qtyText = "  ";
			if (qty > 1) {
				qtyText= String.valueOf(qty);
			}
			builder.append( qtyText +" " + gpPartItem.getDisplayDesc());
		}
		
		return builder.toString();
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((gpPartItem == null) ? 0 : gpPartItem.hashCode());
		return result;
	}

	/**
	 * Two items are equal when their parts share the same catalog ID prefix, which is also the
	 * value getID returns.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GPPartComboItem other = (GPPartComboItem) obj;
		if (this.gpPartItem == null && other.gpPartItem != null)
			return false;
		if (this.gpPartItem.getCatIDPrefix().equals(other.gpPartItem.getCatIDPrefix()))
			return true;
		return false;
	}

	public String getID() {
		return this.gpPartItem.getCatIDPrefix();
	}

	@Override
	public DIALPartKey getDIALPartKey() {
		return this.gpPartItem.getDIALPartKey();
	}
	
	
}
