/*
 * Fetches application notes by the product's application ID, and on completion stores the notes
 * and manufacturer label on that product.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Server;
import com.syberex.dca.request.ApplicationNotesRequest;

public class ProductApplNoteRequest extends ApplicationNotesRequest {

    protected IGProduct igProduct;

    public ProductApplNoteRequest(Server server, IGProduct p) {
        super(server);
        igProduct = p;
        super.setFieldData("ApplicationID", p.getAppID());
    }

    @Override
    protected void handleComplete() {
        igProduct.setAppNotes(getApplicationNotes());
        igProduct.setManufacturerLabel(getManufacturerLabel());
    }
}
