package com.syberex.ui.fw.table;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Scroll pane associated with JTable with row number column 
 * 
 */
public class RowNumberScrollPane extends JScrollPane
{

    public static final Color MEDIUM_LIGHT_BROWN = new Color(150, 140, 130);

    public static final String ADD_ITEM_TIP    = "Click the '+' to add the product to your order";
    public static final String DELETE_ITEM_TIP = "Click the '-' to delete the product from your order";

    public static final String ADD_LABEL    = "Add item";
    public static final String DELETE_LABEL = "Delete item";

    protected JTable  table = null;
    protected boolean isShowRowNumber = false;

    protected TableRowHeader tableRowHeader = null;

    /**
     * Constructor
     * 
     * @param table JTable
     * @param isShowRowNumber boolean
     */
    public RowNumberScrollPane(JTable table, boolean isShowRowNumber)
    {
        super(table);

        this.table = table;

        this.isShowRowNumber = isShowRowNumber;

        setBorder(BorderFactory.createEtchedBorder());
    }//end of RowNumberScrollPane(JTable, boolean)

    /**
     * Turn row header on row number
     * 
     * @param isShow boolean
     */
    public void showRowNumber(boolean isShow)
    {
        showRowHeaderLabel(isShow, "#");
    }//end of showRowNumber(boolean)

    /**
     * Set Row Header Table with "Add item" and "Delete item" labels:
     * 
     * Add Label: Add Item coupled with "+"
     * Delete Label: any other label, coupled with "-"
     * 
     * @param isShow boolean
     * 
     * @param label String Values: Add Item or Delete Item: selects the
     *                             "+" or "-" icon of the row header corner
     */
    public void showRowHeaderLabel(boolean isShow, String label)
    {
        // Nothing happens unless the pane was built with row numbers enabled; showing and hiding
        // are both skipped.
        if (! isShowRowNumber)
        {
            return;
        }

        try
        {
            //
            // Get table's parent which is very likely a JViewport
            // and in turn its parent should be JScrollPane.
            //
            JComponent container = (JComponent) table.getParent();

            // If the table is not yet inside a viewport, the call does nothing. The scroll pane
            // used is the viewport's parent; if that is not a JScrollPane, the cast fails and the
            // error is logged below.
            if (container instanceof JViewport)
            {
                JScrollPane scrollPane = (JScrollPane) container.getParent();

                if (isShow)
                {
                    // A new header is built on each show, and its model holds the row count at
                    // this moment; rows added later need another call.
                    setTableRowHeader();

                    // Width is the label width of the row count plus 15 plus 1, for example the
                    // width of "120" plus 16 pixels.
                    tableRowHeader.setFixedCellWidth(preferredHeaderWidth() + 1);

                    scrollPane.setRowHeaderView(tableRowHeader);

                    //
                    // Set column header for row header
                    //
                    JTable headerTable = new JTable();

                    // A throwaway JTable supplies the look-and-feel header renderer so the corner
                    // matches the column headers. The cast expects that renderer to be a JLabel;
                    // otherwise the exception is logged below.
                    JLabel columnHeader = (JLabel) headerTable.getTableHeader().getDefaultRenderer()
                                                              .getTableCellRendererComponent(null, null, false, false, 0, 0);

                    Icon labelIcon   = null;
                    
                    //
                    // Initialize the "Add Item" and "Delete Item" Icons.
                    //
                    if (label.equals(RowNumberScrollPane.ADD_LABEL))
                    {
                        // Only the exact ADD_LABEL string selects "+"; any other label, including
                        // "#" from showRowNumber, gets "-" and the delete tip.
                        labelIcon = ImageIcons.plus(9, 1, MEDIUM_LIGHT_BROWN);
                        columnHeader.setToolTipText(Utilities.createHTML(RowNumberScrollPane.ADD_ITEM_TIP));
                    }
                    else
                    {
                        labelIcon = ImageIcons.minus(9, 1, MEDIUM_LIGHT_BROWN);
                        columnHeader.setToolTipText(Utilities.createHTML(RowNumberScrollPane.DELETE_ITEM_TIP));
                    }

                    columnHeader.setIcon(labelIcon);
                    columnHeader.setHorizontalAlignment(JLabel.CENTER);

                    columnHeader.setBackground(UIManager.getColor("TableHeader.background"));

                    scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, columnHeader);
                }
                else
                {
                    // After hiding, tableRowHeader is null, so addListeners and toggleButton have
                    // no header to work on until it is shown again.
                    tableRowHeader = null;

                    scrollPane.setRowHeaderView(null);
                }
            }
        }
        catch (Exception e)
        {
            ApplLog.getLogger(getClass()).error("Error while constructing row header: ", e);
        }
    }//end of showRowHeaderLabel(boolean, String)

    /**
     * Set TableRowHeader
     */
    protected void setTableRowHeader()
    {
        tableRowHeader = new TableRowHeader(table);
    }//end of setTableRowHeader()

    /**
     * Returns preferred width of the row header, based on the row count
     * 
     * @return int
     */
    private int preferredHeaderWidth()
    {
        // Rows are numbered 1 to the row count, so the count is the widest number shown; with zero
        // rows the label is "0".
        JLabel longestRowNumber = new JLabel((new Integer(table.getRowCount())).toString());

        JTableHeader header = table.getTableHeader();

        longestRowNumber.setBorder(header.getBorder());

        longestRowNumber.setHorizontalAlignment(JLabel.CENTER);

        longestRowNumber.setFont(header.getFont());

        // extra width for spacing
        return (longestRowNumber.getPreferredSize().width + 15);
    }//end of preferredHeaderWidth()

    /**
     * Add listener for row header table mouse click event
     */
    protected void addListeners()
    {
        // Requires a header built by showRowHeaderLabel(true, ...). The listener goes on that
        // instance only, so a later show creates a header without it.
        tableRowHeader.addMouseListener(new MouseAdapter()
        {

            /**
             * Invoked when a mouse button has been pressed on a component.
             * 
             * @param e MouseEvent
             */
            @Override
            public void mousePressed(MouseEvent e)
            {
                try
                {
                    TableRowHeader list = (TableRowHeader) e.getSource();

                    Point point = e.getPoint();

                    // A negative index (an empty list) is ignored; a click below the last row is
                    // ruled out by isListItemClicked.
                    int row = list.locationToIndex(point);

                    if (row < 0)
                    {
                        return;
                    }

                    if (isListItemClicked(point, row))
                    {
                        // The table row is selected before the hook runs, so handleMouseClick sees
                        // the clicked row as selected.
                        table.setRowSelectionInterval(row, row);

                        handleMouseClick();
                    }
                }
                catch (Exception ex)
                {
                    ApplLog.getLogger(getClass()).error("Error handling mouse click event on PnA or Order panel: ", ex);
                }
            }//end of mousePressed(MouseEvent)
        });
    }//end of addListeners()

    /**
     * Returns whether the select item of row header table is currently clicked by user
     * 
     * @param p Point
     * @param row int
     * 
     * @return boolean
     */
    protected boolean isListItemClicked(Point p, int row)
    {
        // Bounds come from the table's row rectangle. Both edges are inclusive, so a point on the
        // line between two rows counts for either.
        Rectangle r = tableRowHeader.getCellBounds(row, row);

        if (r != null)
        {
            int top = r.y;
            int bottom = r.y + r.height;

            if ((p.y >= top) && (p.y <= bottom))
            {
                return true;
            }
        }

        return false;
    }//end of isListItemClicked(Point, int)

    /**
     * Subclass should override this method to handle mouse click
     */
    protected void handleMouseClick()
    {
    }//end of handleMouseClick()

    /**
     * Enable/disable row header button
     * 
     * @param isDisabled boolean
     */
    protected void toggleButton(boolean isDisabled)
    {
        try
        {
            JLabel headerObj = (JLabel) tableRowHeader.getSelectedValue();

            if (isDisabled)
            {
                headerObj.setEnabled(false);
            }
            else
            {
                headerObj.setEnabled(true);
            }

            tableRowHeader.revalidate();
            tableRowHeader.repaint();
        }
        catch (Exception ex) {}
    }//end of toggleButton(boolean)
}
