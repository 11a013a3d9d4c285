package com.syberex.ui.fw.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.JTable;

/**
 * An subclass of AbstractListModel for  TableRowHeader.
 * 
 * 
 */
public class TableRowHeaderModel extends AbstractListModel
{
    /** Value shown as a blank row number */
    public static final int GROUP_ROW_VALUE = 999999;

    protected JTable _table = null;

    /** HashMap stores the row/index mappings */
    protected Map<Integer, Object> _indexMap = new HashMap<Integer, Object>();

    /** Constructor */
    public TableRowHeaderModel(JTable table)
    {
        _table = table;

        init();
    }//end of TableRowHeaderModel(JTable)

    /**
     * Returns the length of the list.
     * 
     * @return int
     */
    @Override
    public int getSize()
    {
        return _indexMap.size();
    }//end of getSize()

    /**
     * Returns the value at the specified index.
     * 
     * @param index int
     * 
     * @return Object
     */
    @Override
    public Object getElementAt(int index)
    {
        // An index outside 0 to size-1 has no entry and returns null.
        return _indexMap.get(index);
    }//end of getElementAt(int)

    /**
     * Intialize the hashmaps
     */
    protected void init()
    {
        // Numbering starts at 1, so table row 0 shows 1 and row 4 shows 5. The map is filled only
        // here, so getSize stays at the row count at construction.
        int rnum = 1;

        int rmax = _table.getRowCount();

        for (int r = 0; r < rmax; r++)
        {
            int gnum = -1;

            int num = rnum++;

            _indexMap.put(r, num);
        }
    }//end of init()
}
