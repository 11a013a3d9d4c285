package com.syberex.ui.shared.sort;

import com.syberex.ui.shared.framecatalog.DialogOverlappingParts;
import com.syberex.ui.shared.framecatalog.OverlappingPartsModel;
import com.syberex.util.StringUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Sorter for the overlapping parts table. Requires the model constructor: the 0-arg constructor
 * leaves overlappingPartsModel null, and sortByColumn then fails on its first line.
 */
public class MatchingPartsTableSorter extends TableSorter
{
    /**
     * Attribute that store the Model.  Used for match accesses
     */
    private OverlappingPartsModel overlappingPartsModel;
    /**
     * 0-arg constructor.
     */
    public MatchingPartsTableSorter()
    {
    }

    /**
     * Constructor that provides the TableModel instance used to get and set
     * values into the model.
     */
    public MatchingPartsTableSorter(OverlappingPartsModel aModel)
    {
        super(aModel);
        this.overlappingPartsModel = aModel;
    }


    /**
     * Specializes sorting.  Adds the matching product separator when sorting
     * by the first column and remembers the last sort settings.
     */
    public void sortByColumn(int aColumn, boolean aAscending) {
        // The separator is always removed first, so it exists only while column 0 is sorted and is
        // never added twice.
        overlappingPartsModel.removeMatchingProductSeparator();
        if(0 == aColumn) {
            overlappingPartsModel.addMatchingProductSeparator();
        }
        super.sortByColumn(aColumn, aAscending);
        // The last column and direction are kept so DialogOverlappingParts can reapply them.
        DialogOverlappingParts.setLastOverlappingProductSortColumn(aColumn);
        DialogOverlappingParts.setLastOverlappingProductSortAscending(aAscending);
    }

    /**
     * Unlike TableSorter.compare, this does not stop at the first deciding level; the last level
     * with a nonzero result wins. sortByColumn only ever stores one column, so in practice there
     * is a single level.
     */
    public int compare(int aRow1, int aRow2)
    {
        int colResult = 0;
        compares ++;
        for (int level = 0; level < sortingColumns.size(); level++)
        {
            Integer iColumn = sortingColumns.elementAt(level);
            int result = compareRowsByColumn(aRow1, aRow2, iColumn.intValue());
            // Special handling for empty row/columns and the matching product row
            if(0 != result)    {
                String stRow1Col = (String)overlappingPartsModel.getValueAt(aRow1, iColumn.intValue());
                String stRow2Col = (String)overlappingPartsModel.getValueAt(aRow2, iColumn.intValue());
                // getMatchingProduct() must not be null here. Comparison ignores case, so "abc"
                // matches "ABC".
                boolean boolSameProductRow1 = overlappingPartsModel.getMatchingProduct().equalsIgnoreCase(stRow1Col);
                boolean boolSameProductRow2 = overlappingPartsModel.getMatchingProduct().equalsIgnoreCase(stRow2Col);
                // Special handling needed for: Matching product column
                if(0 == sortCol)    {
                    // When the current row's value is null set it at the last position
                    // This is for descending order by column 0
                    if(StringUtil.isEmpty(stRow1Col))    {
                        // The branch tests sortCol (the model column last clicked), not iColumn.
                        // An empty row goes after the matching product row; against any other row
                        // colResult is left unchanged.
                        if(boolSameProductRow2) {
                            colResult = 1;
                        }
                    }
                    else    {
                        // The matching product ranks first in both directions, because the
                        // ascending flag is not applied here.
                        if(boolSameProductRow1) {
                            // keep the matching product at the top
                            colResult = -1;
                        }
                        else if(boolSameProductRow2) {
                            colResult = 1;
                        }
                        else    {
                            // The direction is applied only to ordinary rows, never to the
                            // matching product.
                            colResult = ascending ? result : -result;
                        }
                    }
                }
                else
                {
                    colResult = ascending ? result : -result;
                }
            }
        }
        // 0 means no level decided the order; shuttlesort then keeps the left row first.
        return colResult;
    }


    /**
     * Adds a mouse listener to the JTableHeader of the given table.  On
     * mouse clicks this sorter is set up to sort column.
     *
     * @param    aTable    JTable
     */
    public void addMouseListenerToHeaderInTable(JTable aTable, SortTableButtonRenderer aRenderer)
    {
        final SortTableButtonRenderer renderer = aRenderer;
        final MatchingPartsTableSorter sorter = this;
        final JTable tableView = aTable;
        final JTableHeader header = tableView.getTableHeader();
        tableView.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter () {
            // The column pressed, by view index and name, is recorded so mouseReleased can tell a
            // column drag from a plain click.
            private String colMousePressedName;
            private int colMousePressed = 0;
            public void mousePressed(MouseEvent e) {
                colMousePressed = header.columnAtPoint(e.getPoint());
                colMousePressedName = tableView.getColumnName(colMousePressed);
            }

            // Sorting happens on click rather than on press, so a press that becomes a drag does
            // not sort. A non-null resizing column means the click ended a resize.
            public void mouseClicked(MouseEvent e)
            {
                // If control / meta key is down, don't apply the sorting, that
                // behavior is for multi column sort
                if (e.isMetaDown() || header.getResizingColumn() != null)
                {
                	return;
                }
                int aColumn = header.columnAtPoint(e.getPoint());
                // After order matters: we have to convert the view column index to model colum index
                sortCol = header.getTable().convertColumnIndexToModel(aColumn);
                // Set the column as pressed and set it as selected
                renderer.setPressedColumn(aColumn);
                renderer.setSelectedColumn(aColumn);
                header.repaint();
                // Cancel the current value in the table
                if( header.getTable().isEditing())
                {
                    header.getTable().getCellEditor().stopCellEditing();
                }
                // Renderer state 1 (DOWN) means ascending. The first click on a column sets 1, and
                // each repeat click toggles between 1 and 2.
                boolean isCurrentlyAscending = 1 == renderer.getState(aColumn) ? true : false;
                sorter.sortByColumn(sortCol, isCurrentlyAscending);
                return;
            }

            public void mouseReleased(MouseEvent e)
            {
                // Check if the current column is the same as the one where the mouse
                // was pressed, we want to make sure the user didn't press the mouse
                // point in a column but release in a different one
                boolean columnNotDrag = false;
                int aColumn = header.columnAtPoint(e.getPoint());
                String colMouseReleasedName = tableView.getColumnName(aColumn);
                if( colMouseReleasedName.equals(colMousePressedName))
                {
                    columnNotDrag = true;
                }
                // Continues only when the same column name is now at a different view index, that
                // is, the pressed column was moved.
                if(e.isMetaDown() || header.getResizingColumn() != null || !columnNotDrag
                        || colMousePressed == aColumn)
                {
                    return;
                }
                // If the column move, we should make sure that the renderer knows
                // about the new arrangement of the columns, so lets check if the
                // user dragged a column
                if(renderer.isSortedColumnDragged(colMousePressed))
                {
                   // The sorted column itself was dragged, so its arrow follows it to the new
                   // index.
                   renderer.handleSortedColumnDragged(aColumn);
                }
                // The user didn't drag it, but it's possible that other column was
                // dragged and this one "bumped" its position if it was before the
                // next position of the new column, so lets check for this case
                else if(renderer.isSortedColumnBumped(aColumn))
                {
                    // A different column landed on the sorted column's index and shifted it by
                    // one.
                    renderer.handleSortedColumnBumped(colMousePressed, aColumn);
                }
                return;
            }
        };
        tableView.getTableHeader().addMouseListener(listMouseListener);
    }
    
    /**
     * The cast succeeds only if the renderer is also a SortTableButtonRenderer; otherwise a
     * ClassCastException is thrown.
     */
    public void addMouseListenerToHeaderInTable(JTable aTable,
            XPTableHeaderRenderer renderer) {
        addMouseListenerToHeaderInTable(aTable, (SortTableButtonRenderer) renderer);
    }

}
