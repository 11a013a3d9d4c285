package com.syberex.ui.dial;

import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.buyersguide.IGDialogBuyersGuide;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.WindowConstants;

/**
 * The IG dialog for the Buyers Guide
 */
public class PnAIGDialogBuyersGuide extends IGDialogBuyersGuide {

    protected PanelPnAOrder panelPnAOrder;

    /**
     * Constructs a PnAIGDialogBuyersGuide object.
     * @param panelPnAOrder - panel PnA
     * @param opener - parent dialog
     * @param modal - dialog's modality
     * @param data - data to construct the buyer's guide with
     */
    public PnAIGDialogBuyersGuide(PanelPnAOrder panelPnAOrder,
                            Dialog opener, boolean modal, BuyersGuideData data) {
        super(opener, modal, data);
        // The field is set before constructDialog(). constructCenter passes it to
        // PnABuyersGuidePanel, whose constructor dereferences it at once.
        this.panelPnAOrder = panelPnAOrder;
        this.constructDialog();
    }


    /**
     * Constructs a PnAIGDialogBuyersGuide object.
     * @param panelPnAOrder - panel PnA
     * @param opener - parent frame
     * @param modal - dialog's modality
     * @param data - data to construct the buyer's guide with
     */
    public PnAIGDialogBuyersGuide(PanelPnAOrder panelPnAOrder,
                            Frame opener, boolean modal, BuyersGuideData data) {

        super(opener, modal, data);
        this.panelPnAOrder = panelPnAOrder;
        this.constructDialog();
    }

    /**
     * Constructs the center component holding the buyer's guide panel.
     */
    protected JComponent constructCenter() {

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The PnA subclass sends buyer's guide quote requests to the PnA order panel instead of
        // the default handling.
        buyersGuidePanel = new PnABuyersGuidePanel(this, this.guideData, this.panelPnAOrder);
        return buyersGuidePanel;
    }
}
