/*
 * Renders an RMA cell right-aligned, ignoring the passed value and looking up the row's authorized
 * return through the table's sorter and model instead. It shows the return's RMA number as a
 * display string and, in a development environment, appends the RMA line ID in parentheses.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RMATableCellRenderer extends DefaultTableCellRenderer {    

    public RMATableCellRenderer() {
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setOpaque(true);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
                   boolean isSelected, boolean hasFocus, int row, int column) {

        // The default renderer runs first so its selection and focus colors stay; only the text
        // and alignment are replaced afterwards.
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table,
                 value, isSelected, hasFocus, row, column);    

        label.setText(getReturnsRenderValue(table, row));    
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
	}

    private String getReturnsRenderValue(JTable table, int row) {
    	TableSorter dataSorter = (TableSorter) table.getModel();
    	OutstandingReturnsModel dataModel = (OutstandingReturnsModel) dataSorter.getModel();
    	// The view row is mapped to a model row through the sorter, so a sorted table still shows
    	// the right return; the casts require a TableSorter wrapping an OutstandingReturnsModel.
    	AuthorizedReturn aR = dataModel.getRow(dataSorter.getRealRowIndex(row));
    	String dv = Utilities.getDisplayString(aR.getRMANumber());
    	if (ApplLog.isDevEnv()) {
    		return dv + "(" + aR.getRMALineID() + ")";
    	} else {
    		return dv;
    	}
    }
    
}
