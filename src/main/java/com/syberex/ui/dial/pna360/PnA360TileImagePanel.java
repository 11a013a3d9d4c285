package com.syberex.ui.dial.pna360;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.gp.LaunchBrowserEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;
import com.syberex.ui.shared.framecatalog.PartTileImagePanel;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * This class is responsible for displaying image of a part
 */

public class PnA360TileImagePanel extends PartTileImagePanel {
	private AbstractProductQuote selectedPQ;
	private JLabel brandIconLabel;
	
	//constructor
	public PnA360TileImagePanel(BasePartDetailTile tile, AbstractProductQuote selectedPQ) {
		super(tile);
		this.selectedPQ = selectedPQ;
    }
	
	
	public void construct() {
		 //set background, border for image panel
		super.setBackground(Color.WHITE);
		super.setBorder(null);
		setLayout(new MigLayout("insets 0 0 0 0", "[]", "[]0[]"));
		
		 //remove border from image label
		lblImage.setBorder(null);
		
		//set white background
		lblImage.setBackground(Color.WHITE);
		
		//set tool tip text for image
		String imgToolTiptext = getImageToolTipText();
		
		 //set tool tip text
		if(!StringUtil.isEmpty(imgToolTiptext)){
			lblImage.setToolTipText(imgToolTiptext);
		}else{
			lblImage.setToolTipText(null);
		}
		
		//add image listener
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseEvent) {
            	handleImageMouseClick(mouseEvent);
            }
            
            public void mouseEntered(MouseEvent mouseEvent) {
            	//check for asset image name, so that cursor is changed appropriately 
            	boolean imageLinkEnabled = false;            	
            	// The hand cursor is shown only when the quote names an asset image; the listener
            	// is on the whole panel, not just the image label.
            	if (selectedPQ != null && StringUtil.isNotEmpty(selectedPQ.getAssetImageName())) {
            		imageLinkEnabled = true;
            	}
            	
            	if(imageLinkEnabled){
            		setCursor(SharedConstants.HAND_CURSOR);
            	}else{
            		setCursor(SharedConstants.NORMAL_CURSOR);
            	}
            }
            
            public void mouseExited(MouseEvent mouseEvent) {
            	setCursor(SharedConstants.NORMAL_CURSOR);
            }
        });
        
        // Fixed 124 by 138 size; the bottom component below is pinned to the same 124 width.
        setMinimumSize(new Dimension(124, 138));
        setPreferredSize(new Dimension(124, 138));
		
		//add image label to get displayed
		add(lblImage, "aligny top, alignx center, wrap");
		
		//construct bottom component
		JComponent bottomComponent = constructBottomComponent();
		if(bottomComponent != null){
			add(bottomComponent, "wmax 124, wmin 124, alignx center, aligny top");
		}
		
		// Must follow constructBottomComponent, which creates brandIconLabel; updateBrandIconLabel
		// dereferences it.
		refreshData();
	}
	
    
    public void refreshData(){
		// A null quote clears only the image icon; brand label content is left as it was.
		if(selectedPQ != null){
			updateBrandIconLabel();
		}else{
			lblImage.setIcon(null);
		}
		
		//load image icons
		loadImageIcons();
    }   
    
    
	/** 
	 * loadImageIcons - loads the images, if there are no images loaded already
	 */
	public void loadImageIcons(){
		if(lblImage == null){
			return;
		}
		
		//if any image is already loaded, no need to load up again
		if(lblImage.hasLoadedImage()){
			return;
		}
		
    	super.loadImageIcons();
	}
	

    /**
     * creates brand icon label
     * @return JComponent
     */
    private JComponent createBrandIconLabel(){
    	brandIconLabel = new JLabel();
    	brandIconLabel.setBorder(null);
    	
    	return brandIconLabel;
    }
    
    /**
     * update brand icon label
     */
    private void updateBrandIconLabel(){
    	// A new mouse listener is added on every refresh that has a logo image, so listeners are
    	// cleared from both labels first.
    	Utilities.disposeComponentListeners(lblImage);
    	Utilities.disposeComponentListeners(brandIconLabel);
    	
    	
    	//center text and icon
    	brandIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    	brandIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	brandIconLabel.setBorder(null);
    	
    	//get brand text from the product quote
    	String brandText = getBrandDesc();
    	brandIconLabel.setToolTipText(brandText);
    	
    	//check for tier brand and add tier brand below brand
		TierBrand tierBrand = selectedPQ.getTierBrand();
		String tierStr = null;
		
		//check null and add string with '(tierBrandValue)'
		if(tierBrand != null){
			String tierBrandDspVal = tierBrand.getDisplayValue();
			if(!StringUtil.isEmpty(tierBrandDspVal)){
				tierStr = " (" + tierBrandDspVal + ")";
				
				//set bold font
				Font newFont = Utilities.getFontBold(brandIconLabel.getFont());
				brandIconLabel.setFont(newFont);
			}
		}
		
		//get brand logo
		BrandLogo brandLogo = selectedPQ.getBrandLogo();
		Image brandLogoImage = null;

		if(brandLogo != null){
			brandLogoImage = brandLogo.getImage();
		}
		
		String brandLabelText = "";
		// With a logo image the label shows only the icon and returns early; the brand and tier
		// text is cleared, though the tooltip and bold font above still apply.
		if(brandLogo != null && brandLogoImage != null){
			brandIconLabel.setText(brandLabelText);
    		//get referencing brand logo for the referencing brand id				
    		String brandLogoID = brandLogo.getDisplayBrandLogoID();
    		
			//check for brand logo image
			if(brandLogoImage != null){
				//get brand tier icon
	    		ImageIcon brandTierIcon = getBrandTierIcon(brandLogoID, brandLogoImage);
				
				//set tier icon to the brand
				brandIconLabel.setIcon(brandTierIcon);
				
				//tile should position align center
				brandIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
				
				//add mouse listener for Brand Logo info icon - only for level 1
				brandIconLabel.addMouseListener(new MouseAdapter() {
					// The logo is read again at click time, so after updateProductQuote the
					// current quote's logo is used, not the one present when the listener was
					// added.
					public void mouseClicked(MouseEvent mouseEvent) {
						//read brand logo
						final BrandLogo brandLogo = selectedPQ.getBrandLogo();
						
						if(brandLogo != null){
							if (brandLogo.isLevel1Link()) {
								handleBrandIconLabelClicked(mouseEvent, brandLogo);
							}
						}
		            }					
					
		            public void mouseEntered(MouseEvent mouseEvent) {
						//read brand logo
						final BrandLogo brandLogo = selectedPQ.getBrandLogo();
						//change cursor to hand
						if (brandLogo != null && brandLogo.isLevel1Link()) {
							setCursor(SharedConstants.HAND_CURSOR);
						}else{
							//change cursor to normal cursor
							setCursor(SharedConstants.NORMAL_CURSOR);
						}
		            }
		            
		            public void mouseExited(MouseEvent mouseEvent) {
	            		//change cursor to normal cursor
	            		setCursor(SharedConstants.NORMAL_CURSOR);
		            }					
				});
			}
			return;
		}else{
			brandIconLabel.setIcon(null);
			//get brand desc + tier brand str
			brandLabelText = brandText + ((tierStr == null) ? "" : tierStr);
		}
		
		//set brand text
		brandIconLabel.setText(brandLabelText);
    }	
    
    
    /**
     * getBrandTierIcon
     * @param brandID
     * @param brandIconImage
     * @return ImageIcon
     */
    private ImageIcon getBrandTierIcon(String brandID, Image brandIconImage ){
    	//get brand icon from cache
    	ImageIcon brandIcon = null;
    	
    	//add brand icon to cache
		if(StringUtil.isNotEmpty(brandID)) {
			// Icons are cached by brand ID; the first image seen for an ID is reused for every
			// later quote with that ID. An empty ID gives a null icon.
			brandIcon = ImageCache.getBrandLogoIcon(brandID);
			
			if (brandIcon == null) {
				brandIcon = new ImageIcon(brandIconImage);
				
				ImageCache.addBrandLogoIcon(brandID, brandIcon);					
			}			
		}
		
		return brandIcon;
    }    

    
	/**
	 * get Brand Desc
	 * @return String
	 */
	private String getBrandDesc(){
		return selectedPQ.getBrandDesc();		
	}    
    
	/**
	 * handleBrandIconLabelClicked
	 * @param mouseEvent
	 * @param brandLogo
	 */
	private void handleBrandIconLabelClicked(MouseEvent mouseEvent, BrandLogo brandLogo){
		logger.debug("handleBrandIconLabelClicked " + mouseEvent);
		
		if(brandLogo != null){
			//get MAPP1 link
			String brandLogoUrl = brandLogo.getMAPP1Link();

			// The browser is launched only for a non-empty MAPP1 link.
			if(StringUtil.isNotEmpty(brandLogoUrl)) {
				logger.debug("launch browser for BrandIcon url " + brandLogoUrl);
				
				EventManager.getInstance().post(new LaunchBrowserEvent(this, brandLogoUrl));
			}
		}
	}
	 
    /**
	 * constructBottomComponent
	 *  
	 * @return JComponent - bottom component to be used by the PartTileImagePanel
	 */
	protected JComponent constructBottomComponent(){
		return createBrandIconLabel();
	}
	
	/**
	 * get the thumbnail URL for the part
	 * @return String - thumbnail URL
	 */
	protected String getThumbnailURL() {
		if (selectedPQ != null) {
			ProductBrandImageLink pbiLink = selectedPQ.getImageLink();
			if(pbiLink != null){
				return pbiLink.getThumbURL();
			}
		}
		
		return null;
	}
	
    
    
	/**
	 * called when mouse click detected on the image panel
	 * 
	 *  @param mouseEvent
	 */
	protected void handleImageMouseClick(MouseEvent mouseEvent){
		if(lblImage.isEnabled()){
			//show image
			showImage();
		}
	}


	/**
	 * showImage
	 */
	public void showImage(){
		if(selectedPQ == null || selectedPQ.getImageLink() == null){ return; }
		ProductBrandImageLink link = selectedPQ.getImageLink();
		if(link == null) {return;}
   		
		String productStr = selectedPQ.getDesc();
		// Falls back to the category description when the quote has no description.
		if(StringUtil.isEmpty(productStr)) {
			productStr = IGTables.getIGCategoryDescFromSourceID(selectedPQ.getCategory());
		}
		String brandStr = selectedPQ.getBrandDesc();
		
		String partNumber = selectedPQ.getProduct();
   		Window curWindow = SwingUtilities.getWindowAncestor(this);
   		// The image dialog is owned by the enclosing window; any ancestor other than a JDialog is
   		// cast to JFrame.
   		if(curWindow instanceof  JDialog) {
   			new DialogImageDisplay((JDialog) curWindow, brandStr, productStr, partNumber, link);
   		}else {
			new DialogImageDisplay((JFrame) curWindow, brandStr, productStr, partNumber, link);
   		}
	}


	/**
	 * updateProductQuote
	 * @param productQuote
	 */
	public void updateProductQuote(AbstractProductQuote productQuote) {
		this.selectedPQ = productQuote;
		
		//refresh data
		refreshData();
	}
	
	
	/**
	 * setLabelImage
	 * @param imageIcon - image icon to be displayed as the part image
	 */
	protected void setLabelImage(ImageIcon imageIcon){
		// Non-null images are stored under the current thumbnail URL so later panels for the same
		// URL can reuse them.
		super.setLabelImage(imageIcon);
		
		if (imageIcon != null) {
			//add productImageIcon to cache
			ImageCache.addProductImageIcon(getThumbnailURL(), imageIcon);
		}
	}
	
	
	/** 
	 * getCachedImage
	 * @return ImageIcon
	 */
	protected ImageIcon getCachedImage(String thumnailUrl){
		//get the image icon from the product image cache, otherwise from the default implementation
		ImageIcon imageIcon = ImageCache.getProductImageIcon(thumnailUrl);
		// The product image cache is checked before the superclass lookup.
		if (imageIcon != null) {
			return imageIcon;
		}
		
		return super.getCachedImage(thumnailUrl);
	}	
	
	
	/**
	 * checks cache to see if product image available already
	 * @return boolean
	 */
	protected boolean isImageCached(String thumbnailUrl){
		// True when either the product image cache or the superclass reports the image.
		if (ImageCache.hasProductImageIcon(thumbnailUrl)) {
			return true;
		} else {
			return super.isImageCached(thumbnailUrl);
		}
	}
	
	
	/**
	 * dispose
	 */
	public void dispose(){
		// References are dropped before the superclass disposes its own parts.
		selectedPQ = null;
		brandIconLabel = null;
		tile = null;
		
		super.dispose();
	}
}
