/*
 * Tabbed panel showing a product's detail notes on the first tab and document links on the second.
 * The caller pushes the notes as HTML text and a list of asset records, which are grouped by asset
 * type and rendered as headed lists of links. When no record has an additional asset, the
 * documents tab is removed. When MSD assets exist, the first one's URL is passed to the shared
 * MSDS panel and that panel is made visible.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.request.CTR0850;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.FocusBorderTracker;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.shared.DigitalAssetType;
import com.syberex.ui.shared.msds.MSDSPanel;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class ProductDetailsPanel extends JPanel {

	/**
	 * Index of the documents tab, which construct adds second.
	 */
	private static final int ADD_TAB_INDEX = 1;
	private HTMLPanel productDetailsNotes;
	private JScrollPane marketingScroll;
	private HTMLPanel additionalPanel = null;
	private JScrollPane additionalScroll;
	private MSDSPanel msdsPanel;

	private Log logger = ApplLog.getLogger(getClass());

	/** the tabs */
	private JTabbedPane tabbedPane;


	/**
	 * @param msdsPanel
	 */
	public ProductDetailsPanel(MSDSPanel msdsPanel) {

		setBorder(null);
		setBackground(Color.white);
		this.msdsPanel = msdsPanel;
		construct();
	}

	private void construct() {

		setLayout(new MigLayout("insets 0 0 0 0, fill"));
		marketingScroll = constructProductDetailsNotes();

		// The details tab is added at index 0 and the documents tab at index 1;
		// setHideAdditionalInfoTab removes by ADD_TAB_INDEX, so this order must be kept.
		tabbedPane = new JTabbedPane();
		tabbedPane.setBackground(Color.WHITE);
		tabbedPane.addTab(UIMessages.getString("ProductQuoteDetailsDialog.ProductDetails"),marketingScroll);

		additionalScroll = constructAdditionalComp();
		additionalScroll.setBorder(null);
		additionalScroll.setBackground(Color.WHITE);
		tabbedPane.addTab(UIMessages.getString("ProductQuoteDetailsDialog.Documents"),additionalScroll);

		tabbedPane.setFont(new Font("Dialog", Font.BOLD, 15));
		add(tabbedPane, "grow");
	}

	private  JScrollPane constructAdditionalComp() {

		FrameDIAL defaultFrame = DialClientConstants.getFrameDIAL();
		DefaultHyperLinkHandler tcl = new DefaultHyperLinkHandler();
		tcl.setContainerFrame(defaultFrame);
		additionalPanel = new HTMLPanel(tcl);
		additionalPanel.setMinimumSize(new java.awt.Dimension(50, 100));
		additionalPanel.setFont(ProductQuoteDetailsDialog.NOTES_FONT);
		additionalPanel.setBorder(null);
		JScrollPane ps = new JScrollPane(additionalPanel);
		ps.setBorder(null);
		FocusBorderTracker.install(additionalPanel);
		return ps;
	}

	/**
	 * Stops at the first record whose trimmed AssetType counts as additional; the list must be
	 * non-null, which setAdditionalContent checks before calling.
	 */
	public  boolean hasAdditionalAsset(List<CTR0850> additionalList) {

		for(CTR0850 additionalInfo : additionalList) {
			String type = additionalInfo.getTrimValue("AssetType");
			if(DigitalAssetType.hasAdditionalAsset(type)) {
				return true;
			}
		}
		return false;
	}

	public  void setAdditionalContent(List<CTR0850> additionalList) {

		if (additionalList == null || !hasAdditionalAsset(additionalList)) {
			setHideAdditionalInfoTab();
			return;
		}
		HTMLStringBuilder sb = new HTMLStringBuilder();

		sb.body();

		// A LinkedHashMap keyed by trimmed asset type keeps each type's records in arrival order;
		// photos are skipped entirely.
		Map<String, List<CTR0850>> additionalMap = new LinkedHashMap<String, List<CTR0850>>();
		for(CTR0850 additionalInfo : additionalList) {
			String assetType = additionalInfo.getTrimValue("AssetType");
			if (DigitalAssetType.isPhoto(assetType, additionalInfo.getAssetName())) {
				continue;
			}
			List<CTR0850> assetList = additionalMap.get(assetType);
			if (assetList == null) {
				assetList = new ArrayList<CTR0850>();
				additionalMap.put(assetType, assetList);
			}
			assetList.add(additionalInfo);
		}

		// Sections follow DigitalAssetType declaration order and are looked up by constant name,
		// so a record whose type matches no constant name is grouped but never rendered.
		for (DigitalAssetType digitalType : DigitalAssetType.values()) {

			List<CTR0850> assetList = additionalMap.get(digitalType.name());
			if (assetList != null) {

				String defaultAssetLabel = digitalType.getDescription();
				AssetURLDisplayList urdList = new AssetURLDisplayList(defaultAssetLabel, assetList);
				sb.appendText("<FONT FACE=\"Dialog\" SIZE=\"+1\" >").space(1).b(urdList.getAssetTypeDesc())._b().appendText("</FONT>").br(1);
				for (AssetURLDisplay urd : urdList.getDisplayList()) {
					String url = urd.getLinkURL();
					String textTobShow = urd.getDisplayName();
					String noticeString = urd.getExtension();
					// Each link is indented eight spaces and followed by its extension in brackets
					// when one exists, then a line break.
					sb.space(8).href(url, textTobShow);
					if (StringUtil.isNotEmpty(noticeString)) {
						sb.appendText(" ["+noticeString+"]").br(1);
					}
					else {
						sb.br(1);
					}
				}
			}
		}
		sb._body();
		String text = sb.getHTMLText();
		additionalPanel.setText(text);

		// Only the first MSD record feeds the MSDS panel; its asset name is turned into a PDF
		// document URL.
		List<CTR0850> msdList = additionalMap.get(DigitalAssetType.MSD.getType());
		if (msdList != null) {
		    showMSDSURL(ImageURLs.getWP3PDFDocURL(msdList.get(0).getAssetName()));
		}
	}

	/**
	 * Removal is queued on the event dispatch thread, and it removes whichever tab sits at index 1
	 * when it runs.
	 */
	private void setHideAdditionalInfoTab() {
		SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                tabbedPane.removeTabAt(ADD_TAB_INDEX);
            }

		});
	}

    private void showMSDSURL(String url) {
        msdsPanel.setURL(url);

        // The URL is set on the calling thread, while showing the panel is deferred to the event
        // thread; failures there are logged as warnings and not rethrown.
        SwingUtilities.invokeLater(new Runnable() {

			@Override
            public void run() {
				if (msdsPanel != null) {
				    try {
			            msdsPanel.setVisible(true);
				    }
				    catch (Exception e) {
				        logger.warn("Cannot show msds.", e);
				    }
				}
			}
		});
	}

	private  JScrollPane constructProductDetailsNotes() {

		FrameDIAL defaultFrame = DialClientConstants.getFrameDIAL();
		DefaultHyperLinkHandler tcl = new DefaultHyperLinkHandler();
		tcl.setContainerFrame(defaultFrame);
		productDetailsNotes = new HTMLPanel(tcl);
		productDetailsNotes.setMinimumSize(new java.awt.Dimension(50, 100));
		productDetailsNotes.setFont(ProductQuoteDetailsDialog.NOTES_FONT);
		productDetailsNotes.setBorder(null);
		JScrollPane ps = new JScrollPane(productDetailsNotes);
		ps.setBorder(null);
		FocusBorderTracker.install(productDetailsNotes);
		return ps;
	}

	public  void setProductDetailsNotesValue(String productDetailsNotesValue) {

		// Empty notes leave the previous content untouched.
		if (StringUtil.isEmpty(productDetailsNotesValue)) {
			return;
		}
		HTMLStringBuilder sb = new HTMLStringBuilder();
		sb.body();
		sb.appendText(productDetailsNotesValue);
		sb._body();
		String text = sb.getHTMLText();
		productDetailsNotes.setText(text);
		// Places the caret at offset 1, near the start of the document, before the scroll pane's
		// view is set again to the notes panel.
		productDetailsNotes.setCaretPosition(1);
		if (marketingScroll!=null) {
			marketingScroll.setViewportView(productDetailsNotes);
		}

	}

	/**
	 * remove references.
	 */
	public void dispose() {

		// Drops the notes panel reference; afterwards getProductDetailsNotes returns null, so
		// setProductDetailsNotesValue must not be given text.
		if (productDetailsNotes != null) {
			FocusBorderTracker.install(productDetailsNotes);
			productDetailsNotes = null;
		}

	}

	/** @return html panel that displays the product details notes. */
	public HTMLPanel getProductDetailsNotes() {
		return this.productDetailsNotes;
	}

}
