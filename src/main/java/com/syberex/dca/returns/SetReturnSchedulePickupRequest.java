/*
 * Schedules a pickup for a set of authorized returns. Only the first return's RMA number is sent,
 * in an eight-digit number field. When the request completes without error, every return in the
 * array is marked PICKUP_SCHEDULED.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;

public class SetReturnSchedulePickupRequest extends AbstractRequest
	{
	protected static final String RMA_NUMBER = "RMANumber";

	protected AuthorizedReturn[] returns;

	public SetReturnSchedulePickupRequest(Server server, AuthorizedReturn[] authorizedReturns)
		{
		super(server);

		this.returns = authorizedReturns;
		
		// The array must hold at least one return; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		String rmaNumber = returns[0].getRMANumber();
		setFieldData(RMA_NUMBER, rmaNumber);
		}

	protected void initFields()
		{
		ReqFieldBuilder fieldBuilder = new ReqFieldBuilder();
		fieldBuilder.appendNumberField(RMA_NUMBER, 8);
		addFields(fieldBuilder.getFields());
		}

	public String messageID()
		{
		return "ACQ0254";
		}

	public String statusMessage()
		{
		return "Scheduling pickup";
		}

	public void showErrorMesasge(String mesasge) {
		
	}
	
	protected void handleComplete()
		{
		// On error no status changes, so the returns keep their old status.
		if (!isError())
			{
			for (int i=0; i<returns.length; i++)
				{
				returns[i].setRmaStatus(
					RMAStatus.PICKUP_SCHEDULED.toString());
				}
			}
		}
	}
