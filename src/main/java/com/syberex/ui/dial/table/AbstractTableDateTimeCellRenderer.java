package com.syberex.ui.dial.table;

import com.syberex.ui.dial.DialClientConstants;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * It's customized table cell render for a table column of Date time,
 * it creates a table cell render's component from the table's default render
 * for the column's class type, then sets the rendering color for this cell render, and font.
 *
 * @see #getTableCellRendererComponent(javax.swing.JTable, Object, boolean, boolean, int, int)
 * @see javax.swing.table.DefaultTableCellRenderer
 * @see AbstractTableCellRenderer
 */
public abstract class AbstractTableDateTimeCellRenderer implements TableCellRenderer
{
	
    /**
     * Supplies the colors and font that replace the delegate's own selection colors.
     */
    abstract public RenderInfo getRenderingColorInfo(JTable table, int row);
    public Component getTableCellRendererComponent
            (JTable table,
             Object value,
             boolean isSelected,
             boolean hasFocus,
             int row,
             int column)
    {
        // Same delegation as AbstractTableCellRenderer, but with no zero blanking or right
        // alignment. hasFocus is passed as false so the delegate applies no focus styling.
        JComponent cellRender = (JComponent) table.getDefaultRenderer(table.getColumnClass(column)).getTableCellRendererComponent(table, value, isSelected, false, row, column);
        //the above statement gets the table's default render for the class of this column,
        // and uses that render's get rendering component method to create the component itself.

	    RenderInfo renderInfo = getRenderingColorInfo(table, row);
	    //have to use abstract method to overcome common render's color set, else the return value of getDefaultRenderer().getTableCellRendererComponent() is always the table's select color

        //use JComponent to avoid cast to specific Render class, which we used for get rendering color(background, forground), and font to show
        if (cellRender instanceof JLabel)
        {
            ((JLabel) cellRender).setBackground(renderInfo.getBackground());
            ((JLabel) cellRender).setForeground(renderInfo.getForeGround());
            ((JLabel) cellRender).setFont(renderInfo.getFont());

            ((JLabel) cellRender).setIcon(null);//just in case some renders put this
        }

        // Applied to any component type, not only JLabel.
        cellRender.setBorder(DialClientConstants.TABLE_CELL_BORDER);

        return cellRender;
    }
}
