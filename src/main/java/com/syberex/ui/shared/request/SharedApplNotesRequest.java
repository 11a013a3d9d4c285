package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.ApplicationNotesRequest;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

/**
 * gets application notes and manufacturer labels for a part in <br>
 * a category from the server and caches them.
 */
public class SharedApplNotesRequest extends ApplicationNotesRequest {
	
	protected SharedProduct sharedProduct;
	protected FrameCatalog frameCatalog;

	
	/**
	 * 
	 * @param server - the server this request will be sent to
	 * @param product - an instance of the product the note is for ( this is a generic type )
	 * notes will be put on the product
	 * @param frameCatalog - the catalog the notes are cached in
	 */
	public SharedApplNotesRequest(Server server, 
					SharedProduct product, FrameCatalog frameCatalog) {
		super(server);
		this.sharedProduct = product;
		// Only the application id is sent. Unlike the aftermarket request, no catalog id is sent.
		super.setFieldData("ApplicationID", product.getAppID());
		this.frameCatalog = frameCatalog;
	}
	
	@Override
	protected void handleComplete() {
		if (sharedProduct != null) {
			String appNotes = getApplicationNotes();
			sharedProduct.setAppNotes(appNotes);
			String manufLabel = getManufacturerLabel();
			sharedProduct.setManufacturerLabel(manufLabel);
			// Must follow the setters, because cacheNotes reads the values back from
			// sharedProduct.
			cacheNotes();
		}
	}
	
	/**
	 * put notes in cache keyed by the product's application id, if it has one
	 */
	protected void cacheNotes() {
		String appId = sharedProduct.getAppID();
		// A null application id means the notes stay on the product only.
		if(appId != null) { //save it
			frameCatalog.cacheApplicationNote(appId, sharedProduct.getAppNotes());
			frameCatalog.cacheManufacturerNote(appId, sharedProduct.getManufacturerLabel());
		}
	}

}
