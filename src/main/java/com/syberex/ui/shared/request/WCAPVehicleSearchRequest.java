/*
 * Builds vehicle search requests in three forms: year/make/model ids, a VIN, or an AAIA vehicle
 * id. Each form routes its key into the shared VehicleSearchRequest constructors. setFromWCAP
 * fills the inherited response data directly from values supplied by the caller.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;

import java.util.List;

public	class	WCAPVehicleSearchRequest extends VehicleSearchRequest
{
	protected	WCAPVehicleSearchRequest(Server svr, String transid, String inp1, String inp2, String inp3, String accountPrefix, String accountSuffix)
	{
		super(svr, transid, inp1, inp2, inp3, accountPrefix, accountSuffix);
	}
	protected	WCAPVehicleSearchRequest(Server svr, String transid, String inp1, String inp2, String inp3)
	{
		super(svr, transid, inp1, inp2, inp3);
	}

	/**
	 * Sets only these four values on the inherited respData and leaves its other fields as they
	 * were.
	 */
	public		void	setFromWCAP(String[] cats, List<DiagramToDisplay> dias, String aaia, String vinNum)
	{
		respData.setCategories(cats);
		respData.setDiagramUsingCategories(dias);
		respData.setAaiaNum(aaia);
		respData.setVinNum(vinNum);
	}

	public	static	class	WCAPYearMakeModelVehicleSearchRequest extends WCAPVehicleSearchRequest
	{
		public	WCAPYearMakeModelVehicleSearchRequest(Server svr, String yyid, String mkid, String mdid, String accountPrefix, String accountSuffix)
		{
			// Passes a null transid and puts the year, make and model ids into the three input
			// slots.
			super(svr, null, yyid, mkid, mdid, accountPrefix, accountSuffix);
		}
	}
	public	static	class	WCAPVINVehicleSearchRequest extends WCAPVehicleSearchRequest
	{
		public	WCAPVINVehicleSearchRequest(Server svr, String vinnum)
		{
			// The VIN takes the transid slot. The first two inputs are empty strings and the third
			// is null, and no account prefix or suffix is passed.
			super(svr, vinnum, "", "", null);
		}
	}
	public	static	class	WCAPAAIAVehicleSearchRequest extends WCAPVehicleSearchRequest
	{
		public	WCAPAAIAVehicleSearchRequest(Server svr, String aaiaVehid)
		{
			// The AAIA id takes the transid slot, and every other input and account part is an
			// empty string.
			super(svr, aaiaVehid, "", "", "", "", "");
		}
	}
}
