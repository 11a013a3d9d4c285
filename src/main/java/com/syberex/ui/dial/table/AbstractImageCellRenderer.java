/*
 * Renders a table cell as a small image, with a larger image and the cell value's text used for
 * the tooltip. Subclasses override getLittleImage, and optionally getToolTipImage, to choose
 * images by table and row. When the small image is null, the cell gets a new empty JLabel. One
 * TableImage is reused for every image cell, so each render call overwrites its image, observer,
 * thumbnail and tooltip.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.shared.TableImage;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * @see TableCellRenderer
 * @see JTable#setDefaultRenderer(Class, TableCellRenderer)
 */
public abstract class AbstractImageCellRenderer
        implements TableCellRenderer
{
    /**
     * Shared by every image cell, so only the properties set in the render call differ from one
     * cell to the next.
     */
    protected TableImage tableImage;

    public AbstractImageCellRenderer()
    {
        tableImage = new TableImage();
    }

    public Component getTableCellRendererComponent
            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Image image = getLittleImage(table, row, value);
        Image largeImage = getToolTipImage(table, row, value);
        if(image!=null)
        {
            tableImage.setImage(image);
            tableImage.setImageObserver(table);
            tableImage.setImageThumbnail(largeImage);
            tableImage.setToolTipText(value!=null ? value.toString() : null);
            return tableImage;
        }
        else
            return new JLabel();
    }

    protected Image getToolTipImage(JTable table, int row, Object value)
    {
        return null;
    }

    protected Image getLittleImage(JTable table, int row, Object value)
    {
        return null;
    }

    /**
     * Selection colors apply only when the row is selected and the table holds focus. A selected
     * row in an unfocused table gets the plain table colors.
     */
    protected RenderInfo getColumnRendingColorInfo(JTable table, int row)
    {
        boolean isSelected = table.isRowSelected(row);
        boolean hadFocus = table.hasFocus();
        RenderInfo renderInfo = new RenderInfo();
        if(isSelected && hadFocus)
        {
            renderInfo.setBackground(table.getSelectionBackground());
            renderInfo.setForeGround(table.getSelectionForeground());
        }
        else
        {
            renderInfo.setBackground(table.getBackground());
            renderInfo.setForeGround(table.getForeground());
        }
        return renderInfo;
    }
}
