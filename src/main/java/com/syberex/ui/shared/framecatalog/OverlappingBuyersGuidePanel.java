package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.Product;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.ui.shared.framecatalog.buyersguide.BGPartDetailTile;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuidePanel;

import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Panel for Overlapping Parts Buyers Guide.
 */
class OverlappingBuyersGuidePanel extends BuyersGuidePanel {
    private DialogOverlappingParts overlappingDialog;
    private String category;
    private Product product;

    /**
     * Constructor.
     * @param parent
     */
    public OverlappingBuyersGuidePanel(JDialog parent, DialogOverlappingParts overlappingDialog, FrameCatalog frameCatalog, BuyersGuideData guideData, String category, Product product) {
        // The frame catalog is set only after the base panel has been built from guideData.
        super(parent, guideData);
        this.overlappingDialog = overlappingDialog;
        this.category = category;
        this.product = product;
        setFrameCatalog(frameCatalog);
    }

    /**
     * Overriding parnet method to handle price button
     */
    @Override
    public void handlePrice() {
        // Check if nothing is selected
        if(tblBuyGuide.getSelectedRow() == -1)
            return;
        // Get the data from the underlying model.
        BGPartDetailTile selectedBGPartDetail = getSelectedBGPartDetail();
        // sanity check
        if(selectedBGPartDetail == null)
            return;
        // Get the IGBuyersItem
        IGBuyersItem igBuyersItem = selectedBGPartDetail.getIGBuyersItem();
        // Get the restriction list associated with the selected IGBuyers Information.
        ArrayList restrictions = getRestictionList(igBuyersItem.getRestrictionMap(), getIGBuyersGuideTableModel());
        // Get the year-make-model.
        String yearMakeModel = selectedBGPartDetail.getVehicleLabelText();
        // Get Engine information
        String engineInformation = selectedBGPartDetail.getFitmentText();
        // get Product description text.
        String productDescText = guideData.getProductDesc();
        // Create the event thats to be fired.
        PriceOverlappingPartsEvent priceOverlappingPartsEvent = new PriceOverlappingPartsEvent("PriceFromOverLappingParts", product.id, category, frameCatalog, new Product(product.id), String.valueOf(igBuyersItem.getMakeId()), igBuyersItem, yearMakeModel, productDescText, engineInformation, restrictions);
        // Post the event.
        frameCatalog.postEvent(priceOverlappingPartsEvent);
        // The event is posted before the overlapping parts are cleared and before both dialogs
        // close.
        frameCatalog.setOverlappingParts(null);
        // Close the Buyers Guide and the Overlapping Parts dialog.
        disposeDialogs();
        // The overlapping dialog may be null. Its buyers guide reference is cleared before it is
        // disposed, so it does not keep hold of the closed guide.
        if (overlappingDialog != null) {
            overlappingDialog.setBuyersGuide(null);
            overlappingDialog.dispose();
        }
    }

    /**
     * Overriding parent method
     */
    @Override
    public void disposeDialogs() {
        // The dialog may be null, and then nothing is disposed.
        if(dialog != null)
            dialog.dispose();
    }
}
