/*
 * Draws vehicle search cells by starting from the table's default renderer and then resetting
 * font, border and text. It reads each item through the table's TableSorter, mapping view rows to
 * model rows, so the table's model must be a TableSorter that wraps a VehicleSearchTableModel.
 * Bold fonts and left indents for the tree-like grouping apply only while the sorter's sort column
 * is 1, the MODEL column; in any other order every cell is plain.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.CatalogConstants;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class VehicleSearchTableRenderer implements TableCellRenderer {

    //== data members
    private final static Border EMPTY = BorderFactory.createEmptyBorder (0, 2, 0, 0);
    /**
     * Left insets in pixels: 2 for no indent, 15 for one tab, 35 for two.
     */
    private final static Border SINGLE_TAB = BorderFactory.createEmptyBorder (0, 15, 0, 0);
    private final static Border DOUBLE_TAB = BorderFactory.createEmptyBorder (0, 35, 0, 0);
    
    public VehicleSearchTableRenderer() {
    }
    
    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
    		boolean isSelected, boolean hasFocus, int row, int col) {
    	// The default renderer must return a JLabel for the cast to work. Passing false for
    	// hasFocus, and then resetting the border, drops its focus styling.
    	JLabel renderer = (JLabel)table.getDefaultRenderer(table.getColumnClass(col)).
        	getTableCellRendererComponent(table, value, isSelected, false, row, col);
    	renderer.setFont(SharedConstants.LABEL_FONT);
    	renderer.setBorder(EMPTY);
        TableSorter sorter = (TableSorter)table.getModel();
        // The view row is converted to the model row before any item lookup, so sorting does not
        // misalign the styling.
        int realRow = sorter.getRealRowIndex(row);
    	VehicleSearchTableModel model = (VehicleSearchTableModel)sorter.getModel();
    	VehicleSearchItem item = model.getVehicleSearchItemAt(realRow);
    	int realCol = table.convertColumnIndexToModel(col);
    	// The text comes from the model by model column, so the same value is shown whatever the
    	// view column order.
    	String modelValue = (String)model.getValueAt(realRow, realCol);   	
    	if(sorter.getSortCol() == 1) {
    		// non-bold model rows are indented, deeper when they carry a sub-model question
    		if(realCol == model.MODEL && !item.isBoldFont()) {

    			// A non-bold model cell gets one tab when it is already tabbed or has no SubModel
    			// question, and two tabs otherwise.
    			if(item.getTab() == 1 || item.getQuestion(CatalogConstants.ACESTag.SubModel.name()) == null) {
    				renderer.setText(modelValue);
    				renderer.setBorder(SINGLE_TAB);
    				return renderer;
    			}
    			renderer.setText(modelValue);
    			renderer.setBorder(DOUBLE_TAB);
    			return renderer;
    		} else if(realCol == model.MODEL && item.getTab() == 1) {
    			// A bold model cell with tab 1, such as a restricted base-vehicle row, is bold and
    			// indented one tab.
    			renderer.setBorder(SINGLE_TAB);
    			renderer.setFont(SharedConstants.LABEL_BOLD_FONT);
    			renderer.setText(modelValue);
    			return renderer;
			}
    		// column bold then set render text bold 
			if((realCol == 0 || realCol == model.MODEL) && 
					(realCol == model.MODEL || item.isBoldFont())) {
				// Reached for the model cell of an untabbed bold row, and for the year cell of a
				// bold row; the year cell of a plain row falls through to the plain font below.
				renderer.setFont(SharedConstants.LABEL_BOLD_FONT);
				renderer.setText(modelValue);
				return renderer;
			}
			// otherwise set plain font
    		renderer.setFont(SharedConstants.LABEL_FONT);
			renderer.setText(modelValue);
			return renderer;
	    // the rest are set with plain font	
    	} else {
    		// When the table is not sorted by the model column, all cells use the plain font with
    		// the 2-pixel inset.
    		renderer.setFont(SharedConstants.LABEL_FONT);
    		renderer.setText(modelValue);
    		return renderer;
    	}
		
    }
}
