/*
 * Applies the result of creating an RMA from an eligible return to the returns screen. When the
 * ACR0250 reply arrives, handleACR0250 lowers the eligible quantity and removes the eligible row
 * if nothing is left. It then adds the new DIALReturn to the top of the outstanding list,
 * refreshes the search table and the count, and closes the quantity dialog. handleComplete then
 * sorts the outstanding list and fetches the new row's thumbnail, using the authorizedReturn
 * stored by handleACR0250. On error the dialog stays open with its OK button re-enabled, and the
 * message is shown.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0250;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.CreateRMARequest;
import com.syberex.dca.returns.EligibleReturn;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;

import javax.swing.JOptionPane;

public class DialCreateRMARequest extends CreateRMARequest
{
    private ReturnsSearchModel returnsSearchModel;
    private ReturnProductDialog dialogChangeQty;

    public DialCreateRMARequest(Server server,
            ReturnsSearchModel returnsSearchModel, EligibleReturn eligibleReturn,
            String reason, String reasonText, int rmaQty, String batchKey,
            String orderNumber, ReturnProductDialog dialogChangeQty) 
    {
        super(server, eligibleReturn, reason, reasonText, rmaQty, batchKey,
            orderNumber);

        this.returnsSearchModel = returnsSearchModel;
        this.dialogChangeQty = dialogChangeQty;
    }
    protected void handleACR0250(ACR0250 request)
    {
        // figure out what is left
        ((DIALEligibleReturn)eligibleReturn).deductEligibleQuantity(createRMAQty);

        PanelReturns panelReturns = PanelNavBar.getPanelReturns();
        AuthorizedReturnsPanel panelOutStandingReturns = panelReturns.getPanelOutStandingReturns();
        OutstandingReturnsModel outstandingReturnsModel = panelOutStandingReturns.getOutstandingReturnsModel();             

        // Stored in the inherited field so that handleComplete can sort on it and request its
        // thumbnail.
        authorizedReturn = createAuthorizedReturn(request);

        // Checked after the deduction, so an eligible quantity of 3 with an RMA for 3 reaches 0
        // and the row leaves the search results.
        if (eligibleReturn.getEligibleReturnQty() == 0)
        {
            // eligible return is exhausted so remove it
            ReturnsSearchResults resultsPanel =
                panelReturns.getReturnsSearchResults();

            resultsPanel.removeEligibleReturn(eligibleReturn);
        }

        outstandingReturnsModel.addToModel(authorizedReturn);

        returnsSearchModel.fireTableDataChanged();
        panelOutStandingReturns.addToTotalNumberReturns();
        dialogChangeQty.dispose();
    }
    protected AuthorizedReturn createAuthorizedReturn(ACR0250 request)
    {
        return new DIALReturn(request, rmaQty, reason, reasonText,
            eligibleReturn);                
    }
    protected void handleError(String errMsg)
    {
        dialogChangeQty.enableOkBtn(true);
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(),
            errMsg);
    }
    protected void handleComplete()
    {
        AuthorizedReturnsPanel panelOutStandingReturns = 
            PanelNavBar.getPanelReturns().getPanelOutStandingReturns();
        panelOutStandingReturns.sort(false,authorizedReturn);
        panelOutStandingReturns.updateThumbnailIcon(authorizedReturn);
    }
}
