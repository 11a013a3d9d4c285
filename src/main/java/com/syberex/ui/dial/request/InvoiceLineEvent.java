package com.syberex.ui.dial.request;

import com.syberex.dca.InvoiceLine;

import java.util.EventObject;

/**
 * Event containing invoice line information
 * */
public class InvoiceLineEvent extends EventObject {
	/** The invoiceline. */
	private InvoiceLine invoiceline;
	
	/**
	 * InvoiceLineEvent constructor, stores source and invoiceline info
	 * 
	 * @param source the source object
	 * @param invoiceline the invoiceline
	 */
   public InvoiceLineEvent(Object source,InvoiceLine invoiceline) {
      super(source);
      // The line is kept exactly as passed. Null is not rejected, so getInvoiceLine may return
      // null.
      this.invoiceline = invoiceline;
   }
   
   /**
    * Gets the invoice line.
    * 
    * @return the invoice line
    */
   public InvoiceLine getInvoiceLine(){
   		return invoiceline;
   }
}
