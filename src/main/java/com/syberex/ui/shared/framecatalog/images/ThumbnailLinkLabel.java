/*
 * Hyperlink-style label that shows one product thumbnail and opens its image in the owning
 * ImageThumbnailViewerPanel. Construction sets the size and border, starts a background load of
 * the thumbnail URL, binds a click to showImage and binds the arrow keys to the next and previous
 * image. Mouse events reach the superclass only once the thumbnail has fully loaded; dispose drops
 * the link, the panel and the listeners.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A thumbnail of an image that can be clicked to show the full size image.
 *
 */
@SuppressWarnings("serial")
public class ThumbnailLinkLabel extends HyperLinkLabel {

	/** size of image icon */
	public static final Dimension    IMG_VIEW_SIZE = new Dimension(60, 60);
	/**
	 * A second, smaller icon size offered to callers alongside IMG_VIEW_SIZE.
	 */
	public static final Dimension QUOTE_VIEW_SIZE = new Dimension(30, 30);

	private ProductBrandImageLink imageLink;
	/**
	 * Borders shared by every thumbnail: one pixel for unselected, two pixels in the focus color
	 * for selected; construct starts each label unselected.
	 */
	public static Border UNSELECTED_BORDER = BorderFactory.createLineBorder(SharedConstants.BORDER_COLOR,      1);
	public static Border SELECTED_BORDER   = BorderFactory.createLineBorder(SharedConstants.BORDER_FOCUS_COLOR, 2);

	/**
	 * Stored by setSelect and read back by isSelected.
	 */
	private boolean selected = false;
	private ImageThumbnailViewerPanel thumbnailPanel;
	/**
	 * True only when the scaled thumbnail loaded completely; it gates the mouse handlers.
	 */
	private boolean thumbnailImageLoaded;
	private Dimension iconSize;



	/**
	 * Creates a thumbnail link.
	 * @param thumbnailPanel 
	 */
	public ThumbnailLinkLabel(ImageThumbnailViewerPanel thumbnailPanel, ProductBrandImageLink imageLink, Dimension iconSize) {
		this.thumbnailPanel = thumbnailPanel;
		this.imageLink = imageLink;
		this.iconSize = iconSize;

		construct();
	}

	public ProductBrandImageLink getImageLink() {
		return imageLink;
	}

	private void construct() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		
		setPreferredSize(iconSize);
		setMinimumSize(iconSize);
		
		setBorder(UNSELECTED_BORDER);
		final String thumbURL = imageLink.getThumbURL();
		
		loadIcon(thumbURL);

		addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				handleAction();
			}
		});
		 
		// Action names include the thumbnail URL, so each label's actions are named distinctly.
		// Right and up go to the next image, left and down to the previous one, whenever the
		// window has focus.
		AbstractAction goNext = new AbstractAction("thumbnailNavNext - " + thumbURL) {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				handleNext();
				
			}};
			
		//keyboard navigation support next/previous    	 
		Utilities.installKeyAction(this, Accelerator.VK_RIGHT, goNext, WHEN_IN_FOCUSED_WINDOW);
		Utilities.installKeyAction(this, Accelerator.VK_UP, 	goNext, WHEN_IN_FOCUSED_WINDOW);
		
		
		AbstractAction goPrev = new AbstractAction("thumbnailNavPrev - " + thumbURL) {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				handlePrevious();
				
			}};
		
		Utilities.installKeyAction(this, Accelerator.VK_LEFT, 	goPrev, WHEN_IN_FOCUSED_WINDOW);
		Utilities.installKeyAction(this, Accelerator.VK_DOWN, 	goPrev, WHEN_IN_FOCUSED_WINDOW);
	}
	
	protected void loadIcon(String thumbURL) 
	{		
		final String thumbURLFinal = thumbURL;
		
		//add to SwingWorker
	        new AbstractSwingWorker<ImageIcon, Boolean>() {
	            @Override
	            protected ImageIcon doInBackground()  throws Exception {	          	  
	            	  // The thumbnail is loaded through the cache's ImageIO path.
	            	  return ImageCache.getImageIconByImageIO(thumbURLFinal); 
				}
	
	            @Override
	            protected void done() {
	                ImageIcon imageIcon = null;
	                
	                try {
		                // A failure is swallowed: the icon stays null, no icon is set, and
		                // thumbnailImageLoaded stays false, so the label ignores the mouse.
		                imageIcon = get();
				} catch (Throwable t) { 
				}	
				
				if (imageIcon != null)
				{					
					// Scaled to the label's icon size, for example 60 by 60.
					BufferedImage bi = ImageUtil.getScaledImage(imageIcon.getImage(), iconSize);
					imageIcon = new ImageIcon(bi);
					thumbnailImageLoaded = imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE;
					if (thumbnailImageLoaded)
						setIcon(imageIcon);
					else {
						// If the scaled image is not complete, a cancel icon is shown instead and
						// the flag stays false.
						imageIcon = ImageIcons.getIcon("cancel_en.gif");
						setIcon(imageIcon);					
					}
				}				
	            }
			}.execute();

			// The URL is shown as a tooltip only in the test environment.
			if (ApplLog.isTestEnv()) 
				super.setToolTipText(thumbURLFinal);
	}

	public void setSelect(boolean yes) {
		this.selected = yes;		
	}
	public boolean isSelected() { return selected;	}
	public boolean isThumbnailImageLoaded() { return thumbnailImageLoaded;	}
	

	/** if no loading, no tool tips */
	@Override
	public void mouseEntered  (final MouseEvent arg0) 
	{ 
		// Until the thumbnail has loaded, hover and click are dropped without reaching the
		// superclass.
		if (!isThumbnailImageLoaded()) return;
		super.mouseEntered(arg0);
	}	
	@Override
	public void mouseExited(final MouseEvent arg0) 
	{ 
		if (!isThumbnailImageLoaded()) return;
		super.mouseExited(arg0);
	}
	
	@Override
	public void mouseClicked(MouseEvent arg0) 
	{
		if (!isThumbnailImageLoaded()) return;
		super.mouseClicked(arg0);		
	}
	

	/**
	 * Releases the image link, the panel reference and the listeners
	 */
	public void dispose() {
		// Clears the references so the label no longer holds the panel or the link.
		imageLink = null;
		thumbnailPanel = null;
		Utilities.disposeComponentListeners(this);
	}
    
	protected void handleAction() {
		// Passes this label's own link; the panel decides how to show it.
		thumbnailPanel.showImage(imageLink);
	}
	
	protected void handleNext() {
		// The panel chooses the next and previous image; this label only forwards the request.
		thumbnailPanel.showNextImage();
	}

	protected void handlePrevious() {
		thumbnailPanel.showPrevImage();
	}

}
