package com.syberex.dca.request;

import com.syberex.dca.Server;

/**
 * Searches the catalog's vehicles by VIN, year, make or model; an empty value leaves that part of
 * the search open. The server answers with a CTR0401 per vehicle found, each followed by the
 * CTR0402 restrictions that tell it apart.
 */
public class GetIGVehicleSearchRequest extends AbstractRequest
{
	protected static final String VIN_NUMBER = "VinNumber";
	protected static final String MAKE = "Make";
	protected static final String YEAR = "Year";
	protected static final String MODEL = "Model";

	public GetIGVehicleSearchRequest(Server server, String vin, String year, String make, String model)
	{
		super(server);
		setFieldData(VIN_NUMBER, vin);
		setFieldData(MAKE, make);
		setFieldData(YEAR, year);
		setFieldData(MODEL, model);
	}

	@Override
	protected void initFields()
	{
		ReqFieldBuilder fb = new ReqFieldBuilder();

		// The VIN search layout of CTQ0401 (VIN 17, make 11, year 4); the 11-digit model id after
		// it is settled here.
		fb.appendCharField(VIN_NUMBER, 17);	// 17 - VIN
		fb.appendNumberField(MAKE, 11);		// 11 - Make id, 0 = any
		fb.appendCharField(YEAR, 4);		// 04 - Year, blank = any
		fb.appendNumberField(MODEL, 11);	// 11 - Model id, 0 = any

		super.addFields(fb.getFields());
	}

	@Override
	public String messageID()
	{
		return REQConstants.CTQ0401;
	}

	@Override
	public String statusMessage()
	{
		return "Searching vehicles...";
	}

	@Override
	public void showErrorMesasge(String errorMsg)
	{
	}
}
