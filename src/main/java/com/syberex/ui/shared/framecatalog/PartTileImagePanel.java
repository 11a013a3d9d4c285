/*
 * Abstract white tile panel that shows a part's thumbnail, with an optional component below it.
 * construct() builds the layout and routes image clicks to the owning tile. loadImageIcons() sizes
 * the label and then takes the image from ImageCache when it is cached, or else loads it on a
 * SwingWorker and applies it when the worker is done. Subclasses supply the thumbnail URL,
 * tooltip, bottom component and showImage(). dispose() sets a flag that the loading steps check,
 * so a result that arrives late is dropped.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.ui.shared.framecatalog.images.LabelImageProgressShadowToolTips;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public abstract class PartTileImagePanel extends JPanel {
	/**
	 * Thumbnail label; dispose() sets it to null, so nothing may touch it after disposal.
	 */
	protected LabelImageProgressShadowToolTips lblImage = new LabelImageProgressShadowToolTips();

	protected Log logger = ApplLog.getLogger(getClass());
	/**
	 * Checked by loadImageIcons, by the worker's done() and by setLabelImage, so work that
	 * finishes after dispose() has no effect.
	 */
	protected boolean isDisposed = false;
	protected BasePartDetailTile tile;
	
	private static final Image IMG_NOT_AVAIL = ImageIcons.getIcon("img_not_avail.gif").getImage();
	/**
	 * Only stores the tile; the components are built later by construct().
	 */
	public PartTileImagePanel(BasePartDetailTile tile) {
		this.tile = tile;
	}
	
	public void construct() {
		super.setBackground(Color.WHITE);
		super.setBorder(null);

		// No insets except 1 pixel on the right, and one column with two rows and no gap: the
		// image first, then the bottom component.
		setLayout(new MigLayout("insets 0 0 0 1","[]","[]0[]"));

		lblImage.setBackground(Color.WHITE);
		// The default empty text leaves the label with no tooltip at all, rather than an empty
		// one.
		String toolTipText = getImageToolTipText();
		if (!StringUtil.isEmpty(toolTipText))
			lblImage.setToolTipText(toolTipText);
		else
			lblImage.setToolTipText(null);
		// Clicks go through handleImageMouseClick so that subclasses can override the behaviour.
		lblImage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleImageMouseClick(e);
			}
		});
		
		// keep panel maximum size
		this.setMaximumSize(new Dimension(124, 200));
		add(lblImage,"aligny top, alignx center, wrap");

		// A subclass may return null to show the image alone; otherwise the component is pinned to
		// the panel's 124-pixel width.
		JComponent bottomComp = constructBottomComponent();
		if (bottomComp!=null)
			add(bottomComp,"wmax 124, wmin 124, alignx center, aligny top");
	}
	
	/**
	 * used for the OE catalog to show the OECatalog image
	 */
	protected JComponent constructBottomComponent() {
		// Default bottom component: a centred, borderless label with the OE catalog icon.
		JLabel lblOECatImage = new JLabel();
		lblOECatImage.setHorizontalAlignment(JLabel.CENTER);
		lblOECatImage.setBorder(null);
		lblOECatImage.setBackground(Color.WHITE);
		lblOECatImage.setIcon(ImageIcons.getIcon("oecatalog.png"));
		return lblOECatImage;
	}

	protected void handleImageMouseClick(MouseEvent e) {
		// Clicks are ignored while the tile's glass pane is up. A click count of 2 goes to
		// handleDoubleClicked, and any other count goes to handleSingleClicked. showImage() then
		// runs only if the label is enabled, and the label is disabled whenever no image could be
		// shown.
		if (tile.isGlassPaneVisible())
			return;
		// over ride if you want double-click functionality
		if (e.getClickCount()==2) {
			tile.handleDoubleClicked();
		}
		else {
			tile.handleSingleClicked();
		}
			
		if (lblImage.isEnabled())
			showImage();
	}

	/**
	 * can be overriden for o.e. catalogs
	 * @return tool tip text to display
	 */
	protected String getImageToolTipText() {
		return "";
	}

	/**
	 * override this method to return the URL of the thumbnail image
	 * @return thumbnail URL
	 */
	protected String getThumbnailURL() {
		// An empty URL makes loadImageIcons show the not-available text instead of loading.
		return "";
	}
	
	protected String getProductImageThumbnailURL(CatalogProductImage oeCatImage) {
		// Null input gives null; otherwise the URL is built from the image server, product ID,
		// brand ID and asset name.
		if (oeCatImage==null)
			return null;
		return ImageURLs.getThumbURL(SharedConstants.getImageServer()
									, oeCatImage.getImageProductID()
									, oeCatImage.getImageBrandID()
									, oeCatImage.getAssetImageName()
									);
	}

	/**
	 * creates a image icon and sets it to the image icon
	 * label
	 */
	public void loadImageIcons() {
		if (isDisposed)
			return;
		final String url = getThumbnailURL();

		// With no URL, the message is shown and the label is disabled, which blocks showImage() on
		// click. The label is fixed at the thumbnail size plus 4 pixels each way, so it lines up
		// with tiles that have images.
		if (StringUtil.isEmpty(url)) {
			// no thumbnail URL available for this part

			String msg = UIMessages.getString("ImageNotAvailble");
			lblImage.setText(msg);
			lblImage.setEnabled(false);

			// this makes the image blend evenly in the grid
			Dimension partSize = new Dimension(
					ImageURLs.ImageSizes.THUMB.getWidth()+4
					, ImageURLs.ImageSizes.THUMB.getHeight()+4);

			lblImage.setPreferredSize(partSize);
			lblImage.setMaximumSize(partSize);
			lblImage.setMinimumSize(partSize);

			return;
		}

		// if already disposed then don't create a swing worker to retrieve the image
		if (isDisposed)
			return;

		Dimension partSize = new Dimension(
				ImageURLs.ImageSizes.THUMB.getWidth()+4
				, ImageURLs.ImageSizes.THUMB.getHeight()+4);
		// URLs that ImageURLs.isWPAAsset accepts use the THUMB_OLD dimensions instead of THUMB.
		boolean isWPA = ImageURLs.isWPAAsset(url);
		if (isWPA) {
			partSize = new Dimension(
					ImageURLs.ImageSizes.THUMB_OLD.getWidth()+4
					, ImageURLs.ImageSizes.THUMB_OLD.getHeight()+4);
		}

		lblImage.setPreferredSize(partSize);
		lblImage.setMaximumSize(partSize);
		lblImage.setMinimumSize(partSize);

		// On a cache hit the image is set at once, but only if its load status is COMPLETE.
		// Otherwise the label stays as it is, and no worker is started.
		if (isImageCached(url)) {
			ImageIcon imgIcon = getCachedImage(url);
			if (imgIcon.getImageLoadStatus()==MediaTracker.COMPLETE) {
				setLabelImage(imgIcon);
			}
			return;
		}

		// retrieve the image in a separate thread
		// using Swing Worker
		AbstractSwingWorker<ImageIcon,Boolean> worker = 
			new AbstractSwingWorker<ImageIcon,Boolean>() {
				@Override
				protected ImageIcon doInBackground() throws Exception {
					// This runs off the event thread; done() runs on it, which is why done()
					// checks isDisposed first.
					ImageIcon imgIcon = ImageCache.getImageIconByImageIO(url);
					return imgIcon;
				}
				@Override
				protected void done() {
					if (isDisposed)
						return;
					try {
						// get() rethrows a background failure; it is logged, and the label is left
						// unchanged.
						ImageIcon imgIcon = get();
						setLabelImage(imgIcon);
					}
					catch(Throwable t) {
						logger.error("",t);
					}
					if (ApplLog.isJNLPEnv()) {
						repaint();
						lblImage.repaint();
					}
				}
			};
		worker.execute();		

	}
	
	protected boolean isImageCached(String url) { 
		return ImageCache.hasImageInCache(url);
	}

	protected ImageIcon getCachedImage(String url) {
		return ImageCache.getImageIcon(url);
	}

	protected void setLabelImage(ImageIcon imgIcon) {

		// A null or incompletely loaded icon shows the not-available text and disables the label.
		if (imgIcon==null || imgIcon.getImageLoadStatus()!=MediaTracker.COMPLETE) {
			String msg = UIMessages.getString("ImageNotAvailble");
			lblImage.setText(msg);
			lblImage.setEnabled(false);
			return;
		}
		
		try {
			boolean isEnabled = false;

			// always show a loaded image rather than disable it
			if (imgIcon!=null)
				isEnabled = true;

			if (isDisposed)
				return;

			if (lblImage!=null) {
				Image img = imgIcon.getImage();
				lblImage.setImage(img);
				lblImage.setEnabled(isEnabled);						
			}
		}
		catch(Throwable t) {
			logger.error("",t);
		}
		if (ApplLog.isJNLPEnv()) {
			repaint();
			lblImage.repaint();
		}
	}

	/**
	 * Sets the flag before releasing the label, so a pending done() returns early.
	 */
	public void dispose() {
		isDisposed = true;
		if (lblImage!=null) {
			lblImage.dispose();
			lblImage = null;
		}
	}

	protected void showImageDialog(String loadingMsg,String assetName, String url, ProductBrandImageLink link) {
		// The dialog opens only when the panel sits inside a JDialog; in any other window, or with
		// no window, nothing happens.
		Window parentWindow = SwingUtilities.getWindowAncestor(this);
		if (parentWindow instanceof JDialog) {
			new DialogImageDisplay((JDialog)parentWindow
					, url
					,  assetName
					, loadingMsg
					, link);
		}
	}

	/**
	 * Called after a click, but only when the label is enabled.
	 */
	public abstract void showImage();
}
