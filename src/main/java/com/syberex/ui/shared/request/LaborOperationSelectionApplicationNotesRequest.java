/*
 * Fetches application notes for one labor selection product, keyed by its application id and the
 * LO catalog id. When the exchange ends, it copies the qualifying notes and footnotes read from
 * the base class onto that product.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;

public class LaborOperationSelectionApplicationNotesRequest extends BaseLaborOperationApplicationNotesRequest {
	
	private LaborOperationSelectionProduct laborProduct; 
	
	/**
	 * The product must be non-null, since its application id is read here.
	 */
	public LaborOperationSelectionApplicationNotesRequest(Server server, LaborOperationSelectionProduct laborProduct) {
		super(server);
		this.laborProduct = laborProduct;
		this.setFieldData("ApplicationID", laborProduct.getAppID());
		this.setFieldData("CatalogID", CatalogSource.LO.getCatalogID());
	}
	
	@Override
	protected void handleComplete() {
		if (laborProduct != null) {
			String qualifyingNotes = getQualifyingNotes();
			laborProduct.setQualifierNotes(qualifyingNotes);
			
			String footNotes = getFootNotes();
			laborProduct.setFootNotes(footNotes);					
		}	
	}
	
}
