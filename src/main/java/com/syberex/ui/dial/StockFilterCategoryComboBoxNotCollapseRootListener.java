package com.syberex.ui.dial;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Keeps the root of the stock filter category tree expanded: the root has no handle, so a
 * collapsed root could not be opened again.
 */
public class StockFilterCategoryComboBoxNotCollapseRootListener implements TreeWillExpandListener {

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		// A path of one element is the root.
		if (event.getPath().getPathCount() == 1) {
			throw new ExpandVetoException(event);
		}
	}
}
