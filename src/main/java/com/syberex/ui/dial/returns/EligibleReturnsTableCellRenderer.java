package com.syberex.ui.dial.returns;

import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Base renderer class to handle any renderer instances.  Subclasses can handle
 * individual cells.
 */
class EligibleReturnsTableCellRenderer
    implements TableCellRenderer
{
    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Get the default renderer.
        TableCellRenderer renderer = table.getDefaultRenderer(table.getColumnClass(column));
        // Passing false for hasFocus keeps the default focus border off these cells.
        Component c = renderer.getTableCellRendererComponent(table, value, isSelected, false, row, column);

        // Image rendering
        // Note: Work with the model row and column
        DIALEligibleReturn eligibleReturn = getEligibleReturn(table, row);
        // Works with the model column, so moving columns in the view does not move images.
        int modelColumn = table.convertColumnIndexToModel(column);
        TableImage tableImage = retrieveImage(eligibleReturn, table, modelColumn);
        if (tableImage != null)
        {
            // An image replaces the default component completely, so the background and text
            // handling below is skipped.
            return tableImage;
        }

        // Default rendering
        if (isSelected)
        {
            // The background is set on every call because the default renderer component is shared
            // between cells.
            c.setBackground(table.getSelectionBackground());
        }
        else
        {
            c.setBackground(table.getBackground());
        }

        renderComponentText(c);

        return c;
    }

    /**
     * Method to retrieve a table image.  By default, do nothing.
     *
     * @param eligibleReturn the part the image may need to be associated with
     * @param table the table the image will be displayed in
     * @param columnIndex the column index in context of the model
     * @return a table image.
     */
    protected TableImage retrieveImage(DIALEligibleReturn eligibleReturn,
        JTable table,
        int columnIndex)
    {
        return null;
    }

    /**
     * Ensures a component doesn't render any text.  By default, do nothing.
     *
     * @param c the component to render to.
     */
    protected void renderComponentText(Component c)
    {
    }

    private DIALEligibleReturn getEligibleReturn(JTable table, int row)
    {
        // Assumes the table model is a TableSorter wrapping a ReturnsSearchModel. Any other model
        // throws ClassCastException.
        TableSorter tableSorter = (TableSorter)table.getModel();

        ReturnsSearchModel model = (ReturnsSearchModel)tableSorter.getModel();

        // Maps the view row through the sorter, so a sorted table still finds the right return.
        return model.getRow(tableSorter.getRealRowIndex(row));
    }
}
