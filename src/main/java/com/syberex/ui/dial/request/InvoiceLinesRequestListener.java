package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Interface used to listen for invoice lines and
 * invoice headers that come in from the server
 * */
public interface InvoiceLinesRequestListener extends EventListener {
    /**
     * An invoice line has been received
     * */
    public void invoiceLineReceived(InvoiceLineEvent ile);
    
    /**
     * An invoice header has been received
     * */
    public void invoiceHeaderReceived(InvoiceHeaderEvent ile);
    
    /** Last line received. */
    public void invoiceLinesCompleted(EventObject e);
    
    /** Notification of an error */
    public void invoiceLinesErrored(ErrorEvent ee);
}
