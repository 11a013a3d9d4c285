package com.syberex.ui.dial.returns;

import com.syberex.ui.shared.TableImage;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer class to render the product image in the Part # column of the Returns screen.
 */
public class EligibleReturnsProductImageTableCellRenderer
    extends EligibleReturnsTableCellRenderer
{
    private TableImage tableImage;

    public EligibleReturnsProductImageTableCellRenderer()
    {
        tableImage = new TableImage();
    }

    protected TableImage retrieveImage(DIALEligibleReturn eligibleReturn,
        JTable table, int columnIndex)
    {
        // Only model column 0 gets an image. Without a 24 pixel image this returns null, and
        // default rendering is used.
        if (columnIndex == ReturnsSearchModel.IMG_COL_INDEX && eligibleReturn.isImageAvailable())
        {
            Image image24 = eligibleReturn.getImage24();
            Image image83 = eligibleReturn.getImage83();

            if (image24 != null)
            {
                tableImage.setImage(image24);
                tableImage.setImageObserver(table);
                // image24 is set only when image83 is, so the thumbnail is non-null here.
                tableImage.setImageThumbnail(image83);
                return tableImage;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     * Ensures labels render no text.  It is done here so only the JLabel
     * is handled, not the TableImage.
     */
    protected void renderComponentText(Component c)
    {
        if (c instanceof JLabel)
        {
            ((JLabel)c).setText("");
        }
    }
}
