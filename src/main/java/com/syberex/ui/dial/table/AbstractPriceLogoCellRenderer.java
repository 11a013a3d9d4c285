/*
 * Renders a table cell as a panel holding a logo label on the left and a right-aligned price
 * label, on a panel that can paint a top-right triangle. Each render call resets the price text
 * and the triangle color and visibility. It then calls setAdditionalRendering for the logo and
 * applies the colors from getRenderingColorInfo to the panel and both labels. Subclasses supply
 * the logo icon, logo id, PriceLogo and tooltip text for each row. showCellToolTip and
 * closeToolTip share one focusable tip window held in a field, and replace it only when the text
 * changes.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.PriceLogo;
import com.syberex.ui.fw.focustooltip.ComponentFocusableTip;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * It's Cell Renderer for price info.
 * It's a panel consist of a whole price info label with optional triangle background,
 * plus a price logo picture or text.
 *
 * @see #content
 * @see #price
 * @see #priceLogo
 * @see TableCellRenderer
 */
public abstract class AbstractPriceLogoCellRenderer implements TableCellRenderer
{
    /**
     * The same panel and labels are returned for every cell, so any property set in a render call
     * must be set on every call, or the value from the previously painted cell remains.
     */
    protected TopRightTrianglePanel content;
    protected JLabel price;
    protected JLabel priceLogo;
    /**
     * The open tooltip, or null when none is open; set by showCellToolTip and cleared by
     * closeToolTip.
     */
    private ComponentFocusableTip focusableTip;

    public AbstractPriceLogoCellRenderer()
    {
        content = new TopRightTrianglePanel(7);
        price = new JLabel();
        priceLogo = new JLabel();
        construct();
    }

    private void construct()
    {
        content.setBorder(null);

        price.setBorder(null);
        price.setHorizontalAlignment(JLabel.LEFT);
        price.setVerticalAlignment(JLabel.CENTER);

        priceLogo.setBorder(null);
        priceLogo.setVerticalAlignment(JLabel.CENTER);
        priceLogo.setHorizontalAlignment(JLabel.LEFT);

        CellConstraints cc = new CellConstraints();

        // Five columns: a 1dlu margin, the logo at its default size, a growing 1dlu gap that takes
        // the spare width, the price at its default size, and a 2dlu right margin. The single row
        // fills and grows with the cell height.
        content.setLayout(new FormLayout(
                "1dlu," +
                        " f:d," +
                        " 1dlu:g," +
                        " f:d," +
                        " 2dlu",

                "f:d:g"
        ));
        content.add(priceLogo, cc.xy(2, 1));
        content.add(price, cc.xy(4, 1));
    }

    public Component getTableCellRendererComponent
            (final JTable table,
             final Object value,
             final boolean isSelected,
             final boolean hasFocus,
             final int row,
             final int column)
    {
        boolean showTrianle = isPaintTriangle(table, row);

        // Alignment is set to RIGHT on every call, overriding the LEFT set in construct, so the
        // price sits against the right margin.
        price.setHorizontalAlignment(JLabel.RIGHT);
        price.setVerticalAlignment(JLabel.CENTER);
        if (value != null)
        {
            price.setText(getDisplayValue(table, row, value));
        }
        else
        {
            price.setText("");
        }

	    //show triangle logic
        content.setTriangleColor(TriangleLabel.UNSELECTED_TRIANGLE_COLOR);
	    // The color was just reset to the unselected color, so a highlighted triangle from the
	    // previous cell does not carry over.
	    if (isRenderYellowTriangle(table, row, isSelected) )
	    {
            content.setTriangleColor(TriangleLabel.SELECT_TRIANGLE_COLOR);
        }
        content.setShowTriangle(showTrianle);

        // Runs before the colors are applied, so any label colors an override sets here are
        // overwritten whenever a RenderInfo is returned.
        setAdditionalRendering(table, row, price, priceLogo, value);
        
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
	        
            price.setBackground(background);
            price.setForeground(foreground);
	        price.setFont(font);
            
            priceLogo.setBackground(background);
            priceLogo.setForeground(foreground);
	        priceLogo.setFont(font);
	        
        }
        return content;
    }

    /**
     * Below 4 are common abstract methods implemented by each concrete renderer.
     */
    abstract protected ImageIcon getOEMIcon(JTable table, int row);
	abstract protected String getPriceLogoId(JTable table, int row);
    abstract protected PriceLogo getPriceLogo(JTable table, int row);
    abstract public String getPriceLogoCellToolTips(JTable table, Point point, int row, int column);


    protected String getDisplayValue(JTable table, int row, Object value)
    {
    	//default is direct string conversion, subclasses can override for a customized value
        if (value != null)
        {
            return value.toString();
        }
        return "";
    }
    
    protected boolean isRenderYellowTriangle(JTable table, int row, boolean isSelected)
    {
        //default value is when cell is selected and table has focus
	    return (isSelected && table.hasFocus());
    }
    
    protected void setAdditionalRendering(JTable table, int row, JLabel priceLabel, JLabel logoLabel, Object value)
    {
        //can override
        logoLabel.setIcon(null);
        // Icon and text are both cleared first. The icon takes precedence, and the logo id text is
        // shown only when getOEMIcon returns null.
        logoLabel.setText(null);

        ImageIcon oemIcon = getOEMIcon(table, row);
        if (oemIcon != null)
        {
            logoLabel.setIcon(oemIcon);
        }
        else
        {
            logoLabel.setText(getPriceLogoId(table, row));
        }
    }

    public RenderInfo getRenderingColorInfo(JTable table, int row)
    {
        boolean selected = table.isRowSelected(row);
        boolean hadFocus = table.hasFocus();

        RenderInfo renderInfo = new RenderInfo();
        // Selection colors are used only when the row is selected and the table has focus.
        if (selected && hadFocus)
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
    
    /**
     * Whether the triangle is painted; none by default
     */
    protected boolean isPaintTriangle(JTable table, int row)
    {
        return false;
    }

    /**
     * Whether the point lies on the OEM icon of the cell, and the row has an icon
     */
    public boolean isInOEMIcon(JTable table, Point point, int row, int column)
    {
        // The hit area is the first 33 pixels from the cell's left edge, exclusive at both ends:
        // for a cell starting at x=100, points 101 to 132 count. The row must also have a
        // PriceLogo with a non-empty icon name.
        Rectangle rect = table.getCellRect(row, column, false);
        int x = point.x;
        int right = rect.x + 33;
        int left = rect.x;
        String iconName = "";

        PriceLogo priceLogo = getPriceLogo(table, row);

        if (priceLogo != null)
        {
            iconName = priceLogo.getIconName();
        }

        return (left < x && x < right) && !StringUtil.isEmpty(iconName);
    }
    

    public void showCellToolTip(JTable table, MouseEvent e, String tipText)
    {
        // Empty text closes any open tip instead of showing a blank window.
        if (StringUtil.isEmpty(tipText))
        {
            closeToolTip();
            return;
        }

        if (focusableTip != null)
        {
            // Different text disposes of the old tip and opens a new one for this table. The same
            // text reuses the existing tip and calls showToolTipWindowAt on it again.
            if (focusableTip.isDifferentFromLastToolTip(tipText))
            {
                closeToolTip();
                focusableTip = new BrandOEIconToolTip(table);
                focusableTip.showToolTipWindowAt(e, tipText);
            }
            else
            {
                focusableTip.showToolTipWindowAt(e, tipText);
            }
        }
        else
        {
            focusableTip = new BrandOEIconToolTip(table);
            focusableTip.showToolTipWindowAt(e, tipText);
        }
    }


    public void closeToolTip()
    {
        if (focusableTip != null)
        {
            focusableTip.possiblyDisposeOfTipWindow();
            // Nulling the field makes the next showCellToolTip create a new tip.
            focusableTip = null;
        }
    }
}
