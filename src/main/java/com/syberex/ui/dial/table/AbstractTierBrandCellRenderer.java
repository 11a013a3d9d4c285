/*
 * Renders a table cell as a panel with a brand label on the left and a tier label on the right, on
 * a panel that paints a top-right triangle when the row has a quality value. On each render call,
 * setAdditionalRendering shows the brand image if getBrandImage returns one, otherwise the value
 * text. It fills the tier label with the TierBrand display value and, for performance quotes, a
 * car icon. Colors come from getRenderingColorInfo, which forces a fixed background behind brand
 * images. getBrandCellToolTips picks tooltip text from the mouse position, and showCellToolTip and
 * closeToolTip keep at most one tip window in a field.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.TierBrand;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.focustooltip.ComponentFocusableTip;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.TierBrandHtmlBuilder;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * It's Cell Renderer for a Brand Info Panel, the info consist of Brand logo text, and optional OE Icon info.
 * The rendering it self is a jpanel, with a horizontal FormLayout, one label for logo brand, or just a text brand name,
 * one label is used display tier text and performance car icon if set.
 * Optional triangle background when a quality is set
 *
 * @see #content
 * @see #brandIcon
 * @see #OEIcon
 * @see TableCellRenderer
 */
public abstract class AbstractTierBrandCellRenderer implements TableCellRenderer
{
    /**
     * The panel, brand label and tier label are reused for every cell, which is why each render
     * call clears their text and icons before filling them.
     */
    protected TopRightTrianglePanel content;
    protected JLabel brandIcon;
    protected JLabel OEIcon;
    private ComponentFocusableTip focusableTip;

    public AbstractTierBrandCellRenderer()
    {
        content = new TopRightTrianglePanel(7);
        brandIcon = new JLabel();
        OEIcon = new JLabel();
        construct();
    }

    private void construct()
    {
        content.setBorder(null);

        brandIcon.setBorder(null);
        brandIcon.setHorizontalAlignment(JLabel.LEFT);
        brandIcon.setVerticalAlignment(JLabel.CENTER);

        OEIcon.setBorder(null);
        OEIcon.setVerticalAlignment(JLabel.CENTER);
        OEIcon.setHorizontalAlignment(JLabel.LEFT);

        CellConstraints cc = new CellConstraints();

        // Columns: a 1dlu margin, the brand label at its default size, a growing gap that absorbs
        // spare width, the tier label at its default size, and a 2dlu margin. There is one row,
        // which fills the height.
        content.setLayout(new FormLayout(
                "1dlu," +
                        " f:d," +
                        " 1dlu:g," +
                        " f:d," +
                        " 2dlu",

                "f:d:g"
        ));
        // The brand label is centered both ways in its cell, while the tier label takes the fill
        // alignment from its column spec.
        content.add(brandIcon, cc.xy(2, 1, "c, c"));
        content.add(OEIcon, cc.xy(4, 1));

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

        brandIcon.setHorizontalAlignment(JLabel.LEFT);
        brandIcon.setVerticalAlignment(JLabel.CENTER);
        // A null value leaves the previous text here, but setAdditionalRendering clears and resets
        // the text below.
        if (value != null)
        {
            brandIcon.setText(value.toString());
        }

        //show triangle logic
        content.setTriangleColor(TriangleLabel.UNSELECTED_TRIANGLE_COLOR);
        // The triangle color was just reset to the unselected color, and the selected color
        // applies only when isRenderYellowTriangle returns true.
        if (isRenderYellowTriangle(table, row, isSelected))
        {
            content.setTriangleColor(TriangleLabel.SELECT_TRIANGLE_COLOR);
        }
        content.setShowTriangle(showTrianle);

        setAdditionalRendering(table, row, brandIcon, OEIcon, value);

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

            brandIcon.setBackground(background);
            brandIcon.setForeground(foreground);
            brandIcon.setFont(font);

            OEIcon.setBackground(background);
            OEIcon.setForeground(foreground);
            // The tier label always uses the fixed bold label font, not the RenderInfo font.
            OEIcon.setFont(RenderInfo.LABEL_FONT_BOLD);

        }
        return content;
    }

    //Override this method to change when the triangle is rendered in the selected color
    protected boolean isRenderYellowTriangle(JTable table, int row, boolean isSelected)
    {
        //default value is when cell is selected and table has focus
        return (isSelected && table.hasFocus());
    }

    protected void setAdditionalRendering
            (JTable table, int row, JLabel brandLabel, JLabel OEIconLabel, Object value)
    {
        //can override; brand image is shown if present, else the value text
        Image image = getBrandImage(table, row);
        brandLabel.setIcon(null);
        brandLabel.setText(null);

        // Image wins over text: an image is shown with empty text. With no image and a null value,
        // the label stays blank.
        if (image != null)
        {
            brandLabel.setIcon(new ImageIcon(image));
            brandLabel.setText("");
        }
        else if (value != null)
        {
            brandLabel.setText(value.toString());
            brandLabel.setIcon(null);
        }

        OEIconLabel.setText(null);
        OEIconLabel.setIcon(null);

        // Tier text and the performance icon are independent, so a row can show text only, icon
        // only, both or neither.
        TierBrand tierBrand = getTierBrand(table, row);
        if (tierBrand != null)
        {
            OEIconLabel.setText(tierBrand.getDisplayValue());
        }

        if (isPerformanceQuote(table, row))
        {
            OEIconLabel.setIcon(ImageIcons.getIcon("perfcar.gif"));
        }
    }

    //overwriter
    protected boolean isPerformanceQuote(JTable table, int row)
    {
        return false;
    }

    public RenderInfo getRenderingColorInfo(JTable table, int row)
    {
        boolean selected = table.isRowSelected(row);
        boolean hadFocus = table.hasFocus();

        RenderInfo renderInfo = new RenderInfo();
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
        // When the row has a brand image, the background is replaced by the fixed table
        // background, even for a selected row in a focused table, while the selection foreground
        // is kept.
        Image image = getBrandImage(table, row);

        if (image != null)
        {
            renderInfo.setBackground(RenderInfo.TABLE_BACK_GROUND);
        }
        return renderInfo;
    }

    /**
     * Show the triangle when the row has a quality value
     */
    protected boolean isPaintTriangle(JTable table, int row)
    {
        // An empty quality string hides the triangle.
        String quality = getQuality(table, row);
        return !StringUtil.isEmpty(quality);
    }

    /**
     * Whether the point lies on the OEM icon area at the right of the cell, and the row has an icon
     */

    public boolean isInOEMIcon(JTable table, Point point, int row, int column)
    {
        Rectangle rect = table.getCellRect(row, column, false);
        int x = point.x;
        int right = rect.x + rect.width;
        // The hit area is the rightmost 33 pixels, exclusive at both ends. A cell at x=100 with
        // width 120 gives left 187 and right 220, so x=200 hits and x=187 does not.
        int left = rect.x + rect.width - 33; //16+17
        String iconName = "";

        TierBrand brandInfo = getTierBrand(table, row);
        // A row without a TierBrand never counts as a hit.
        if (brandInfo == null)
        {
            return false;
        }
        iconName = brandInfo.getIconName();

        return (left < x && x < right) && !StringUtil.isEmpty(iconName);
    }

    /**
     * Returns an empty string when the brand is empty. Otherwise it returns the brand alone, or,
     * when foundTier is true, the localized learn-more message with the brand filled in. In the
     * development environment a non-empty industryStand is appended in parentheses, so brand A
     * with industryStand B and foundTier false gives "A (B)".
     */
    protected String constructBrandTips(String brand, boolean foundTier, String industryStand)
    {
        StringBuffer buffer = new StringBuffer();
        if (StringUtil.isEmpty(brand))
        {
            return buffer.toString();
        }

        if (!foundTier)
        {
            buffer.append(brand);
        }
        else
        {
            buffer.append(UIMessages.getString("DialTable.ToolTip.LearnMoreAbout", new Object[]{brand}));
        }

        if (ApplLog.isDevEnv() && !StringUtil.isEmpty(industryStand))
        {
            buffer.append(" (" + industryStand + ")");
        }

        return buffer.toString();
    }


    public String getBrandCellToolTips(JTable table, Point point, int row, int column)
    {
        // Inside the icon area, a row without a TierBrand returns null at once, while an empty
        // tier tooltip falls through to the brand logo tooltip. Outside the area, the logo tooltip
        // is always used.
        if (isInOEMIcon(table, point, row, column))
        {
            //tool tip for brand info(oe, tier)
            TierBrand brandInfo = getTierBrand(table, row);
            if (brandInfo == null)
            {
                return null;
            }
            String tips = getToolTipByTier(table, row, brandInfo);

            if (!StringUtil.isEmpty(tips))
            {
                return tips;
            }
        }
        //tool tip for brand logo
        return getBrandLogoToolTip(table, row);
    }

    private String getToolTipByTier(JTable table, int row, TierBrand brandInfo)
    {
        String brand = getBrandDesc(table, row);
        String makeDesc = getMakeDesc(table, row);
        String partType = getPartTypeDesc(table, row);

        // The brand, make and part type descriptions come from the subclass and are combined by
        // the TierBrand HTML builder.
        TierBrandHtmlBuilder builder = new TierBrandHtmlBuilder(brandInfo);
        return builder.getToolTipByTier(brand, makeDesc, partType);
    }

    abstract protected TierBrand getTierBrand(JTable table, int row);

    abstract protected String getBrandLogoToolTip(JTable table, int row);

    public void showCellToolTip(JTable table, MouseEvent e, String tipText)
    {
        // Empty text closes the open tip, different text replaces the tip window, and the same
        // text reuses it.
        if (StringUtil.isEmpty(tipText))
        {
            closeToolTip();
            return;
        }

        if (focusableTip != null)
        {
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
            // Clearing the field makes the next showCellToolTip create a new tip.
            focusableTip = null;
        }
    }

    /**
     * get the quality value of the row
     */
    abstract protected String getQuality(JTable table, int row);

    abstract protected String getBrandDesc(JTable table, int row);

    abstract protected String getMakeDesc(JTable table, int row);

    abstract protected String getPartTypeDesc(JTable table, int row);

    abstract protected ImageIcon getOEMIcon(JTable table, int row);

    abstract protected Image getBrandImage(JTable table, int row);

    protected String parseMakeFromStr(String value)
    {
        if (StringUtil.isEmpty(value))
        {
            return null;
        }

        // Splits on single spaces. With three tokens it returns the second token up to its first
        // semicolon, so "a b;c d" gives "b", and it returns null if that token has no semicolon.
        // With one token it returns that token trimmed. Any other count, such as two tokens, gives
        // null.
        String str[] = value.split(" ");

        if (str.length == 3)
        {
            String make = StringUtil.safeTrim(str[1]);
            if (!StringUtil.isEmpty(make))
            {
                int index = make.indexOf(";");
                if (index > -1)
                {
                    return make.substring(0, index);
                }
            }
        }
        else if (str.length == 1)
        {
            return StringUtil.safeTrim(str[0]);
        }

        return null;
    }
}
