/*
 * Panel that shows product information in three tabs: HTML product notes, HTML links to additional
 * documents, and the buyers guide content. After construction, callers fill it through
 * setProductDetailsNotesValue and setAdditionalContent. setAdditionalContent either lists the
 * non-photo assets grouped by type or removes the documents tab, and it may also load the first
 * MSD document into the shared MSDS panel. showBuyersGuideTab finds the buyers guide tab by its
 * component type, because removing the documents tab shifts later tab positions.
 */
package com.syberex.ui.dial.pna;

import com.jidesoft.swing.JideTabbedPane;
import com.syberex.dca.request.CTR0850;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.buyersguide.BuyersGuideContent;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.FocusBorderTracker;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.msds.MSDSPanel;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class ProductDetailsPanel extends JPanel {
    public static final String PRODUCT_DETAILS_KEY = "ProductQuoteDetailsDialog.ProductDetails";
    public static final String ADDITIONAL_INFORMATION_KEY = "ProductQuoteDetailsDialog.Documents";
    public static final String BUYERS_GUIDE_KEY = "ProductQuoteDetailsDialog.BuyersGuide";

    /**
     * Position of the documents tab; it relies on construct adding that tab second, so changing
     * the addTab order would make the hide step remove a different tab.
     */
    private static final int ADD_TAB_INDEX = 1;

    private HTMLPanel productDetailsNotes;
    private JScrollPane marketingScroll;

    private HTMLPanel additionalPanel = null;
    private JScrollPane additionalScroll;
    private MSDSPanel msdsPanel;
    private Log logger = ApplLog.getLogger(getClass());
    private JideTabbedPane tabbedPane;
    private JComponent buyersGuideScroll;

    private AbstractProductQuote productQuote;

    private PanelPnAOrder pnaOrderPanel;

    public ProductDetailsPanel(PanelPnAOrder pnaOrderPanel, MSDSPanel msdsPanel, AbstractProductQuote product) {
        setBorder(null);
        this.pnaOrderPanel = pnaOrderPanel;
        setBackground(Color.WHITE);

        this.msdsPanel = msdsPanel;
        this.productQuote = product;

        construct();
    }

    /**
     * The addTab order sets the tab indices: 0 is product details, 1 is documents and 2 is the
     * buyers guide, until the documents tab is removed.
     */
    private void construct() {
        setLayout(new MigLayout("insets 0 0 0 0, fill"));

        marketingScroll = constructProductDetailsNotes();

        tabbedPane = new PnAJideTabbedPane();
        tabbedPane.addTab(UIMessages.getString(PRODUCT_DETAILS_KEY), marketingScroll);

        additionalScroll = constructAdditionalComp();
        tabbedPane.addTab(UIMessages.getString(ADDITIONAL_INFORMATION_KEY), additionalScroll);

        buyersGuideScroll = constructBuyersGuideComp();
        tabbedPane.addTab(UIMessages.getString(BUYERS_GUIDE_KEY), buyersGuideScroll);

        add(tabbedPane, "grow");
    }

    /**
     * The buyers guide content is built at once, so its tab is filled before the panel is shown.
     */
    private JComponent constructBuyersGuideComp() {
        BuyersGuideContent buyersGuide = new BuyersGuideContent(pnaOrderPanel, productQuote);
        buyersGuide.construct();

        return buyersGuide;
    }

    /**
     * Builds the documents view: an HTML pane whose links go to a DefaultHyperLinkHandler bound to
     * the application frame, inside a borderless scroll pane with a white background;
     * setAdditionalContent later writes into this same pane.
     */
    private JScrollPane constructAdditionalComp() {
        FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
        DefaultHyperLinkHandler hyperLinkHandler = new DefaultHyperLinkHandler();
        hyperLinkHandler.setContainerFrame(frameDIAL);
        additionalPanel = new HTMLPanel(hyperLinkHandler);

        additionalPanel.setMinimumSize(new Dimension(50, 100));
        additionalPanel.setFont(ProductQuoteDetailsDialog.NOTES_FONT);
        additionalPanel.setBorder(null);

        JScrollPane scrollPane = new JScrollPane(additionalPanel);
        scrollPane.setBorder(null);
        scrollPane.setBackground(Color.WHITE);
        return scrollPane;
    }

    /**
     * Returns true at the first record whose AssetType DigitalAssetType counts as additional, and
     * false for an empty list; setAdditionalContent checks for null before calling.
     */
    public boolean hasAdditionalAsset(List<CTR0850> listCTR0850) {
        for (CTR0850 d : listCTR0850) {
            String assetType = d.getTrimValue("AssetType");
            if (DigitalAssetType.hasAdditionalAsset(assetType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null list, or one with no additional asset, only schedules the documents tab for removal;
     * otherwise the HTML is rebuilt in full and replaces the pane's text.
     */
    public void setAdditionalContent(List<CTR0850> listCTR0850) {
        if (listCTR0850 == null || !hasAdditionalAsset(listCTR0850)) {
            setHideAdditionalInfoTab();
            return;
        }

        HTMLStringBuilder buf = new HTMLStringBuilder();
        buf.body();

        // Groups records by their raw AssetType string, and keeps the arrival order within each
        // group.
        Map<String, List<CTR0850>> linksMap = new LinkedHashMap<String, List<CTR0850>>();
        for (CTR0850 d : listCTR0850) {
            String assetType = d.getTrimValue("AssetType");
            String assetName = d.getAssetName();

            // only add additional assets
            if (DigitalAssetType.isPhoto(assetType, assetName)) {
                continue;
            }

            List<CTR0850> assetList = linksMap.get(assetType);
            if (assetList == null) {
                assetList = new ArrayList<CTR0850>();
                linksMap.put(assetType, assetList);
            }
            assetList.add(d);
        }

        // Sections appear in the enum's declaration order, not the order records arrived; a group
        // whose key matches no enum constant name is never rendered.
        for (DigitalAssetType type : DigitalAssetType.values()) {
            List<CTR0850> assets = linksMap.get(type.name());
            if (assets != null) {
                String desc = type.getDescription();
                AssetURLDisplayList historyDisplayAssets = new AssetURLDisplayList(desc, assets);
                buf.appendText("<FONT FACE=\"Dialog\" SIZE=\"+1\" >");
                // Each section heading is the type description in bold, one size larger, followed
                // by a line break.
                buf.space(1).b(historyDisplayAssets.getAssetTypeDesc())._b().appendText("</FONT>").br(1);


                List<AssetURLDisplay> dispList = historyDisplayAssets.getDisplayList();
                for (AssetURLDisplay assetURLDisplay : dispList) {
                    String url = assetURLDisplay.getLinkURL();
                    String displayName = assetURLDisplay.getDisplayName();
                    String ext = assetURLDisplay.getExtension();
                    // Each link is indented eight spaces; a non-empty extension is appended in
                    // brackets, e.g. "[pdf]", before the line break.
                    buf.space(8).href(url, displayName);
                    if (StringUtil.isNotEmpty(ext)) {
                        buf.appendText(" [" + ext + "]")
                           .br(1);
                    } else {
                        buf.br(1);
                    }
                }
            }
        }

        buf._body();
        String html = buf.getHTMLText();
        additionalPanel.setText(html);

        // Only the first MSD record's asset name is used to build the PDF URL shown in the MSDS
        // panel.
        List<CTR0850> msds = linksMap.get(DigitalAssetType.MSD.getType());
        if (msds != null) {
            String url = ImageURLs.getWP3PDFDocURL(msds.get(0).getAssetName());
            showMSDSURL(url);
        }
    }

    /**
     * The removal is posted to the Swing event thread; the count check only skips it when the pane
     * holds too few tabs for that index.
     */
    private void setHideAdditionalInfoTab() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (tabbedPane.getTabCount() > ADD_TAB_INDEX) {
                    tabbedPane.removeTabAt(ADD_TAB_INDEX);
                }

            }
        });
    }

    /**
     * The URL is set right away, but making the panel visible is deferred to the event thread, and
     * any exception there is logged as a warning.
     */
    private void showMSDSURL(final String url) {
        msdsPanel.setURL(url);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (msdsPanel != null) {
                    try {
                        msdsPanel.setVisible(true);
                    } catch (Exception e) {
                        logger.warn("Cannot show msds.", e);
                    }
                }
            }
        });
    }

    private JScrollPane constructProductDetailsNotes() {
        FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
        DefaultHyperLinkHandler hyperLinkHandler = new DefaultHyperLinkHandler();
        hyperLinkHandler.setContainerFrame(frameDIAL);
        productDetailsNotes = new HTMLPanel(hyperLinkHandler);

        productDetailsNotes.setMinimumSize(new Dimension(50, 100));
        productDetailsNotes.setFont(ProductQuoteDetailsDialog.NOTES_FONT);
        productDetailsNotes.setBorder(null);

        JScrollPane scrollPane = new JScrollPane(productDetailsNotes);
        scrollPane.setBorder(null);

        return scrollPane;
    }

    /**
     * Null or empty notes leave the current content as it is; otherwise the text is wrapped in a
     * body, replaces the pane's content, and the pane is put back as the scroll view.
     */
    public void setProductDetailsNotesValue(String notes) {
        if (StringUtil.isEmpty(notes)) {
            return;
        }

        HTMLStringBuilder buf = new HTMLStringBuilder();
        buf.body()
                .appendText(notes)
                ._body();

        String html = buf.getHTMLText();
        productDetailsNotes.setText(html);
        productDetailsNotes.setCaretPosition(1);
        if (marketingScroll != null) {
            marketingScroll.setViewportView(productDetailsNotes);
        }
    }

    /**
     * After this call the notes pane reference is null, so getProductDetailsNotes returns null and
     * repeated calls do nothing.
     */
    public void dispose() {
        if (productDetailsNotes != null) {
            FocusBorderTracker.install(productDetailsNotes);
            productDetailsNotes = null;
        }
    }

    public HTMLPanel getProductDetailsNotes() {
        return productDetailsNotes;
    }

    /**
     * Searches by component type rather than using index 2, since a removed documents tab moves
     * the buyers guide to index 1; if none is found, the selection stays as it is.
     */
    public void showBuyersGuideTab() {
        try {
            int count = tabbedPane.getTabCount();
            for (int i = 0; i < count; i++) {
                Component c = tabbedPane.getComponentAt(i);
                if (c != null && c instanceof BuyersGuideContent) {
                    tabbedPane.setSelectedIndex(i);
                    return;
                }
            }
        } catch (Exception e) {
            // ignored: failing to switch tabs is harmless
        }
    }
}
