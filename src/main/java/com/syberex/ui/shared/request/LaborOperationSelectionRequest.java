/*
 * Specialises the shared applications request for labor operations. CTR0414 replies from the LO
 * catalog become LaborOperationSelectionProduct entries on the wizard part, a repeated application
 * id is logged and dropped, and CTR416 replies and product notes are ignored. On success a
 * selected part is added to the catalog application data, and a notes request is queued for each
 * enabled product that has notes; if none are queued, processData runs at once. processData marks
 * the dependent work done, disposes the chain, sorts the products and passes the data to
 * ApplicationsSelectionManager.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.PartPosition;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0414;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class LaborOperationSelectionRequest extends SharedGetApplicationsRequest {
	
	/**
	 * Set by processData and by handleNextRequestCompleted; it stays false after a cancelled or
	 * failed request.
	 */
	private boolean isDependentRequestsDone = false;

	public LaborOperationSelectionRequest(Server server, FrameCatalog catalog, 
			CatalogApplicationsData catalogAppData, SharedWizardPart part, DIALPart diagramPart, 
			String baseVehicle, String categoryId, String vehicleAttributes) {
		super(server, catalog, catalogAppData, part, diagramPart, baseVehicle, categoryId, null, Boolean.FALSE, vehicleAttributes);
	}
	

	@Override
	public void handleComplete() {		
		// On cancel or error nothing happens: no part is added, no notes are requested and
		// processData does not run.
		if (isCancel() || isError()) {			
		} else {
			if (part.isSelected()) {
				catalogAppData.addWizardPart(wizardPart);				
			}		
    		handlePostComplete();
		}
	}
	
	@Override
	protected void processData() {
		isDependentRequestsDone = true; 
		// The chain is disposed and cleared here, so handlePostComplete must not run after this
		// point, as it uses dependentRequests without a null check.
		if (dependentRequests != null) {
			dependentRequests.dispose();
			dependentRequests = null;
		}
		wizardPart.sortProducts();
		ApplicationsSelectionManager.getInstance().processAnswerSelection(catalogAppData, false);
	}
	
	@Override
	protected void handleCTR416(String messageData) {		
	}	
	
    @Override
    protected void handleCTR0414(String messageData) {
        CTR0414 resp = new CTR0414("CTR0414", messageData);
        String appID = resp.getTrimValue("ApplicationID");
        // A second CTR0414 whose application id is already on the wizard part is logged and
        // dropped.
        if (wizardPart.hasProduct(appID)) {
            String prodID = resp.getTrimValue("ProductID");
            logger.warn("Labor Operation app was previously sent " + appID + " prodID " + prodID);
            return;
        }
        String catID = getCatalogID(resp);
        if (CatalogSource.LO.isIDEquals(catID))
        {
            SharedProduct product = createIGProduct(resp);
            wizardPart.addProduct(product);
        }
    }   
	
    @Override
    protected SharedProduct createIGProduct(CTR0414 response) {
        
        String prodID = response.getTrimValue("ProductID");
        String applicationId = response.getValue("ApplicationID");
        boolean hasNotes = response.getBooleanValue("HasNotes");
        CatalogSource catalog = getCatalogSource(response);
        int availabilityInfo = response.getIntValue("AvailabilityInfo");    
        String assetName = response.getAssetName();    
        // The position stays null when the reply carries none.
        PartPosition partPosition = null;
        if (response.hasPosition()) {
            partPosition = IGTables.newPartPosition(response.getIntValue("Position"));
        }
        return new LaborOperationSelectionProduct(part.getDIALPartKey(), catalogAppData, wizardPart, part, prodID, applicationId, hasNotes, catalog, availabilityInfo, assetName, partPosition);
    }
    
	@Override
	protected void sendGetApplicationNotesRequests() {
		for (SharedProduct product : wizardPart.getEnabledProducts()) {
			if (!product.hasNotes()) {
				continue;
			}
			// The cast relies on the product having been built by createIGProduct above.
			LaborOperationSelectionApplicationNotesRequest notesReq = new LaborOperationSelectionApplicationNotesRequest(server, (LaborOperationSelectionProduct) product);
			dependentRequests.addRequests(notesReq);			
		}	
	}
	
    @Override
    protected void sendProductNotesRequests() {
    }
    
	@Override
	protected void handlePostComplete() {
		sendGetApplicationNotesRequests();		
		// With nothing to fetch, processing runs at once; otherwise it is left to the completion
		// of the chained requests.
		if (dependentRequests.hasRequests()) {
			try {
				dependentRequests.send();
			} catch (ServerException e) {
				logger.error("", e);
			}		        
		} else {
			processData();			
		}
	}
	
	@Override
	public void handleNextRequestCompleted(String messageId) {
		isDependentRequestsDone = true;
		super.handleNextRequestCompleted(messageId);
	}
	
	public boolean isDependentRequestsDone() {
		return isDependentRequestsDone;
	}

}
