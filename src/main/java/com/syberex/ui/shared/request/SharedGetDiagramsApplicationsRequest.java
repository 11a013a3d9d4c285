/*
 * Loads diagram applications for a part with the parent's request fields, keeping only SV catalog
 * replies as DiagramProduct entries. Notes for each diagram product are sent straight away as it
 * is created rather than batched. Completion skips the SubModel and EngineBase restriction
 * fetches, and processData only sorts products and applies answer selection, posting no events.
 * isDependentRequestsDone reports whether processData or handleNextRequestCompleted has run.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.request.CTR0414;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DiagramProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class SharedGetDiagramsApplicationsRequest extends SharedGetApplicationsRequest
{
    /**
     * Starts false, is set true by processData or handleNextRequestCompleted, and is never reset.
     */
    private boolean isDependentRequestsDone = false;

    /**
     * Creates an applications request for diagrams, without a position and
     * without space-key selection.
     */
    public SharedGetDiagramsApplicationsRequest(Server server, FrameCatalog frameCatalog, CatalogApplicationsData catalogAppData,
                                                SharedWizardPart wizardPart, DIALPart part, String baseVehicleID, String CategoryID,
                                                String vehicleAttribute)
    {
        // Diagrams send a null position ID, and false is passed as the space-key flag.
        super(server, frameCatalog, catalogAppData, wizardPart, part, baseVehicleID, CategoryID, null, Boolean.FALSE, vehicleAttribute);
    }

    /**
     * Same as the parent's completion minus the SubModel and EngineBase restriction requests;
     * restriction requests queued from CTR0415 replies can still be in the batch.
     */
    public void handleComplete()
    {
        if (!isCancel() && !isError())
        {
            if (part.isSelected())
            {
                catalogAppData.addWizardPart(wizardPart);
            }
            handlePostComplete();
        }
    }

    protected void processData()
    {
        // Set before anything else, so the flag is true even when processData runs directly
        // because nothing was queued.
        isDependentRequestsDone = true;
        if (dependentRequests != null)
        {
            dependentRequests.dispose();
            dependentRequests = null;
        }
        wizardPart.sortProducts();
        if (logger.isDebugEnabled())
            logger.debug("" + catalogAppData.debugParam());
        ApplicationsSelectionManager.getInstance().processAnswerSelection(catalogAppData, false);
    }

    /**
     * Overrides the parent's image attachment, so CTR0416 replies leave products unchanged.
     */
    protected void handleCTR416(String resMessageID)
    {
        // images are ignored for diagrams
    }

    protected void handleCTR0414(String message)
    {
        CTR0414 ctr = new CTR0414("CTR0414", message);
        String applicationID = ctr.getTrimValue("ApplicationID");
        // A repeated application is only logged, never replaced, unlike the parent's OE-match
        // replacement.
        if (wizardPart.hasProduct(applicationID))
        {
            String productID = ctr.getTrimValue("ProductID");
            logger.warn("Diagram app was previously sent " + applicationID + " prodID " + productID);
        }
        else
        {
            String catalogID = getCatalogID(ctr);
            // Replies from any catalog other than SV are dropped without a product.
            if (CatalogSource.SV.isIDEquals(catalogID))
            {
                SharedProduct product = createIGProduct(ctr);
                sendDiagramNotesRequest(product);
                wizardPart.addProduct(product);
            }
        }
    }

    /**
     * Every reply becomes a DiagramProduct; no quantity is read, but the asset name, brand and
     * source come from the reply.
     */
    protected SharedProduct createIGProduct(CTR0414 ctr)
    {
        String productID = ctr.getTrimValue("ProductID");
        String applicationID = ctr.getValue("ApplicationID");
        boolean hasNotes = ctr.getBooleanValue("HasNotes");
        CatalogSource catalogSource = getCatalogSource(ctr);
        String assetName = ctr.getAssetName();
        int availabilityInfo = ctr.getIntValue("AvailabilityInfo");
        String assetBrandName = ctr.getTrimValue("AssetBrand");
        String assetSource = ctr.getTrimValue("AssetSource");
        return new DiagramProduct(part.getDIALPartKey(), catalogAppData, wizardPart, part, productID, applicationID,hasNotes,
                catalogSource, assetName, assetBrandName, assetSource, availabilityInfo);
    }

    // diagram notes are requested per product in sendDiagramNotesRequest
    protected void sendGetApplicationNotesRequests()
    {
    }

    // diagram notes are requested per product in sendDiagramNotesRequest
    protected void sendProductNotesRequests()
    {
    }

    private void sendDiagramNotesRequest(SharedProduct product)
    {
        // Diagram notes are requested only when HasNotes is set, but the brand notes request below
        // always goes out, with an empty catalog ID. Each send fails on its own: an exception is
        // logged and the other request is still attempted.
        if (product.hasNotes())
        {
            GetDiagramNotesRequest request = new GetDiagramNotesRequest(server, this, product, frameCatalog);
            try
            {
                request.send();
            }
            catch (ServerException e)
            {
                logger.error("", e);
            }
        }

        String productID = product.getProductID();
        SharedProductBrandNotesRequest request = new SharedProductBrandNotesRequest(server, productID, "", product, frameCatalog);
        try
        {
            request.send();
        }
        catch (ServerException e)
        {
            logger.error("", e);
        }
    }

    public void handleNextRequestCompleted(String resMessageID)
    {
        // they are done either way
        isDependentRequestsDone = true;
        // The parent runs processData, which sets the flag again.
        super.handleNextRequestCompleted(resMessageID);
    }

    /**
     * Returns true if the dependent requests are done.
     */
    public boolean isDependentRequestsDone()
    {
        return isDependentRequestsDone;
    }
}
