/*
 * Draws a brand logo in the brand column of the eligible-returns table. The logo is looked up by
 * the row's brand ID. Returning null sends the base renderer to its default label rendering.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;

import java.awt.Image;

import javax.swing.JTable;

/**
 * Renderer class to render the brand logo in the Brand column of the Returns screen
 */
public class EligibleReturnsBrandImageTableCellRenderer
    extends EligibleReturnsTableCellRenderer
{
    /**
     * One TableImage is reused for every cell. Each call resets its image and observer before
     * returning it.
     */
    private TableImage brandImage;

    public EligibleReturnsBrandImageTableCellRenderer()
    {
        brandImage = new TableImage();
    }

    protected TableImage retrieveImage(DIALEligibleReturn eligibleReturn,
        JTable table, int columnIndex)
    {
        Image image = null;

        // The lookup can find no logo, and image then stays null.
        BrandLogo brandLogo = SharedBrandLogoHash.getBrandLogo(eligibleReturn.getBrandID());

        if ( brandLogo != null)
        {
            image = brandLogo.getImage();
        }

        // A cell gets a logo only when it is in the brand column and a logo image exists. In every
        // other case the method returns null.
        if (columnIndex == ReturnsSearchModel.BRAND_COL_INDEX && image != null)
        {
            brandImage.setImage(image);
            // The table is set as the image observer so it can repaint when the image finishes
            // loading.
            brandImage.setImageObserver(table);
            return brandImage;
        }
        return null;
    }
}
