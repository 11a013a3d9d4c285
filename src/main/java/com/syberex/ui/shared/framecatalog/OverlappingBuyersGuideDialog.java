package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Product;
import com.syberex.ui.shared.framecatalog.buyersguide.IGDialogBuyersGuide;

import java.awt.Dialog;

import javax.swing.JComponent;
import javax.swing.WindowConstants;

/**
 * Buyers guide dialog opened from the overlapping parts dialog.
 */
class OverlappingBuyersGuideDialog extends IGDialogBuyersGuide {
    private String category;
    private Product product;
    private FrameCatalog frameCatalog;

    /**
     * Constructor
     *
     * @param owner The owning dialog.
     * @param productSeries The product series to show data for.
     * @param frameCatalog The frame catalog that owns the buyers guide dialog.
     * @param product The product involved.
     * @param categoryID The category involved.
     */
    public OverlappingBuyersGuideDialog(Dialog owner, BuyersGuideData productSeries, FrameCatalog frameCatalog, Product product, String categoryID) {
        super(owner, true, productSeries);
        this.frameCatalog = frameCatalog;
        this.product = product;
        category = categoryID;
    }

    /**
     * Overriding parent method to construct Buyers Guide Panel for Overlapping Parts Module.
     * @return JComponent The Buyers Guide panel for Overlapping Parts Module.
     */
    @Override
    protected JComponent constructCenter() {
        // Closing the window disposes it instead of only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The owner must be a DialogOverlappingParts, otherwise this cast throws
        // ClassCastException.
        buyersGuidePanel = new OverlappingBuyersGuidePanel(this, (DialogOverlappingParts) parentWindow, frameCatalog, guideData, category, product);
        return buyersGuidePanel;
    }
}
