package com.syberex.ui.dial.checkout;

import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.ShippingLine;
import com.syberex.ui.dial.table.AbstractTierBrandCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.util.StringUtil;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Render the Brand, the part type and the quality for the shipping line table.
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ShippingTableTierBrandCellRenderer extends
        AbstractTierBrandCellRenderer
{
    /**
     * Get the tier brand from the order line of the shipping line.
     * 
     * @see com.syberex.ui.dial.table.AbstractTierBrandCellRenderer#getTierBrand(javax.swing.JTable,
     *      int)
     */
    @Override
    protected TierBrand getTierBrand(JTable table, int nRow)
    {
        // A row with no shipping line, or a shipping line with no order line, yields a null tier
        // brand.
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }

        OrderLine orderLine = shippingLine.getOrderLine();
        if (orderLine != null)
        {
            return orderLine.getTierBrand();
        }

        return null;
    }

    @Override
    protected boolean isRenderYellowTriangle(JTable table, int nRow,
            boolean shipThisLine)
    {
        // The yellow triangle follows row selection only; the shipThisLine flag is not consulted
        // here.
        return table.isRowSelected(nRow);
    }

    @Override
    protected String getBrandDesc(JTable table, int nRow)
    {
        // The brand description comes from the shipping line itself, not from its order line.
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }

        return shippingLine.getBrandDesc();
    }

    @Override
    protected String getPartTypeDesc(JTable table, int nRow)
    {
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }

        // The part type shown is the category description of the line's order line.
        OrderLine orderLine = shippingLine.getOrderLine();
        if (orderLine == null)
        {
            return null;
        }
        return orderLine.getCategoryDescription();
    }

    /**
     * Get the make desc for this part type
     * 
     * @see com.syberex.ui.dial.table.AbstractTierBrandCellRenderer#getMakeDesc(javax.swing.JTable,
     *      int)
     */
    @Override
    protected String getMakeDesc(JTable table, int nRow)
    {
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }

        return getMakeStr(shippingLine.getOrderLine());
    }
    
    /**
     * Get the short make description from the Catalog Vehicle Desc if exists. If not, get the short
     * description from the Make Desc instead.
     * 
     * @param orderLine
     *            the OrderLine
     * @return The short make description string
     */
    private String getMakeStr(OrderLine orderLine)
    {
        // Stays null unless one of the two sources yields text, so callers can receive null.
        String makeDesc = null;
        if (orderLine == null)
        {
            return makeDesc;
        }
        String catalogDesc = orderLine.getCatalogVehicleDesc();
        catalogDesc = catalogDesc == null ? null : catalogDesc.trim();

        // if the catalog description exists, retrieve the make value from the catalog description
        if (!StringUtil.isEmpty(catalogDesc))
        {
            // The catalog vehicle description takes precedence; an empty parse result falls
            // through to the make lookup below.
            makeDesc = parseMakeFromStr(catalogDesc);

        }

        // The catalog description may be null. If makeDesc is null, get the make value from the make
        // description.
        if (StringUtil.isEmpty(makeDesc))
        {
            String make = orderLine.getMake();
            String makeDescription = IGTables.getMakeDescriptionByWPorACESID(make);
            // A looked-up description equal to the raw make code adds nothing, so it is dropped
            // and the result stays null.
            if (!StringUtil.isEmpty(makeDescription) && !(makeDescription.equals(make)))
            {
                makeDesc = makeDescription;
            }
        }
        return makeDesc;
    }

    /**
     * @param shippingLine
     * @return whether the brand logo of the line is a level 1 link
     */
    private boolean hasMAPP1(ShippingLine shippingLine)
    {
        // A line without a brand logo counts as not being a level 1 link.
        BrandLogo brandLogo = shippingLine.getBrandLogo();
        if (brandLogo != null)
        {
            return brandLogo.isLevel1Link();
        }
        return false;
    }

    /**
     * get the brand image
     * 
     * @see com.syberex.ui.dial.table.AbstractTierBrandCellRenderer#getBrandImage(javax.swing.JTable,
     *      int)
     */
    @Override
    protected Image getBrandImage(JTable table, int nRow)
    {
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }
        // No logo means no image, which also makes getRenderingColorInfo keep the shipping line
        // colours.
        BrandLogo brandLogo = shippingLine.getBrandLogo();
        if (brandLogo != null)
        {
            return brandLogo.getScaledImage();
        }
        return null;
    }

    /**
     * Empty, no quality for this table
     * 
     * @see com.syberex.ui.dial.table.AbstractTierBrandCellRenderer#getQuality(javax.swing.JTable,
     *      int)
     */
    @Override
    protected String getQuality(JTable table, int nRow)
    {
        // Empty rather than null, because getRenderingColorInfo tests for emptiness. As this class
        // returns it, the foreground and font overrides there never apply.
        return "";
    }

    /**
     * @see com.syberex.ui.dial.table.RenderInfo#getRenderingColorInfo(javax.swing.JTable,
     *      int)
     */
    @Override
    public RenderInfo getRenderingColorInfo(JTable table, int nRow)
    {
        // Starts from the shipping line colours. A row with a brand image gets the standard table
        // background, and foreground and font change only when quality text exists.
        Image brandImage = getBrandImage(table, nRow);
        RenderInfo backGroundColorInfo = DialTableUtils.getShippingLineRenderingColorInfo(table, nRow);
        if (brandImage != null)
        {
            backGroundColorInfo.setBackground(RenderInfo.TABLE_BACK_GROUND);
            if (!StringUtil.isEmpty(getQuality(table, nRow)))
            {
                backGroundColorInfo.setForeGround(RenderInfo.TABLE_FORE_GROUND);
                backGroundColorInfo.setFont(RenderInfo.LABEL_FONT);
            }
        }
        return backGroundColorInfo;
    }

    /**
     * @see com.syberex.ui.dial.table.AbstractTierBrandCellRenderer#getOEMIcon(javax.swing.JTable,
     *      int)
     */
    @Override
    protected ImageIcon getOEMIcon(JTable table, int nRow)
    {
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }
        // A null or empty icon name yields no OEM icon, with no icon lookup.
        String iconName = shippingLine.getTierBrandIconName();
        if (!StringUtil.isEmpty(iconName))
        {
            return ImageIcons.getIcon(iconName);
        }

        return null;
    }

    /**
     * @param table
     * @param nRow
     * @return the brand logo tool tip, or null if there is none
     */
    @Override
    protected String getBrandLogoToolTip(JTable table, int nRow)
    {
        ShippingLine shippingLine = DialTableUtils
                .getShippingLine(table, nRow);
        if (shippingLine == null)
        {
            return null;
        }
        // Built from the brand description, the level 1 link flag and the tier brand id. An empty
        // result is returned as null, so no tooltip shows.
        String tips = constructBrandTips(shippingLine.getBrandDesc(),
                hasMAPP1(shippingLine), shippingLine.getTierBrandId());
        if (!StringUtil.isEmpty(tips))
        {
            return tips.toString();
        }
        return null;
    }

}
