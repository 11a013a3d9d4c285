/*
 * Gives the returns screens one way to reach the server: each operation builds a request bound to
 * the current server and runs it through sendRequest, which sends it and then blocks until it
 * finishes. Results are then read from the request or from the objects passed in. Open RMA lines
 * and eligible return lines arrive as lists of raw records and are turned into AuthorizedReturn
 * and EligibleReturn arrays. Return reasons come from ReturnReason, using the customer info from
 * setDefaultCustomerInfo, which stays null until that is called.
 */
package com.syberex.dca.returns;

import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.request.ACR0035;
import com.syberex.dca.request.ACR0210;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.logging.ApplLog;
import com.syberex.util.HTML4Entities;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

public class ReturnsService
	{
	// Members
	private Server server;
	private DefaultCustomerInfo defaultCustomerInfo;
	private Log logger;

	// Constructors
	public ReturnsService(Server server)
		{
		logger = ApplLog.getLogger(getClass());
		this.server = server;
		}

	// Methods

	public void setServer(Server server)
		{
		// Only requests built after this call get the new server; each request keeps the server it
		// was given in its constructor.
		this.server = server;
		}

	public void setDefaultCustomerInfo(DefaultCustomerInfo customerInfo)
		{
		defaultCustomerInfo = customerInfo;
		}

	public AuthorizedReturn createRMA(EligibleReturn eligibleReturn,
		String invoiceNumber, String invoiceLineID, int createRMAQty, String reason,
		String reasonText) throws ReturnsRequestException
		{
		CreateRMARequest request = new CreateRMARequest(server, eligibleReturn,
			invoiceNumber, invoiceLineID, createRMAQty, reason, reasonText);

		sendRequest(request);

		// Read only after sendRequest has returned normally, so the request has finished; a
		// ServerException ends the method before this line.
		return request.getAuthorizedReturn();
		}

	public void deleteRMA(AuthorizedReturn authReturn) throws ReturnsRequestException
		{
		DeleteRMALineRequest request = new DeleteRMALineRequest(server, authReturn);

		sendRequest(request);
		}

	public void requestPickup(AuthorizedReturn[] authorizedReturns) throws ReturnsRequestException
		{
		SetReturnSchedulePickupRequest request = new SetReturnSchedulePickupRequest(server, authorizedReturns);

		sendRequest(request);
		}

	public String getPreReturnWarning(String invoiceNum, String invoiceLineID,
		String reason) throws ReturnsRequestException
		{
		GetPreReturnWarningRequest request = new GetPreReturnWarningRequest(server,
			invoiceNum, invoiceLineID, reason);

		sendRequest(request);
		
		return request.getWarningText();
		}

	public String getReturnReason(AuthorizedReturn authReturn) throws ReturnsRequestException
		{
		GetReturnReasonText request = new GetReturnReasonText(server, authReturn);

		sendRequest(request);

		// The text is read back from authReturn, not from the request, once the request has
		// completed.
		return authReturn.getReturnReasonText();
		}

	public AuthorizedReturn[] getAuthorizedReturns() throws ReturnsRequestException
		{
		AuthorizedReturn[] authReturns = null;

		GetOpenRMALinesRequest request = new GetOpenRMALinesRequest(server);

		sendRequest(request);

		List returns = request.getData();
		// The array is sized from the list, so an empty result gives a zero-length array rather
		// than null.
		authReturns = new AuthorizedReturn[returns.size()];

		int i=0;

		for (Iterator iter=returns.iterator(); iter.hasNext();)
			{
			// Each record must be an ACR0035; any other type fails here with ClassCastException.
			ACR0035 openLine = (ACR0035) iter.next();
			AuthorizedReturn line = new AuthorizedReturn(openLine);
			// Obsolete codes are replaced before the line reaches callers.
			replaceObsoleteReturnReasonCode(line);
			authReturns[i++] = line;
			}

		return authReturns;
		}

	private void replaceObsoleteReturnReasonCode(AuthorizedReturn authReturnLine)
		{
		ReturnReason returnReason =
			ReturnReason.getReasonCode(authReturnLine.getReturnReasonCode());

		// For an obsoleted reason the stored code is overwritten with that reason's display
		// string.
		if(returnReason.isObsoleted()) {
			authReturnLine.setReturnReasonCode(returnReason.getDisplayString());
		}
	}
	
	public EligibleReturn[] getEligibleReturns(String returnReasonCode, String fromDate,
		String throughDate, String invoiceNumber, String orderNumber, String comment,
		String shipToName, String productID) throws ReturnsRequestException
		{
		EligibleReturn[] eligibleReturns = null;

		GetEligibleReturnsRequest request = new GetEligibleReturnsRequest(server,
			returnReasonCode, fromDate, throughDate, invoiceNumber, orderNumber, comment,
			shipToName, productID);

		sendRequest(request);

		List returns = request.getData();
		eligibleReturns = new EligibleReturn[returns.size()];

		int i=0;

		for (Iterator iter=returns.iterator(); iter.hasNext();)
			{
			// Each record must be an ACR0210, or the cast throws ClassCastException.
			ACR0210 line = (ACR0210) iter.next();
			eligibleReturns[i++] = new EligibleReturn(line);
			}

		return eligibleReturns;
		}

	public ReturnReasons getReturnReasons()
		{
		ReturnReason[] returnReasonArray = ReturnReason.getReturnReasons(defaultCustomerInfo);
		ReturnReason[] rra = new ReturnReason[returnReasonArray.length];

		int i=0;
		for (ReturnReason returnReason : returnReasonArray)
			{
			// The stripped tooltip is set on this copy, not on the entry from
			// ReturnReason.getReturnReasons.
			ReturnReason nextReason = returnReason.getCopy();

			String toolTipText = returnReason.getToolTipText();
			toolTipText = HTML4Entities.getInstance().removeHTML(toolTipText);
			nextReason.setToolTipText(toolTipText);

			rra[i++] = nextReason;
			}

		return new ReturnReasons(rra);
		}

	// Private methods
	private void sendRequest(AbstractRequest request) throws ReturnsRequestException
		{
		try
			{
			request.send();
			// Waiting here is what lets every caller read results as soon as sendRequest returns.
			request.waitUntilDone();
			}
		catch(ServerException e)
			{
			// Every ServerException is logged before it is rethrown. A connection error passes on
			// only its message, and any other error passes on the whole exception.
			logger.error("ReturnsService exception: ", e);

			if (e.hasServerConnectionError())
				throw new ReturnsRequestException(e.getMessage());
			else
				throw new ReturnsRequestException(e);
			}
		}
	}
