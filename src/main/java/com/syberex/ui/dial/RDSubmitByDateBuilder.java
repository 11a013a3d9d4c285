package com.syberex.ui.dial;

 /**
  * RDSubmitByDateBuilder builds the SUBMIT BY DATE for RemoteDelivery Customers.
  */
 
class RDSubmitByDateBuilder extends OrderSubmitByDateFormatter {

	/**CONSTRUCTOR
	 * @param orderLine OrderLine
	 */
	public RDSubmitByDateBuilder(OrderLine orderLine){
		super(orderLine);
       
	}
     
     /**
      * Uses the order status message when the line has no cutoff, otherwise the order status description.
      */
	protected String getSubmittedDateDescription() {
		 // With no cutoff, the status message is shown trimmed. It must not be null, because trim
		 // is called on it.
		 if(this.orderLine.isEmptyCutoff()) 		 	
			return this.orderLine.getOrderStatusMessage().trim();
		 else 
			return getOrderStatusDescription();
	}

}
