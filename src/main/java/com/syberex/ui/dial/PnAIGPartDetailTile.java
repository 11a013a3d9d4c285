/*
 * Shows the details of one catalog part in a tile on the PanelPnAOrder screen. The tile holds a
 * scrollable notes panel, an underlined matching-parts link, a vehicle restrictions panel, a
 * buyer's guide button, a cross-banner toggle and a report-problem link, all laid out with
 * MigLayout. The constructor builds every component through construct(), so the showPartDetail
 * overloads can rely on them existing. Each full showPartDetail call runs reset() first and then
 * fills the inherited fields (sharedProduct, productID, productDesc, productTemp, frameCatalog)
 * that the label text, the notes requests and the buyer's guide dialog later read. The doGet*Notes
 * methods send server requests, passing this tile or the product quote to them.
 */
package com.syberex.ui.dial;

import com.syberex.dca.CustomerAddress;
import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.ServerException;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.request.DIALApplNotesRequest;
import com.syberex.ui.dial.request.DIALProductBrandNotesRequest;
import com.syberex.ui.dial.request.MarketingProductBrandNotesRequest;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.DetailsNotesPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.VehicleRestrictionsPanel;
import com.syberex.ui.shared.framecatalog.buyersguide.IGDialogBuyersGuide;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * Subclassed by PnAMQLPartDetailTile, which changes only how the product label text is built.
 */
public class PnAIGPartDetailTile extends BasePartDetailTile {   
    
	/**
	 * Blue underlined label that says how many product numbers start with a prefix; its text is
	 * empty unless the count is above 1.
	 */
	private JLabel lblMatchingParts;   
	/**
	 * Position description of the displayed part, used in the label text and in the buyer's guide
	 * data.
	 */
	private String positionDesc;
  
	/**
	 * Shown by the SharedProduct overload of showPartDetail and hidden by the other overloads.
	 */
	private HyperLinkLabel reportProblem;   
    /**
     * dispose() empties this pane's viewport when it is set.
     */
    private JScrollPane detailNotesScrollPane;  
    /**
     * Owning order panel: it is notified when the cross-banner setting is toggled and supplies the
     * Prop 65 warnings.
     */
    private PanelPnAOrder panelPnAOrder;
    private IncludeCrossBannerButton crossBannerBtn;
    
    /**
     * The tile stays hidden until a showPartDetail overload makes it visible.
     */
    public PnAIGPartDetailTile(PanelPnAOrder panelPnAOrder) {
        this.panelPnAOrder = panelPnAOrder;
        construct();
        setVisible(false);
 
    }

    /**
     * detailNotesPanel has to exist before it is added to the scroll panel, and restrictionsPanel
     * is created here because the show and reset methods only refresh it. Layout row 0 holds the
     * cross banner, the notes pane, the matching label, the restrictions and the guide button,
     * then wraps. Report-problem is then placed at column 4, row 1. With hidemode 1, a hidden
     * component such as the guide button gets zero size.
     */
    @Override
    protected void construct() {             
        detailNotesPanel = constructDetailsNotes();     

        detailNotesPanel.setBorder(null);       
        
        ScrollableJPanel panel = new ScrollableJPanel();
        panel.setLayout(new MigLayout("fill, insets 0 0 0 0", "[]"));
        
        // Add details panel to the panel shown in our JScrollPane.
        panel.add(detailNotesPanel, "top, left, growx, spany"); 
         
        JScrollPane pane = new JScrollPane(panel);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setBorder(null);
        // The viewport gets the look-and-feel label background, so the notes area matches the
        // surrounding labels.
        Color uiDefaultColor = UIManager.getDefaults().getColor("Label.background"); 
        pane.getViewport().setBackground(uiDefaultColor);

  
        lblMatchingParts = createMatchingPartsLabel();                           
        
        String vehicleDescription = getVehicleString();     
        List restrictions = getRestrictionNames();
        restrictionsPanel = new VehicleRestrictionsPanel(vehicleDescription, restrictions);
 
        JComponent comp = constructGuideComponent();   
        
		crossBannerBtn = createIncludeCrossBanner();
        
        reportProblem = constructReportProblemLabel();
        reportProblem.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 3));
        // The minimum width comes from constructReportProblemLabel (the width of the plain text),
        // so "wmin" below keeps the whole text visible.
        int problemLabelMinWidth = reportProblem.getMinimumSize().width;          
       
        MigLayout migLayout = new MigLayout("fill, insets 0 0 0 0, hidemode 1",
                "[][][][]");                
        setLayout(migLayout);
              
        add(crossBannerBtn, "top, left, grow");                   
        // hmax 68 limits the notes pane to 68 pixels of height; taller notes scroll vertically.
        add(pane, "top, left, growx, spany, pushx, hmax 68");
        add(lblMatchingParts, "top, left, growx, spany");  
        add(restrictionsPanel, "top, left, growx");  
        add(comp, "top, right, wrap");  
        add(reportProblem, "bottom, right, wmin " + problemLabelMinWidth+", cell 4 1");                    
  
    }
            
    /**
     * The button state is refreshed right away, so it starts out correct before any product is
     * shown.
     */
    @Override
    protected JComponent constructGuideComponent() {
        btnBuyGuide = createBuyersGuideBtn();
        updateBuyersBtnState();
        JPanel comp = new JPanel(new MigLayout("insets 0"));
        comp.add(btnBuyGuide);
        return comp;
    }
    
    private IncludeCrossBannerButton createIncludeCrossBanner() {
    	IncludeCrossBannerButton felixBtn = new IncludeCrossBannerButton();
    	felixBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	handleCrossBannerButtonClick();
            }
        });
         
		return felixBtn;
    }
    
    /**
     * The setting is stored as a string: the current boolean is read and its negation written, so
     * "true" becomes "false". The button refreshes from the stored value, so the write must come
     * first, and only after that is the order panel asked to resend its request.
     */
    private void  handleCrossBannerButtonClick() { 	   	        	 	     
       boolean isSelected = LocalSettings.getInstance().getBooleanVal("Include.Cross.Banner");
       LocalSettings.getInstance().setStringValue("Include.Cross.Banner", Boolean.toString(!isSelected));        
       crossBannerBtn.updateSelectionState();        
       repaint();
        // Send Cross banner Request when state is toggled
      panelPnAOrder.toggleCrossBannerRequest(); 
    }
      
	/**
	 * This tile supplies no image component.
	 */
	protected JComponent createImagePanel() {
		return null;
	}
	
	/**
	 * This tile supplies no thumbnail URL.
	 */
	protected String getThumbnailURL() {
		return null; 
	}
		   
	/**
	 * Supplies the inner panel subclass, which hides the manufacturer label for OE products.
	 */
	@Override
	protected DetailsNotesPanel constructDetailsNotes() {
		return new PnATileDetailsNotesPanel();
 	}
	
	/**
	 * When a product is shown and its catalog ID matches CatalogSource.OE, the manufacturer label
	 * is hidden. With no product, or any other catalog, the base class decides.
	 */
	private final class PnATileDetailsNotesPanel extends DetailsNotesPanel{	 
		
		@Override		
	    protected boolean isShowManufacturerLabel()	    {		    	
	        if (sharedProduct != null)	        {	        	
	        	String id = sharedProduct.getCatalogID(); 	  
	         	if (CatalogSource.OE.isIDEquals(id)) {
	        		return false;
	        	} 
	        }
	    	return super.isShowManufacturerLabel();
	    }
 	}
	
    /**
     * The minimum width is the pixel width of the label text after HTML markup is removed, so a
     * text like "<html>Report</html>" is measured as "Report". The height is kept from the
     * preferred size.
     */
    @Override
    protected HyperLinkLabel constructReportProblemLabel() {
        HyperLinkLabel problemLabel = super.constructReportProblemLabel();
        
        FontMetrics fm = problemLabel.getFontMetrics(problemLabel.getFont());
        String originalText = problemLabel.getText();
        int problemTextLabelSize = fm.stringWidth(HTML4Entities.getInstance().removeHTML(originalText));
        
        Dimension d = problemLabel.getPreferredSize(); 
        
        problemLabel.setAlignmentX(4.0F);
        problemLabel.setMinimumSize(new Dimension(problemTextLabelSize, d.height));

        return problemLabel;    
    }
 
       
    /**
     * sharedProduct must not be null, because its ID is read before any check. Order: show the
     * tile, set the catalog observable, then reset(). reset() clears the previous product, the
     * notes and the matching label, and hides the guide button. A general-purpose product ID
     * returns right after this, leaving a visible but empty tile with no stored product. Otherwise
     * the fields are stored before the restrictions and notes are refreshed, because those lookups
     * read them.
     */
    public void showPartDetail(FrameCatalog frameCatalog, SharedProduct sharedProduct) {
       

        setVisible(true);       
        reportProblem.setVisible(true);        
        setFrameCatalogObservable(frameCatalog);
        reset();
        
        String productId = sharedProduct.getProductID();
        if (ProductID.isGeneralPurposeProductID(productId)) {
            return;
        }
       
        this.sharedProduct = sharedProduct;           
      
        productID = this.sharedProduct.getProductID();
        productDesc = this.sharedProduct.getPartDesc();
        positionDesc = this.sharedProduct.getPositionDesc();
       
        String vehicleDescription = getVehicleString();
        List restrictions = getRestrictionNames();
        restrictionsPanel.resetRestrictions(vehicleDescription, restrictions);
             
        updateNotes();
       
        String productIDText = getDisplayProductIDText();
        detailNotesPanel.setProductLabelText(productIDText);       
        // Check if Product has a warning notes attached to this Part
		// Product Id, if So
		String appnotesValue = sharedProduct.getAppNotes();
		// The warning icon is set only when the product reports info and its application notes are
		// non-empty.
		if (sharedProduct.hasInfo() && StringUtil.isNotEmpty(appnotesValue)) {
			// Set the WARN Icon so user knows there are App Notes
			// Attached.
			detailNotesPanel.setProductLabelIcon(SharedConstants.YELLOW_WARN_ICON);
		}
		        
        // Integer.MIN_VALUE means no availability/shipping info, and the icon stays hidden.
        int ainfo = sharedProduct.getAvailShipInfo();
        detailNotesPanel.setAvailShipInfoIconVisible(false);
       
        if (ainfo != Integer.MIN_VALUE) {
            AvailShipInfo asi = AvailShipInfo.getAvailShipIconByID(ainfo);
            String wareHouseName = CustomerProfile.getInstance().getDefaultWarehouseName();            
            String pnaTipKey = asi.getPnATipKey();
            // The PnA-specific tip key is preferred and the general key is used when it is empty.
            // The tooltip is formatted with the default warehouse name. The separate pnaTip is
            // looked up only when the PnA key exists.
            String tipkey = pnaTipKey;
            if (StringUtil.isEmpty(tipkey)) {
            	tipkey = asi.getTipKey();            	
            }
			String tip = UIMessages.getString(tipkey, new Object[] { wareHouseName });
			
			String pnaTip = null;
			if (StringUtil.isNotEmpty(pnaTipKey)) {
				pnaTip = UIMessages.getString(pnaTipKey);
			}
            detailNotesPanel.setAvailShipInfo(pnaTip, tip, asi.getIcon());
            detailNotesPanel.setAvailShipInfoIconVisible(true);
        } 
        // The guide button is hidden by reset(), so it is shown again here only once a product is
        // fully loaded.
        btnBuyGuide.setVisible(true);     
        updateBuyersBtnState();
        repaint();  
        revalidate();
    }
    
    /**
     * The warnings are set only when each of the customer profile, customer info and default
     * address is present, that address's state is affected according to Prop65Manager, and the
     * order panel is set. Any exception is logged and not rethrown.
     */
    public void showProp65Warning() {
    	try {
    		CustomerProfile customerProfile = CustomerProfile.getInstance(); 
    		if(customerProfile != null) {    			 
    			CustomerInformation customerInfo = customerProfile.getCustInfo(); 	 
    			if(customerInfo != null) {  				   			
    				CustomerAddress address = customerInfo.getDefaultCustAddr();
    				if(address!=null && Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(address.getState())){
									if(panelPnAOrder != null){
										List prop65Warnings = panelPnAOrder.getProp65Warnings();
										detailNotesPanel.setProp65Warnings(prop65Warnings);
									}

    				}
    			}   						
    		}
    	} catch (Exception e) {
    		logger.error("Show Prop 65. ", e); //$NON-NLS-1$		
    	}	
    }
    
	/**
	 * Builds the label from the brand product ID, description, position and quantity per car;
	 * returns "" when no SharedProduct is shown.
	 */
	protected String getDisplayProductIDText() {
		StringBuffer titleText = new StringBuffer();

		if (sharedProduct != null) {
			titleText.append(getProductIDText(
				sharedProduct.getBrandProductID(), sharedProduct.getPartDesc(), sharedProduct.getPositionDesc(),
				sharedProduct.getQtyPerCar()));
		}

		return titleText.toString();
	}    

    /**
     * productTemp must not be null when the ID is not general-purpose, because its display ID is
     * read. Unlike the SharedProduct overload, the IDs and descriptions are stored before the
     * general-purpose check, so they stay set even on the early return. The report-problem link is
     * hidden here. The label uses the product's display ID and leaves out the position.
     */
    public void showPartDetail(FrameCatalog frameCatalog, Product productTemp, String productId, String partDesc, String positionDesc, 
    		String applicationId, int qtyPerCar, String matchingPartsNumberCount, String matchingPartsIDValue) {
        
        setVisible(true);
        reportProblem.setVisible(false);
        setFrameCatalogObservable(frameCatalog);
        reset();
        

        this.productTemp = productTemp;    
        this.productID = productId;
        this.productDesc = partDesc;
        this.positionDesc = positionDesc;
        
        if (ProductID.isGeneralPurposeProductID(productId)) {
            return;            
        }    
        btnBuyGuide.setVisible(true);   
        updateBuyersBtnState();
       
        setMatchingParts(matchingPartsNumberCount, matchingPartsIDValue);
        // Build the Product#+Description+Quantity to display in
        // Details Panel.

        String displayId = getDisplayableProductID(productTemp);
        String productIDText = getProductIDText(displayId, partDesc, null, qtyPerCar);
        detailNotesPanel.setProductLabelText(productIDText);          
    }

    /**
     * Runs the overload without a prefix, then prepends the prefix and a space to its label text.
     * For example, prefix "Alt" and label "123 (Pad)" give "Alt 123 (Pad)".
     */
    public void showPartDetail(FrameCatalog frameCatalog, Product productTemp, String prefixText, 
            String productId, String partDesc, String positionDesc, String applicationId, int qtyPerCar, String matchingPartsNumberCount, String matchingPartsIDValue) {        
    	
        showPartDetail(frameCatalog, productTemp, productId, partDesc, positionDesc, applicationId, qtyPerCar, matchingPartsNumberCount, matchingPartsIDValue);
        StringBuffer product = new StringBuffer();
        if (StringUtil.isNotEmpty(prefixText)) {
            product.append(prefixText);    
            product.append(" ");    
        }         
        product.append(detailNotesPanel.getProductLabelText());       
        detailNotesPanel.setProductLabelText(product.toString());
    }
        
    // Populate the Part Detail Tile with the given Part Definition.
    public void showPartDetail(String productId, String partDesc, String positionDesc, int qtyPerCar, String appNotes, 
    		String vehicleString, ArrayList<String> restrictionList) {
        reportProblem.setVisible(false);
        setProductID(productId);          
        setProductLabelText(getProductIDText(productId, partDesc, positionDesc, qtyPerCar));
        setAppNotes(appNotes);
        resetRestrictions(vehicleString, restrictionList);
        btnBuyGuide.setVisible(true);
        updateBuyersBtnState(); 
    }
    
    /**
     * Uses the product's display ID when it is non-empty, otherwise its raw id field.
     */
    private String getDisplayableProductID(Product productTemp) {
    	StringBuffer productID = new StringBuffer();    	
    	String displayId = productTemp.getDisplayId();
    	if(!StringUtil.isEmpty(displayId)) {
    		productID.append(displayId);
    	}else {
    		productID.append(productTemp.id);
    	}   	
		return productID.toString();
	}

	/**
	 * For example, count "5" with prefix "AB" gives: 5 product numbers start with "AB". A count of
	 * "1" or an empty count clears the label.
	 */
	private void setMatchingParts(String matchingPartsNumberCount, String matchingPartsIDValue) {
		if (hasMatchingParts(matchingPartsNumberCount)) {            
            String text = matchingPartsNumberCount  + " product numbers start with "+  "\"" + matchingPartsIDValue + "\"";
            lblMatchingParts.setText(text);
        } else {
            lblMatchingParts.setText("");
        }
	}
   
    /**
     * The underline is drawn by hand in blue from x=0 to the text's pixel width, one pixel below
     * the maximum ascent, so it assumes the text starts at the left edge. The cursor calls resolve
     * to the enclosing tile, so the hand cursor is set on the whole tile while the pointer is over
     * the label.
     */
    protected JLabel createMatchingPartsLabel() {
        JLabel lbl = new JLabel("") {
            @Override
            public void paintComponent(Graphics g) {                   
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                g2.setPaint(Color.blue);
                 //Underline the label text
                String s = getText();
                FontMetrics fm = g2.getFontMetrics();
                int width = fm.stringWidth(s);           

                int x1 = 0;
                int x2 = x1 + width;                                   

                int metricHeight = fm.getMaxAscent();
                int y = 1 + metricHeight;
                g2.drawLine(x1, y, x2, y);
            }
        }; 
        
        lbl.setFont(new Font("Dialog", Font.BOLD, 12));
        lbl.setForeground(Color.blue);            
        lbl.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent me) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent me) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mouseReleased(MouseEvent me) {
				handleMatchingPartsMouseReleaseEvent();
			}
		});
        
        return lbl;
    }
    
    /**
     * Notifies the frame catalog observers with the command name and the current product.
     * frameCatalog must already have been set by a showPartDetail call.
     */
    private void handleMatchingPartsMouseReleaseEvent() {
    	Object objs[] = new Object[2];
    	objs[0] = "getMatchingProductRequest";
		objs[1] = productTemp;
		frameCatalog.setChangedAndNotifyObservers(objs);	   
    }
 
    /**
     * A non-empty count must be a decimal integer, or Integer.valueOf throws
     * NumberFormatException. Only counts above 1 count as matches.
     */
    private boolean hasMatchingParts(String matchingPartsNumberCount) {
    	if(StringUtil.isEmpty(matchingPartsNumberCount)) {
    		return false;
    	}
    	
    	return Integer.valueOf(matchingPartsNumberCount).intValue() > 1;
    }
        
	/**
	 * Sends no request for a null product, an invalid application ID, stock-list or
	 * general-purpose product numbers, or MQL or aftermarket catalogs. A ServerException is logged
	 * and not rethrown.
	 */
	public void doGetAppNotes(Product pt) {
    
    	if(pt==null){
    		return;
    	}
    	
    	String applicationId = pt.applicationID;
    	String productId = pt.id;
    	    	  
    	if (!isValidAppID(applicationId)) {
            return;            
        }              
 
        
        String catalogId = pt.getCatlogID();
		if (StockOrderEnum.isStockListProductNo(productId) || ProductID.isGeneralPurposeProductID(productId)
				|| CatalogSource.MQL.isIDEquals(catalogId)
				|| CatalogSource.isAMProduct(catalogId)) {    
            return;
        }
		
		DIALApplNotesRequest req = new DIALApplNotesRequest(this, applicationId);
    	try {
   			req.send();    			
    	}catch (ServerException e) 	{    		
       		logger.error("", e); //$NON-NLS-1$		
    	}
    }

	/**
	 * Anything that fails to parse as a long leaves the value at 0, so "abc" and "0" are both
	 * invalid while "12345" is valid.
	 */
	private boolean isValidAppID(String str) {
		if(StringUtil.isEmpty(str)){
			return false;
		}
		
        long applicationId = 0;
        try {
            applicationId = Long.parseLong(str);
        } catch (Throwable error) {
         
        }
        return applicationId != 0;        
	}
 
    /**
     * The application notes and the warning icon are cleared before the stock-list check, so stale
     * notes disappear even when no request is sent.
     */
    public void doGetProductMarketingNotes(AbstractProductQuote pq) {
		setAppNotes("");
        detailNotesPanel.setProductLabelIcon(null);
        
        String productId = pq.getReqProductData().id;
		if (StockOrderEnum.isStockListProductNo(productId)) {    
            return;
        }
		MarketingProductBrandNotesRequest marketingNotes = new MarketingProductBrandNotesRequest(pq); 
	 	try {
			marketingNotes.send(); 
	 	}catch (ServerException e){	    		
	   		logger.error("", e); //$NON-NLS-1$		
		}
    }

	/**
	 * An OE catalog ID is replaced with an empty string before the request is built. Other catalog
	 * IDs are passed through as they are, together with the product's display ID.
	 */
	public void doGetOENotes(Product pt) {
		  	
    	if(pt==null){
    		return;
    	}
    	
    	String catalogId = pt.getCatlogID();   
		if (StringUtil.isNotEmpty(catalogId)) {			
			if (!CatalogSource.MQL.isIDEquals(catalogId) && CatalogSource.isAMProduct(catalogId)) {
			}
			if (CatalogSource.OE.isIDEquals(catalogId)) {
				catalogId = ""; //$NON-NLS-1$
			} 					
				    		
		}
        try { 	
		    	String displayId = pt.getDisplayId();            				
			DIALProductBrandNotesRequest req = new DIALProductBrandNotesRequest( 
					SharedConstants.getServer(), displayId, catalogId, this);
	        
	        req.send();	
        } catch(ServerException e) {
            logger.error("", e); //$NON-NLS-1$		
        }   

	}
	
	/**
	 * Clears the shown product and hides the guide button; the show methods make it visible again
	 * when a product loads.
	 */
	public void reset() {   
		sharedProduct = null;   
		setBorder(null);
		detailNotesPanel.reset();      
		restrictionsPanel.reset();    
                      
		lblMatchingParts.setText("");
		btnBuyGuide.setVisible(false);
	}
	 
 
	/**
	 * Rebuilds the restrictions from the base class's vehicle and restriction lookups.
	 */
	public final void resetRestrictions() {
	    String vehicleDescription = getVehicleString();
        List restrictions = getRestrictionNames();  
        restrictionsPanel.resetRestrictions(vehicleDescription, restrictions);          
	}
	
	public final void setFrameCatalogObservable(FrameCatalog frameCatalog) {
		this.frameCatalog = frameCatalog;
	}

	public final void setProductLabelText(String applicationPartText) {
		detailNotesPanel.setProductLabelText(applicationPartText);
	}

	public final void setProductID(String productId) {	
		this.productID = productId;		
	}
	
	@Override
	public void setProductNotes(String brandNotes) {
		super.setProductNotes(brandNotes);
	}
 
	/**
	 * Clears the notes scroll pane, if set, and drops the reference.
	 */
	@Override
	public void dispose() {
		logger.debug("dispose PnAIGPartDetail");		 //$NON-NLS-1$		
		if(detailNotesScrollPane !=null) {
			detailNotesScrollPane.getViewport().removeAll();
			detailNotesScrollPane = null;
		}
	}

	public void resetRestrictions(String vehicleDescription, ArrayList<String> arrayList) {
		restrictionsPanel.resetRestrictions(vehicleDescription, arrayList);
	}

	/**
	 * The warning icon is only added here. Empty notes leave any existing icon in place, so
	 * callers clear it themselves (see doGetProductMarketingNotes).
	 */
	@Override
	public void setAppNotes(String appNotes) {			
		this.detailNotesPanel.setAppNotes(appNotes);
		if(!StringUtil.isEmpty(appNotes)) {
			detailNotesPanel.setProductLabelIcon(SharedConstants.YELLOW_WARN_ICON);
		}
	}
	
	/**
	 * With a SharedProduct, catalog-tile data is built, including the product's catalog ID as the
	 * brand. Otherwise product-number data is built without a brand. The window ancestor is cast
	 * to JFrame, so it must be a JFrame or null.
	 */
	@Override
	public void handleBuyersGuideEvent() {

		Window parent = SwingUtilities.getWindowAncestor(this);		 
		String pnANotes = getOENotesText();
		BuyersGuideData eiBuyersData = null;
		
		if(sharedProduct != null) {    		 
              String catalogId = sharedProduct.getCatalogID();			
              eiBuyersData= new BuyersGuideData.Builder()
               			 .productID(productID)       	
               			 .productDesc(productDesc)
               			 .productPosition(positionDesc)       
               			 .productNotes(pnANotes)             			   			
               			 .brandID(catalogId)               			
			        	 .fromPnA(true)               			 
               			 .buildCatalogTileBGData();      	
                          		 
		}else {			
               eiBuyersData= new BuyersGuideData.Builder()
           			 .productID(productID)       	
           			 .productDesc(productDesc)
           			 .productPosition(positionDesc)
           			 .productNotes(pnANotes)             			
           			.fromPnA(true)           			 
           			 .buildProductNumberBGData();      
		} 		
		
		IGDialogBuyersGuide dialogBuyersGuide = new IGDialogBuyersGuide((JFrame) parent, true, eiBuyersData);

		dialogBuyersGuide.constructDialog();
		dialogBuyersGuide.setFrameCatalog(frameCatalog);
		dialogBuyersGuide.setVisible(true);		
	}
}
