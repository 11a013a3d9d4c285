/*
 * Sends a pickup schedule for a group of authorized returns and then refreshes the
 * outstanding-returns table. The superclass completion step runs first. The table is repainted and
 * re-sorted only if no error occurred.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.SetReturnSchedulePickupRequest;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;

import javax.swing.JOptionPane;

public class DialSetReturnSchedulePickupRequest
	extends SetReturnSchedulePickupRequest
{
	/**
	 * The model that is repainted once the pickup is scheduled.
	 */
	private OutstandingReturnsModel outstandingReturnsModel;

	/**
     * Constructor.
     * @param server Server
     * @param outstandingReturnsModel OutstandingReturnsModel
     * @param array AuthorizedReturn[]
     */
    public DialSetReturnSchedulePickupRequest( Server server, OutstandingReturnsModel outstandingReturnsModel,
        AuthorizedReturn[] array )
	{
		super(server, array);
		this.outstandingReturnsModel = outstandingReturnsModel;
	}

    protected void handleError( String errorMessage )
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }

	protected void handleComplete()
    {
        // The superclass completion logic runs before the repaint, so the table shows whatever
        // that step did to the returns.
        super.handleComplete();

        if(!isError())
        {
            //repaint
            outstandingReturnsModel.fireTableDataChanged();
            // The returns array must hold at least one element here. Its first element is passed
            // to the sort.
            PanelNavBar.getPanelReturns().getPanelOutStandingReturns().sort(false, returns[0]);
        }
    }
}
