package com.syberex.ui.dial;

import com.syberex.dca.ShippingOption;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;

import java.awt.Color;
import java.awt.Image;
import java.util.Calendar;
import java.util.Vector;

/**
 * Wraps an OrderLine together with its per-ring shipping option vectors. Most getters delegate to
 * the order line.
 */
public class ShippingLine {
  private OrderLine ol;
  /**
   * Any vector may be null. Every entry before the first Color must be a ShippingOption, or the
   * cast in getSelectedShippingOption(int) throws.
   */
  private Vector[] lineOptions;
  ShippingOption selectedShippingOption;

  public ShippingLine( OrderLine ol, Vector[] options ) {
    this.ol = ol;
    this.lineOptions = options;
  }

  public Vector[] getLineOptions() {
    return lineOptions;
  }

  public void setLineOptions( Vector[] lineOptions ) {
    this.lineOptions = lineOptions;
  }

  /**
   * Lines are equal when their order line numbers match. The line number must not be null.
   */
  public boolean equals(Object obj) {
    if (obj == this)
       return true;

    if (!(obj instanceof ShippingLine))
       return false;

    ShippingLine sl = (ShippingLine) obj;
    if (getLineID().equals(sl.getLineID()) ) {
      return true;
    }
    return false;
  }

  public OrderLine getOrderLine() {
      return ol;
  }


  public Integer getLineID() {
      return ol.getLine();
  }

  public String getProdDesc() {
      return ol.getFullDesc();
  }

  public String getProdID() {
      return ol.getProduct();
  }

  public String getBrandDesc() {
      return ol.getBrandDesc();
  }

  public BrandLogo getBrandLogo(){
	  return ol.getBrandLogo();
  }

  public Image getTableImage() {
      return ol.getTableImage();
  }

  public String getQuality() {
   return ol.getQuality();
  }

  public Image getThumbnailImage() {
   return ol.getThumbnailImage();
  }

  public String getQty() {
      // Throws if the quantity on order is null.
      return ol.getQtyOnOrder().toString();
  }

  public boolean isReserved() {
      return ol.getReserved();
  }

  public void setSelectedShippingOption(ShippingOption selectedShippingOption) {
    this.selectedShippingOption = selectedShippingOption;
  }

  // Returns selected shipping option for line. If a drop down shipping
  // option is not selected for this ShippingLine, a check is done for
  // selected shipping options in the prime rings.
  public ShippingOption getSelectedShippingOption() {
    // Return selectedShippingOption, if it is not null.
    if (selectedShippingOption != null) {
      return selectedShippingOption;
    }

    // Return null if there are no line options.
    if (lineOptions == null) {
      return null;
    }

    // selectedShippingOption is null. check options in prime rings.
    for (int i=0; i<lineOptions.length; i++) {
      ShippingOption sh = getSelectedShippingOption(i);
      if (sh != null) {
        // Set our ShippingOption object for future reference.
        selectedShippingOption = sh;
        return sh;
      }
    }

    // Return null if no selected shipping option was found.
    return null;
  }

  // Return selected shipping option for option specified.
  public ShippingOption getSelectedShippingOption(int option) {
    // Run through the entire array to see if an option is selected.
    if (lineOptions != null && lineOptions[option] != null) {
      // option must be within 0..lineOptions.length-1. The scan stops at the first Color, so a
      // selected option after it is never returned.
      for (int i=0; i<lineOptions[option].size(); i++) {
        // Get object from vector. If it's a Color, we've reached the border/priority value.
        Object o = lineOptions[option].get(i);

        if (o instanceof Color) {
          // If we have put the Color in array, we have run past shipping option objects
          // therefore, we need to return null at this point.
          return null;
        }

        // Put object in ShippingOption object for read access.
        ShippingOption sh = (ShippingOption) o;

        if (sh.isSelected()) {
          selectedShippingOption = sh;
          return sh;
        }
      }
    }
    return null;
  }

  public String getWarehouseName() {
    return ol.getWarehouseName();
  }

  public String getWarehouseID() {
    return ol.getWhse();
  }

  public boolean isNextDayDelivery() {
    return ol.isNextDayDelivery();
  }
  
  public String getCarrier() {
	  return ol.getCarrier();
  }
  
  public String getLeaveFormatted() {
	  return ol.getLeaveFormatted();
  }
  
  public Calendar getLeaveCalendar() {
	  return ol.getTruckLeaveCalendar();
  }
  
  public String getTierBrandIconName() {
	return ol.getTierBrandIconName();  
  }
  
  public String getTierBrandToolTips() {
	return ol.getTierBrandToolTips();
  }
  
  public String getTierBrandId() {
	return ol.getTierBrandId();  
  }
}
