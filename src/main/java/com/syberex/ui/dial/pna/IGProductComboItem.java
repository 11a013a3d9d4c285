/*
 * Wraps a SharedProduct as a combo-box entry. The priced state, sort order and user object come
 * straight from the product, and the part key comes from the product's wizard part. getID joins
 * the product's app ID with that part key, and equals compares those IDs, not the product objects.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.ViewSortOrder;
import com.syberex.util.StringUtil;

class IGProductComboItem extends ButtonComboBoxItem {
	private SharedProduct productItem = null;
	public IGProductComboItem(SharedProduct productItem) {
		super();
		this.productItem = productItem;
	}
	
	public int getSortingIndex() {
		return getViewSortOrder().getPartTypeIndex(); 
	}
	
	public ViewSortOrder getViewSortOrder() {
		return productItem.getViewSortOrder(); 
	}
	
	public Object getUserObject() {
		return this.productItem;
	}

	@Override
	public boolean isPriced() {
		return this.productItem.isPriced();
	}

	@Override
	public void setPriced(boolean priced) {
		this.productItem.setPriced(priced);
	}
	
	public String toString() {
		return toProductString(); 
	}
	
	/**
	 * Quantities above 1 are shown as the number, and others as two spaces. For example, quantity
	 * 2 gives "2 partText (brandProductID)". In the Eclipse environment the view sort order is put
	 * in front.
	 */
	private String toProductString() {
		SharedProduct t = this.productItem;
		String qtyText = "  ";
		int qty  = t.getSelectedQty();
		if (qty > 1) {
			qtyText= String.valueOf(qty);
		}
		String partText = t.getWizardPart().getPartString();
		String brandProductID = t.getBrandProductID();
		
		
		StringBuilder builder = new StringBuilder();
		if (ApplLog.isEClipseEnv()) {
			builder.append(getViewSortOrder()).append(" ");
		}
		builder.append(qtyText+ " " +partText +" (" +brandProductID +")");
		
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((productItem == null) ? 0 : productItem.hashCode());
		return result;
	}

	/**
	 * Equality rests on getID, so items wrapping different product objects with the same app ID
	 * and part key count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IGProductComboItem other = (IGProductComboItem) obj;
		if (productItem == null && other.productItem != null)
			return false;
		if (StringUtil.safeCompare(getID(), other.getID()))
			return true;
		return false;
	}

	/**
	 * For example, app ID "A1" and a part key whose toString is "K" give "A1-K".
	 */
	public String getID() {
		String partKey = getDIALPartKey().toString();
		return productItem.getAppID() + "-"  +partKey;
		
	}

	@Override
	public DIALPartKey getDIALPartKey() {
		return productItem.getWizardPart().getDIALPartKey();
	}

	
}
