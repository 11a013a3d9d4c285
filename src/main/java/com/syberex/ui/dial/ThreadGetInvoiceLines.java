/*
 * Loads the lines of one invoice on its own thread. When given an Invoice, run builds a
 * PanelInvoice for it and registers that panel to receive the GetInvoiceLinesRequest response.
 * When given only an invoice ID, run builds no panel: it passes this thread and the current
 * pnlInvoice to the request, and setPanel can supply the panel. getPanel joins the thread, so
 * callers block until run has finished.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Invoice;
import com.syberex.dca.ServerException;
import com.syberex.ui.dial.invoice.PanelInvoice;
import com.syberex.ui.dial.request.GetInvoiceLinesRequest;
import com.syberex.ui.fw.BaseFrame;

import java.util.Vector;

public class ThreadGetInvoiceLines extends ThreadRequest
{
    private PanelInvoice pnlInvoice;
    Invoice invoice;
    private boolean fromInvoiceNumber = false;
    private String invoiceID;
    private BaseFrame parentFrame;

    public ThreadGetInvoiceLines(BaseFrame f, Invoice invoice, boolean bNavTo) 
	{
		// The thread is named after the invoice ID.
		super(invoice.id);
        this.parentFrame = f;
        this.bNavTo = bNavTo;
        this.invoice = invoice;
	}

	public ThreadGetInvoiceLines(BaseFrame f, String invoiceID, boolean bNavTo)
	{
    	super(invoiceID);
        this.parentFrame = f;
        this.invoiceID = invoiceID;
        fromInvoiceNumber = true;
        this.bNavTo = bNavTo;
	}

	public void run()
	{
		GetInvoiceLinesRequest request;

		// If creating invoice panel is required do it now.
        if (!fromInvoiceNumber)
        {   
            pnlInvoice = new PanelInvoice(parentFrame, invoice);
        }

		// The lock flag is "Y" only on the invoice-number path, where no Invoice object is held.
		String bLock = "N";
		if (invoice == null)
			bLock = "Y";

		if (!fromInvoiceNumber)
        {
        	request = new GetInvoiceLinesRequest(parentFrame, invoice, bLock);
        }
        else
        {
           request = new GetInvoiceLinesRequest(parentFrame, this, pnlInvoice, invoiceID);
        }

		request.addResponseListener(pnlInvoice);

		// Existing lines are replaced with an empty Vector before sending, so the response fills a
		// fresh list.
		if(invoice != null)
			invoice.setLines(new Vector());

		try
		{
			request.send();
		}
		catch (ServerException se)
		{
		   se.printStackTrace();
		}
	}

	public NavigatablePanel getPanel()
	{
        try
        {
            // Waits for run to end so that pnlInvoice has been assigned. If the wait is
            // interrupted, it returns null.
            join();
        }
        catch (InterruptedException e)
        {
        	e.printStackTrace();
        	return null;
        }
		return pnlInvoice;
	}
    
    public void setPanel(PanelInvoice pnlInvoice)
    {
        this.pnlInvoice = pnlInvoice;
    }
}
