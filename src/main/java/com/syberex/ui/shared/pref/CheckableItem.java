/*
 * Wraps one DCAMake with a check flag for CheckList; items start checked, and text, id and
 * description come from the make, so CheckList renders and matches rows by the make's toString.
 */
package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;

class CheckableItem {
	
	private DCAMake makeItem;
	
	private boolean isSelected;

	public CheckableItem(DCAMake make) {
		this.makeItem = make;
		isSelected = true;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public String toString() {
		return makeItem.toString();
	}
	
	public String getMakeID() {
		return makeItem.getMakeID();
	}
	
	public String getMakeDesc() {
		return makeItem.getMakeDesc();
	}

	/**
	 * Returns the makeItem.
	 * @return DCAMake
	 */
	public DCAMake getMake() {
		return makeItem;
	}

}
