/*
 * Shows one product image inside the image dialog: it loads the image in the background, lets the
 * user switch between two sizes, and prints it. showImage and showNewImage turn an image link into
 * a URL using the saved size setting, and loadImageURL fetches the icon through ImageCache. The
 * worker's result goes to setImageIcon, which sets the status label text and then calls
 * refreshView to show either the status label or the image panel. handleSize flips the size, saves
 * it and reloads the image; print draws the loaded image at 640 by 480 with a frame, the title and
 * the date. After dispose, the disposed flag keeps late load results from touching the released
 * panels.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.print.UIPrintable;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.ImageURLs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * One image panel, will display product image and associate 1 button to allow
 * 1. re-size / refresh.
 * 2. resize image in the IamgePanel automatically. 
 * 3. print button
 * 
 *
 */
@SuppressWarnings("serial")
public class ImageViewerPanel extends JPanel implements  UIPrintable, ThumbnailActionListener  
{
	/**
	 * Fonts for the title and the print date drawn under the printed image.
	 */
	private static final Font PRODUCT_FONT = new Font("Helvetica-Bold", Font.PLAIN, 10);
	private static final Font DATE_FONT = new Font("Helvetica", Font.PLAIN, 8);
	/**
	 * Draws the loaded image and holds the button bar and the two arrow panels; it takes turns
	 * with statusLabel in the center of this panel.
	 */
	private PanelImageProgress iamgePanel;
	private String titleString;
	/**
	 * Fills the center in place of the image panel until a load completes, and again after a
	 * failed load; its text comes from LoadingStatus.
	 */
	private JLabel statusLabel=new JLabel("Loading ...");
	private final Log logger = ApplLog.getLogger(ImageViewerPanel.class);
	
	
	/**
	 * Asset name, brand and product of the current link; handleSize reuses them to build the URL
	 * for the other size.
	 */
	private String imageFileName;
	private ImageButtonPanel buttonPanel;
	private String shownImageBrandID;

	/** 
	 * The Product ID of the image that is currently being shown.
	 */
	private String shownImageProductID;
	
	/**
	 * The image link that this image is showing
	 */
	private ProductBrandImageLink imgLink;
	/**
	 * Used to center the dialog after a resize and handed to both arrow panels.
	 */
	private DialogImageDisplay dialog;

	/**
	 * Set by dispose; refreshView checks it so that a load finishing after disposal leaves the
	 * released image and button panels alone.
	 */
	private boolean disposed;
	private ImageNavButtonPanel rightBtnPanel = null;
	private ImageNavButtonPanel leftBtnPanel = null;
	/**
	 * Raised by one for each load request; a finished load whose id no longer matches this value
	 * is dropped.
	 */
	private int loadRequestId;
	

	public ImageViewerPanel(DialogImageDisplay dialog, String titleString, String brandID, String productID) 
	{		
		this.dialog=dialog;
		this.titleString = titleString;
		construct();
	}	

	private void construct()
	{
		setLayout(new MigLayout("insets 0 0 0 0, fill"));
		setBackground(Color.white);		
		setBorder(null);
		constructImagePanel();
		
		statusLabel.setHorizontalAlignment(JLabel.CENTER);
		statusLabel.setVerticalAlignment(JLabel.CENTER);
		
		// The status label fills the panel until the first image arrives; addImagePanel removes
		// it.
		add(statusLabel, "dock center, grow");
	}
	
	
	private void constructImagePanel()
	{
		 iamgePanel = new PanelImageProgress();
		 iamgePanel.setMaximumSize(new Dimension(1500, 1500));
		 iamgePanel.setMinimumSize(new Dimension(480, 480));
		 iamgePanel.setRequestFocusEnabled(false);
		 
		 iamgePanel.setBorder(null);

		 // The button bar is built for the saved size value, which is "" when the setting cannot
		 // be read.
		 final String size = getCurrentSizeValue();
		 buttonPanel = new ImageButtonPanel(this);
		 buttonPanel.construct(size);
		 
		 iamgePanel.setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 1"));
		 iamgePanel.add(buttonPanel, "dock north");

		 rightBtnPanel = new ImageNavButtonPanel(dialog, ImageNavButtonPanel.Direction.Right);
		 leftBtnPanel = new ImageNavButtonPanel(dialog, ImageNavButtonPanel.Direction.Left);		 
		 // The arrows start hidden and show only while the mouse is over the image panel.
		 setArrowVisible(false);
		 iamgePanel.add(rightBtnPanel, "dock east, pushy, growy");
		 iamgePanel.add(leftBtnPanel, "dock west, pushy, growy");
		 
		 //show arrow button when mouser enter image panel
		 iamgePanel.addMouseListener(new MouseAdapter(){
			public void mouseExited(MouseEvent e) {
				setArrowVisible(false);
			}
			public void mouseEntered(MouseEvent e) {
				setArrowVisible(true);
			}			 
		 });
		 
	}
		
	private void setArrowVisible(boolean yes) {
		 rightBtnPanel.setVisible(yes);
		 leftBtnPanel.setVisible(yes);
	}
	
	private void addImagePanel()
	{
		// Both are removed first so this works whether the label is still present or the image
		// panel is already added; adding the image panel again makes the layout pick up its new
		// preferred size.
		remove(statusLabel);	//remove label if exist
		remove(iamgePanel);		//remove it and add it back to change layout
				
		add(iamgePanel, "dock center");
		iamgePanel.repaint();		
	}
	
	
	/**
	 * Sizes the image panel, re-adds the buttons and starts loading the image.
	 * @param imageUrl
	 * @param size
	 */
	private void setImageToPanel (final String imageUrl, String size)
	{
		// A saved size of "1024" gives 1024 by 768; any other value gives 640 by 480.
		Dimension d = getShowImageSize(size);
				
		iamgePanel.setPreferredSize(d);
		
		// The button bar is docked north again and the arrow panels are added again around the
		// resized image panel.
		iamgePanel.remove(buttonPanel);
		iamgePanel.add(buttonPanel, "dock north");
		iamgePanel.add(rightBtnPanel, "dock east, pushy, growy");
		iamgePanel.add(leftBtnPanel, "dock west, pushy, growy");
		
		dialog.centerParent();
		iamgePanel.revalidate();  //invalid preferred size as image change
		// Printing stays disabled until refreshView sees a fully loaded image.
		buttonPanel.updatePrintButton(false);
		loadImageURL(imageUrl);
	}
	
	
		
	private void loadImageURL(final String imageUrl) {
		// Example: two quick loads take ids 1 and 2; when load 1 finishes, loadRequestId is
		// already 2, so only load 2 updates the panel.
		final int requestId = ++loadRequestId;

		new AbstractSwingWorker<ImageIcon, Boolean >() {

	            @Override
	            protected ImageIcon doInBackground() throws Exception {
	            	return ImageCache.getImageIcon(imageUrl);
	            }

	            @Override
	            protected void done() {
	            	// Only the most recent request updates the panel.
	            	if (requestId != loadRequestId)
	            		return;
	            	ImageIcon imageIcon = null;
	            	try 
	            	{
						// Any failure of the fetch is logged and leaves the icon null, which
						// brings up the not-available message.
						imageIcon = get();
	            	} catch (Throwable e){
	            		logger.error("", e);
	            	}
	        		setImageIcon(imageIcon);
	            }
			}.execute();		
	}
	
	/**
	 * Get back image icon, get image url update panel
	 * @param icon
	 */
	private void refreshView(ImageIcon icon)
	{
		boolean loadingStatus=false;
		
		if (icon != null)
		{
			Image image = icon.getImage();
			// Only a fully loaded icon counts; a loading, errored or aborted icon leaves the
			// status label showing.
			loadingStatus = icon.getImageLoadStatus() == MediaTracker.COMPLETE;
		
			if (loadingStatus && !disposed) 
				iamgePanel.setImage(image);		
		}
		if (!disposed)
		{
			// The print button is enabled exactly when an image finished loading.
			buttonPanel.updatePrintButton(loadingStatus);
			if (loadingStatus)
				addImagePanel();
			else
			{
				// Failure path: the image panel is swapped out for the status label, whose text
				// setImageIcon has already set.
				remove(iamgePanel);
				add(statusLabel, "dock center, grow");
				revalidate();
				repaint();
			}
		}
	}


	/**
	 * This is called first time to display the image panel.
	 */
	public void showImage(ProductBrandImageLink imageLink)
	{
		// Records the link and its ids, then setImageToPanel resizes the panel, centers the dialog
		// and starts the load.
		this.imgLink = imageLink;
		imageFileName = imageLink.getAssetName();
		shownImageBrandID = imageLink.getBrandID();
		shownImageProductID = imageLink.getProductID();
		String size= getCurrentSizeValue();
		final String imageUrl = getImageURL(shownImageProductID, shownImageBrandID, imageFileName, size);
		
		logger.debug("ImageDisplayPanel:showImage  " + imageUrl + " productId " + shownImageProductID + " brandID " + shownImageBrandID
				+ " imageFileName " + imageFileName);
		
		setImageToPanel(imageUrl, size);
	}

	/**
	 * reload next or prev image
	 * this is triggered when user click previous next button.
	 * @param imageLink
	 */
	public void showNewImage(ProductBrandImageLink imageLink)
	{
		// A link equal to the one already shown is ignored; otherwise only the image is reloaded,
		// and the panel size and dialog position stay as they are.
		if (this.imgLink != null && this.imgLink.equals(imageLink)) 
				return;
		
		this.imgLink = imageLink;
		imageFileName = imgLink.getAssetName();
		shownImageBrandID = imgLink.getBrandID();
		shownImageProductID = imgLink.getProductID();

		final String size= getCurrentSizeValue();
		final String imageUrl = getImageURL(shownImageProductID, shownImageBrandID, imageFileName, size);
		
		logger.debug("ImageDisplayPanel:showImage  " + imageUrl + " productId " + shownImageProductID + " brandID " + shownImageBrandID
				+ " imageFileName " + imageFileName);
		
		loadImageURL(imageUrl);
	}

	private String getImageURL(String productID, String brandID, String imageFileName, String size)
	{
		String imageURL = "";
		final String imageServer = SharedConstants.getImageServer();

		// Size "1024" selects the high-resolution URL; "640", "" or any other value selects the
		// live URL.
		if ("1024".equals(size)) {
			imageURL = ImageURLs.getHiresURL(imageServer, shownImageProductID, brandID, imageFileName);
		} else {
			imageURL = ImageURLs.getLiveURL(imageServer, shownImageProductID, brandID, imageFileName);
		}
		return imageURL;
	}

	/**
	 * Use default image size if no saved value
	 * 
	 * @param size
	 * @return
	 */
	private Dimension getShowImageSize(final String size) {
		Dimension d = new Dimension(640, 480);
		if ("1024".equals(size))
			d = new Dimension(1024, 768);
		return d;
	}

	/**
	 * load hies images of image larger version
	 * load resize image for lower version.
	 */
	public void handleSize() {
		// getDesiredSize flips the saved size, so "640" becomes "1024" and the other way round.
		final String nextSize = getDesiredSize();
		final String imageURL = getImageURL(shownImageProductID, shownImageBrandID, imageFileName, nextSize);

		if (buttonPanel != null)
			iamgePanel.remove(buttonPanel);

		// Saved before setImageToPanel, so the next toggle and the next showImage both see the new
		// size.
		saveSizeValue(nextSize);

		setImageToPanel(imageURL, nextSize);
	}


	private void saveSizeValue(String sizeNum) {
		try {
			// Errors are swallowed; the size is then not kept, and the next toggle works from the
			// old value.
			LocalSettings.getInstance().getProperties().set("Images.Size", sizeNum);
		} catch (Throwable e) {
		}
	}

	private String getCurrentSizeValue() {
		try {
			// Any failure while reading gives "", which is treated as the small size.
			return LocalSettings.getInstance().getProperties().getString("Images.Size");
		} catch (Throwable e) {
		}

		return "";
	}
	
	public String getDesiredSize()
	{			
		final String size = getCurrentSizeValue();
		String desiredSize =null;
		
		// "1024" gives "640"; "640", "" or any other value gives "1024", so repeated toggles
		// alternate.
		if ("1024".equals(size))
			desiredSize = "640";
		else
			desiredSize = "1024";		
		return desiredSize;
	}

	public void handlePrint()
	{		
		Window window = SwingUtilities.getWindowAncestor(this);
		// Nothing is printed while the panel is not inside a window.
		if (window != null) 
		{
			PrintUtilities.printComponent(window, this);
		}
	}
	
	
	private Image getPrintableImage()
	{
		// Null until an image is set; print then outputs a page with nothing drawn on it.
		Image image = iamgePanel.getImage();
		if (image == null) return null;
		int w1 = image.getWidth(null);
		int h1 = image.getHeight(null);
        final int w = 640;
        final int h = 480;

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gd.getDefaultConfiguration();

		// Example: a 1024 by 768 image is scaled by 0.625 on both axes, while an 800 by 800 image
		// is scaled by 0.8 and 0.6, so the aspect ratio is not kept.
		BufferedImage img = gc.createCompatibleImage(w, h);
		Graphics2D g = img.createGraphics();
		AffineTransform origAT = g.getTransform();
		g.scale((double)w / (double)w1, (double)h / (double)h1);
		g.drawImage(image, 0, 0, null);
		g.setTransform(origAT);
		g.dispose();
		
		return img;
	}
	
	/**
	 * 1. shrink the image based on the printer scale (1:1)
	 * 2. draw border and text informations.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageNum)
			throws PrinterException {
		// Only page index 0 exists.
		if (pageNum > 0) return Printable.NO_SUCH_PAGE;
		
		Graphics2D g2d = (Graphics2D) g;
		// Moves the origin to the corner of the printable area, so the drawing below is relative
		// to it.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		double x = pageFormat.getImageableX(); 
		double y = pageFormat.getImageableY();
		
		int topLeftX =0, topLeftY=0;
		Image img = getPrintableImage();
		if (img != null)
		{
			// The image size is reduced by the imageable offsets; with offsets of 36 and 36, the
			// 640 by 480 image is drawn as 604 by 444.
			int width = img.getWidth(null) - (int)x;
			int height = img.getHeight(null) - (int)y;
						
			g2d.drawImage(img, 0, 0, width, height, null);
				
			g2d.setColor(Color.black);
			g2d.drawRect(topLeftX, topLeftY, width, height);
			
			g2d.setFont(PRODUCT_FONT);		
			// The title sits 5 units above the bottom edge, inside the frame; the date sits 10
			// units below it, outside the frame.
			g2d.drawString(titleString, topLeftX+3, height-5);
			
			g2d.setFont(DATE_FONT);	
			g2d.drawString(new Date().toString().trim(), topLeftX+3, height+10);			
		}
		
		// tell the caller that this page is part of the printed document
		return Printable.PAGE_EXISTS;
	}

	@Override
	public PrintRequestAttributeSet getDefaultPrintAttributes() {
		PrintRequestAttributeSet pras = PrintUtilities.getDefaultPrintAttributes();
		// Landscape orientation and high quality are added on top of the shared defaults.
		pras.add(OrientationRequested.LANDSCAPE);
		pras.add(PrintQuality.HIGH);
		return pras;
	}
	
	private void setImageLoadingStatus(ImageIcon icon)
	{
		statusLabel.setText(LoadingStatus.getStatusMsg(icon));
	}
	
	public enum LoadingStatus 
	{
		NotAvailable(UIMessages.getString("ImageNotAvailble")),
		Error("Error Loading Image"),
		Loading("Loading ..."),
		Completed("");
		
		private String message;
		
		LoadingStatus(String message){
			this.message=message;
		}
		
		public String getMessage() {return message;}
		
		
		//static method
		public static String getStatusMsg(ImageIcon icon) {
			// A null icon gives NotAvailable; errored or aborted gives Error; loading gives
			// Loading; complete or any other status gives the empty Completed message.
			if (icon == null) return LoadingStatus.NotAvailable.getMessage();
			String msg = "none";
			int loadStatus = icon.getImageLoadStatus();
	    	if (loadStatus == MediaTracker.ERRORED || loadStatus == MediaTracker.ABORTED)
	    		msg = LoadingStatus.Error.getMessage();
	    	else if (loadStatus == MediaTracker.COMPLETE) 
	    		msg = LoadingStatus.Completed.getMessage();
	    	else if (loadStatus == MediaTracker.LOADING) 
	    		msg = LoadingStatus.Loading.getMessage();
	    	else 
	    		msg = LoadingStatus.Completed.getMessage();
	    	return msg;
		}
	}
	
	/**
	 * Thumbnail clicks go to showNewImage; the source is not used.
	 */
	public void handleClick(Object source, ProductBrandImageLink imageLink)	{
		showNewImage(imageLink);
	}	

	public void dispose() {
		// Set first, so results that arrive during or after disposal are ignored by refreshView.
		disposed = true;
		
		if (iamgePanel != null)
		{ 
			iamgePanel.dispose();
			iamgePanel=null;
		}		
		if (buttonPanel != null) {
			buttonPanel.dispose();
			buttonPanel=null;
		}
		
		imgLink = null;
		dialog = null;
		removeAll();
		
	}
	
	
	private void setImageIcon(ImageIcon imageIcon)
	{
		// The status text is set before refreshView, so the label is already correct if it ends up
		// being the one shown.
		setImageLoadingStatus(imageIcon);
		refreshView(imageIcon);	
	}

	public void setShownImageLabel(String context,String productID) {
		buttonPanel.setShownImageLabel(context,productID);		
	}	
	
}
