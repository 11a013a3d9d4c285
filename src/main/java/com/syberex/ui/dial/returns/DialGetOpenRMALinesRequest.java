/*
 * Loads the open return lines into the outstanding-returns table. On completion each ACR0035 reply
 * record becomes a DIALReturn row. The panel's returns count is then set from the model's row
 * count, and the table is sorted once.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0035;
import com.syberex.dca.returns.GetOpenRMALinesRequest;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;

import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Class responsible for handling server response of the initiated asynchronous call.
 */
public class DialGetOpenRMALinesRequest
    extends GetOpenRMALinesRequest
{
	/**
	 * The outstanding-returns model that receives the loaded rows.
	 */
	private OutstandingReturnsModel outstandingReturnsModel;

	/**
     * Constructor.
     * @param server Server
     * @param outstandingReturnsModel OutstandingReturnsModel
     */
    public DialGetOpenRMALinesRequest( Server server, OutstandingReturnsModel outstandingReturnsModel
    )
	{
	    super (server);
		this.outstandingReturnsModel = outstandingReturnsModel;
	}

    protected void handleError( String errorMessage )
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }

	protected void handleComplete()
    {
        // Each reply record is wrapped in a DIALReturn, which fetches and scales its images in its
        // constructor.
        for (Iterator it = dataList.iterator(); it.hasNext();)
        {
            ACR0035 acr0035 = (ACR0035)it.next();
            DIALReturn outstandingReturn = new DIALReturn(acr0035);

            // Rows are appended to the model, and the model is not cleared first.
            outstandingReturnsModel.appendToModel( outstandingReturn );
        }

        AuthorizedReturnsPanel panelAuthorizedReturns = PanelNavBar.getPanelReturns().getPanelOutStandingReturns();
        // The count comes from the model's row count, so it includes any rows the model already
        // held.
        panelAuthorizedReturns.setTotalNumberReturnsText(String.valueOf(outstandingReturnsModel.getRowCount()));
		// Sorting happens once, after every row has been added, not once per row.
		panelAuthorizedReturns.sortTable(9, 1);
    }
}
