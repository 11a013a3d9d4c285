/*
 * Sends the parent labor-operation selection request under message ID CTQ0475, passing the
 * catalog, application data, parts, base vehicle, category and vehicle attributes straight to the
 * parent.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class StandaloneCatalogLaborOperationSelectionRequest extends LaborOperationSelectionRequest {

	static final public String WORK_STATION_ID = "OrderPadWorkStationID";

	/**
	 * Catalog labor operation Selection Request
	 */
	public StandaloneCatalogLaborOperationSelectionRequest(Server server, FrameCatalog catalog,
			CatalogApplicationsData appData, SharedWizardPart selectedIGPart,
			DIALPart requestDIALPart, String baseVehicle, String categoryId,
			String vehicleAttributes ) {
		
		// Stores nothing itself, so the argument order must match the parent constructor exactly.
		super(server, catalog, appData, selectedIGPart, requestDIALPart,
				baseVehicle, categoryId, vehicleAttributes);
	}

	/**
	 * Replacing this ID is the only behavior this class adds.
	 */
	public String messageID(){
		return "CTQ0475";
	}
	
}
