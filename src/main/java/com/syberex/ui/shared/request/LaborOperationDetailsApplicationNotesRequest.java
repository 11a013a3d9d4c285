/*
 * Fetches application notes for one labor operation, keyed by its application id and the LO
 * catalog id. When the exchange ends, it copies the qualifying notes and footnotes read from the
 * base class onto that operation.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.labor.AbstractLaborOperation;

public class LaborOperationDetailsApplicationNotesRequest extends BaseLaborOperationApplicationNotesRequest {
	
	private AbstractLaborOperation laborOperation; 
	
	/**
	 * The operation must be non-null, since its application id is read here.
	 */
	public LaborOperationDetailsApplicationNotesRequest(Server server, AbstractLaborOperation laborOperation) {
		super(server);
		this.laborOperation = laborOperation;
		this.setFieldData("ApplicationID", laborOperation.getApplicationID());
		this.setFieldData("CatalogID", CatalogSource.LO.getCatalogID());
	}
	
	@Override
	protected void handleComplete() {
		if (laborOperation != null) {
			String qualifyingNotes = getQualifyingNotes();
			laborOperation.setQualifierNotes(qualifyingNotes);
			
			String footNotes = getFootNotes();
			laborOperation.setFootNotes(footNotes);					
		}	
	}
	
}
