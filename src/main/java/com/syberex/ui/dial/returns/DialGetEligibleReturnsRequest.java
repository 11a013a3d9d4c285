package com.syberex.ui.dial.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0210;
import com.syberex.dca.returns.GetEligibleReturnsRequest;
import com.syberex.ui.dial.DialClientConstants;

import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Class responsible for handling server response of the initiated asynchronous call.
 */
public class DialGetEligibleReturnsRequest
    extends GetEligibleReturnsRequest
{
    private ReturnsSearchModel returnsSearchModel;

	/**
     * Constructor.
     * @param server Server
     * @param returnsSearchModel ReturnsSearchModel
     * @param customerId String
     * @param branchId String
     * @param startDate String
     * @param endDate String
     * @param invoice String
     * @param orderNumber String
     * @param partNumber String
     * @param brandId String
     */
    public DialGetEligibleReturnsRequest( Server server, ReturnsSearchModel returnsSearchModel,
        String customerId, String branchId, String startDate, String endDate, String invoice,
        String orderNumber, String partNumber, String brandId )
	{
	    super (server, customerId, branchId, startDate, endDate, invoice, orderNumber, partNumber, brandId);
		this.returnsSearchModel = returnsSearchModel;
	}

    protected void handleError( String errorMessage )
    {
        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), errorMessage);
    }

	protected void handleComplete()
    {
        // Cleared first so a new search replaces earlier results. An empty response leaves the
        // table empty.
        returnsSearchModel.clear();

        for (Iterator it = dataList.iterator(); it.hasNext();)
        {
            // Each dataList entry must be an ACR0210; any other type throws ClassCastException.
            ACR0210 acr0210 = (ACR0210)it.next();
            // Each row loads its images here, once, inside the constructor.
            DIALEligibleReturn eligibleReturn = new DIALEligibleReturn(acr0210);
            returnsSearchModel.addToModel( eligibleReturn );
        }
    }
}
