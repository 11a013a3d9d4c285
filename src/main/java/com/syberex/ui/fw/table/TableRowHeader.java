package com.syberex.ui.fw.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

/**
 * An subclass of JList that displays a row number header for a table.
 * 
 */
public class TableRowHeader extends JList
{
    /** Default compound border for tool tip */
    public static final CompoundBorder TOOL_TIP_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.BLACK),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));

    protected JTable _table = null;

    /**
     * Constructor
     * 
     * @param table JTable
     */
    public TableRowHeader(JTable table)
    {
        // The model is filled once from the table's current row count and does not follow later
        // row changes.
        super(new TableRowHeaderModel(table));

        _table = table;

        // _table must be set first, because the renderer reads the header font and colors from the
        // table.
        setModelRenderer();

        setFocusable(false);
    }//end of TableRowHeader(JTable)

    /**
     * Returns JTable
     * 
     * @return JTable
     */
    public JTable getTable()
    {
        return _table;
    }//end of getTable()

    /**
     * Set selected index of the table 
     * 
     * @param index int
     */
    @Override
    public void setSelectedIndex(int index)
    {
        super.setSelectedIndex(index);
    }//end of setSelectedIndex(int)

    /**
     * Set selected indices of the table
     * 
     * @param indices int[]
     */
    @Override
    public void setSelectedIndices(int[] indices)
    {
        super.setSelectedIndices(indices);
    }//end of setSelectedIndices(int[])

    /**
     * Get cell bounds 
     * 
     * @param index0 int
     * @param index1 int
     * 
     * @return Rectangle
     */
    @Override
    public Rectangle getCellBounds(int index0, int index1)
    {
        int y = 0;
        int h = 0;

        // Rows are measured from the table rather than the list layout, so cells line up with
        // table rows. Argument order does not matter: rows at y=0,h=16 and y=32,h=16 give y=0,
        // h=48.
        Rectangle r1 = _table.getCellRect(index0, 0, true);
        Rectangle r2 = _table.getCellRect(index1, 0, true);

        if (r1.y < r2.y)
        {
            y = r1.y;

            h = (r2.y + r2.height - y);
        }
        else
        {
            y = r2.y;

            h = (r1.y + r1.height - y);
        }

        return new Rectangle(0, y, this.getFixedCellWidth(), h);
    }//end of getCellBounds(int, int)

    /**
     * Resets the renderer when the look and feel changes
     */
    @Override
    public void updateUI()
    {
        super.updateUI();

        // JList's constructor calls updateUI before _table is assigned, so the renderer is rebuilt
        // only on later look-and-feel changes.
        if (_table != null)
            setModelRenderer();

        setOpaque(true);

        revalidate();

        repaint();
    }//end of updateUI()

    /**
     * Set row header renderer
     */
    protected void setModelRenderer()
    {
        ListCellRenderer renderer = new RowHeaderRenderer(_table);

        setCellRenderer(renderer);
    }//end of setModelRenderer()

    /**
     * Returns location of tool tip
     * 
     * @param event MouseEvent
     * 
     * @return Point
     */
    @Override
    public Point getToolTipLocation(MouseEvent event)
    {
        Point point = event.getPoint();

        // The tip is placed 10 pixels right of and 12 pixels below the pointer, so it does not sit
        // under the cursor.
        point.x += 10;
        point.y += 12;

        return point;
    }//end of getToolTipLocation(MouseEvent)

    /**
     * Create tool tip with compound border and looks and feel font defines
     * 
     * @return JToolTip
     */
    @Override
    public JToolTip createToolTip()
    {
        JToolTip tip = super.createToolTip();

        tip.setFont(UIManager.getFont("Label.font"));

        tip.setBorder(TOOL_TIP_BORDER);

        return tip;
    }//end of createToolTip()

    /**
     * Returns preferred size of the row header table
     * 
     * @return Dimension
     */
    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();

        // The width is always 22 pixels, whatever the fixed cell width set on the list.
        size.width = 22;

        return size;
    }//end of getPreferredSize()
}
