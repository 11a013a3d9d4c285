/*
 * Requests shipping details for an order under message ID SOQ0040 and applies them to the given
 * Order. Each response frame goes to a ShippingRequestHelper, which collects one SOR0040 and a
 * list of SOR0042 frames. When the request finishes without error, the freight data and then each
 * shipping option are handed to the Order, and the helper posts its event last.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.SOR0040;
import com.syberex.dca.request.SOR0042;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.util.Date;
import java.util.List;

public class PreCheckoutShippingRequest extends AbstractRequest{

  public static final String ORDER_NUMBER = "OrderNumber";

  private String orderNumber;
  private ShippingRequestHelper shippingHelper;
  private Order order = null;

  public PreCheckoutShippingRequest(Server server, String orderNumber,Order order) {
    super(server);
    this.orderNumber = orderNumber;
    shippingHelper = new ShippingRequestHelper(orderNumber);
    // The order number is stored under ORDER_NUMBER, which initFields declares as an 8-digit
    // number field.
    super.setFieldData(ORDER_NUMBER, orderNumber);
    this.order = order;
  }

  @Override
  public String messageID() {
    return "SOQ0040";
  }

  @Override
  public String statusMessage() {
    return "Getting shipping details";
  }

  @Override
  protected void initFields() {
    ReqFieldBuilder builder = new ReqFieldBuilder();
    builder.appendNumberField(ORDER_NUMBER, 8);
    super.addFields(builder.getFields());
  }

  @Override
  public void showErrorMesasge(String errorMessage) {
    
  }

  @Override
  protected void handleResponse(String messageFrameID, String frameText) throws Throwable {
    shippingHelper.handleResponse(messageID(), messageFrameID, frameText);
  }

  @Override
  protected void handleComplete() {
    // On error nothing reaches the order and the helper's event is not posted.
    if (!isError()){
      SOR0040 sor0040 = shippingHelper.getSOR0040();
      // A missing SOR0040 skips the freight update but still lets the shipping options through.
      if(sor0040!=null){
        order.handleFreight(sor0040);
      }
      List sor0042List = shippingHelper.getSOR0042List();
      for(int ii=0; ii < sor0042List.size(); ii++){
        SOR0042 sor0042 = (SOR0042) sor0042List.get(ii);
        
        // Each option is stamped with the order's last-modified time, which is read again on every
        // pass of the loop.
        Date orderLastModified = order.getLastModifiedAtCal().getTime();
        DIALShippingOption data = new DIALShippingOption(orderLastModified,sor0042.getData());
        
        // dial shipping
        order.handleShippingOption(data);
      }

      shippingHelper.postEvent();
    }
  }
}
