/*
 * Builds the subject and body of a catalog-problem email from one product and one vehicle, on top
 * of a compose-email event that takes a sender and a parent window. getSubject and getMessage both
 * use getVehicleDisplayStr for the year, make and model text and getProductDesc for the one-line
 * product text. getMessage also adds the restrictions, image link and notes from
 * getProductMessage. A null product turns all product text into "", so only vehicle details
 * remain.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class CatalogShowComposeEmailMessageEvent extends ShowComposeEmailMessageEvent {
    
    private static final String EMAIL_SUBJECT = "Catalog Problem : ";
    
    private SharedProduct product;
    private DefaultVehicle vehicle;
    

    public CatalogShowComposeEmailMessageEvent(Object sender, Window parentFrame, SharedProduct product, DefaultVehicle vehicle) {
        super(sender, parentFrame);
        
        this.product = product;
        this.vehicle = vehicle;
    }
    
    /**
     * Writes the prefix, then the vehicle string. " - " and the product text are added only when
     * that text is non-empty, so with a null product the subject ends right after the vehicle
     * string.
     */
    public String getSubject() {
        
        StringBuffer sb = new StringBuffer();
        sb.append(EMAIL_SUBJECT);
        sb.append(getVehicleDisplayStr());
        
        String productDesc = getProductDesc();
        if (StringUtil.isNotEmpty(productDesc)) {
            sb.append(" - ");
            sb.append(productDesc);
        }
        
        return sb.toString();
    }
    
    /**
     * For a null product, returns "". Otherwise returns the category source ID and a space (only
     * when display codes are enabled), then the full part description, " - " and the display
     * product ID.
     */
    private String getProductDesc() {
        
        if (product == null) {
            return "";
        }
        
        StringBuffer sb = new StringBuffer();
        if (DisplayCodes.isEnabled()) {
            sb.append(product.getCategorySourceID()).append(" ");
        }
        
        sb.append(product.getFullPartDesc()).append(" - ");
        sb.append(product.getDisplayProductID());
        return sb.toString();        
    }
    
    /**
     * Writes the product section first. The vehicle section is added only when a vehicle is set:
     * two newlines, a heading, the display string, then the VehicleConfigUtil lines joined by
     * newlines.
     */
    public String getMessage() {

        StringBuffer sb = new StringBuffer();
        
        // Part details
        sb.append(getProductMessage());

        // Vehicle details
        if (vehicle != null) {
            sb.append("\n\n");
            sb.append("=== Vehicle ===\n\n");
            sb.append(getVehicleDisplayStr()).append("\n");
            sb.append(StringUtil.safeTrim(StringUtil.toStringSeparator(
                VehicleConfigUtil.getVehicleDisplayList(vehicle), "\n")));
        } 
        else {
            return sb.toString();
        }
        
        return sb.toString();
    }
    
    /**
     * Collects the description, the catalog source when non-empty, the app ID and each restriction
     * description into one newline-joined list under a heading. It then appends optional image
     * URL, product notes and OE notes lines, each on its own line.
     */
    private String getProductMessage() {
        
        if (product == null) {
            return "";
        }
        
        StringBuffer sb = new StringBuffer();
        
        Restrictions r = product.getRestrictions();
        
        List productList = new ArrayList();
        productList.add(getProductDesc());
        String catalogID = product.getCatalogID();
        if (StringUtil.isNotEmpty(catalogID)) {
            productList.add("Catalog Source: " + catalogID);
        }
        
        productList.add("App ID: " + product.getAppID());
        productList.addAll(r.getRestrictionDescriptionList());
        
        // The description and app ID were added unconditionally, so the list is never empty here
        // and the heading is always written.
        if (!productList.isEmpty()) {
            sb.append("=== Application ===\n\n");            
        }
        
        sb.append(StringUtil.safeTrim(StringUtil.toStringSeparator(productList, "\n")));
        
        String imageURL = getImageURL();
        if (StringUtil.isNotEmpty(imageURL)) {
            sb.append("\n");
            sb.append("Image URL: ").append(imageURL);
        }
        
        String appNotes = product.getAppNotes();
        if (StringUtil.isNotEmpty(appNotes)) {
            sb.append("\n");
            sb.append("Product Notes: ").append(appNotes);
        }
        
        String oeNotes = product.getOENotes();
        if (StringUtil.isNotEmpty(oeNotes)) {
            sb.append("\n");
            sb.append("OE Notes: ").append(oeNotes);
        }
        
        return StringUtil.safeTrim(sb.toString());        
    }
    
    /**
     * Called only after getProductMessage has checked the product for null. Returns null if the
     * product has no image or the image has no link; otherwise returns the link's live URL.
     */
    private String getImageURL() {
        CatalogProductImage productImage = product.getProductImage();
        if (productImage == null) {
            return null;
        }
        
        ProductBrandImageLink imageLink = productImage.getImageLink();
        if (imageLink == null) {
            return null;
        }
        
        return imageLink.getLiveURL();
    }
    
    /**
     * Gives year, make and model separated by spaces; the make is looked up by its ID converted to
     * a string. In a test environment "(vehicleId)" is appended directly after the model, with no
     * space.
     */
    private String getVehicleDisplayStr() {

        StringBuffer sb = new StringBuffer();
        sb.append(vehicle.getYear());
        sb.append(" ");
        sb.append(IGTables.getMakeDescriptionByWPorACESID("" + vehicle.getMakeID()));
        sb.append(" ");
        sb.append(IGTables.getModelDescription(vehicle.getModelID()));
        
        if (ApplLog.isTestEnv()) {
        	sb.append("(" + vehicle.getVehicleId() + ")");
        }
        return sb.toString();
    }
}
