/*
 * Event that delivers the response data of a vehicle search to listeners; the data is set at
 * construction and returned unchanged by getResponseData.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.request.VehicleSearchRequestResponseData;

public class VehicleSearchCompleteEvent
	extends AbstractEvent
{
	private VehicleSearchRequestResponseData responseData;
	
	public VehicleSearchCompleteEvent( Object source, VehicleSearchRequestResponseData responseData )
	{
		super( source );
		this.responseData = responseData;
	}
	
	public VehicleSearchRequestResponseData getResponseData()
	{
		return responseData;
	}
}
