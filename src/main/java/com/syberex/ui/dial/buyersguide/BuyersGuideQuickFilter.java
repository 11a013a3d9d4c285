/*
 * Search field that filters the buyers guide table by the text of each cell. For the Years column
 * it matches the application's year list display instead of the displayed year text, so a search
 * by year finds rows whose shown summary omits that year.
 */
package com.syberex.ui.dial.buyersguide;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.JidePopupMenu;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesModelApplication;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.table.TableModel;

public class BuyersGuideQuickFilter extends QuickTableFilterField {
	
	private static final Icon SEARCH_ICON = ImageIcons.getIcon("ok_search_en.gif");
	
	public BuyersGuideQuickFilter(TableModel model) {
		super(model);
		
		setFilterIcon(null);
	}
	
	// override the convertElementToString to handle Year Link columnIndex
	// returns yearListDisplay instead of the full list of Years.
	@Override
	protected String convertElementToString(Object object, int rowIndex, int columnIndex) {
		// rowIndex here refers to the filter's underlying model. The Model column is read because
		// every column of an application row holds the same application object.
		String str = super.convertElementToString(object, rowIndex, columnIndex);
		if (columnIndex == BuyersGuideTableModel.YEARS_INDEX) {
			TableModel t = super.getTableModel();
			if (t instanceof BuyersGuideTableModel) {
				object = ((BuyersGuideTableModel)t).getRealValueAt(rowIndex, BuyersGuideTableModel.MODEL_INDEX);
				if (object instanceof MakesModelApplication) {
					str = ((MakesModelApplication)object).getYearListDisplay();
				}							
			}
		}
		return str;
	}
	
	/**
	 * Always returns the search icon, regardless of what setFilterIcon was given.
	 */
	public Icon getFilterIcon() {
        return SEARCH_ICON;
    }
	
	 /**
	  * Returning null leaves the field without a context menu.
	  */
	 protected JidePopupMenu createContextMenu() {
		 // no context menu
		 return null;
	 }

	@Override
	protected AbstractButton createButton() {
		return super.createButton();		
	}

}
