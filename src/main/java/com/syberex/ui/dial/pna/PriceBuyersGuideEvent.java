/*
 * Event that carries an order panel, a part-type description and one buyers guide application to
 * its listeners. Its getters work out product, vehicle and restriction views from the application
 * on each call and cache nothing, so repeated calls return fresh objects. The vehicle text comes
 * from a lookup in the IG vehicle table by the application's base vehicle ID.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.Product;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyerGuideApplication;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideRestriction;

import java.util.ArrayList;

public class PriceBuyersGuideEvent extends AbstractEvent {
    private PanelPnAOrder pnaOrderPanel;
    private String partTypeDesc;
    private BuyerGuideApplication buyersguideApp;

    public PriceBuyersGuideEvent(Object source, PanelPnAOrder pnaOrderPanel, String partTypeDesc,BuyerGuideApplication buyersguideApp) {
       super(source);
       this.pnaOrderPanel = pnaOrderPanel;
       this.partTypeDesc = partTypeDesc;
       this.buyersguideApp = buyersguideApp;
    }

    /**
     * Turns each restriction into "key : value" in the order getSortedRestrictions returns, e.g.
     * key "Engine" and value "2.0L" give "Engine : 2.0L"; an application with no restrictions
     * gives an empty list.
     */
    public ArrayList<String> getRestrictionList(){
       ArrayList<String> restricList = new ArrayList<String>();
       for(BuyersGuideRestriction buyersguideRestric: buyersguideApp.getSortedRestrictions()){
         restricList.add(String.format("%s : %s", buyersguideRestric.getKeyDescription(),buyersguideRestric.getValueDescription() ));
       }

       return restricList;
    }

    public String getPostionDescription() {
        return buyersguideApp.getPositionDescription();
    }

    /**
     * Builds a new Product on every call from the trimmed product code, with an empty description;
     * numeric IDs become strings through concatenation with "".
     */
    public Product getProduct(){
        String positionDesc = buyersguideApp.getPositionDescription();
        String productID = getProductID();

        Product product = new Product(productID);
        product.setPositionDesc(positionDesc);
        product.description = "";
        product.quantityPerCar = buyersguideApp.getQuantityPerCar();
        product.applicationID = "" + buyersguideApp.getApplicationID();
        product.makeID = buyersguideApp.getACAMakeID() + "";

        return product;
    }

    /**
     * String.replace removes every "OE" in the code before trimming, e.g. "OE 12345 " becomes "
     * 12345 " and then "12345".
     */
    public String getProductID(){
      return buyersguideApp.getProductCode().replace("OE","").trim();
    }

    public int getQtyPerCar(){
        return buyersguideApp.getQuantityPerCar();
    }

    public String getProductNotes(){
      return "";
    }

    public String getProductDesc(){
        return partTypeDesc;
    }

    /**
     * The base vehicle ID is turned into a string for the table lookup; when no vehicle matches,
     * null is returned and getVehicleLabelText passes that null on.
     */
    public String getVehicleDescription(){
        DefaultVehicle igVehicle = IGTables.getIGVehicle("" + buyersguideApp.getBaseVehicleID());
        if (igVehicle != null) {
            return igVehicle.getVehicleDisplayDesc();
        }
        return null ;
    }

    public String getVehicleLabelText(){
        return getVehicleDescription();
    }

    public PanelPnAOrder getPnAOrderPanel(){
        return this.pnaOrderPanel;
    }
}
