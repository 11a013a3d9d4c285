package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AftermarketApplNotesRequest;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

/**
 * gets application notes and manufacturer labels for a part in <br>
 * a category from the server and caches them.
 * 
 */
public class SharedAftermarketApplNotesRequest extends AftermarketApplNotesRequest {

	/**
	 * Field names for the request, also used when the fields are filled in.
	 */
	public static final String APPLICATION_ID = "ApplicationID";
	public static final String CATALOG_ID = "CatalogID";

	protected SharedProduct igProduct;
	private FrameCatalog frameCatalog;

	
	/**
	 * 
	 * @param server - the server this request will be sent to
	 * @param product - an instance of the product the note is for ( this is a generic type )
	 * notes will be put on the product
	 * @param frameCatalog - the catalog the notes are cached in
	 */
	public SharedAftermarketApplNotesRequest(Server server, 
					SharedProduct product, FrameCatalog frameCatalog) {
		super(server);
		this.igProduct = product;
		// The product is read here, so it must not be null even though handleComplete checks for
		// null.
		super.setFieldData(APPLICATION_ID, product.getAppID());
		super.setFieldData(CATALOG_ID, product.getCatalogID());
		this.frameCatalog = frameCatalog;
	}
	
	@Override
	protected void handleComplete() {
		if (igProduct != null) {
			String appNotes = getApplicationNotes();
			igProduct.setAppNotes(appNotes);
			String manufLabel = getManufacturerLabel();
			igProduct.setManufacturerLabel(manufLabel);
			// Runs after the product is updated, because cacheNotes reads the notes back from the
			// product.
			cacheNotes();
		}
	}
	
	/**
	 * put notes in cache keyed by the product's application id, if it has one
	 */
	protected void cacheNotes() {
		String appId = igProduct.getAppID();
		// Products without an application id still get their notes but are not cached.
		if(appId != null) { //save it
			frameCatalog.cacheApplicationNote(appId, igProduct.getAppNotes());
			frameCatalog.cacheManufacturerNote(appId, igProduct.getManufacturerLabel());
		}
	}

}
