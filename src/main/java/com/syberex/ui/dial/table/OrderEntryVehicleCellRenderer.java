/*
 * Supplies the vehicle column of the order entry table with its text, colours and buyer's guide
 * icon, reading each row's OrderLine through DialTableUtils; the abstract vehicle renderer calls
 * these hooks while painting.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.VehicleDescUtil;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.OrderLine;
import com.syberex.util.StringUtil;

import javax.swing.JLabel;
import javax.swing.JTable;

public class OrderEntryVehicleCellRenderer
        extends AbstractVehicleCellRenderer {
  
  private boolean stockOrder; 

  public OrderEntryVehicleCellRenderer(boolean stockOrder) {
    super();
    this.stockOrder = stockOrder;
  }

   public RenderInfo getRenderingColorInfo(JTable table,int modelRow) {	
 	return DialTableUtils.getOrderLineRenderingColorInfo(table,modelRow,stockOrder);
  } 

   /**
    * Missing rows and general-purpose lines get null. Otherwise the text is the cleaned catalog
    * vehicle description; if that is empty it is the primary make, and if both are empty it is the
    * VehicleVarious message. In a development environment the raw make is appended in parentheses,
    * so make X with raw make Y becomes X(Y).
    */
   protected String getVehicleDesc(JTable table, int row) {
      OrderLine orderLine = DialTableUtils.getOrderLineAt(table, row);
      if (orderLine == null){
          return null;
      }
      if(orderLine.isRequestedProductGeneralPurpose()){
     	return null;
      }
      
      StringBuffer description = new StringBuffer();
      String make = StringUtil.safeTrim(orderLine
                                         .getPrimaryMakeDescription());
      String catalogVehicleDesc = orderLine
                                          .getCatalogVehicleDesc();
      String additionalVehicleDesc =  "";
      if(StringUtil.isNotEmpty(catalogVehicleDesc))
          additionalVehicleDesc = StringUtil.safeTrim(
                  VehicleDescUtil.removeInvalidDisplay(catalogVehicleDesc));
      if(!StringUtil.isEmpty(additionalVehicleDesc) ){
          description.append(additionalVehicleDesc);
      }
      else if(!StringUtil.isEmpty(make)){
          description.append(make);
      }
      else{
          description.append(UIMessages.getString("VehicleVarious"));
      }
      if (ApplLog.isDevEnv()) {
    	String orderLineMake = orderLine.getMake();
    	if ( !StringUtil.isEmpty(orderLineMake) ) {
    		description.append("(" + orderLineMake + ")");
    	}
      }
      return description.toString();
  }

	protected void setAdditionalRendering(JTable table,
	  									  int modelRow,
										  JLabel commentsLabel,
										  JLabel buyersGuideLabel,
										  Object value){
		// The icon is restored on every call because the label is reused between cells;
		// general-purpose lines then clear it, and a row without an order line keeps it.
		buyersGuideLabel.setIcon(AbstractVehicleCellRenderer.BUYERS_GUIDE_ICON);
		OrderLine orderLine = DialTableUtils.getOrderLineAt(table, modelRow);
		if (orderLine == null) {
			return;
		}
		
		if (orderLine.isRequestedProductGeneralPurpose()) {
			buyersGuideLabel.setIcon(null);
		}
	}

    
}
