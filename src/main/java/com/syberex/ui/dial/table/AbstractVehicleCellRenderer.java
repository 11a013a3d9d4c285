/*
 * Renders a table cell as an opaque panel with a buyers guide icon label on the left and a vehicle
 * description label beside it. Each render call clears the icon and sets the description from
 * getVehicleDesc rather than from the cell value. It then runs the setAdditionalRendering hook and
 * applies colors and font from getRenderingColorInfo to the panel and both labels.
 * isBuyersGuideIcon reuses this render path to learn whether a row shows the icon.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * It's Cell Renderer for the vehicle info
 *
 *  @see #content
 *  @see TableCellRenderer
 */
public abstract class AbstractVehicleCellRenderer implements TableCellRenderer
{
    /**
     * Loaded once, when the class is initialized.
     */
    public final static Icon BUYERS_GUIDE_ICON = ImageIcons.getIcon("buyers_guide_en_24x16.gif");

    protected JPanel content;
    protected TriangleLabel vehicleLabel;
    protected JLabel buyersGuideLabel;

    public AbstractVehicleCellRenderer()
    {
        content = new JPanel();
        vehicleLabel = new TriangleLabel(0);
        buyersGuideLabel = new JLabel();
        construct();
    }

    private void construct()
    {
        content.setOpaque(true);
        content.setBorder(null);

        vehicleLabel.setBorder(null);
        vehicleLabel.setHorizontalAlignment(JLabel.LEFT);
        vehicleLabel.setVerticalAlignment(JLabel.CENTER);
        // Left transparent so the panel's background shows behind the description.
        vehicleLabel.setOpaque(false);

        buyersGuideLabel.setIcon(null);
        buyersGuideLabel.setBorder(null);
        buyersGuideLabel.setVerticalAlignment(JLabel.CENTER);
        buyersGuideLabel.setHorizontalAlignment(JLabel.LEFT);

        CellConstraints cc = new CellConstraints();

        content.setLayout(new FormLayout(
                "1dlu," +
                        " f:d," +
                        " 2dlu," +
                        " f:d," +
                        " 1dlu",

                "f:d:g"
        ));
        content.add(buyersGuideLabel, cc.xy(2, 1));
        content.add(vehicleLabel, cc.xy(4, 1, "c, c"));
    }

    public Component getTableCellRendererComponent
            (final JTable table,
             final Object value,
             final boolean isSelected,
             final boolean hasFocus,
             final int row,
             final int column)
    {
        String vehicleLabelText = getVehicleDesc(table, row);

        // The icon is cleared on every call because the label is shared across cells. The base
        // hook sets nothing, so the icon stays empty unless a subclass sets it in
        // setAdditionalRendering.
        buyersGuideLabel.setIcon(null);
        vehicleLabel.setHorizontalAlignment(JLabel.LEFT);
        vehicleLabel.setVerticalAlignment(JLabel.CENTER);
        vehicleLabel.setText(vehicleLabelText);

        setAdditionalRendering(table, row, vehicleLabel, buyersGuideLabel, value);
        
        //set rending color
        RenderInfo colorInfo = getRenderingColorInfo(table, row);
        if (colorInfo != null)
        {
            Color background = colorInfo.getBackground();
            Color foreground = colorInfo.getForeGround();
            Font font = colorInfo.getFont();

            content.setBackground(background);
            content.setForeground(foreground);
            content.setFont(font);

            vehicleLabel.setBackground(background);
            vehicleLabel.setForeground(foreground);
            vehicleLabel.setFont(font);
            // The underline is turned on only when getRenderingColorInfo returns a non-null value.
            vehicleLabel.setShowUnderLine(true);

            buyersGuideLabel.setBackground(background);
            buyersGuideLabel.setForeground(foreground);
            buyersGuideLabel.setFont(font);
        }

        return content;
    }
    

    /**
     * The first label passed in is the vehicle label and the second is the buyers guide label.
     */
    protected void setAdditionalRendering(JTable table, int row, JLabel priceLabel, JLabel logoLabel, Object value)
    {
        //can override
    }

    abstract public RenderInfo getRenderingColorInfo(JTable table, int row);
    
    abstract protected String getVehicleDesc(JTable table, int row);


    //true when the point is left of the cell's right edge and the buyers guide icon is shown for the given row
    public boolean isBuyersGuideIcon(JTable table, Point point, int row, int column)
    {
        Rectangle rect = table.getCellRect(row, column, false);
        int right = rect.x + rect.width;
        // Only the right edge is checked, so any point left of it counts.
        boolean inRect = (point.x < right);
        // Renders the row again because the shared label holds only the icon of the last rendered
        // cell; after this call it reflects this row.
        getTableCellRendererComponent(table, table.getValueAt(row, column),
                table.isCellSelected(row, column), false, row, column);

        boolean hasIcon = (buyersGuideLabel.getIcon() != null);

        return inRect && hasIcon;
    }
}
