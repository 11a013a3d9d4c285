/*
 * Shows a product's images in a dialog, with a thumbnail strip on the left and an image viewer on
 * the right. constructCenter sets the dialog size from the local "Images.Size" preference and
 * builds the viewer. It then wraps a thumbnail panel that reports selections to the viewer, and
 * starts a digital-asset request that fills that panel. Next and previous navigation goes through
 * the thumbnail panel, which also scrolls the selected thumbnail into view. dispose releases the
 * viewer and the thumbnails before the base dialog.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Server;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class DialogImageDisplay extends BaseDialog {

	// ================== Constants ====================
	private static final String DIALOG_KEY = "ImageDisplay";

	// ================== Data Members ====================
	public static final Dimension DEFAULT_SIZE_LARGE = new Dimension(900, 810);
	public static final Dimension DEFAULT_SIZE_SMALL = new Dimension(720, 700);
	
	protected ImageViewerPanel imageViewerPanel;
	protected String productID;
	protected String productDesc;
	protected String brandDesc;
	/**
	 * Null until updateDialogSize runs; getDefaultSize and getDialogSize return it as is.
	 */
	private Dimension dialogSize;
	protected ProductBrandImageLink imageLink;
	private ThumbnailScrollPanel thumbnailNavPanel;

	// Parent is another dialog
	public DialogImageDisplay(JDialog parent) {
		// Builds and shows nothing, so the content fields stay null.
		super(DIALOG_KEY, parent, false);
	}
	
	public DialogImageDisplay(JDialog parent, final String brandDesc, final String productDesc, final String productID, final ProductBrandImageLink imageLink) {
		super(DIALOG_KEY, parent, false);
		this.brandDesc = brandDesc;
		this.productID = productID;
		this.productDesc = productDesc;
		this.imageLink = imageLink;
		// construct runs before setVisible so the dialog has its content when it first appears.
		construct();
		setVisible(true);		
	}
	
	// Modal dialog with a frame as parent and no brand description
	public DialogImageDisplay(JFrame parent,  final String productDesc, final String productID, final ProductBrandImageLink imageLink) {
		// Modal, so the setVisible(true) call below blocks until the dialog is closed.
		super(DIALOG_KEY, parent, true);
		this.brandDesc = "";
		this.productID = productID;
		this.productDesc = productDesc;
		this.imageLink = imageLink;
		construct();
		setVisible(true);		
	}

	// Constructor with caller-selected modality
	public DialogImageDisplay(JDialog parent, final boolean modal, final String productDesc, final String productID, final ProductBrandImageLink imageLink) {
		// When modal is true, this constructor does not return until the dialog is closed.
		super(DIALOG_KEY, parent, modal);
		this.brandDesc = "";
		this.productID = productID;
		this.productDesc = productDesc;
		this.imageLink = imageLink;
		construct();
		setVisible(true);		
	}

	public DialogImageDisplay(Frame parent, final String brandDesc, final String productDesc, final String productID, final ProductBrandImageLink imageLink) {
		super(DIALOG_KEY, parent, false);
		this.brandDesc = brandDesc;
		this.productID = productID;
		this.productDesc = productDesc;
		this.imageLink = imageLink;
		construct();
		setVisible(true);	
	}
	
	@Override
	protected USERProperties getUSERProperties() {
		return null;
	}
	
	@Override
	protected JComponent constructCenter() {
		// Refreshes dialogSize from the current preference before the panels are built.
		updateDialogSize();
		imageViewerPanel = constructImageViewerPanel();  // constructs the image viewer
		JPanel centerPanel = new JPanel(new MigLayout("insets 0 0 0 0,  hidemode 1"));
		centerPanel.setBackground(Color.WHITE);
		// The viewer is passed as the thumbnail action listener, so thumbnail selections drive the
		// viewer.
		thumbnailNavPanel = new ThumbnailScrollPanel(imageViewerPanel);
		// thumbnail navigation panel occupies the left side of the image viewer panel
		centerPanel.add(thumbnailNavPanel, "grow, alignx left, aligny center, gap 0");
		centerPanel.add(imageViewerPanel, "grow, push, gap 0");
		// Must run after thumbnailNavPanel exists, because the request is handed
		// thumbnailNavPanel.getPanel(); moved earlier, it would throw a NullPointerException.
		sendDigitalAssetReq(imageLink);
		return centerPanel;
	}
	
	/**
	 * ThumbnailScrollPanel has an ImageThumbnailViewerPanel contained in a JScrollPane. When the selected
	 * image changes, the vertical scroll bar is moved so that the selected thumbnail is visible.
	 */
	public static class ThumbnailScrollPanel extends JPanel {
		private ImageThumbnailViewerPanel thumbnailNavPanel;
		private JScrollPane scrollPane;
		ThumbnailScrollPanel(ThumbnailActionListener actionListener) {
			thumbnailNavPanel = new ImageThumbnailViewerPanel(actionListener);
			scrollPane = new JScrollPane(thumbnailNavPanel);
			scrollPane.setBackground(Color.WHITE);
			scrollPane.setBorder(null);
			setBorder(null);
			setBackground(Color.WHITE);
			super.setLayout(new MigLayout("insets 0 0 0 0, fill"));
			// wmin 80 keeps the thumbnail strip at least 80 pixels wide.
			add(scrollPane, "wmin 80, grow");
		}
		public ImageThumbnailViewerPanel getPanel() {
			return this.thumbnailNavPanel;
		}
		public void dispose() {
			// The null check lets a second dispose skip the inner panel.
			if (thumbnailNavPanel != null) {
				thumbnailNavPanel.dispose();
				thumbnailNavPanel = null;
			}
			removeAll();
		}
		
		public void showNextImage() {
			// Moves the selection first, so the scroll below targets the newly selected thumbnail.
			thumbnailNavPanel.showNextImage();
			scrollToViewThumbnail(thumbnailNavPanel.getSelectedThumbnailLinkLabel());
		}
		
		private void scrollToViewThumbnail(ThumbnailLinkLabel selectedThumbnailLinkLabel) {
		    // Nothing scrolls when no thumbnail is selected.
		    if (selectedThumbnailLinkLabel != null) {
		        Container containerParent = selectedThumbnailLinkLabel.getParent();
				int y = containerParent.getLocation().y;			
				// The scroll value is parent y plus label y, e.g. 40 + 120 = 160.
				int labelY = selectedThumbnailLinkLabel.getLocation().y;
				y += labelY;
				// set value of vertical scroller so that thumb nail is viewable
				scrollPane.getVerticalScrollBar().setValue(y);
		    }
		}
		
		public void showPrevImage() {
			thumbnailNavPanel.showPrevImage();
			scrollToViewThumbnail(thumbnailNavPanel.getSelectedThumbnailLinkLabel());
		}
	}

	/**
	 * Product and brand IDs come from the link, not from the productID field; the results are
	 * delivered to the thumbnail panel handed in.
	 */
	private void sendDigitalAssetReq(ProductBrandImageLink imageLink) {
		Server server = SharedConstants.getServer();
		String productID = imageLink.getProductID();
		String brandID = imageLink.getBrandID();
		boolean isCatalogRequest = imageLink.isCatalogRequest();
		ImageDigitalAssetCallableRequest request = new ImageDigitalAssetCallableRequest(server, productID, brandID, isCatalogRequest, thumbnailNavPanel.getPanel(), imageLink);				
		ExecutorsUtil.runCallable(request);		
	}

	private ImageViewerPanel constructImageViewerPanel() {
		// The viewer shows the same title as the dialog, built from the app name, product and
		// brand.
		String displayTitle = getDialogTitle();
		return new ImageViewerPanel(this, displayTitle, productID, brandDesc);
	}

	public void showNextImage() {
		thumbnailNavPanel.showNextImage();
	}

	public void showPrevImage() {
		thumbnailNavPanel.showPrevImage();
	}

	@Override
	protected String getDialogTitle() {
		String appName = BrandManager.getInstance().getAppName();
		return SharedConstants.getDialogTitle(appName, productID, productDesc, brandDesc);
	}
	
	/* 
	 * Dialog Size Handling
	 */
	
	@Override
	public void centerParent() {
		// Re-reads the size preference so a change made since construction applies before
		// centering.
		updateDialogSize();
		super.centerParent();
	}
	
	private void updateDialogSize() {
		if (isLargeSize()) {
			dialogSize = DEFAULT_SIZE_LARGE;
		} else {
			dialogSize = DEFAULT_SIZE_SMALL;
		}
	}

	//  check image size preference in the local settings
	private boolean isLargeSize() {
		// Any value other than 1024 selects the small size.
		return (LocalSettings.getInstance().getProperties().getIntVal("Images.Size") == 1024) ? true : false;
	}
	
	@Override
	protected Dimension getDefaultSize() {
		return dialogSize;
	}

	@Override
	protected JComponent constructBottom() {
		return null;
	}

	@Override
	protected WindowSize getCurrentWindowSize() {
		// Keeps the current position but replaces the size with the default. The reported window
		// size is therefore always one of the two preset sizes, whatever the user resized to.
		Rectangle rect = getBounds();
		rect.setSize(getDefaultSize());
		String displayName = getCurrentDisplayName();
		String key = getDialogSizeKey();
		return new WindowSize(key, rect, false, displayName);
	}
	
	@Override
	protected Dimension getDialogSize() {
		return dialogSize;
	}

	// Closing the window disposes the dialog
	@Override
	public void windowClosing(WindowEvent e) {
		handleWindowCloseEvent();
	}

	private void handleWindowCloseEvent() {
		dispose();
	}

	@Override
	public void dispose() {

		//Remove content specific stuff
		if (imageViewerPanel != null) {
			imageViewerPanel.dispose();
			imageViewerPanel = null;
		}
		imageLink = null;
		if (thumbnailNavPanel != null) {
			thumbnailNavPanel.dispose();
			thumbnailNavPanel = null;
		}

		super.dispose();
	}

}
