/*
 * A list of wizard parts that refines row hit-testing and builds hover tooltips according to where
 * the pointer sits within a row. locationToIndex maps points above the first row to row 0 and
 * points below the last row to -1, so the tooltip methods only react over real rows.
 * getToolTipText picks a horizontal band. The availability band returns plain text and clears
 * tooltipData. The notes band, and the pricing band for parts selected for pricing, store the
 * part's notes in tooltipData, which createToolTip then turns into a MultiLineToolTip. That is why
 * getToolTipText must run before createToolTip for each hover.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseList;
import com.syberex.ui.shared.MultiLineToolTip;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.dataobject.WizardPartNotesList;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.util.StringUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JToolTip;

class CatalogDetailsPartCategoryList extends BaseList<SharedWizardPart> {
    /**
     * Shared between getToolTipText and createToolTip: updateInfoAndProduct fills it from the
     * hovered part, and getAvailShippingToolTip resets it to null so that createToolTip falls back
     * to the default tooltip.
     */
    private WizardPartNotesList tooltipData;
    private FrameCatalog frameCatalog;

    public CatalogDetailsPartCategoryList(FrameCatalog frameCatalog) {
        this.frameCatalog = frameCatalog;
    }

    /**
     * Snaps stray points to rows. A point at or above the top of row 0 becomes 0. With three
     * 20-pixel rows starting at y 0, the last row ends at y 60, so a point at y 75 that the base
     * lookup reports as row 2 becomes -1.
     */
    public int locationToIndex(Point p) {
        int index = super.locationToIndex(p);
        int size = this.getModel().getSize();
        int last = size - 1;
        Rectangle lastRect = this.getCellBounds(last, last);

        if (index < 0 && p != null) {
            if (size > 0) {
                Rectangle firstRect = this.getCellBounds(0, 0);
                if ((firstRect != null) && (p.y <= firstRect.y)) {
                    index = 0;
                }

            }
        } else if ((index == last) && (p.y > lastRect.y + lastRect.height)) {
            index = -1;
        }

        return index;
    }

    public boolean isManagingFocus() {
        return true;
    }

    public JToolTip createToolTip() {
        if (tooltipData != null)
            return new MultiLineToolTip(tooltipData.getProductNumberList(), tooltipData.getInfoList());
        else
            return super.createToolTip();
    }

    /**
     * Checks the availability band first, then the notes band just after the rendered text, then
     * the pricing band; a null result shows no tooltip.
     */
    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        int index = this.locationToIndex(p);
        if (index == -1) {
            return null;
        }

        SharedWizardPart wizardPart = getWizardPart(index);
        int textWidth = getRenderTextWidth(index);

        if (isInsideAvailShipInfo(p, index)) {
            return getAvailShippingToolTip(wizardPart);
        } else if (isShowToolTip(p, textWidth)) {
            return updateInfoAndProduct(wizardPart);
        }
        if (wizardPart.isDIALPartSelectedForPricing()) {
            if (p.x > 25 && p.x < 50) {
                return updateInfoAndProduct(wizardPart);
            }
        }
        return null;
    }

    private boolean isInsideAvailShipInfo(Point p, int index) {
        int xOffset = 42;
        int width = 14;
        if (xOffset <= p.x && p.x <= xOffset + width) {
            return true;
        }
        return false;
    }

    private String getAvailShippingToolTip(SharedWizardPart wizardPart) {
        tooltipData = null;
        int tag = wizardPart.getAvailShipInfo();
        // Integer.MIN_VALUE is the part's marker for having no availability tag, so no tooltip is
        // shown.
        if (tag == Integer.MIN_VALUE) {
            return null;
        }
        AvailShipInfo availInfo = AvailShipInfo.getAvailShipIconByID(tag);
        // For a local part, name the local warehouse in the tooltip when it is known
        if (frameCatalog != null && AvailShipInfo.Local.equals(availInfo)) {
            String warehouseName = frameCatalog.getLocalWarehouseDescription();
            if (StringUtil.isNotEmpty(warehouseName)) {
                return UIMessages.getString(availInfo.getTipKey(), new Object[]{warehouseName});
            } else {
                return availInfo.getDescription();
            }
        }

        return availInfo.getDescription();
    }

    /**
     * An empty string rather than null tells Swing to show a tooltip; its content comes from the
     * tooltipData stored here, which createToolTip reads. Returning null suppresses the tooltip
     * when the part has no notes to display.
     */
    private String updateInfoAndProduct(SharedWizardPart wizardPart) {
        tooltipData = wizardPart.getTooltipData();
        if (tooltipData.hasDisplayableNotes() == false) {
            return null;
        }
        return "";
    }

    /**
     * The band starts 65 pixels past the rendered text width. With a text width of 100, x is 165,
     * so the band covers x 166 to 183.
     */
    private boolean isShowToolTip(Point p, int textWidth) {
        int iconWidth = 19;
        int x = textWidth + 65;

        if (p.x > x && p.x < x + iconWidth) {
            return true;
        } else {
            return false;
        }
    }

    public Point getToolTipLocation(MouseEvent e) {
        Point p = e.getPoint();
        int index = this.locationToIndex(p);
        if (index > -1) {
            Rectangle rect = getCellBounds(index, index);
            SharedWizardPart wizardPart = getWizardPart(index);
            int textWidth = getRenderTextWidth(index);
            if (isShowToolTip(p, textWidth)) {
                // Places the tooltip below the hovered row. With height 20 and index 2: 20*2 + 24
                // = 64, then +5 gives y 69.
                int ysize = rect.height;
                int y = ysize * index + (rect.height + 4);
                return new Point(textWidth + 35, y + 5);
            } else if (wizardPart.isDIALPartSelectedForPricing()) {
                if (p.x > 25 && p.x < 50)   //25 - checkbox location offset
                {
                    // For row height 20 and index 2, this gives 40 + 25 = 65, and the tooltip is
                    // placed at (10, 65).
                    int ysize = rect.height;
                    int y = ysize * index + (rect.height + 5);
                    return new Point(10, y);
                }
            }
        }
        return null;
    }

    private SharedWizardPart getWizardPart(int index) {
        return getModel().getElementAt(index);
    }

    /**
     * Measures the string the renderer would draw for the row using the list's current font
     * metrics. The cast requires the installed renderer to be a
     * CatalogDetailsPartCategoryCellRenderer. The Graphics obtained here is disposed in the
     * finally block because getGraphics hands out a new context on each call.
     */
    private int getRenderTextWidth(int index) {
        CatalogDetailsPartCategoryCellRenderer renderer = (CatalogDetailsPartCategoryCellRenderer) getCellRenderer();
        String text = renderer.getRenderingText(getWizardPart(index));
        Graphics g = getGraphics();
        try {
            FontMetrics fm = g.getFontMetrics();
            Rectangle2D  rec = fm.getStringBounds(text, g);
            return (int) rec.getWidth();
        } finally {
            g.dispose();
        }
    }


}
