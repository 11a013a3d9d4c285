/*
 * Carries an order-creation result to listeners: the parsed SOR0001 reply with its raw data, the
 * order type, and the line data and Order the sender supplies, all fixed at construction.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.request.SOR0001;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.Order;

import java.util.EventObject;

public class CreateOrderEvent extends EventObject
{
   private String data;
   private AddOrderLineData lineData;
   private String orderType;
   private Order order;
   private SOR0001 sor0001; 
   
   public CreateOrderEvent(Object source, AddOrderLineData lineData, SOR0001 sor0001, String orderType, Order order)
   {
      super(source);
      this.sor0001 = sor0001;
      // sor0001 must be non-null; its data string is read once here, so getData returns that
      // value.
      data = sor0001.getData();
      this.lineData = lineData;
      this.orderType = orderType;
      this.order = order;
   }

   public AddOrderLineData getLineData() {
	   return lineData;
   }
   
   public String getData()
   {
      return data;
   }
   
   public String getOrderType()
   {
      return orderType;
   }

   public Order getOrder() { return order; }
   
   public SOR0001 getSOR0001() { return sor0001; }

}
