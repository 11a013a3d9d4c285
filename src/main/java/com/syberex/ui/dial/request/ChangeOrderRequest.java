/*
 * Sends an order change and applies the server's reply elements to the given Order. The order
 * number, address code, comment and will-call flag are joined into one data string. Each response
 * element goes to a ShippingRequestHelper first. Freight, shipping-service and shipping-option
 * elements then update the Order or this request's Shipping, and listeners get one event per
 * element. On completion the Order takes the new comment and address code, then listeners hear
 * changeOrderComplete and the helper posts its event.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingService;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

public class ChangeOrderRequest extends ChainedRequest
{
   private String sOrderNo;
   private String sWillCall;
   private String sAddressCode;
   private String sComment;
   private ShippingRequestHelper shippingHelper;
   private Shipping shipping = new Shipping();
   private Order order = null;

   public ChangeOrderRequest(String orderNo, String addressCode
         , String comment, String willCall, Order order)
   {
      super();
      // The fields go through the inherited pad helpers at widths 8, 3 and 20, and setData joins
      // them in that order with the will-call flag last, so changing a width or the order changes
      // the message layout.
      sOrderNo = new String(zeroPad(orderNo, 8));
      sAddressCode = new String(zeroPad(addressCode, 3));
      sComment = pad(comment, 20);
      // new String(willCall) throws NullPointerException when willCall is null, so callers must
      // always pass a flag.
      sWillCall = new String(willCall);
      shippingHelper = new ShippingRequestHelper(orderNo);
      this.setData(sOrderNo + sAddressCode + sComment + sWillCall);
      this.order = order;
   }

   public String messageID()
   {
      return "SOQ0105";
   }

   public String statusMessage()
   {
      return UIMessages.getString("ChangeOrderRequestStatus");
   }

   protected void handleResponse(String elementID, String response) throws Throwable {
      shippingHelper.handleResponse(messageID(), elementID, response);

      if (elementID.equals("SOR0040")) {
         SOR0040 freight = new SOR0040("SOR0040", response);
         order.handleFreight(freight);
         if (!vecListeners.isEmpty()) {
            // The raw cast only changes the compile-time type: a registered listener that is not a
            // ChangeOrderRequestListener fails with ClassCastException inside this loop.
            for (ChangeOrderRequestListener sol : (Vector<ChangeOrderRequestListener>) (Vector) vecListeners) {
               sol.changeOrderFreight(new ChangeOrderEvent(this, response));
            }
         }
      }
      else if (elementID.equals("SOR0041")) {
         ShippingService shippingService = new ShippingService(response);
         shipping.addShippingService(shippingService);
         shipping.addShippingServiceIndex(shippingService.id, shippingService);
         // addShippingName is static, so the id-to-name entry is shared beyond this request, while
         // the service object itself goes only into this request's Shipping.
         Shipping.addShippingName(shippingService.id, shippingService.description);

         if (!vecListeners.isEmpty()) {
            for (ChangeOrderRequestListener sol : (Vector<ChangeOrderRequestListener>) (Vector) vecListeners) {
               sol.changeOrderShippingService(new ChangeOrderEvent(this, response));
            }
         }
      }
      else if (elementID.equals("SOR0042")) {
         // The option is dated with the order's last-modified time, not the current clock.
         Date now = order.getLastModifiedAtCal().getTime();
         // Passing shipping lets the option use the services this request has collected from
         // SOR0041 elements handled so far.
         DIALShippingOption shippingOption = new DIALShippingOption(now, response, shipping);
         order.handleShippingOption(shippingOption);
         if (!vecListeners.isEmpty()) {
            for (ChangeOrderRequestListener sol : (Vector<ChangeOrderRequestListener>) (Vector) vecListeners) {
               sol.changeOrderShippingOption(new ChangeOrderEvent(this, response));
            }
         }
      }
   }

   protected void handleError(String serverResponse)
   {
      super.handleError(serverResponse);
      if (!vecListeners.isEmpty()) {
            for (ChangeOrderRequestListener sol : (Vector<ChangeOrderRequestListener>) (Vector) vecListeners) {
               sol.changeOrderError(new ErrorEvent(this, serverResponse));
            }
         }
   }

   protected void handleComplete() {
      order.setComment(getComment());
      order.setStrAddressCode(new String()); //clear to load
      // parseInt turns the padded code string into a number; a non-numeric code throws
      // NumberFormatException here, after the comment has already been set on the order.
      order.setAddressCode(Integer.parseInt(getAddressCode()));
      order.handleLineStatus();
      if (!vecListeners.isEmpty()) {
         for (ChangeOrderRequestListener sol : (Vector<ChangeOrderRequestListener>) (Vector) vecListeners) {
            sol.changeOrderComplete(new EventObject(this));
         }
      }
      shippingHelper.postEvent();
   }

   public String getComment()
   {
      // trim strips the whitespace the padding may have added around the stored comment.
      return sComment.trim();
   }

   public String getAddressCode()
   {
      return sAddressCode;
   }


}
