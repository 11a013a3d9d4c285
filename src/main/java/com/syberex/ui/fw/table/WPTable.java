/*
 * A JTable that shows BObject rows from a thread-safe Glazed Lists event list. Rows are added,
 * removed or replaced in that list, and the change reaches the table through a SortedList and an
 * EventTableModel that uses the given format for columns. Clicking a column header sorts the rows,
 * and the selection model tracks rows in the same sorted list. Column widths come from the
 * format's ColumnWidth entries, looked up by each column's model index.
 */
package com.syberex.ui.fw.table;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AbstractTableComparatorChooser;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.syberex.common.wobject.BObject;

import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WPTable extends JTable
{
    public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    public static final Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Source list that callers' row changes go into; the sorted view and the table model are built
     * on top of it.
     */
    protected EventList<BObject> eventList;
    private EventTableModel tableModel;
    private SortableBeanTableFormat tableFormat;

    public WPTable(SortableBeanTableFormat format)
    {
        init(format);
    }

    private void init(SortableBeanTableFormat format)
    {
        this.tableFormat = format;

        // The wrapper takes a lock on each access, so rows can be added or removed from threads
        // other than the event thread.
        eventList = GlazedLists.threadSafeList(new BasicEventList());

        // A null comparator keeps rows in insertion order until initSorting or a header click sets
        // one.
        SortedList list = new SortedList(eventList, null);
        tableModel = new EventTableModel(list, format);
        super.setModel(tableModel);

        initSorting(list);
        // Selection is tied to the sorted list, so selected indexes stay on the same objects when
        // the list re-sorts.
        setSelectionModel(new EventSelectionModel(list));
    }

    private void initSorting(SortedList list)
    {
        TableComparatorChooser comparatorChooser =
                TableComparatorChooser.install(this, list, AbstractTableComparatorChooser.SINGLE_COLUMN);

        // The chooser has just been installed, so the first comparator for the default column is
        // used as the starting sort order.
        List comparators =
                comparatorChooser.getComparatorsForColumn(getDefaultSortColumn());

        // If the format gives no comparator for that column, the list stays unsorted.
        if (comparators != null && comparators.size() > 0)
        {
            Comparator comparator = (Comparator) comparators.get(0);
            list.setComparator(comparator);
        }
    }

    /**
     * Called from the constructor through initSorting, before any subclass field is set, so an
     * override should return a constant.
     */
    public int getDefaultSortColumn()
    {
        return 0;
    }

    public void addRow(BObject obj)
    {
        eventList.add(obj);
    }

    public void removeRow(BObject obj)
    {
        eventList.remove(obj);
    }

    public void updateRow(BObject oldObject, BObject newObject)
    {
        // indexOf matches by equals, so only the first equal row is replaced; if none matches,
        // nothing changes.
        int index = eventList.indexOf(oldObject);
        if (index != -1)
        {
            eventList.set(index, newObject);
        }
    }

    /**
     * The table row goes straight to the model, which reads the sorted list, so the index is in
     * displayed order.
     */
    public BObject getRow(int tableRow)
    {
        return (BObject) tableModel.getElementAt(tableRow);
    }

    public BObject getSelectedRowObject()
    {
        List<BObject> objects = getSelectedRowObjects();
        if (objects.size() > 0)
        {
            return objects.get(0);
        }
        return null;
    }

    public List getSelectedRowObjects()
    {
        List<BObject> objects = new ArrayList<BObject>();
        // getSelectedRows returns indexes in ascending order, so the first object returned by
        // getSelectedRowObject is the topmost selected row.
        int[] selectedRows = super.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++)
        {
            int selectedRow = selectedRows[i];
            BObject obj = getRow(selectedRow);
            if (obj != null)
            {
                objects.add(obj);
            }
        }

        return objects;
    }

    @Override
    public boolean getScrollableTracksViewportHeight()
    {
        if (getParent() instanceof JViewport)
        {
            // With a 400-pixel viewport and a 250-pixel preferred height this returns true and the
            // table stretches to fill the viewport; once rows make it taller, it returns false and
            // scrolls.
            return (getParent().getHeight() > getPreferredSize().height);
        }
        return false;
    }

    public void fireTableDataChanged()
    {
        // Tells the table that every row may have changed, for example after a row object is
        // edited in place without being set back into the list.
        tableModel.fireTableDataChanged();
    }

    public void setClickableCusror(boolean clickable)
    {
        if (clickable)
        {
            this.setCursor(HAND_CURSOR);
        }
        else
        {
            this.setCursor(NORMAL_CURSOR);
        }
    }

    //Set Column Width
    public void setColumnsWidth()
    {
        TableColumnModel columnModel = this.getColumnModel();
        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            // The model index is used instead of the view position, so widths stay with their
            // columns after the user drags columns around.
            int modelIndex = column.getModelIndex();
            ColumnWidth columnWidth = tableFormat.getColumnWidth(modelIndex);
            if (columnWidth != null)
            {
                setColumnWidth(column, columnWidth);
            }
        }
    }

    /**
     * A value of -1 leaves that limit as it is.
     */
    private void setColumnWidth(TableColumn column, ColumnWidth columnWidth)
    {
        int maxWidth = columnWidth.getMaxWidth();
        if (maxWidth != -1)
        {
            column.setMaxWidth(maxWidth);
        }

        int minWidth = columnWidth.getMinWidth();
        if (minWidth != -1)
        {
            column.setMinWidth(minWidth);
        }

        // Preferred width is set last because TableColumn clamps it between the minimum and
        // maximum; with min 20 and max 100, a preferred width of 150 becomes 100.
        int prefWidth = columnWidth.getPrefWidth();
        if (prefWidth != -1)
        {
            column.setPreferredWidth(prefWidth);
        }
    }

    private void setColumnMinWidth(TableColumn column, ColumnWidth columnWidth)
    {
        int minWidth = columnWidth.getMinWidth();
        if (minWidth != -1)
        {
            column.setMinWidth(minWidth);
        }
    }

    public void setColumnsMinWidth()
    {
        TableColumnModel columnModel = this.getColumnModel();
        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            int modelIndex = column.getModelIndex();
            ColumnWidth columnWidth = tableFormat.getColumnWidth(modelIndex);
            if (columnWidth != null)
            {
                setColumnMinWidth(column, columnWidth);
            }
        }
    }

    public void setColumnsMaxWidth()
    {
        TableColumnModel columnModel = this.getColumnModel();
        int columnCount = columnModel.getColumnCount();

        for (int i = 0; i < columnCount; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            int modelIndex = column.getModelIndex();
            ColumnWidth columnWidth = tableFormat.getColumnWidth(modelIndex);
            if (columnWidth != null)
            {
                setColumnMaxWidth(column, columnWidth);
            }
        }
    }

    private void setColumnMaxWidth(TableColumn column, ColumnWidth columnWidth)
    {
        int maxWidth = columnWidth.getMaxWidth();
        if (maxWidth != -1)
        {
            column.setMaxWidth(maxWidth);
        }
    }

    /**
     * Returns false for every point; a subclass can override it to report hits on an icon inside a
     * cell.
     */
    public boolean isInOEMIcon(Point point, int row, int columnModelIndex)
    {
        return false;
    }
}
