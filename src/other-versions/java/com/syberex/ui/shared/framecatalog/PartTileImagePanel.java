/*
 * Shows a part tile's thumbnail above a bottom component, a catalog logo by default, and passes
 * image clicks on to the owning tile. After construct builds the layout, loadImageIcons gets the
 * URL from the subclass hook getThumbnailURL and sizes the label. It then either takes a completed
 * icon from ImageCache or loads the icon on a background worker, whose done step sets the label.
 * The isDisposed flag, set by dispose, is checked along this path so that a late result is
 * dropped. An empty URL or an unfinished icon shows a placeholder and disables the label, and a
 * disabled label also stops clicks from opening the image.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.logging.ApplLog;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public abstract class PartTileImagePanel extends JPanel {

	protected LabelImageProgressShadowToolTips lblImage = new LabelImageProgressShadowToolTips();
	protected Log logger = ApplLog.getLogger(this.getClass());
	/**
	 * Checked in loadImageIcons, in the worker's done step and in setLabelImage, so images that
	 * arrive after dispose are ignored.
	 */
	protected boolean isDisposed = false;
	protected BasePartDetailTile tile;

	private static final Image IMG_NOT_AVAIL = ImageIcons.getIcon("img_not_avail.gif").getImage();

	public PartTileImagePanel(BasePartDetailTile tile) {
		this.tile = tile;
	}
	
	public void construct() {
		super.setBackground(Color.white);
		super.setBorder(null);
		setLayout(new MigLayout("insets 0 0 0 1", "[]", "[]0[]"));

		lblImage.setBackground(Color.white);
		// Subclasses supply the text, and an empty value clears the tooltip instead of setting a
		// blank one.
		String toolTipText = getImageToolTipText();
		if (!StringUtil.isEmpty(toolTipText)) {
			lblImage.setToolTipText(toolTipText);
		} else {
			lblImage.setToolTipText(null);
		}
		lblImage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleImageMouseClick(e);
			}
		});

		// if part title is 1 line then need to set the max height of the image
		// label, else the image could grow & have extra space below it,
		// and make the tile's image panel too big for its icons
		setMaximumSize(new Dimension(124, 200));
		add(lblImage, "aligny top, alignx center, wrap");


		JComponent pnl = constructBottomComponent();
		if (pnl != null) {
			// The width is pinned at 124 to match the panel's maximum width, so the bottom
			// component cannot widen the image column.
			add(pnl, "wmax 124, wmin 124, alignx center, aligny top");
		}
	}

	/**
	 * construct adds this component only when it is non-null, so a subclass can override this and
	 * return null to leave it out.
	 */
	protected JComponent constructBottomComponent() {
		JLabel lblLogo = new JLabel();
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblLogo.setBorder(null);
		lblLogo.setBackground(Color.white);
		lblLogo.setIcon(ImageIcons.getIcon("oecatalog.png"));

		return lblLogo;
	}

	protected void handleImageMouseClick(MouseEvent e) {

		// While the glass pane is visible, clicks neither select the tile nor open the image.
		if (tile.isGlassPaneVisible()) {
			return;
		}

		// these are not registered against the Container, so super clicking needs to generate the AbstractPartTile clicks
		if (e.getClickCount() == 2) {
			tile.handleDoubleClicked();
		} else {
			tile.handleSingleClicked();
		}

		// A disabled label means the placeholder is showing, so there is no full image to open.
		if (lblImage.isEnabled()) {
			showImage();
		}

	}

	protected String getImageToolTipText() {
		return "";
	}

	/**
	 * The base returns empty, which makes loadImageIcons show the placeholder without loading
	 * anything.
	 */
	protected String getThumbnailURL() {
		return "";
	}

	/**
	 * A null image yields null; otherwise the URL is built on the configured image server from the
	 * image's product ID, brand ID and asset name.
	 */
	protected String getProductImageThumbnailURL(CatalogProductImage image) {
		if (image == null) {
			return null;
		}

		return ImageURLs.getThumbURL(SharedConstants.getImageServer(), image.getImageProductID(),
				image.getImageBrandID(), image.getAssetImageName());
	}

	public void loadImageIcons() {

		if (isDisposed) {
			return;
		}

		String thumbURL = getThumbnailURL();
		// An empty URL shows the placeholder.
		if (StringUtil.isEmpty(thumbURL)) {
			lblImage.setImage(IMG_NOT_AVAIL);
			lblImage.setEnabled(false);
			return;
		}

		// WPA assets use the old thumbnail size, everything else the standard thumbnail size
		Dimension imageLblSize = new Dimension(ImageURLs.ImageSizes.THUMB.getWidth() + 4, ImageURLs.ImageSizes.THUMB
				.getHeight() + 4);
		// The label is the thumbnail size plus 4 pixels each way, so a thumbnail W wide gives a
		// label W+4 wide.
		if (ImageURLs.isWPAAsset(thumbURL)) {
			imageLblSize = new Dimension(ImageURLs.ImageSizes.THUMB_OLD.getWidth() + 4, ImageURLs.ImageSizes.THUMB_OLD
					.getHeight() + 4);
		}
		// Preferred, minimum and maximum sizes are set to the same value, so the layout cannot
		// resize the label while the image loads.
		lblImage.setPreferredSize(imageLblSize);
		lblImage.setMaximumSize(imageLblSize);
		lblImage.setMinimumSize(imageLblSize);

		// Check ImageCache first
		if (ImageCache.hasImageInCache(thumbURL)) {
			// A cached icon is shown only if its status is COMPLETE. Either way the method
			// returns, so no background load is started for a cached URL.
			ImageIcon imageIcon = ImageCache.getImageIcon(thumbURL);					// Get from ImageCache
			if (imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE)
				setLabelImage(imageIcon);
			return;
		}

		AbstractSwingWorker<ImageIcon, Boolean> worker = new AbstractSwingWorker<ImageIcon, Boolean>() {
			@Override
			protected ImageIcon doInBackground() throws Exception {
				if (logger.isDebugEnabled()) {
					logger.debug("loading " + thumbURL);
				}
				ImageIcon icon = ImageCache.getImageIconByImageIO(thumbURL);			// Get from ImageIO
				return icon;
			}

			@Override
			protected void done() {
				// done runs on the event thread, and a dispose that happened during the load drops
				// the result.
				if (isDisposed) {
					return;
				}
				try {
					ImageIcon icon = get();
					// A null result leaves the label as it was instead of showing the placeholder.
					if (icon == null) {
						return;
					}
					setLabelImage(icon);
				} catch (Throwable ex) {
					logger.error("", ex);
				}
				
				// fix for JavaWebStart not repainting the changed label after setting the other image
				if ( ApplLog.isJNLPEnv() ) {
					PartTileImagePanel.this.repaint();
					lblImage.repaint();
				}
			}
		};
		worker.execute();
	}

	private void setLabelImage(ImageIcon imageIcon) {
		if (isDisposed) {
			return;
		}
		// Any status other than COMPLETE shows the placeholder and disables the label.
		if (imageIcon == null || imageIcon.getImageLoadStatus() != MediaTracker.COMPLETE) {
			lblImage.setImage(IMG_NOT_AVAIL);
			lblImage.setEnabled(false);
			return;
		}

		try {
			boolean isImageLoaded = false;
			if (imageIcon != null) {
				isImageLoaded = true;
			}
			if (isDisposed) {
				return;
			}
			if (lblImage != null) {
				Image img = imageIcon.getImage();
				lblImage.setImage(img);
				lblImage.setEnabled(isImageLoaded);
			}

		} catch (Throwable ex) {
			logger.error("", ex);
		}
		
		// fix for JavaWebStart not repainting the changed label after setting the other image
		if ( ApplLog.isJNLPEnv() ) {
			PartTileImagePanel.this.repaint();
			lblImage.repaint();
		}
	}

	public void dispose() {
		// The flag is set first, so a pending worker's done step returns before it touches the
		// label being released.
		isDisposed = true;
		if (lblImage != null) {
			lblImage.dispose();
			lblImage = null;
		}
	}

	/**
	 * Subclasses open the full image here; it is called after a click on an enabled label.
	 */
	public abstract void showImage();

	protected void showImageDialog(String productID, String manufacturerID, String productDescription,
			ProductBrandImageLink imageLink) {
		Window owner = SwingUtilities.getWindowAncestor(this);
		// only shown when the tile lives in a dialog
		if (owner instanceof JDialog) {
			new DialogImageDisplay((JDialog) owner, productDescription, manufacturerID, productID, imageLink);
		}
	}

}
