/*
 * Requests the notes for one product and brand, with marketing descriptions turned off. On success
 * it copies the returned notes onto the given SharedProduct and caches them in the FrameCatalog,
 * keyed by the product's catalog ID and product ID.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.ProductBrandNotesRequest;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

public class SharedProductBrandNotesRequest extends ProductBrandNotesRequest {

    private SharedProduct igProduct;

    private FrameCatalog frameCatalog;

    public SharedProductBrandNotesRequest(Server server, String partNum, String brand, SharedProduct product, FrameCatalog frameCat) {
        super(server);

        igProduct = product;
        setFieldData("Product", partNum);
        setFieldData("Brand", brand);
        setFieldData("IncludeMarketingDesc", "N");
        frameCatalog = frameCat;
    }

    protected void handleComplete() {
        if (isCancel() || isError()) {
            return;
        }

        // With no product the fetched notes are neither stored nor cached, so frameCatalog is only
        // used when a product was given.
        if (igProduct != null) {
            String productNotes = getProductNotes();
            igProduct.setOENotes(productNotes);
            cacheProductNote();
        }
    }

    /**
     * Reads the notes back from the product, so it must run after setOENotes.
     */
    protected void cacheProductNote() {
        String catalogID = igProduct.getCatalogID();
        String partNum = igProduct.getProductID();
        frameCatalog.cacheProductNote(catalogID, partNum, igProduct.getOENotes());
    }
}
