/*
 * Requests the aftermarket application notes for one product. The constructor sends the product's
 * application and catalog IDs as request fields. handleComplete then writes the returned notes and
 * manufacturer label back onto that same product.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Server;
import com.syberex.dca.request.AftermarketApplNotesRequest;

/**
 *  ProductAftermarketApplNotesRequest is a request to get the aftermarket application notes of a product.
 */
public class ProductAftermarketApplNotesRequest extends AftermarketApplNotesRequest {

    private IGProduct product;

    public ProductAftermarketApplNotesRequest(Server server, IGProduct product) {
        super(server);
        this.product = product;
        super.setFieldData("ApplicationID", product.getAppID());
        super.setFieldData("CatalogID", product.getCatalogID());
    }

    @Override
    protected void handleComplete() {
        String notes = getApplicationNotes();
        product.setAppNotes(notes);
        String label = getManufacturerLabel();
        product.setManufacturerLabel(label);
    }
}
