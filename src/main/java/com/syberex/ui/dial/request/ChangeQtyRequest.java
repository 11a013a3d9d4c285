/*
 * Sends a quantity change for one order line and applies the reply to the Order and OrderLine.
 * Freight and shipping-option elements update the Order and notify listeners, while
 * shipping-service elements only register a service name globally. On successful completion the
 * helper posts its event and the line takes the new quantity. Order totals and header are then
 * re-evaluated, and listeners hear changeQtyComplete last.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.dca.Shipping;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

public class ChangeQtyRequest extends Request
{
   private String sNewQty;
   private int iQtyDiff;
   private String sOrderNo;
   private String sLineNo;
   private String sProdID; 
   private String sBrand; 
   private OrderLine ol; 
   private ShippingRequestHelper shippingHelper;
   private Order order = null;

   public ChangeQtyRequest(OrderLine ol, String orderNumber, String newQty, Order order)
   {
      super(DialClientConstants.getServer());
      sOrderNo = zeroPad(orderNumber, 8);
      this.ol = ol;
      iQtyDiff = 0;
      sLineNo = zeroPad(this.ol.getLine().toString(), 5);
      sProdID = this.ol.getProduct();
      sBrand = this.ol.getBrand();
      sNewQty = zeroPad(newQty, 6);
      shippingHelper = new ShippingRequestHelper(orderNumber);
      // The data layout is order number, line number and new quantity, each through zeroPad at
      // widths 8, 5 and 6; setNewQty rebuilds it from the same fields.
      this.setData(sOrderNo + sLineNo + sNewQty);
      this.order = order;
   }

   public String messageID()
   {
      return "SOQ0011";
   }

   public String statusMessage()
   {
      return UIMessages.getString("ChangeQtyRequestStatus");
   }

   protected void handleResponse(String elementID, String response) throws Throwable {
      shippingHelper.handleResponse(messageID(), elementID, response);

      if (elementID.equals("SOR0040")) {
         SOR0040 freight = new SOR0040("SOR0040", response);
         order.handleFreight(freight);
         if (!vecListeners.isEmpty()) {
            for (ChangeQtyRequestListener qrl : (Vector<ChangeQtyRequestListener>) (Vector) vecListeners) {
               qrl.changeQtyEstFreight(new ChangeQtyEvent(this, response));
            }
         }
      }
      else if (elementID.equals("SOR0041")) {
         // The fields sit in fixed columns: id in characters 0 to 9 and description in 10 to 39. A
         // response shorter than 40 characters throws StringIndexOutOfBoundsException.
         String id = response.substring(0, 10).trim();
         String description = response.substring(10, 40).trim();

         Shipping.addShippingName(id, description);
      }
      else if (elementID.equals("SOR0042")) {
         Date now = order.getLastModifiedAtCal().getTime();
         // Unlike the order-change request, no Shipping is passed here, and the option is dated
         // with the order's last-modified time.
         DIALShippingOption shippingOption = new DIALShippingOption(now, response);
         order.handleShippingOption(shippingOption);
         if (!vecListeners.isEmpty()) {
            for (ChangeQtyRequestListener qrl : (Vector<ChangeQtyRequestListener>) (Vector) vecListeners) {
               qrl.changeQtyOrderShipping(new ChangeQtyEvent(this, response));
            }
         }
      }
   }

   protected void handleComplete()
   {
      // On error nothing is applied: the line keeps its old quantity, and neither the helper event
      // nor changeQtyComplete is sent.
      if (isError())
      {
         return;
      }
      shippingHelper.postEvent();
      // The padded string parses as decimal, so "000012" yields 12.
      ol.setQtyOnOrder(new Integer(sNewQty));
      order.evalOrderTotal();
      order.evalOrderHeader();
      if (!vecListeners.isEmpty()) {
         for (ChangeQtyRequestListener qrl : (Vector<ChangeQtyRequestListener>) (Vector) vecListeners) {
            qrl.changeQtyComplete(new EventObject(this));
         }
      }
   }

   protected void handleError(String serverResponse)
   {
      String requestLogMessage = this.getRequestLogMessage();
      // Errors are only logged with the request text and forwarded to listeners; the superclass
      // handler is not called.
      logger.error(serverResponse + " Request: " + requestLogMessage);

      if (!vecListeners.isEmpty()) {
         for (ChangeQtyRequestListener qrl : (Vector<ChangeQtyRequestListener>) (Vector) vecListeners) {
            qrl.changeQtyError(new ErrorEvent(this, serverResponse));
         }
      }
   }

   /**
    * Example: with 10 on order and "7" passed, the difference is 10 - 7 = 3, so a positive value
    * means a reduction. The new value is stored and sent as given, without the constructor's
    * padding.
    */
   public void setNewQty(String sNewQty)
   {
      this.sNewQty       = sNewQty;
      int iNewQty        = Integer.parseInt(sNewQty);
      iQtyDiff           = ol.getQtyOnOrder().intValue() - iNewQty;
      this.setData(sOrderNo + sLineNo + sNewQty);
   }

   public String getLineNo()
   {
      return sLineNo;
   }

   public String getProdID()
   {
      return sProdID;
   }

   public String getBrand()
   {
      return sBrand;
   }

   public int getQtyChangeDiff()
   {
      return iQtyDiff;
   }

   public String getNewQty()
   {
      return sNewQty;
   }

   /**
    * The return type is the dca OrderLine, so the stored line is handed out through that
    * supertype.
    */
   public com.syberex.dca.OrderLine getOrderLine() {
      return ol;
   }

}
