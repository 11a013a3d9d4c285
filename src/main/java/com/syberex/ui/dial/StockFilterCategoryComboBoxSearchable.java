/*
 * Sets up type-ahead search for the category combo. It searches all tree levels, matches from the
 * start of labels, waits 300 milliseconds after typing and keeps the popup open while searching.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.TreeComboBoxSearchable;
import com.syberex.dca.CategoryTreeNode;

import javax.swing.tree.TreePath;

class StockFilterCategoryComboBoxSearchable extends TreeComboBoxSearchable
{
	public StockFilterCategoryComboBoxSearchable(StockFilterCategoryComboBox categoryComboBox)
	{
		super(categoryComboBox);
		setRecursive(true);
		setFromStart(true);
		setShowPopupDuringSearching(true);
		setHideSearchPopupOnEvent(false);
		setSearchingDelay(300);
	}

	
	/** Return "ANY" if category description matches '*ANY' */
	@Override
    protected String convertElementToString(Object selectedObject) {
		if (selectedObject == null) {
			return "";
		}
		if (selectedObject instanceof TreePath) {
			TreePath treePath = (TreePath)selectedObject;
			CategoryTreeNode node = (CategoryTreeNode)treePath.getLastPathComponent();
            // The "*ANY" category is shown and matched as "ANY"; its description is compared
            // case-insensitively.
            if ("*ANY".equalsIgnoreCase(node.getCategoryDesc())) {
            	return "ANY";
            }
		}
		return super.convertElementToString(selectedObject);
	}
}
