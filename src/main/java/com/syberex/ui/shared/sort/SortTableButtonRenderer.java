package com.syberex.ui.shared.sort;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.VehicleSearchItem;

import java.awt.Component;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Header renderer. The same label instance renders every column, so all per-column appearance must
 * be reset on each call.
 */
public class SortTableButtonRenderer
    extends DefaultTableCellRenderer
{

    //the arrow for up and down
    private static final ImageIcon DOWN_ICON = ImageIcons.getIcon("downarrow.gif");
    private static final ImageIcon UP_ICON   = ImageIcons.getIcon("uparrow.gif");
    /**
     * getState's result. The stored map values are 1 and 2: stored 1 is reported as DOWN and
     * callers treat it as ascending, while getDefaultIcon draws stored 1 with UP_ICON.
     */
    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int UP   = 2;

    // Protected instances

    /**
     * Index of the pressed column
     */
    protected int pushedColumn;
    /**
     * <code>Hashtable</code> that store the state of the arrow
     */
    public Hashtable<Integer, Object> state;
    /**
     * Keep track of which column is being sorted
     */
    protected int sortedColumn;

    /**
     * Returns an instance of this class.
     */
    public SortTableButtonRenderer()
    {
        // -1 means no column is pressed or sorted.
        pushedColumn = -1;
        // Keys are view column indexes. After setSelectedColumn, at most one entry remains.
        state        = new Hashtable<Integer, Object>();
        sortedColumn = -1;
    }

    /**
     * Configures this label as the header of the given column: text, tooltip,
     * sort arrow, alignment and border.
     */
    public Component getTableCellRendererComponent(JTable aTable, Object aValue,
                                                   boolean isSelected, boolean hasFocus, int aRow, int aColumn)
    {
        // Attach the value to manage the icon
        JLabel returnLabel = this;
        // Text, tooltip, icon, alignment and border are all set here because the label carries
        // whatever the last column set.
        returnLabel.setHorizontalTextPosition(JLabel.LEFT);
        String value = getHeaderValue(aValue);
        String tooltip = getHeaderTip(aValue);
        returnLabel.setText(value);
        // Attach the tooltip
        if(tooltip != null)
        {
            returnLabel.setToolTipText(tooltip);
        }
        else
        {
            // The tooltip is cleared explicitly; otherwise the previous column's tooltip would
            // remain.
            returnLabel.setToolTipText(null);
        }
        // attach the icon of the value
        returnLabel.setIcon(getDefaultIcon(aColumn));
        // Default the alignment
        setHorizontalAlignment(aTable, aColumn, returnLabel);
        // Default the border
        setBorder(getDefaultBorder(aColumn));
        return returnLabel;
    }

    /**
     * @param aTable the table
     * @param aColumn the column
     * @param returnLabel the label
     */
    protected void setHorizontalAlignment(JTable aTable, int aColumn, JLabel returnLabel)
    {
        TableModel model = aTable.getModel();
        try
        {
            // aColumn is a view index; the column class comes from the model index. If this
            // throws, the label keeps the previous column's alignment.
            Class columnClass = model.getColumnClass(aTable.convertColumnIndexToModel(aColumn));
            // Text-like columns align left; all others, such as numbers, align right.
            if(columnClass == String.class || columnClass == Date.class || columnClass == VehicleSearchItem.class)
            {
                returnLabel.setHorizontalAlignment(SwingConstants.LEFT);
            }
            else
            {
                returnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
        }
        catch(Exception ex)
        {
            // Ignore
        }
    }

    /**
     * Gets the image for the button/header
     * @param aIndexColumn the column where the image will be to render in the selected column
     * @return ImageIcon
     */
    protected Icon getDefaultIcon(int aIndexColumn)
    {
        // Get the label on hashtable
        // and paint the new apperance icon
        ImageIcon icon = null;
        // A column with no entry gets no arrow.
        Object value = state.get(new Integer(aIndexColumn));
        if(value != null)
        {
            if(((Integer)value).intValue() == 1)
            {
                icon = UP_ICON;
            }
            else
            {
                icon = DOWN_ICON;
            }
        }
        return icon;
    }

    /**
     * Sets the arrow state on header table
     *
     * @param aIndexColumn index of the column
     * @param isAscending if the order is descending or ascending
     *
     */
    public void setArrowState(int aIndexColumn, boolean isAscending)
    {
        // Same encoding as setSelectedColumn: 1 is ascending, 2 is descending.
        int value = isAscending ? 1 : 2;
        state.put(new Integer(aIndexColumn), new Integer(value));
    }

    /**
     * Gets the border instance that will be used for the header: a lowered
     * bevel border for the pressed column, a raised one otherwise.
     * @param aIndexColumn the column
     * @return Border
     */
    protected Border getDefaultBorder(int aIndexColumn)
    {
        Border returnValue = null;
        // With pushedColumn at -1, every header is raised.
        if(pushedColumn == aIndexColumn)
            returnValue = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        else
            returnValue = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        return returnValue;
    }

    /**
     * Gets the  text to set as the "ToolTipText" for the Header
     * @param aValue HEader Value
     * @return String
     */
    protected String getHeaderTip(Object aValue)
    {
        // Returns null, so no tooltip is shown unless a subclass overrides this.
        return null;
    }

    /**
     * Defines the resource key translation for the column name
     * @param aValue column name
     * @return String
     */
    protected String getHeaderResourceKey(Object aValue)
    {
        String returnValue = aValue.toString();
        int indexPos = returnValue.indexOf(" ");
        if(indexPos != -1)
        {
            // Only the first space is removed. Example: "Part No Desc" becomes "PartNo Desc".
            // aValue must not be null.
            returnValue = returnValue.substring(0, indexPos) + returnValue.substring(indexPos + 1);
        }
        return returnValue;
    }

    /**
     * Gets the header value (Column Name)
     * @param aValue Column Name
     * @return String
     */
    protected String getHeaderValue(Object aValue)
    {
        // Default must always map to itself.
        String defaultString = getHeaderResourceKey(aValue);
        // The key is also passed as the default text.
        return UIMessages.getString(defaultString, defaultString);
    }

    /**
     * Sets the data about the coordinate click
     * @param aColumn the column of the click on selected row
     */
    public void setPressedColumn(int aColumn)
    {
        pushedColumn = aColumn;
    }

    /**
     * Sets the arrow on the header
     * @param aColumn the column
     */
    public void setSelectedColumn(int aColumn)
    {
        // columnAtPoint returns -1 outside any column, and such a click leaves the state
        // unchanged.
        if(aColumn < 0) return;
        Integer val = null;
        Object realValue = state.get(new Integer(aColumn));
        // With no entry the column starts at 1 (ascending); otherwise the value toggles between 1
        // and 2.
        if(realValue == null)
        {
            val = new Integer(1);
        }
        else
        {
            if(((Integer)realValue).intValue() == 1)
            {
                val = new Integer(2);
            }
            else
            {
                val = new Integer(1);
            }
        }
        // Only the selected column keeps an arrow.
        state.clear();
        state.put(new Integer(aColumn), val);
        // Save in memory the selected column to be used
        // when the state should be kept due to a DnD action for a column
        saveSelectedColumn(aColumn);
    }

    /**
     * Save in memory the indexed column
     * @param aColumn the index of the column
     */
    public void saveSelectedColumn(int aColumn)
    {
        sortedColumn = aColumn;
    }

    /**
     * Check if the current column was dragged by the user
     * @param aColumn index of the column
     * @return true when the column was drag someone
     */
    public boolean isSortedColumnDragged(int aColumn)
    {
        boolean returnValue = false;
        if(sortedColumn == aColumn)
            returnValue = true;
        return returnValue;
    }

    /**
     *  Moves the arrow to the new column position
     * @param aColumn the index column
     */
    public void handleSortedColumnDragged(int aColumn)
    {
        Object realValue = state.get(new Integer(sortedColumn));
        if(realValue != null)
        {
            state.clear();
        }
        // Hashtable rejects null values, so the sorted column must have an entry when this is
        // called.
        state.put(new Integer(aColumn), realValue);
        saveSelectedColumn(aColumn);
    }

    /**
     * Check if the current column was dragged to its position bumping the
     * position of the column that had the arrow
     * @param aColumn index of the column
     * @return  true when different column was bumped to the current position
     */
    public boolean isSortedColumnBumped(int aColumn)
    {
        boolean returnValue = false;
        if(sortedColumn == aColumn)
            returnValue = true;
        return returnValue;
    }

    /**
     * Moves the arrow on the column that used to be in the arrow after is was
     * bumped by a dragged columnd
     * @param aFromColumn from column
     * @param aToColumn to column
     */
    public void handleSortedColumnBumped(int aFromColumn, int aToColumn)
    {
        Object realValue = state.get(new Integer(sortedColumn));
        if(realValue != null)
        {
            state.clear();
        }
        // The landing column pushes the sorted column by one. Example: sorted column at 2, column
        // 4 dragged to 2, and the arrow moves to 3; dragging column 0 to 2 moves it to 1.
        if(aToColumn < aFromColumn)
            sortedColumn++;
        else if(aToColumn > aFromColumn)
            sortedColumn--;
        state.put(new Integer(sortedColumn), realValue);
        saveSelectedColumn(sortedColumn);
    }

    /**
     * Gets the current state of the column. State: Up, Down, or None.
     *
     * @param    aColumn    column
     * @return int
     */
    public int getState(int aColumn)
    {
        // Maps stored 1 to DOWN, 2 to UP, and no entry to NONE.
        int returnValue;
        Object realValue = state.get(new Integer(aColumn));
        if (realValue == null)
        {
            returnValue = NONE;
        }
        else
        {
            if (((Integer)realValue).intValue() == 1)
            {
                returnValue = DOWN;
            }
            else
            {
                returnValue = UP;
            }
        }
        return returnValue;
    }
}
