package com.syberex.ui.shared.sort;

import com.syberex.logging.ApplLog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorted view over a model. View row i shows model row indexes[i]; the model's data is never
 * reordered.
 */
public class TableSorter extends TableMap
{
    private int indexes[];
    public Vector<Integer> sortingColumns = new Vector<Integer>();
    protected boolean ascending = true;
    /**
     * Comparison counter, reset at the start of each sort.
     */
    int compares;
    /**
     * Model column index set by the header listeners and read by MatchingPartsTableSorter.compare.
     */
    int sortCol;

    public final int getSortCol()
    {
        return sortCol;
    }

    public final void setSortCol(int sortCol)
    {
        this.sortCol = sortCol;
    }

    public TableSorter()
    {
        indexes = new int[0]; // for consistency
    }

    public TableSorter(TableModel aModel)
    {
        setModel(aModel);
    }

    public void setModel(TableModel aModel)
    {
        super.setModel(aModel);
        // A new model resets the view to unsorted identity order.
        reallocateIndexes();
    }

    public int compareRowsByColumn(int aRow1, int aRow2, int aColumn)
    {
        Class type = model.getColumnClass(aColumn);
        TableModel data = model;
        // Check for nulls.
        Object o1 = data.getValueAt(aRow1, aColumn);
        Object o2 = data.getValueAt(aRow2, aColumn);
        // If both values are null, return 0.
        if (o1 == null && o2 == null)
        {
            // Define null less than everything.
            return 0;
        }
        else if (o1 == null)
        {
            // Nulls sort before every value when ascending and after every value when descending.
            return -1;
        }
        else if (o2 == null)
        {
            return 1;
        }
        // Only direct subclasses of Number, such as Integer or Double, compare numerically. A
        // column declared as Number itself falls through to toString, where "10" sorts before "9".
        if (type.getSuperclass() == java.lang.Number.class)
        {
            Number n1 = (Number) data.getValueAt(aRow1, aColumn);
            // Compared as doubles, so long values above 2^53 that differ can compare equal.
            double d1 = n1.doubleValue();
            Number n2 = (Number) data.getValueAt(aRow2, aColumn);
            double d2 = n2.doubleValue();
            if (d1 < d2)
            {
                return -1;
            }
            else if (d1 > d2)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else if (type == java.util.Date.class)
        {
            Date d1 = (Date) data.getValueAt(aRow1, aColumn);
            long n1 = d1.getTime();
            Date d2 = (Date) data.getValueAt(aRow2, aColumn);
            long n2 = d2.getTime();
            if (n1 < n2)
            {
                return -1;
            }
            else if (n1 > n2)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else if (type == String.class)
        {
            String s1 = (String) data.getValueAt(aRow1, aColumn);
            String s2 = (String) data.getValueAt(aRow2, aColumn);
            // Case-sensitive comparison by character code: "Z" sorts before "a".
            int result = s1.compareTo(s2);
            if (result < 0)
            {
                return -1;
            }
            else if (result > 0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else if (type == Boolean.class)
        {
            Boolean bool1 = (Boolean) data.getValueAt(aRow1, aColumn);
            boolean b1 = bool1.booleanValue();
            Boolean bool2 = (Boolean) data.getValueAt(aRow2, aColumn);
            boolean b2 = bool2.booleanValue();
            if (b1 == b2)
            {
                return 0;
            }
            else if (b1)
            { // Define false < true
                // false sorts before true.
                return 1;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            Object v1 = data.getValueAt(aRow1, aColumn);
            String s1 = v1.toString();
            Object v2 = data.getValueAt(aRow2, aColumn);
            String s2 = v2.toString();
            int result = s1.compareTo(s2);
            if (result < 0)
            {
                return -1;
            }
            else if (result > 0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Levels are checked in order, and the first nonzero result decides. The direction applies to
     * every level alike.
     */
    public int compare(int aRow1, int aRow2)
    {
        compares++;
        for (int level = 0; level < sortingColumns.size(); level++)
        {
            Integer column = sortingColumns.elementAt(level);
            int result = compareRowsByColumn(aRow1, aRow2, column.intValue());
            if (result != 0)
            {
                return ascending ? result : -result;
            }
        }
        return 0;
    }

    public void reallocateIndexes()
    {
        int rowCount = model.getRowCount();
        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        indexes = new int[rowCount];
        // Initialise with the identity mapping.
        for (int row = 0; row < rowCount; row++)
        {
            indexes[row] = row;
        }
    }

    public void tableChanged(TableModelEvent aEvent)
    {
        // A model change keeps the current sort. The event's rows are model rows, so a sorted view
        // is repainted whole: an update of rows keeps the selection, any other change resets it.
        reallocateIndexes();
        if (!sortingColumns.isEmpty() && aEvent.getFirstRow() != TableModelEvent.HEADER_ROW)
        {
            sort(this);
            aEvent = aEvent.getType() == TableModelEvent.UPDATE && aEvent.getLastRow() < getRowCount()
                    ? new TableModelEvent(this, 0, getRowCount() - 1) : new TableModelEvent(this);
        }
        super.tableChanged(aEvent);
    }

    public void checkModel()
    {
        // Only a changed row count is caught, and only logged; changed contents with the same
        // count go unnoticed.
        if (indexes.length != model.getRowCount())
        {
            ApplLog
                    .getLogger(getClass()).warn(
                            "Sorter not informed of a change in model.");
        }
    }

    public void sort(Object aSorter)
    {
        checkModel();
        compares = 0;
        // Sorting reads from a copy and writes into indexes. Both start equal, which shuttlesort
        // relies on.
        shuttlesort( indexes.clone(), indexes, 0, indexes.length);
    }

    public void shuttlesort(int aFrom[], int aTo[], int aLow, int aHigh)
    {
        // A single element is already in place, since both arrays hold the same value there.
        if (aHigh - aLow < 2)
        {
            return;
        }
        // The source and target arrays swap roles at each recursion level, so each merge reads
        // halves the level below wrote.
        int middle = (aLow + aHigh) / 2;
        shuttlesort(aTo, aFrom, aLow, middle);
        shuttlesort(aTo, aFrom, middle, aHigh);
        int p = aLow;
        int q = middle;
        // For ranges of 4 or more, when the last of the left half is not above the first of the
        // right, the halves are already in order and are copied.
        if (aHigh - aLow >= 4 && compare(aFrom[middle - 1], aFrom[middle]) <= 0)
        {
            for (int i = aLow; i < aHigh; i++)
            {
                aTo[i] = aFrom[i];
            }
            return;
        }
        // A normal merge.
        for (int i = aLow; i < aHigh; i++)
        {
            // Ties take the left element, so rows that compare equal keep their relative order.
            if (q >= aHigh || (p < middle && compare(aFrom[p], aFrom[q]) <= 0))
            {
                aTo[i] = aFrom[p++];
            }
            else
            {
                aTo[i] = aFrom[q++];
            }
        }
    }

    public void swap(int aI, int aJ)
    {
        int t;
        t = indexes[aI];
        indexes[aI] = indexes[aJ];
        indexes[aJ] = t;
    }

    // The mapping only affects the contents of the data rows.
    // Pass all requests to these rows through the mapping array: "indexes".
    public Object getValueAt(int aRow, int aColumn)
    {
        checkModel();
        // aRow is a view row; indexes must match the model's row count, or this may read the wrong
        // row or go out of bounds.
        return model.getValueAt(indexes[aRow], aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
        checkModel();
        model.setValueAt(aValue, indexes[aRow], aColumn);
    }

    public void sortByColumn(int aColumn)
    {
        sortByColumn(aColumn, true);
    }

    public void sortByColumn(int aColumn, boolean isAscending)
    {
        ascending = isAscending;
        // Replaces any earlier sort column, so only one column is ever sorted.
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(aColumn));
        sort(this);
        // Goes through super.tableChanged rather than this.tableChanged, which would reset the
        // just-sorted indexes to identity.
        super.tableChanged(new TableModelEvent(this));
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
       final TableSorter sorter = this;
       final JTable tableView = aTable;
       final JTableHeader header = tableView.getTableHeader();
       tableView.setColumnSelectionAllowed(false);
       MouseAdapter listMouseListener = new MouseAdapter()
       {
           public void mousePressed(MouseEvent e) {
               // If control / meta key is down, don't apply the sorting, that
               // behavior is for multi column sort
               if (e.isMetaDown() || header.getResizingColumn() != null || sorter.getRowCount() == 0)
               {
                   return;
               }

               int aColumn = header.columnAtPoint(e.getPoint());
               if (aColumn < 0)
               {
                   return;
               }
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
               // Stored 1 is ascending; see SortTableButtonRenderer.getState.
               boolean isCurrentlyAscending = 1 == renderer.getState(aColumn) ? true : false;
               sorter.sortByColumn(sortCol, isCurrentlyAscending);
               return;
           }

           public void mouseReleased(MouseEvent e)
           {
               if(e.isMetaDown() || header.getResizingColumn() != null )
               {
                   return;
               }
               // Raises the pressed header again on release.
               renderer.setPressedColumn(-1);
               header.repaint();
               return;
           }
       };
       tableView.getTableHeader().addMouseListener(listMouseListener);
   }

   
   public void addMouseListenerToHeaderInTable(JTable aTable, XPTableHeaderRenderer aRenderer)
   {
       final XPTableHeaderRenderer renderer = aRenderer;
       final TableSorter sorter = this;
       final JTable tableView = aTable;
       final JTableHeader header = tableView.getTableHeader();
       tableView.setColumnSelectionAllowed(false);
       MouseAdapter listMouseListener = new MouseAdapter()
       {
           public void mousePressed(MouseEvent e) {
               // If control / meta key is down, don't apply the sorting, that
               // behavior is for multi column sort
               if (e.isMetaDown() || header.getResizingColumn() != null )
               {
                   return;
               }
               
               int aColumn = header.columnAtPoint(e.getPoint());
               if (aColumn < 0)
               {
                   return;
               }
               // After order matters: we have to convert the view column index to model colum index
               sortCol = header.getTable().convertColumnIndexToModel(aColumn);
               // Set the column as selected
               renderer.setSelectedColumn(aColumn);
               header.repaint();
               // Cancel the current value in the table
               if( header.getTable().isEditing())
               {
                   header.getTable().getCellEditor().stopCellEditing();
               }
               boolean isCurrentlyAscending = 1 == renderer.getState(aColumn) ? true : false;
               sorter.sortByColumn(sortCol, isCurrentlyAscending);
               return;
           }

           public void mouseReleased(MouseEvent e)
           {
               if(e.isMetaDown() || header.getResizingColumn() != null )
               {
                   return;
               }
               header.columnAtPoint(e.getPoint());
               header.repaint();
               return;
           }
       };
       tableView.getTableHeader().addMouseListener(listMouseListener);
   }
    /**
     * Adds a mouse listener to the JTableHeader of the given table.  On
     * mouse clicks the sorter that is the table's model is set up to sort column.
     *
     * @param    aTable    JTable
     * @param    aFlag     not used
     */
   public void addMouseListenerToHeaderInTable(JTable aTable, SortTableButtonRenderer aRenderer, boolean aFlag)
   {
       final JTable tableView = aTable;
       final JTableHeader header = tableView.getTableHeader();
       final SortTableButtonRenderer renderer = aRenderer;
       tableView.setColumnSelectionAllowed(false);
       MouseAdapter listMouseListener = new MouseAdapter()
       {
           public void mousePressed(MouseEvent e)
           {

              // The table's model must be a TableSorter when the header is clicked. Sorting runs
              // on that model, while sortCol below is written on this instance.
              final TableSorter sorter =  (TableSorter) tableView.getModel();
               // If control / meta key is down, don't apply the sorting, that
               // behavior is for multi column sort
               if (e.isMetaDown() || header.getResizingColumn() != null )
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
               boolean isCurrentlyAscending = 1 == renderer.getState(aColumn) ? true : false;
               sorter.sortByColumn(sortCol, isCurrentlyAscending);
               return;
           }

           public void mouseReleased(MouseEvent e)
           {
               // If control / meta key is down, don't apply the sorting, that
               // behavior is for multi column sort
               if (e.isMetaDown() || header.getResizingColumn() != null )
               {
                   return;
               }
               header.columnAtPoint(e.getPoint());
               renderer.setPressedColumn(-1);
                header.repaint();
               return;
           }
       };

       tableView.getTableHeader().addMouseListener(listMouseListener);
   }

   public void reSort(int aColumn) {
        // The current sort column and direction win; aColumn is used only when nothing has been
        // sorted yet.
        if(sortingColumns.size() > 0) {
            Integer i = sortingColumns.elementAt(0);
            aColumn = i.intValue();
        }
        sortByColumn(aColumn, ascending);
   }

    /**
     * Determine soring direction descending/ascending
     *
     * @return boolean
     */
   public boolean getAscending() {
    return ascending;
   }

   public int getRealRowIndex(int aRow) {
       int realRow = -1;
       // Maps a view row to a model row, and returns -1 outside the range. Example: with indexes
       // {2, 0, 1}, view row 0 is model row 2.
       if((aRow > -1) && (indexes.length > aRow)) {
           realRow = indexes[aRow];
       }
       return realRow;
   }


}
