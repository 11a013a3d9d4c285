/*
 * Puts the caller's base model under three wrapper layers (sorting, then filtering, then
 * grouping), all built in the constructor, and converts row indices between the view and the base
 * model through that chain. Selection is offered both as view indices and as base-model row
 * vectors. saveSelection stores those vectors, and restoreSelection finds them again by row key
 * after sorting or data changes. Hover listeners for single columns are kept in a map and driven
 * by one shared mouse handler that tracks the last entered cell. The table also covers grouping by
 * column, the default sort and group at creation, column hiding, header renderers and column width
 * packing.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.FilterableTableModelEvent;
import com.jidesoft.grid.FilterableTableModelListener;
import com.jidesoft.grid.GroupTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DefaultGroupTable extends GroupTable implements FilterableTableModelListener {
    /**
     * Created and attached once by setCellMouseOverListener. _row and _column hold the last
     * entered cell for all columns together, with -1 meaning none.
     */
    public class TableCellMouseMotionListener extends MouseAdapter
            implements MouseMotionListener {

        public void mouseMoved(MouseEvent e) {
            Point p = e.getPoint();
            int column = columnAtPoint(p);
            int row = rowAtPoint(p);
            // rowAtPoint and columnAtPoint return -1 outside the grid, so moves outside any cell
            // change nothing, and the tracked cell stays as it was.
            if (row >= getRowCount() || row < 0 || column >= getColumnCount()
                    || column < 0) {
                return;
            }
            Object value = getValueAt(row, column);
            for (Iterator iterator = colMouseOverLstnrMap.keySet().
                    iterator(); iterator.hasNext();) {
                Integer k = (Integer) iterator.next();
                int k1 = k.intValue();
                CellMouseOverListener l
                        = colMouseOverLstnrMap.get(k1);
                // Only the listener registered for the hovered column acts; other entries in the
                // map are skipped.
                if (column != k1 || l == null) {
                    continue;
                }
                // Empty cells and group header rows cannot be entered: the previously entered cell
                // gets one cellExited and tracking resets to -1.
                if (value == null || (value instanceof DefaultGroupRow)) {
                    if (_row != -1) {
                        l.cellExited();
                    }
                    _row = -1;
                    _column = -1;
                    return;
                }
                // Events fire only when the cell changes, so moving inside one cell repeats
                // nothing. cellExited is called even on the first entry, when no cell was entered
                // before.
                if (_row != row || _column != column) {
                    l.cellExited();
                    _row = row;
                    _column = column;
                    l.cellEntered(_row, _column);
                }
            }

        }

        public void mouseDragged(MouseEvent mouseevent) {
        }

        public void mouseExited(MouseEvent e) {
            for (Iterator iterator = colMouseOverLstnrMap.keySet().iterator();
                    iterator.hasNext();) {
                Integer k = (Integer) iterator.next();
                int k1 = k.intValue();
                CellMouseOverListener l
                        = colMouseOverLstnrMap.get(k1);
                Point p = e.getPoint();
                int column = columnAtPoint(p);
                int row = rowAtPoint(p);
                if (l == null) {
                    continue;
                }
                // Fires cellExited only if a cell was entered and the exit point lies outside the
                // grid. Because _row is reset inside the loop, at most the first non-null listener
                // in map order receives it.
                if (_row != -1 && (row == -1 || column == -1)) {
                    l.cellExited();
                }
                _row = -1;
                _column = -1;
            }

        }

        private int _row;

        private int _column;

        public TableCellMouseMotionListener() {
            _row = -1;
            _column = -1;
        }
    }

    /**
     * Turns hovering into editing: entering a cell starts its editor. Leaving commits the edit, or
     * cancels it when the editor refuses to stop.
     */
    class PopupCellMouseOverListener implements CellMouseOverListener {
        public void cellEntered(int i, int j) {
            editCellAt(i, j);
        }

        public void cellExited() {
            if (isEditing()) {
                if (!getCellEditor().stopCellEditing()) {
                    getCellEditor().cancelCellEditing();
                }
            }
        }
    }

    public final static Color MEDIUM_LIGHT_BROWN = new Color(150, 140, 130);

    public final static  Icon GROUP_EXPAND_ICON = ImageIcons.triangle(
            9,
            3,
            MEDIUM_LIGHT_BROWN);

    public final static   Icon GROUP_COLLAPSE_ICON = ImageIcons.triangle(
            9,
            5,
            MEDIUM_LIGHT_BROWN);



    static {
        // Runs once when the class loads. Every DefaultGroupRow cell is drawn by GroupRowRenderer,
        // and in the ComponentGrouper.COMPARTOR_CONTEXT context any two objects compare as equal
        // after being printed.
        GroupRowRenderer groupRowRenderer = new GroupRowRenderer();
        CellRendererManager.registerRenderer(DefaultGroupRow.class, groupRowRenderer);

        ObjectComparatorManager.registerComparator(Object.class,
                new Comparator() {
                    public int compare(Object o1, Object o2) {
                        System.out.print(o1 + " " + o2);
                        return 0;
                    }
                }, ComponentGrouper.COMPARTOR_CONTEXT);
    }

    /**
     * Row vectors captured by saveSelection. The field is null when nothing is saved, and
     * restoreSelection sets it back to null after using it.
     */
    private List<Vector> selectedRowsVector;

    /**
     * Typed references to the wrapper layers, taken from the model chain in the constructor so
     * that later code needs no casts.
     */
    private DefaultSortableTableModel sortableTableModel;

    private DefaultFilterableTableModel filterableTableModel;

    private DefaultGroupTableModelExtension defaultGroupTableModel;

    /**
     * The bottom of the chain. Indices returned by the *InTableModel methods and used by getRow
     * refer to this model.
     */
    protected AbstractBaseTableModel userTableModel;

    private TableCellMouseMotionListener buttonListener;

    /**
     * Maps a column index to its hover listener, one listener per column.
     */
    private Map<Integer, CellMouseOverListener> colMouseOverLstnrMap;

    protected DefaultGroupTable(AbstractBaseTableModel tableModel) {
        // The order of wrapping here (sort over filter over group over base) must match the casts
        // below, which walk the chain downward from getModel().
        super(new DefaultSortableTableModel(
                        new DefaultFilterableTableModel(
                                new DefaultGroupTableModelExtension(tableModel))
                )
        );
        userTableModel = tableModel;
        sortableTableModel = (DefaultSortableTableModel) getModel();
        filterableTableModel = (DefaultFilterableTableModel) ((SortableTableModel) getModel()).getActualModel();
        defaultGroupTableModel = (DefaultGroupTableModelExtension) filterableTableModel.getActualModel();
        colMouseOverLstnrMap = new HashMap<Integer, CellMouseOverListener>();
        // Must run after the fields are set, because applyDefaultSortAndGroup and the filter
        // listener registration read them.
        init();
    }

    @Deprecated
    @Override
    public int getSelectedRow() {
        // Returns a view row, which may be a group header row; the *InTable and *InTableModel
        // variants make that distinction explicit.
        return super.getSelectedRow();
    }

    @Deprecated
    public int[] getSelectedRows() {
        return super.getSelectedRows();
    }

    public void setDefaultRenderer(Class<?> arg0, TableCellRenderer arg1) {
        // Registers with the static CellRendererManager rather than this table, so the renderer
        // applies to that class in every JIDE table.
        CellRendererManager.registerRenderer(arg0, arg1);
    }

    public int[] getSelectedRowsInTableModel() {
        // Maps each selected view row down to the base model and keeps only rows that have a base
        // row. For example, selected view rows {0,2,3} mapping to {-1,4,7} give [4,7]. The
        // selection array is rewritten in place.
        int rowIndices[] = super.getSelectedRows();
        if (rowIndices == null) {
            return null;
        }
        int count = 0;
        for (int i = 0; i < rowIndices.length; i++) {
            rowIndices[i] = getActualRowAt(rowIndices[i]);
            if (rowIndices[i] != -1) {
                count++;
            }
        }

        int[] selectedRows = new int[count];
        int k = 0;
        for (int i = 0; i < rowIndices.length; i++) {
            if (rowIndices[i] != -1) {
                selectedRows[k++] = rowIndices[i];
            }
        }
        return selectedRows;
    }

    @Deprecated
    @Override
    public void setSortable(boolean arg0) {
        super.setSortable(arg0);
    }

    public int[] getSelectedRowsInTable() {
        return super.getSelectedRows();
    }

    public int getSelectedRowInTableModel() {
        // The lead selected view row is converted through the whole chain by getActualRowAt.
        return getActualRowAt(super.getSelectedRow());
    }

    public int getSelectedRowInTable() {
        return super.getSelectedRow();
    }

    public void dispose() {
        // Each resource is released at most once, since its field is set to null afterwards, so
        // calling this again does nothing.
        if (userTableModel != null) {
            userTableModel.dispose();
            userTableModel = null;
        }

        if (buttonListener != null) {
            removeMouseListener(buttonListener);
            removeMouseMotionListener(buttonListener);
            buttonListener = null;
        }

        if (colMouseOverLstnrMap != null) {
            colMouseOverLstnrMap.clear();
            colMouseOverLstnrMap = null;
        }
    }

    public void disposeSelectionListeners() {
        // The cast requires the installed selection model to be a DefaultListSelectionModel. Every
        // listener is removed, including ones the table installed itself.
        DefaultListSelectionModel selectionModel =
                (DefaultListSelectionModel) getSelectionModel();
        ListSelectionListener[] selectionListeners =
                selectionModel.getListSelectionListeners();
        for (ListSelectionListener listener : selectionListeners) {
            selectionModel.removeListSelectionListener(listener);
        }
    }

    public void setCellMouseOverListener(int column, CellMouseOverListener listener) {
        // The shared mouse handler is created lazily on the first registration. The assert, active
        // only with -ea, flags a second listener for the same column, which would otherwise
        // replace the first.
        if (buttonListener == null) {
            buttonListener = new TableCellMouseMotionListener();
            addMouseListener(buttonListener);
            addMouseMotionListener(buttonListener);
        }
        assert (colMouseOverLstnrMap.get(column) == null);
        colMouseOverLstnrMap.put(column, listener);
    }

    public void setPopupCellMouseOverListener(int column) {
        setCellMouseOverListener(column, new PopupCellMouseOverListener());
    }

    public final boolean getScrollableTracksViewportHeight() {
        // Stretches the table to fill a viewport taller than its rows. It requires a parent
        // component, since getParent() is called without a null check.
        return getPreferredSize().height < getParent().getHeight();
    }

    public void addGroupColumn(int col) {
        // Regroups with the column order kept. It then fires a structure change, which does not
        // rebuild columns because init turns off automatic column creation.
        DefaultGroupTableModel model = getGroupTableModel();
        model.setKeepColumnOrder(true);
        model.addGroupColumn(col, -1);
        model.groupAndRefresh();
        model.fireTableStructureChanged();
    }

    public void addGroupColumn(BaseTableGroupInfo gi) {
        // The group info is registered with the base model before grouping, so it is in place when
        // the regroup runs.
        userTableModel.registGroup(gi);
        addGroupColumn(gi.getCol());
    }

    public final void removeGroupColumn(int col) {
        DefaultGroupTableModel model = getGroupTableModel();
        model.removeGroupColumn(col);
        model.groupAndRefresh();
        model.fireTableStructureChanged();
    }

    protected void init() {
        setExpandedIcon(getGroupExpandIcon());
        setCollapsedIcon(getGroupCollapseIcon());
        setShowSortOrderNumber(false);
        setOptimized(true);
        setShowLeafNodeTreeLines(false);
        setShowTreeLines(false);
        setShowGrid(true);
        // Keeps the selection when data changes. Together with saveSelection and restoreSelection,
        // this lets callers keep selected rows across updates.
        setClearSelectionOnTableDataChanges(false);
        applyDefaultSortAndGroup();
        setSelectionModel(new DefaultGroupTableSelectionModel(this));
        getTableHeader().setReorderingAllowed(false);
        // With automatic creation off, a structure change from grouping does not rebuild the
        // column model, so columns removed by hideColumn stay hidden.
        setAutoCreateColumnsFromModel(false);
        setSortOrderHandler(new RetainSelectionSortOrder(this));
        filterableTableModel.addFilterableTableModelListener(this);
        // Makes JTable stop editing when the table loses focus, which also ends edits started by
        // hover listeners.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    private void setSortOrderHandler(SortableTableModel.SortOrderHandler handler) {
        // When sorting is disabled the handler is not installed at all.
        if (!isSortable()) {
            return;
        } else {
            ((DefaultSortableTableModel) getModel()).setSortOrderHandler(handler);
            return;
        }
    }

    private final void applyDefaultGroup(int col) {
        DefaultGroupTableModel model = getGroupTableModel();
        // Groups by col only if no grouping exists yet, so a grouping set earlier is never
        // replaced.
        if (model != null && !model.hasGroupColumns()) {
            addGroupColumn(col);
        }
    }

    private final void applyDefaultSortAndGroup() {
        int sortCol = userTableModel.getDefaultSortColumn();
        // The base model reports -1 when it has no default sort column, and then neither sorting
        // nor grouping is applied.
        if (sortCol == -1) {
            return;
        }
        if (isSortable()) {
            boolean ascending = userTableModel.getDefaultSortOrder();
            DefaultSortableTableModel sortableModel = (DefaultSortableTableModel) getModel();
            // The sort info is recorded in the base model before the sortable layer sorts, so both
            // agree on the sort column and direction.
            userTableModel.updateSortingInfo(sortCol, ascending);
            sortableModel.sortColumn(sortCol, false, ascending);
        }
        // A default sort column that is also a group column becomes the initial grouping.
        if (userTableModel.isGroup(sortCol)) {
            applyDefaultGroup(sortCol);
        }
    }

    public final TableColumn findTableColumn(int modelCol) {
        // Searches only the visible columns, so a hidden or unknown model index gives null.
        for (Enumeration cols = getColumnModel().getColumns(); cols.hasMoreElements(); ) {
            TableColumn tc = (TableColumn) cols.nextElement();
            if (tc.getModelIndex() == modelCol) {
                return tc;
            }
        }

        return null;
    }

    public final Vector getRow(int row1) {
        // Returns null for view rows that have no base row.
        int rowIndex = TableModelWrapperUtils.getActualRowAt(getModel(), row1, userTableModel);
        if (rowIndex != -1) {
            return userTableModel.getRow(rowIndex);
        } else {
            return null;
        }
    }

    public final Vector getSelectedRowObject() {
        List rows = getSelectedRowObjects();
        // Returns the first selected row in view order, or null when nothing maps to a base row.
        if (rows.size() > 0) {
            return (Vector) rows.get(0);
        } else {
            return null;
        }
    }

    public final List<Vector> getSelectedRowObjects() {
        // Rows that map to -1 and empty vectors are skipped, so the list may be shorter than the
        // selection. The result is an empty list, never null.
        int selectedRows[] = super.getSelectedRows();
        int actualRows[] = null;

        if (selectedRows != null && selectedRows.length > 0) {
            actualRows = new int[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++) {
                actualRows[i] = TableModelWrapperUtils.getActualRowAt(getModel(), selectedRows[i], userTableModel);
            }
        }

        List<Vector> rows = new ArrayList<Vector>();
        if (actualRows != null) {

            for (int i = 0; i < actualRows.length; i++) {
                int row = actualRows[i];
                if (row != -1) {
                    Vector v = userTableModel.getRow(row);
                    if (!v.isEmpty()) {
                        rows.add(v);
                    }
                }
            }

        }
        return rows;
    }

    public static final void initConverter() {
        // Both managers are static, so this resets the default comparators and editors for every
        // table in the process.
        ObjectComparatorManager.initDefaultComparator();
        CellEditorManager.initDefaultEditor();
    }

    @SuppressWarnings("static-access")
    protected final Icon getGroupExpandIcon() {
        return GROUP_EXPAND_ICON;
    }

    @SuppressWarnings("static-access")
    protected final Icon getGroupCollapseIcon() {
        return GROUP_COLLAPSE_ICON;
    }

    public final void setIsColorAlternateRows(boolean flag) {
        // Alternating row colours come from the sortable layer's cell styles.
        sortableTableModel.setCellStyleOn(flag);
    }

    public final DefaultFilterableTableModel getFilterTableModel() {
        return filterableTableModel;
    }

    public final DefaultSortableTableModel getDefaultSortableTableModel() {
        return sortableTableModel;
    }

    public final DefaultGroupTableModelExtension getGroupTableModel() {
        return defaultGroupTableModel;
    }

    public final AbstractBaseTableModel getActualTableModel() {
        return userTableModel;
    }

    public final void setHideAutoFilterColumns(int[] i) {
        getFilterTableModel().setHideAutoFilterHeaderColumns(i);
    }

    public final void restoreSelection(boolean forceShowRow) {
        // Does nothing unless saveSelection has run since the last restore.
        if (null == selectedRowsVector) {
            return;
        }

        ArrayList<Integer> rowIndexes = new ArrayList<Integer>();

        // Each saved row is found again by its key, not by index, so it survives sorting,
        // regrouping and reloading. Rows whose key is gone, or that have no base index, are
        // dropped.
        for (int i = 0; i < selectedRowsVector.size(); i++) {
            Vector rowObject = selectedRowsVector.get(i);
            Comparable rowKey = userTableModel.getRowKey(rowObject);
            if (rowKey != null) {
                int row = userTableModel.getRowIndex(rowKey);
                if (row != -1) {
                    rowIndexes.add(row);
                }
            }
        }

        // For example, saved rows with keys A and B: A is now base row 5 and shown at view row 2,
        // and B was deleted, so only view row 2 is selected.
        ArrayList<Integer> viewRowIndices = getViewRowIndices(rowIndexes);
        getSelectionModel().clearSelection();
        for (int i = 0; i < viewRowIndices.size(); i++) {
            int viewRow = viewRowIndices.get(i);
            // Adds one single-row interval per row, so rows that are not next to each other stay
            // selected separately.
            getSelectionModel().addSelectionInterval(viewRow, viewRow);
        }
        if (forceShowRow){
            TableUtils.ensureRowSelectionVisible(this);
        }
        // The saved list is used up here, and a second call returns at once.
        selectedRowsVector = null;
    }

    private ArrayList<Integer> getViewRowIndices(ArrayList<Integer> rowIndices) {
        ArrayList<Integer> viewRowIndices = new ArrayList<Integer>();
        for (int i = 0; i < rowIndices.size(); i++) {
            int tableRow = getShowRowAt(rowIndices.get(i));
            // Rows with no view position, such as filtered rows, return -1 and are not selected.
            if (tableRow != -1) {
                viewRowIndices.add(tableRow);
            }
        }
        return viewRowIndices;
    }

    public final void saveSelection() {
        selectedRowsVector = getSelectedRowObjects();
    }

    public final void restoreSelection() {
        restoreSelection(true);
    }

    public int getActualRowAt(int row) {
        // -1 means the view row has no base row; getShowRowAt below is the reverse conversion.
        return TableModelWrapperUtils.getActualRowAt(getModel(), row, getActualTableModel());
    }

    public int getShowRowAt(int actualRow) {
        return TableModelWrapperUtils.getRowAt(getModel(), getActualTableModel(), actualRow);
    }

    public void renderTableHeader(Integer exceptCols[]) {
        TableColumnModel tcm = getColumnModel();
        // The flags are indexed by view column, and each exception given as a model index is
        // converted to its view position first.
        boolean keepHeader[] = new boolean[getColumnCount()];
        for (int i = 0; i < getColumnCount(); i++) {
            keepHeader[i] = true;
        }

        if (exceptCols != null) {
            for (Integer except1 : exceptCols) {
                int except = except1;
                int n = convertColumnIndexToView(except);
                // An exception column that is hidden converts to -1 and is ignored.
                if (n != -1) {
                    keepHeader[n] = false;
                }
            }
        }

        for (int i = 0; i < getColumnCount(); i++) {
            if (keepHeader[i]) {
                tcm.getColumn(i).setHeaderRenderer(new BaseTableHeadRenderer(true));
            }
        }
    }

    public void setHiddenColumns(Integer arraycols[]) {
        // The indices are model indices. Each one is converted to its current view position when
        // it is hidden, so earlier removals do not shift later ones.
        for (int i = 0; i < arraycols.length; i++) {
            hideColumn(arraycols[i]);
        }
    }

    public void hideColumn(int i) {
        // Only the view column is removed; the model data stays. A hidden or unknown column
        // converts to -1 and is ignored.
        int realCol = convertColumnIndexToView(i);
        TableColumnModel columnModel = getColumnModel();
        if (realCol < 0 || realCol >= columnModel.getColumnCount()) {
            return;
        } else {
            TableColumn colRemoved = columnModel.getColumn(realCol);
            columnModel.removeColumn(colRemoved);
            return;
        }
    }

    public void packColumns(int i[]) {
        for (int j = 0; j < i.length; j++) {
            // Packs view columns 0..n-1 with a 2-pixel margin on each side and a minimum width of
            // i[j]. For example, a header of 40, a widest cell of 55 and a minimum of 60 give 60 +
            // 4 = 64.
            packColumn(j, 2, i[j]);
        }

    }

    public void packColumn(int i, int j, int k) {
        // Column i is a view index. The width is the largest preferred width among the header and
        // every cell, but at least k, plus j on each side. The cast requires a
        // DefaultTableColumnModel.
        TableColumn column = ((DefaultTableColumnModel) getColumnModel()).getColumn(i);
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null) {
            renderer = getTableHeader().getDefaultRenderer();
        }
        Component component = renderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, 0);
        int l = component.getPreferredSize().width;
        for (int i1 = 0; i1 < getRowCount(); i1++) {
            TableCellRenderer renderer1 = getCellRenderer(i1, i);
            Component component1 = renderer1.getTableCellRendererComponent(this, getValueAt(i1, i), false, false, i1, i);
            l = Math.max(l, component1.getPreferredSize().width);
        }

        l = Math.max(l, k);
        column.setPreferredWidth(l + 2 * j);
    }

    public final void clearSavedSelection() {
        selectedRowsVector = null;
    }

    public final void deleteAllRows() {
        userTableModel.clearData();
        // Refreshes the grouping layer so that group rows built from the old data go away.
        getGroupTableModel().refresh();
    }

    public final void deleteRow(Comparable rowKey) {
        // Does not refresh the grouping layer itself, unlike deleteRowRefresh.
        userTableModel.deleteRow(rowKey);
    }

    public final void deleteRowRefresh(Comparable rowKey) {
        userTableModel.deleteRow(rowKey);
        getGroupTableModel().refresh();
    }

    public final void addRow(Object[] rowData) {
        userTableModel.addRow(rowData);
    }

    public final void updateRow(Object[] rowData) {
        userTableModel.updateRow(rowData);
    }

    public void setRowSelectionInterval(int i, int j) {
        int a = j;
        // The end of the interval is pushed out by one for each group row inside it, so j - i + 1
        // data rows are still selected. For example, i=0 and j=2 with a group row at 0 selects
        // rows 0..3. If the new end passes the last row, the original j is used.
        for (int k = i; k <= a; k++)
            if (isGroupRow(k)) {
                a++;
            }

        int l = a < getRowCount() ? a : j;
        super.setRowSelectionInterval(i, l);
    }

    private final boolean isGroupRow(int i) {
        return getRowAt(i) instanceof DefaultGroupRow;
    }

    public Class<?> getColumnClass(int arg0) {
        return super.getColumnClass(arg0);
    }

    public void toggleSortOrder(int i, boolean flag) {
        // Selected rows are saved as objects before the sort and reselected by key afterwards,
        // because the view indices change.
        saveSelection();
        getDefaultSortableTableModel().toggleGroupSortOrder(i, flag);
        restoreSelection();
    }

    public void filterableTableModelChanged(FilterableTableModelEvent arg0){

    }

    protected JTableHeader createDefaultTableHeader() {
        // Built over the table's current column model.
        return new MultilineTableHeader(columnModel);
    }

    public int [] getAllShowColumns(){
        // Returns the model indices of the visible columns, in view order.
        TableColumnModel tcm = getColumnModel();
        int count = tcm.getColumnCount();
        Enumeration enm = tcm.getColumns();
        TableColumn itemData = null;
        int [] showColumns = new int[count];
        int i = 0;
        while(enm.hasMoreElements()){
            itemData  = (TableColumn)enm.nextElement();
            showColumns[i++] = itemData.getModelIndex();
        }
        return showColumns;
    }

    public void unsetTableHeader(){
        TableColumnModel tcm = getColumnModel();
        for(int i =0;i<getColumnCount();i++){
            // A null header renderer makes the table header fall back to its default, which undoes
            // renderTableHeader.
            tcm.getColumn(i).setHeaderRenderer(null);
        }
    }
}
