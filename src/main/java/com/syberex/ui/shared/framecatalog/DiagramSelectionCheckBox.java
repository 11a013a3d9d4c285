package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.KeyEvent;

/**
 * This class represents a check box that can be associated with part detail panel.
 * 
 */
public class DiagramSelectionCheckBox extends TileCheckBox {

	public DiagramSelectionCheckBox(WPCheckBoxGroup wpCheckBoxGroup, PartDetailTile partDetailTile, SharedProduct sharedProduct) {
		super(wpCheckBoxGroup, partDetailTile, sharedProduct);
	}

	/**
	 * Causes this method to return true if the key event is the number 1. otherwise it returns false.
	 */
	@Override
	protected boolean isAllowQty(KeyEvent keyevent) {
		// A diagram selection carries a quantity of exactly one; any other key, including other
		// digits, is refused.
		int value = Utilities.getNumericValue(keyevent);
		return (value == 1);

	}

}
