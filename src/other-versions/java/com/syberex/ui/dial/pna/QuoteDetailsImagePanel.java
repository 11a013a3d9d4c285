/*
 * Shows a quote's thumbnail in a fixed-size white panel with a column of thumbnails on its left,
 * or a disabled "image not available" label when the quote has no thumbnail. Construction does all
 * the setup: it builds the main image label, creates the thumbnail column, submits a background
 * digital-asset request that is handed that column, and attaches mouse listeners. Clicking the
 * main image or the "more" entry opens a larger image dialog centered on the parent dialog.
 * Clicking a thumbnail goes through handleClick, which builds the live image URL and loads it in a
 * background worker that replaces the main label's icon.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.ui.shared.framecatalog.images.ImageDigitalAssetCallableRequest;
import com.syberex.ui.shared.framecatalog.images.ImageThumbnailViewerPanel;
import com.syberex.ui.shared.framecatalog.images.ThumbnailActionListener;
import com.syberex.ui.shared.framecatalog.images.ThumbnailLinkLabel;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.ImageURLs;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class QuoteDetailsImagePanel extends JPanel implements ThumbnailActionListener {
		
	private AbstractProductQuote productQuote;
	
	/**
	 * Owner of the enlarged image dialog and the window it is centered on.
	 */
	private JDialog parentDialog;
	
	/**
	 * Created only when the quote has a thumbnail. The mouse listeners and loadImageURL both use
	 * it, and both are reached only through that branch.
	 */
	private JLabel imageComp;
	
	/**
	 * The column that the background digital-asset request receives, so it must exist before
	 * sendDigitalAssetReq runs.
	 */
	private ImageThumbnailViewerPanel thumbnail;
	
	protected Log logger = ApplLog.getLogger(this.getClass());
	
	/**
	 * Creates a new instance of QuoteDetailsImagePanel
	 */
	public QuoteDetailsImagePanel(JDialog parentDialog, AbstractProductQuote productQuote) {		
		this.parentDialog = parentDialog;
		this.productQuote = productQuote;
		createImagePanel();
	}

	
	private void addEnterDialogKeyListeners() {
	}

	
	/**
	 * Both branches dock one centered component. Only the image branch adds the thumbnail column
	 * on the west edge, starts the asset request and attaches listeners.
	 */
	private void createImagePanel() {
		setBackground(Color.white);
		setPreferredSize(new Dimension(120,110));
		super.setLayout(new MigLayout("fill,  insets 0 0 0 0"));
		Image image = productQuote.getThumbnailImage();
		if(image != null){
			ImageIcon imageIcon = new ImageIcon(image);
			imageComp = new JLabel(imageIcon);
			imageComp.setBorder(null);
			imageComp.setHorizontalAlignment(SwingConstants.CENTER);
			imageComp.setVerticalAlignment(SwingConstants.CENTER);

			// Created before sendDigitalAssetReq because that request is handed this panel;
			// swapping the two lines would pass null.
			thumbnail = new QuoteImageThumnailPanel(this);
			
			sendDigitalAssetReq(productQuote.getImageLink());
			
			add(imageComp, "dock center");
			add(thumbnail, "dock west");
			
			addListeners();
		}else{
			String noImage = UIMessages.getString("ImageNotAvailble");
			JLabel noImageLB = new JLabel(noImage);
			
			noImageLB.setEnabled(false);
			noImageLB.setHorizontalAlignment(SwingConstants.CENTER);
			noImageLB.setVerticalAlignment(SwingConstants.CENTER);
			
			add(noImageLB, "dock center");
		}
	}
	/**
	 * A thumbnail column sized for the quote view that shows at most three entries.
	 */
	private static class QuoteImageThumnailPanel extends ImageThumbnailViewerPanel{

		public QuoteImageThumnailPanel(ThumbnailActionListener thumbnailListener){
			super(thumbnailListener);
		}
		
		@Override
		protected ThumbnailLinkLabel createThumbnailBtn(ProductBrandImageLink imageLink){
			return new ThumbnailLinkLabel(this, imageLink, ThumbnailLinkLabel.QUOTE_VIEW_SIZE);
		}

		@Override
		public void addImageLinks(List<ProductBrandImageLink> imageLinks){
			// Up to three links each get a thumbnail. With more, say five, the first two get
			// thumbnails and the third becomes the "more" button, so links four and five get no
			// entry. The first entry is then selected, and an empty list selects nothing.
			int size = imageLinks.size();
			if(size <= 3){
				for(ProductBrandImageLink imageLink:imageLinks){			
					addImageLink(imageLink, false);
				}
				
			}else{
				// show the first two images and a "more" link for the rest
				for (int i = 0; i < 2; i++) {
					ProductBrandImageLink imageLink = imageLinks.get(i);
					addImageLink(imageLink, false);
				}
				addImageLink(imageLinks.get(2), true);
			}
			
			if(!links.isEmpty()){
				links.get(0).setSelect(true);
			}
		}

		/* (non-Javadoc)
		 * @see com.syberex.ui.shared.framecatalog.images.ImageThumbnailViewerPanel#addImageLink(com.syberex.dca.ProductBrandImageLink, boolean)
		 */
		@Override
		protected void addImageLink(ProductBrandImageLink imageLink, boolean isMore){
			// Each call appends to the inherited links list and to the panel, then revalidates so
			// the new label is laid out at once.
			ThumbnailLinkLabel lbl = null;
			
			if(isMore){
				lbl = createThumbnailMoreBtn(imageLink);
			}else{
				lbl = createThumbnailBtn(imageLink);
			}
			links.add(lbl);
			
			add(lbl, "gapy 1");
			
			revalidate();
		}

		private ThumbnailLinkLabel createThumbnailMoreBtn(ProductBrandImageLink imageLink) {
			return new ThumbnailMoreLinkLabel(this, imageLink, ThumbnailLinkLabel.QUOTE_VIEW_SIZE);
		}
		
		/**
		 * The "more" entry shows a gray plus icon on an opaque light-gray background, with no text
		 * and a tooltip. It never fetches an image, so it reports itself as already loaded.
		 */
		private final class ThumbnailMoreLinkLabel extends ThumbnailLinkLabel{

			private ThumbnailMoreLinkLabel(ImageThumbnailViewerPanel thumbnailImageViewerPanel, ProductBrandImageLink imageLink, Dimension dimension) {
				super(thumbnailImageViewerPanel, imageLink, dimension);
				
				Icon arrow = ImageIcons.plus(18, 6, Color.GRAY);
				
				this.setIcon(arrow);
				this.setText(null);
				
				this.setBackground(Color.GRAY.brighter());
				this.setOpaque(true);
	
				this.setToolTipText(UIMessages.getString(CLICK_FOR_MORE_IMAGES_KEY));
			}

			private static final String CLICK_FOR_MORE_IMAGES_KEY = "ProductQuoteDetailsDialog.MoreImages";
			
			/**
			 * The cast holds because this nested panel is private to the outer class, which only
			 * builds it with itself as listener. Clicking "more" opens the same enlarged dialog as
			 * clicking the main image.
			 */
			@Override
			protected void handleAction(){
				((QuoteDetailsImagePanel)QuoteImageThumnailPanel.this.thumbnailListener).handleImageClick();
			}
			
			@Override
			protected void loadIcon(String liveURLPath){
				//do nothing
			}

			@Override
			public boolean isThumbnailImageLoaded(){
				return true;
			}
		}
	}

	
	/**
	 * Links flagged to use product and brand IDs send no request. Otherwise a digital-asset
	 * request for the product, the brand and the catalog flag goes to ExecutorsUtil, carrying the
	 * thumbnail column and the link record.
	 */
	private void sendDigitalAssetReq(ProductBrandImageLink rec) {
		if(rec.isUseProductAndBrandID()){
			return;
		}
		
		final Server server = SharedConstants.getServer();
		String productID = rec.getProductID();
		String brandID = rec.getBrandID();
		
		boolean isCatalogReq = rec.isCatalogRequest();
		
		ExecutorsUtil.runCallable(new ImageDigitalAssetCallableRequest(server, productID, brandID, isCatalogReq, thumbnail, rec));
	}


	/**
	 * The adapter's setCursor calls resolve to this outer panel, so the hand cursor is set on the
	 * whole panel when the pointer enters the image label.
	 */
	private void addListeners() {
		imageComp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleImageClick();
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				setCursor(SharedConstants.HAND_CURSOR);
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(SharedConstants.NORMAL_CURSOR);
			}
		});
		addEnterDialogKeyListeners();
	}
	
	private boolean isImageAvailable() {
		return productQuote.getThumbnailImage() != null ? true : false;
	}

	/**
	 * The category text is the quote description, or, when that is empty, the IG category looked
	 * up from the quote's category. The dialog always shows the quote's main image link, not the
	 * thumbnail last clicked.
	 */
	private void handleImageClick() {
		if(!isImageAvailable()){
			return;
		}
		String category = productQuote.getDesc();
		if(StringUtil.isEmpty(category)){
			category = IGTables.getIGCategoryDescFromSourceID(productQuote.getCategory());
		}
		String brand = productQuote.getBrandDesc();
		String partNumber = productQuote.getProduct();

		ProductBrandImageLink imageLink = productQuote.getImageLink();
		DialogImageDisplay idd = new DialogImageDisplay(parentDialog, brand, category , partNumber, imageLink);
		WindowSizesUtil.centerWindowToParent(parentDialog, idd);
	}
	


	/* (non-Javadoc)
	 * @see com.syberex.ui.shared.framecatalog.images.ThumbnailActionListener#handleClick(java.lang.Object, com.syberex.dca.ProductBrandImageLink)
	 */
	@Override
	public void handleClick(Object source, ProductBrandImageLink imageLink) {
		String assetName = imageLink.getAssetName();
		String brandID = imageLink.getBrandID();
		String productID = imageLink.getProductID();

		String path = ImageURLs.getLiveURL(SharedConstants.getImageServer(), productID, brandID, assetName);
		loadImageURL(path);
	
		
	}
	
	private void loadImageURL(final String imageUrl) {
		
        // The image is fetched through ImageCache in doInBackground, and done swaps the main
        // label's icon.
        AbstractSwingWorker swingWorker = new AbstractSwingWorker() {
           
			/* (non-Javadoc)
			 * @see com.syberex.ui.fw.swingworker.AbstractSwingWorker#doInBackground()
			 */
			@Override
			protected Object doInBackground() throws Exception {
				return ImageCache.getImageIcon(imageUrl);
			}


			@Override
			protected void done() {
				Image fullImage = null;
				ImageIcon retval = null;
				try{
					// A failed or cancelled fetch is logged and leaves the current icon in place.
					retval = (ImageIcon) get();
				}catch(Throwable ex){
					QuoteDetailsImagePanel.this.logger.error("", ex);
				}
				
				if(retval != null){
					fullImage = retval.getImage();
					// only show the image once it has loaded completely
					if (retval.getImageLoadStatus() == MediaTracker.COMPLETE){
						fullImage = ImageIcons.createScaledImage(fullImage, ImageURLs.ImageSizes.THUMB_OLD.getWidth(), 
								ImageURLs.ImageSizes.THUMB_OLD.getHeight());
						QuoteDetailsImagePanel.this.imageComp.setIcon(new ImageIcon(fullImage));	
					}
				}
					
			}
           
        };
        swingWorker.execute();
	
		
	}
	

}
