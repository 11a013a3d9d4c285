package com.syberex.dca;

/** This class initiates an operation for a selected shipping service.  */
public class SetShippingServiceRequest
extends GetShippingRequest
{
   //---------------------------------
   //-- Public Constructor Methods
   //---------------------------------
   /**
    * Default constructor.
    * @param server
    * @param callback 
    * @param shippingService 
    * @param shippingServiceID 
    * @param totalOrderAmount 
    * @param warehouseID 
    */
   public SetShippingServiceRequest(Server server, Shipping callback, String shippingService, 
         int shippingServiceID, String totalOrderAmount, String warehouseID) 
   {
      // The payload set below replaces whatever the superclass sets up.
      super(server,callback,shippingService);

      // Fixed-width payload of 8 + 5 + 10 + 3 = 26 characters when each value fits its width.
      // Order matters: shipping code, service ID, amount, warehouse.
      setData(
         Request.zeroPad(shippingService,8) +               // Shipping Code
         Request.zeroPad(String.valueOf(shippingServiceID),5) +   // Shipping Service ID
         Request.pad(totalOrderAmount,10) +                 // Order Amount
         Request.zeroPad(warehouseID,3));                   // Warehouse ID
   }

   //---------------------------------
   //-- Public Methods
   //---------------------------------
   public String messageID()
   {
      return "SOQ0042";
   }
   public String statusMessage()
   {
      return "Setting shipping service";
   }
}
