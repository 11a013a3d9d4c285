/*
 * Sorts vehicle search rows so that the model column compares whole VehicleSearchItem objects by
 * their toString text, while every other column uses TableSorter's own comparison.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.sort.TableSorter;

import javax.swing.table.TableModel;

public class VehicleSearchTableModelSorter extends TableSorter {

    public VehicleSearchTableModelSorter(TableModel model) {

        super(model);
    }

    /* (non-Javadoc)
	 * @see com.syberex.ui.shared.sort.TableSorter#compareRowsByColumn(int, int, int)
	 */
	@Override
	public int compareRowsByColumn(int row1, int row2, int col) {

        // getColumnClass reports String for every column, so getSortColumnClass is asked instead so
        // that MODEL resolves to VehicleSearchItem.
        Class   columnType = model.getColumnClass(col);

        if (model instanceof VehicleSearchTableModel) {
            columnType  = ((VehicleSearchTableModel)model).getSortColumnClass(col);
        }

        if (columnType == VehicleSearchItem.class) {
            // The cast holds because only VehicleSearchTableModel's getSortColumnClass can report
            // VehicleSearchItem, and its getColumnClass gives String for every column.
            VehicleSearchTableModel model = (VehicleSearchTableModel)this.model;
            VehicleSearchItem       item1 = model.getVehicleSearchItemAt(row1);
            VehicleSearchItem       item2 = model.getVehicleSearchItemAt(row2);

            // A row out of range gives a null item, and the pair then counts as equal.
            if (item1 == null || item2 == null) {
                return 0;
            }

            // The String comparison result is reduced to -1, 0 or 1, e.g. a difference of 5
            // returns 1.
            int value = item1.toString().compareTo(item2.toString());

            if (value < 0) {
                return -1;
            } else if (value > 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return super.compareRowsByColumn(row1, row2, col);
        }
    }
}
