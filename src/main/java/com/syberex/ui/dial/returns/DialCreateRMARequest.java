/*
 * Adds a requested return quantity to the DIAL returns screen once the server confirms it. When
 * the reply arrives, the class takes that quantity off the eligible line. It builds a DIALReturn
 * from the reply, adds it to the outstanding-returns table, updates the search table and the
 * returns count, and closes the dialog that started the request. An error re-enables that dialog's
 * OK button so the user can try again, and completion re-sorts the outstanding returns.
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

public class DialCreateRMARequest
    extends CreateRMARequest
{
    /**
     * The search table model, which is repainted after the eligible quantity changes.
     */
    private ReturnsSearchModel returnsSearchModel;
    /**
     * The dialog that started the request; it is closed on success and has its OK button
     * re-enabled on error.
     */
    private ReturnProductDialog returnProductDialog;

    
    public DialCreateRMARequest(Server aserver,            
            ReturnsSearchModel returnsSearchModel,
            EligibleReturn eligibleReturn,
            String invoiceNumber,
            String invoiceLineID,
            int createRMAQty,
            String reason,
            String reasonText,
            ReturnProductDialog returnProductDialog)
    {
        super(aserver, eligibleReturn, invoiceNumber, invoiceLineID, createRMAQty, reason,
                reasonText );
        
        this.returnsSearchModel = returnsSearchModel;
        this.returnProductDialog = returnProductDialog;
    }

   
    /**
     * The quantity is deducted before the zero check below, so the check sees the new count. For
     * example, 3 eligible minus 3 requested leaves 0 and the search row is removed, while 3 minus
     * 1 leaves 2 and the row stays. The cast assumes the eligible return is a DIALEligibleReturn.
     */
    protected void handleACR0250( ACR0250 acr0250 )
    {
        ((DIALEligibleReturn)eligibleReturn).deductEligibleQuantity( createRMAQty );

        PanelReturns panelReturns = PanelNavBar.getPanelReturns();
        AuthorizedReturnsPanel panelOutstandingReturns = panelReturns.getPanelOutStandingReturns();
        OutstandingReturnsModel outStandingReturnsModel = panelOutstandingReturns.getOutstandingReturnsModel() ;

        // Stored in the inherited field so that handleComplete can pass the same object to the
        // sort.
        authorizedReturn = createAuthorizedReturn(acr0250);

        if( eligibleReturn.getEligibleReturnQty() == 0 )
        {
            panelReturns.getReturnsSearchResults().removeEligibleReturn( eligibleReturn );
        }

        outStandingReturnsModel.addToModel(authorizedReturn);
        // Repaints the search table so a row that stays shows its reduced eligible quantity.
        returnsSearchModel.fireTableDataChanged();
        panelOutstandingReturns.addToTotalNumberReturns();

        // The dialog is closed only after every table and counter has been updated.
        returnProductDialog.dispose();
    }


    /**
     * Builds the DIAL subclass so the new outstanding row keeps its invoice date and its
     * pre-scaled images.
     */
    protected AuthorizedReturn createAuthorizedReturn( ACR0250 acr0250 )
    {
        return new DIALReturn(acr0250, rmaQty, reason, reasonText, eligibleReturn);
    }

    protected void handleError( String errorMessage )
    {
        // Turns the OK button back on so the user can resubmit after reading the message.
        returnProductDialog.enableOkBtn(true);
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }

    protected void handleComplete()
    {
        // Re-sorts the outstanding returns once the request is over and passes in the newly
        // created return.
        PanelNavBar.getPanelReturns().getPanelOutStandingReturns().sort(false, authorizedReturn);
    }
}
