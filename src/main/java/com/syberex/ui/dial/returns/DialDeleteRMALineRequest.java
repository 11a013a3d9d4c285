/*
 * Removes a return line from the outstanding-returns table after the server confirms the delete.
 * handleComplete does the table work only when isError() is false. Errors are shown in a message
 * box against the main DIAL frame and leave the table unchanged.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.DeleteRMALineRequest;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;

import javax.swing.JOptionPane;

/**
 * Class responsible for handling server response of the initiated asynchronous call.
 */
public class DialDeleteRMALineRequest
    extends DeleteRMALineRequest
{
	/**
	 * The outstanding-returns model the deleted line is removed from.
	 */
	private OutstandingReturnsModel outstandingReturnsModel;

	/**
     * Constructor.
     * @param server Server
     * @param outstandingReturnsModel OutstandingReturnsModel
     * @param authorizedReturn AuthorizedReturn
     */
    public DialDeleteRMALineRequest( Server server, OutstandingReturnsModel outstandingReturnsModel,
        AuthorizedReturn authorizedReturn )
	{
	    super (server, authorizedReturn);
		this.outstandingReturnsModel = outstandingReturnsModel;
	}

    protected void handleError( String errorMessage )
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }

	protected void handleComplete()
    {
        // On failure handleError has already shown the message, so the count and the rows stay as
        // they were.
        if(!isError())
        {
            PanelReturns panelReturns = PanelNavBar.getPanelReturns();
            AuthorizedReturnsPanel panelOutstandingReturns = panelReturns.getPanelOutStandingReturns();

            // Lowers the displayed count so it matches the table once the row below is removed.
            panelOutstandingReturns.subtractFromTotalNumberReturns();
            outstandingReturnsModel.removeRow( authorizedReturn );
            // Runs the returns search again so the search results are reloaded after the delete.
            panelReturns.getReturnsSearchResults().searchReturn();
            // No return is passed here because the deleted line is no longer in the table.
            panelOutstandingReturns.sort( false, null );
        }
    }
}
