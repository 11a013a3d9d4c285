/*
 * Runs an eligible-returns search with the given invoice, RMA, PO, batch, order and part filters
 * and loads the results into the search table. On completion the table is cleared, so a new search
 * replaces the old rows. Each ACR0210 record then becomes a DIALEligibleReturn row. Thumbnails are
 * requested only after every row is in place. Errors are shown in a message dialog over the main
 * frame.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0210;
import com.syberex.dca.returns.GetEligibleReturnsRequest;
import com.syberex.ui.dial.DialClientConstants;

import javax.swing.JOptionPane;

public class DialGetEligibleReturnsRequest extends GetEligibleReturnsRequest
{
    private ReturnsSearchModel returnsSearchModel;
    private ReturnsSearchResults eligibleReturnsPanel;

    public DialGetEligibleReturnsRequest(Server server, 
            ReturnsSearchModel returnsSearchModel, String invoiceFromDate,
            String invoiceToDate, String invoiceNumber, String rmaNumber,
            String poNumber, String batchNumber, String orderNumber,
            String partNumber, ReturnsSearchResults eligibleReturnsPanel) 
    {
        super(server, invoiceFromDate, invoiceToDate, invoiceNumber, rmaNumber, 
              poNumber, batchNumber, orderNumber, partNumber);

        this.returnsSearchModel = returnsSearchModel;
        this.eligibleReturnsPanel = eligibleReturnsPanel;
    }

    protected void handleError(String errMsg)
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errMsg);
    }
    protected void handleComplete()
    {
        returnsSearchModel.clear();

        for (ACR0210 e: dataList) 
        {
            DIALEligibleReturn eligibleReturn = new DIALEligibleReturn(e);

            returnsSearchModel.addToModel(eligibleReturn);
        }
        eligibleReturnsPanel.updateThumbnailIcons();
    }
}
