/*
 * Sends the parent labor-operation detail request, built from the summary part and selected
 * operation, under message ID CTQ0321.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;

public class StandaloneCatalogLaborOperationGetDetailsRequest extends
		LaborOperationGetDetailsRequest {

	public StandaloneCatalogLaborOperationGetDetailsRequest(Server server, 
															LaborOperationSummaryPart igPart, 
															LaborOperationSelectionProduct op) {
		super(server,igPart,op);
	}

	/**
	 * The only override: the parent's request building is reused as is.
	 */
	public String messageID(){
		return "CTQ0321";
	}
}
