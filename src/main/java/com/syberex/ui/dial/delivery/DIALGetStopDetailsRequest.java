/*
 * Fetches one ticket's stop details and hands each response line to the matching part of the stop
 * dialog according to its record key. Keys not listed are ignored. On completion the dialog is
 * sized, shown and its tables refreshed.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0500;
import com.syberex.dca.request.GetStopDetailsRequest;
import com.syberex.ui.dial.DialClientConstants;

public class DIALGetStopDetailsRequest extends GetStopDetailsRequest
{
    private DialogStop dialogStop;

    public DIALGetStopDetailsRequest(String ticketNum, DialogStop dialog)
    {
        super(DialClientConstants.getServer(), ticketNum);
        this.dialogStop = dialog;
    }

    /**
     * Only ACR0500 is parsed here; every other handled key passes the raw line on for the dialog
     * to parse.
     */
    public void handleResponse(String responseKey, String responseLine)
    {
        if (responseKey.equals("ACR0500"))
        {
            ACR0500 acr0500 = new ACR0500("ACR0500", responseLine);
            dialogStop.setDetailsPanel(acr0500);
        }
        else if (responseKey.equals("ACR0550"))
        {
            dialogStop.setSignatureCaptureTime(responseLine);
        }
        else if (responseKey.equals("ACR0600"))
        {
            dialogStop.addDeliveryLine(responseLine);
        }
        else if (responseKey.equals("ACR0610"))
        {
            dialogStop.addPickupLine(responseLine);
        }
        else if (responseKey.equals("ACR0620"))
        {
            dialogStop.addCollection(responseLine);
        }
        else if (responseKey.equals("ACR0630"))
        {
            dialogStop.addPaymentDetail(responseLine);
        }
        else if (responseKey.equals("ACR0700"))
        {
            dialogStop.addDeliveryDetails(responseLine);
        }
        else if (responseKey.equals("ACR0710"))
        {
            dialogStop.addPickupDetails(responseLine);
        }
    }

    /**
     * There is no isError check here, so the dialog is sized and shown whatever the request's
     * outcome. The tables are refreshed once all lines have been added.
     */
    public void handleComplete()
    {
        dialogStop.setScrollPaneSize();
        dialogStop.setVisible(true);
        dialogStop.fireTableDataChangedForTheTables();
    }
}
