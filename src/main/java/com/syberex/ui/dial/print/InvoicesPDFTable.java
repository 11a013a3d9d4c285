/*
 * Builds the column layout used to print an invoices JTable to PDF and tells the base class to
 * print every row. createTableColumns gives each of the first eight model columns a width and
 * hides any later ones. The constructor then shows or hides model column 6 according to the price
 * flag. getSelectedRows ignores the JTable's selection, so the whole table is printed.
 */
package com.syberex.ui.dial.print;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class InvoicesPDFTable extends BasePDFTable {
    private boolean isDisplayPrice = true;
    
    public InvoicesPDFTable(JTable table, boolean isDisplayPrice) {
        super(table);
        this.isDisplayPrice = isDisplayPrice;
        // Must come after the assignment above, because it reads isDisplayPrice to decide whether
        // column 6 is shown.
        adjustPriceSensitiveColumns();
    }

    private void adjustPriceSensitiveColumns() {
        
        for (BasePDFTableColumn col : pdfTableColumns) {
            // Only model column 6 depends on the price flag; every other column keeps the
            // displayable value set in createTableColumns.
            switch (col.getModelColumnIdx()) {
            case 6:
                col.setDisplayable(isDisplayPrice);
                break;
            default:
                // NOOP
            }
        }
    }
    
    @Override
    protected List<BasePDFTableColumn> createTableColumns() {
        final TableModel model = table.getModel();
        final List<BasePDFTableColumn> columns = new ArrayList<BasePDFTableColumn>();
        for (int i = 0, n = model.getColumnCount(); i < n; i++) {
            boolean isDisplayable = true;
            // Widths are multiples of a 33-unit base: column 3 gets 33*5 = 165, column 2 gets
            // 33*2.7 ≈ 89.1, and column 7 gets 132.
            float width = 33;
            switch (i) {
            case 0:
                width = (float) (width * 1.5);
                break;
            case 1:
                width = (float) (width * 1.8);
                break;
            case 2:
                width = (float) (width * 2.7);
                break;
            case 3:
                width *= 5;
                break;
            case 4:
                width = (float) (width * 1.5);
                break;
            case 5:
                width = (float) (width * 1.5);
                break;
            case 6:
                width = (float) (width * 1.5);
                break;
            case 7:
                width *= 4;
                break;
            default:
                // Columns past index 7 still get an entry so the list lines up with the model, but
                // they are never drawn.
                isDisplayable = false;
                break;
            }
            columns.add(new BasePDFTableColumn(i, width, isDisplayable));
        }

        return columns;
    }

    /**
     * print all rows of the table
     */
    @Override
    public int[] getSelectedRows() {
        // Fills in 0..rowCount-1; an empty table gives an empty array.
        int[] rows = new int[table.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        return rows;
    }
}
