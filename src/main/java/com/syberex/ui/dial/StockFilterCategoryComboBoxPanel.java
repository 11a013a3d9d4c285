/*
 * Wraps StockFilterCategoryComboBox in the filterable panel and forwards selection, reset and
 * reload calls to it. createComboBox supplies the combo and createSearchable adds type-ahead
 * search over it. Each forwarding method casts the comboBox field to StockFilterCategoryComboBox,
 * the type createComboBox returns.
 */
package com.syberex.ui.dial;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.swing.Searchable;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.StockOrderEnum;

class StockFilterCategoryComboBoxPanel extends FilterableComboPanel
{
	public StockFilterCategoryComboBoxPanel() {
		super();
	}

	public void setSelectRootNode() {
		StockFilterCategoryComboBox categoryComboBox = (StockFilterCategoryComboBox)comboBox;
		categoryComboBox.setSelectRootNode();
	}
	
	@Override
	protected Searchable createSearchable(AbstractComboBox comboBox) {
		// The search runs over the panel's combo and shows "ANY" for the "*ANY" category.
		return new StockFilterCategoryComboBoxSearchable((StockFilterCategoryComboBox)comboBox);
	}

    @Override
    protected AbstractComboBox createComboBox() {
        return new StockFilterCategoryComboBox();
    }
    
    public String getSelectedCatoryId() {
    	StockFilterCategoryComboBox categoryComboBox = (StockFilterCategoryComboBox)comboBox;
		return categoryComboBox.getSelectedCatoryId();
	}
        
    public CategoryTreeNode getSelectedTreeNode() {
        StockFilterCategoryComboBox categoryComboBox = (StockFilterCategoryComboBox)comboBox;
        return categoryComboBox.getSelectedTreeNode();
    }
    
    public void resetCategoryData(StockOrderEnum stockOrderList) {
        StockFilterCategoryComboBox categoryComboBox = (StockFilterCategoryComboBox)comboBox;
        categoryComboBox.resetCategoryData(stockOrderList);
    }
   
    public boolean isSelectedTreeNodeAllowedWithEnum(StockOrderEnum stockOrderList) {
        StockFilterCategoryComboBox categoryComboBox = (StockFilterCategoryComboBox)comboBox;
        return categoryComboBox.isSelectedTreeNodeAllowedWithEnum(stockOrderList);
    }

    /** Reloads the category tree, keeping the selected category. */
	public void handleCodeNameChangeEvent() {
		StockFilterCategoryComboBox categoryComboBox = (StockFilterCategoryComboBox)comboBox;
		// reload rebuilds the model and reselects the previously selected category; revalidate and
		// repaint then refresh the combo on screen.
		categoryComboBox.reload();
		categoryComboBox.revalidate();
		categoryComboBox.repaint();
	}

	
}
