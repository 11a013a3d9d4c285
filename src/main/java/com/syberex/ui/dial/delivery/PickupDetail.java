/*
 * Holds one line of a stop's pickup (RMA) table. parseHeader turns an ACR0610 record into a header
 * label from the RMA number, action, user and device. parseData reads an ACR0710 record into the
 * product, brand, quantities, amount and core invoice, then looks up a thumbnail in the image
 * cache. getValueAt maps the RMATableModel column indices onto these fields, and the getters
 * expose the brand, product and image data to other classes.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.request.ACR0610;
import com.syberex.dca.request.ACR0710;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.ImageURLs;

import java.awt.Image;

public class PickupDetail extends BaseStopData{

	private String brandDescription;
	private String productDescription;
	private String product;
	private String brandID;
	private String coreInvoice;
	private String description;
	private String recQty;
	private String sImgFileURL=null;
	
	private Integer reqQty;
	
	private Double finalAmount;
	
	PickupDetail(String data, boolean isHeader){
		super(data, isHeader);
	}	

    protected String parseHeader(String data){
    
        ACR0610 acr = new ACR0610("ACR0610", data);
        
        String rma    = acr.getTrimValue("RMA");
        String device = acr.getTrimValue("Device");  
        String user   = acr.getTrimValue("User");
        String action = acr.getTrimValue("Action");
        
        // For example, RMA "123", user "JS" and device "D7" give "RMA 123 <action text> (JS -
        // D7)", where the action text is whatever ActionTypes.getAction returns.
        return "RMA " + rma + " " + ActionTypes.getAction(action) + " (" + user + " - " + device + ")"; 
                
    }
	
    protected void parseData(String data) {
        
       //create the ACR object that will be used to parse the data
        ACR0710 acr = new ACR0710("ACR0710", data);
        
        brandDescription = acr.getTrimValue("BrandDescription");
        productDescription = acr.getTrimValue("CategoryDescription");
        // Brand and category text are joined with one space, so two empty values give a single
        // space.
        description = brandDescription + " " + productDescription;
        product          = acr.getTrimValue("Product");
        brandID          = acr.getTrimValue("Brand");
        reqQty           = acr.getIntegerValue("Quantity", Integer.valueOf(0));
        Integer inQuantityRefused   = acr.getIntegerValue("QuantityRefused", Integer.valueOf(0));
        // The received quantity is requested minus refused, kept as text. For example, 5 requested
        // and 2 refused gives "3". If more are refused than requested, the result is negative.
        recQty = String.valueOf(reqQty.intValue()- inQuantityRefused.intValue());
        finalAmount     = acr.getDoubleValue("Amount", 2);               
        coreInvoice = acr.getTrimValue("CoreInvoice");
        
        // set the image
        sImgFileURL = getImageLink(product, brandID).getThumbURL();
        // The thumbnail URL is stored whether or not the cache returns an image, so the image
        // column can still hold a URL.
        thumbnailImage = ImageCache.getImage(sImgFileURL);
        
        // only scale and mark the image as available when a thumbnail was found
        if(thumbnailImage != null)
        {
        	int h = ImageURLs.ImageSizes.TABLE_CELL.getHeight();
        	// Scaled to the table-cell image height so the picture fits a row.
        	smallImage = ImageIcons.createScaledImage(thumbnailImage, -1, h);
        	isImageAvailable = true;
        }
            
    }
    
    /**
     * Returns the image link for a given product and brand code.
     * 
     * @param productCode    The product code.
     * @param brandCode      The brand code.
     * @return               The image link.
     */
    private ProductBrandImageLink getImageLink(String productCode, String brandCode) {
        // Combines the product, brand and configured image server; parseData uses only the link's
        // thumbnail URL.
        String imageServer = SharedConstants.getImageServer();
        return new ProductBrandImageLink(productCode, brandCode, imageServer);
    }

    public Object getValueAt(int col) {
            
        switch(col){  
                
            case RMATableModel.IMAGE_COL_INDEX: 
                
                // Header rows show the header text in the image column, and line rows show the
                // thumbnail URL.
                return isHeaderData? header : sImgFileURL;
                
            case RMATableModel.DESCRIPTION_COL_INDEX: 
                
                return description;          
                
            case RMATableModel.PRODUCT_COL_INDEX: 
   
            	return product;
                
            case RMATableModel.REQ_COL_INDEX:
                  	
            	// The requested quantity is returned as an Integer, while the received quantity is
            	// returned as a String.
            	return reqQty;
                
            case RMATableModel.REC_COL_INDEX:
                  	
            	return recQty;
                
            case RMATableModel.AMOUNT_COL_INDEX:
            	
                return finalAmount;
                
            case RMATableModel.CORE_INVOICE_COL_INDEX: 
                            	
                return coreInvoice;
            
          default:
                // Unmapped column indices give an empty string.
                return "";        
        }
        
    }
    
    public String getCoreInvoice(){
        return coreInvoice;
    }
    
    public String getBrandID(){
        return brandID;
    }

    public String getBrandDescription(){
        return brandDescription;
    }

    public String getProduct(){
        return product;
    }
    
    public String getProductDescription(){
        return productDescription;
    }

    /**
     * parseData assigns smallImage and thumbnailImage only when the cache returned a thumbnail.
     * Otherwise they keep whatever the base class holds.
     */
    public Image getSmallImage(){
        return smallImage;
    }

    public Image getThumbnailImage(){
        return thumbnailImage;
    }

}
