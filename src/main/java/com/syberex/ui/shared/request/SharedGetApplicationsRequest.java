/*
 * Sends the CTQ0404 applications request for one part and turns its replies into catalog data for
 * the wizard. CTR0414 replies create or replace products in the wizard part, CTR0415 replies add
 * restriction questions and answers to the shared CatalogApplicationsData, and CTR0416 replies
 * attach images; every reply is dropped while the part is not selected. On successful completion,
 * restriction and notes requests are queued into one BatchChainedRequest and sent together.
 * processData then runs, either at once when nothing was queued or through
 * handleNextRequestCompleted. It merges submodel configurations, sorts products, applies answer
 * selection and posts the refresh and show-wizard events.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.ProductID;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.ChassisRange;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.SubmodelVehicleConfig;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0403;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.event.DefaultObservable;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.event.RefreshRestrictionsAndNotes;
import com.syberex.ui.shared.event.ShowWizardWithDataEvent;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketMqlProduct;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketProduct;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.MXNoShowZeroPosLabelSharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.OENoShowZeroPosLabelSharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.dataobject.UnpriceableSharedProduct;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXZeroPositionCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEZeroPositionCatalogAppTypeDIALPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Subclasses can override the reply handlers, product creation, the two notes senders and
 * processData to change which steps run after the reply.
 */
public class SharedGetApplicationsRequest extends AbstractRequest
{
    //RequestDataFieldConstants
    public static final String ASSET_SOURCE = "AssetSource";
    public static final String ASSET_BRAND = "AssetBrandID";
    public static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";
    public static final String PEFORMANCE = "Peformance";

    /**
     * Label handed to the BatchChainedRequest that collects the follow-up restriction and notes
     * requests.
     */
    private final static String NOTES_REQUEST = "notesRequest";
    public static final String POSITION_ID = "PositionID";
    public static final String CATEGORY_ID = "CategoryID";
    public static final String BASE_VEHICLE_ID = "BaseVehicleID";

    /**
     * Text returned by statusMessage while the request is in progress.
     */
    private final static String CTQ0404_MESSAGE = "Getting Applications...";
    public static final String ORDER_PAD_WORK_STATION_ID = "OrderPadWorkStationID";

    /**
     * Observers registered through addObserver receive the ShowWizardWithDataEvent from this
     * observable.
     */
    protected DefaultObservable appsObservable;
    protected FrameCatalog frameCatalog;
    /**
     * Carried unchanged into the ShowWizardWithDataEvent posted at the end of processData.
     */
    private boolean spacePressed;
    protected CatalogApplicationsData catalogAppData;
    protected DIALPart part;
    protected SharedWizardPart wizardPart;
    protected String categoryID;
    /**
     * Created in the constructor, filled by the reply and completion handlers, then disposed and
     * set to null in processData, so requests can only be queued before processData runs.
     */
    protected BatchChainedRequest dependentRequests = null;

    public SharedGetApplicationsRequest(Server server, FrameCatalog frameCatalog, CatalogApplicationsData catalogAppData,
                                        SharedWizardPart wizardPart, DIALPart part, String baseVehicleID, String categoryId,
                                        String positionId, boolean space, String vehicleAttributes)
    {
        // part is dereferenced below for the asset brand and source, so it must not be null.
        super(server);
        this.catalogAppData = catalogAppData;
        this.part = part;
        // The field keeps the category ID passed through Request.zeroPad with width 11, while the
        // CATEGORY_ID request field gets the value as given.
        this.categoryID = Request.zeroPad(categoryId, 11);
        this.wizardPart = wizardPart;
        this.frameCatalog = frameCatalog;
        spacePressed = space;
        appsObservable = new DefaultObservable(this);

        setFieldData(BASE_VEHICLE_ID, baseVehicleID);
        setFieldData(CATEGORY_ID, categoryId);
        setFieldData(POSITION_ID, positionId);
        setFieldData(VEHICLE_ATTRIBUTES, vehicleAttributes);
        setFieldData(ASSET_BRAND, part.getAssetBrand());
        setFieldData(ASSET_SOURCE, part.getAssetSource());
        dependentRequests = new BatchChainedRequest(server, this, NOTES_REQUEST);
    }

    /**
     * Fields are appended with fixed widths: three 11-wide number fields, then char fields of 1,
     * 10, 512, 5 and 4. PEFORMANCE and ORDER_PAD_WORK_STATION_ID are declared here but are not
     * given values by this class.
     */
    protected void initFields()
    {
        ReqFieldBuilder builder = new ReqFieldBuilder();
        builder.appendNumberField(BASE_VEHICLE_ID, 11);
        builder.appendNumberField(CATEGORY_ID, 11);
        builder.appendNumberField(POSITION_ID, 11);
        builder.appendCharField(PEFORMANCE, 1);
        builder.appendCharField(ORDER_PAD_WORK_STATION_ID, 10);
        builder.appendCharField(VEHICLE_ATTRIBUTES, 512);
        builder.appendCharField(ASSET_BRAND, 5);
        builder.appendCharField(ASSET_SOURCE, 4);
        super.addFields(builder.getFields());
    }

    public String messageID()
    {
        return "CTQ0404";
    }

    public String statusMessage()
    {
        return CTQ0404_MESSAGE;
    }

    /**
     * Replies other than CTR0414, CTR0415 and CTR0416 fall through and are ignored.
     */
    protected void handleResponse(String resMessageID, String message) throws Throwable
    {
        // Once the user deselects the part, later replies no longer change the wizard part or the
        // shared catalog data.
        if (!part.isSelected())
        {
            return;
        }
        if (resMessageID.equals("CTR0414"))
        {
            handleCTR0414(message);
        }
        else if (resMessageID.equals("CTR0415"))
        {
            handleCTR415(message);
        }
        else if (resMessageID.equals("CTR0416"))
        {
            handleCTR416(message);
        }
    }

    protected void handleCTR416(String message)
    {
        // The image goes to the product whose application ID matches; a reply for an unknown
        // application is ignored.
        CTR0416 ctr = new CTR0416("CTR0416", message);
        String applicationID = ctr.getValue("Application");
        SharedProduct product = getIGProduct(applicationID);
        if (product != null)
        {
            product.setImage(ctr);
        }
    }

    /**
     * Registers the restriction as a question for the product and decides whether to queue a
     * request for the question's values. Product restrictions carry their own value, so they
     * attach an answer directly and never queue a request. Other restrictions queue a
     * QuestionRestrictionValuesRequest only when catalogAppData allows it and the question exists;
     * the request is sent later, with the notes requests, from handlePostComplete.
     */
    private void handleCTR415(String message)
    {
        CTR0415 ctr = new CTR0415("CTR0415", message);
        String restrictionName = ctr.getTrimValue("RestrictionName");

        if (QuestionType.isChassisRange(restrictionName))
        {
            // Chassis range restrictions learn whether the base vehicle has a 7-character chassis
            // range before the question is built from this reply.
            ctr.setAllowSevenCharChassisRange(isAllowSevenCharsChassisRange());
        }

        SharedProduct product = getIGProduct(ctr.getValue("ApplicationID"));

        if (product == null)
        {
            return;
        }

        // product restrictions only attach their answer to the question
        if (ctr.isProductRestriction())
        {
            catalogAppData.addQuestion(product, ctr, server, this);
            IGQuestion question = catalogAppData.getQuestion(restrictionName);
            addProductAnswer(ctr, question);
            return;
        }
        IGQuestion question;
        catalogAppData.addQuestion(product, ctr, server, this);

        if (!catalogAppData.isAllowToSendRestrictionRequest(restrictionName))
        {
            return;
        }
        else
        {
            question = catalogAppData.getQuestion(restrictionName);
        }

        if (question != null)
        {
            QuestionRestrictionValuesRequest request = catalogAppData.createRestrictionRequest(server, this, question);
            sendRestrictionsRequest(request);
        }
    }

    /**
     * Builds a CTR0403 locally from the current vehicle and the restriction value, so a product
     * restriction gets the same region and submodel mapping as an answer fetched from the server.
     */
    private void addProductAnswer(CTR0415 ctr, IGQuestion question)
    {
        DefaultVehicle vehicle = frameCatalog.getIGVehicle();
        String vehicleID = vehicle.getVehicleId();
        String regionID = vehicle.getRegionID();
        String subModelID = vehicle.getSubModelID();
        // An empty region falls back to "1", and an empty or null submodel becomes "".
        regionID = StringUtil.isNotEmpty(regionID) ? regionID : "1";
        subModelID = StringUtil.isNotEmpty(subModelID) ? subModelID : "";
        String value = ctr.getTrimValue("RestrictionValue");
        String description = ctr.getTrimValue("RestrictionValueDescription");

        CTR0403 ctr0403 = new CTR0403("CTR0403", "");
        ctr0403.setValue("Region", regionID + "");
        ctr0403.setValue("SubModel", subModelID);
        ctr0403.setValue("RestrictionValue", value);
        ctr0403.setValue("RestrictionValueDescription", description);
        // RestrictionValue must parse as an integer or a NumberFormatException is thrown; because
        // the map key is the integer, "007" and "7" find the same answer.
        Integer key = new Integer(value);
        IGAnswer answer = question.getAnswersMap().get(key);
        String restrictionName = question.getID();
        ctr0403.setRestrictionName(restrictionName);
        // A new answer is added only when the question has none for this value, so repeated
        // replies reuse one answer object.
        if (answer == null)
        {
            answer = new IGAnswer(restrictionName, value, description);
            question.addAnswer(value, answer);
        }

        // The value is passed through StringUtil.removeZeroPrefix here, while the answer itself
        // was stored under the raw value.
        question.addToRegionModelMap(vehicleID, regionID, subModelID, restrictionName, StringUtil.removeZeroPrefix(value), answer,
                ctr0403);
    }


    private boolean isAllowSevenCharsChassisRange()
    {
        return ChassisRange.has7CharMBChassisRange(getBaseVehicleID());
    }

    private String getBaseVehicleID()
    {
        return super.getFieldDataValue(BASE_VEHICLE_ID);
    }

    protected SharedProduct getIGProduct(String applicationID)
    {
        return wizardPart.getProductByAppID(applicationID);
    }

    protected void handleCTR0414(String message)
    {
        CTR0414 resp = new CTR0414("CTR0414", message);

        updateOrCreateProduct(resp);
    }

    /**
     * A repeated application ID means another submodel reply for an application already seen. The
     * new product replaces the stored one only when its product ID equals the part's OE match part
     * number; otherwise it is discarded. A first-time application ID always adds the product.
     */
    private void updateOrCreateProduct(CTR0414 ctr)
    {
        String applicationID = ctr.getValue("ApplicationID");
        if (wizardPart.hasProduct(applicationID))
        {
            // multiple submodel products response
            SharedProduct product = createIGProduct(ctr);
            String productID = product.getProductID();
            String oemProdID = part.getOEMatchPartNumber();
            if (productID.equals(oemProdID))
            {
                // replace product in described set
                wizardPart.updateProduct(product);
            }
        }
        else
        {
            // First time product for applicationID
            SharedProduct product = createIGProduct(ctr);
            wizardPart.addProduct(product);
        }
    }

    /**
     * Picks the product class in a fixed order: an MQL catalog wins first, even for a
     * non-priceable product ID. Next come non-priceable IDs, then aftermarket catalogs, then the
     * two zero-position part types, and SharedProduct last. For example, a priceable ID from a
     * non-aftermarket, non-MQL catalog on an OEZeroPositionCatalogAppTypeDIALPart becomes an
     * OENoShowZeroPosLabelSharedProduct.
     */
    protected SharedProduct createIGProduct(CTR0414 ctr)
    {
        SharedProduct product;
        String productID = ctr.getTrimValue("ProductID");
        String applicationID = ctr.getValue("ApplicationID");
        boolean hasNotes = ctr.getBooleanValue("HasNotes");
        String qty = ctr.getTrimValue("QuantityPerCar");
        CatalogSource catalogSource = getCatalogSource(ctr);
        int availabilityInfo = ctr.getIntValue("AvailabilityInfo");

        DIALPartKey dialPartKey = part.getDIALPartKey();
        Object object = null;
        if (CatalogAppType.isMQL(catalogSource.getCatalogID()))
        {
            // Only MQL products carry the separate MQL quantity and unit code alongside the plain
            // QuantityPerCar text.
            double mqlQty = ctr.getMqlQtyPerCar();
            String mqlQtyUnitCode = ctr.getTrimValue("MqlQtyUnitCode");
            product = new AfterMarketMqlProduct(dialPartKey, catalogAppData, wizardPart, part, productID, applicationID, hasNotes, qty,
                    catalogSource, mqlQty, mqlQtyUnitCode, availabilityInfo);
        }
        else if (!ProductID.isPriceable(productID))
        {
            product = new UnpriceableSharedProduct(dialPartKey, catalogAppData, wizardPart, part, productID, applicationID, hasNotes,
                    qty, catalogSource, availabilityInfo);
        }
        else
        {
            if (CatalogSource.isAMProduct(catalogSource.getCatalogID()))
            {
                product = new AfterMarketProduct(dialPartKey, catalogAppData, wizardPart, part, productID, applicationID, hasNotes, qty,
                        catalogSource, availabilityInfo);
            }
            else
            {
                if (part != null && part instanceof MXZeroPositionCatalogAppTypeDIALPart)
                {
                    product = new MXNoShowZeroPosLabelSharedProduct(dialPartKey, catalogAppData, wizardPart, part, productID, applicationID,
                            hasNotes, qty, catalogSource, availabilityInfo);
                }
                else
                {
                    if (part != null && part instanceof OEZeroPositionCatalogAppTypeDIALPart)
                    {
                        product = new OENoShowZeroPosLabelSharedProduct(dialPartKey, catalogAppData, wizardPart, part, productID,
                                applicationID, hasNotes, qty, catalogSource, availabilityInfo);
                    }
                    else
                    {
                        product = new SharedProduct(dialPartKey, catalogAppData, wizardPart, part, productID, applicationID, hasNotes, qty,
                                catalogSource, availabilityInfo);
                    }
                }

            }
        }
        return product;
    }


    /**
     * Errors are only logged; isError then blocks the completion steps in handleComplete.
     */
    protected void handleError(String message)
    {
        logger.error(message);
    }

    /**
     * Runs only after a reply that was neither cancelled nor failed. The SubModel and EngineBase
     * questions are fetched here if the server has not yet supplied their answers, since
     * individual replies may not have queued them. Their requests join the batch before
     * handlePostComplete adds the notes requests and sends everything.
     */
    public void handleComplete()
    {
        if (!isCancel() && !isError())
        {
            if (part.isSelected())
            {
                catalogAppData.addWizardPart(wizardPart);
            }

            IGQuestion question = catalogAppData.getQuestion(CatalogConstants.ACESTag.SubModel.name());

            if (question != null && !question.gotAnswersFromServer())
            {
                QuestionRestrictionValuesRequest request = catalogAppData.createRestrictionRequest(server, this, question);
                sendRestrictionsRequest(request);
            }

            question = catalogAppData.getQuestion(CatalogConstants.ACESTag.EngineBase.name());

            if (question != null && !question.gotAnswersFromServer())
            {
                QuestionRestrictionValuesRequest request = catalogAppData.createRestrictionRequest(server, this, question);
                sendRestrictionsRequest(request);
            }
            handlePostComplete();
        }
    }

    /**
     * Queues only; nothing reaches the server until handlePostComplete sends the batch.
     */
    private void sendRestrictionsRequest(QuestionRestrictionValuesRequest request)
    {
        dependentRequests.addRequests(request);
    }

    /**
     * Notes requests are queued after any restriction requests already in the batch. With a
     * non-empty batch, processData waits for handleNextRequestCompleted; if send throws a
     * ServerException, it is logged and processData is not called from here.
     */
    protected void handlePostComplete()
    {
        sendGetApplicationNotesRequests();
        sendProductNotesRequests();

        if (dependentRequests.hasRequests())
        {
            try
            {
                dependentRequests.send();
            }
            catch (ServerException e)
            {
                logger.error("", e);
            }
        }
        else
        {
            // post the data if there were no next requests
            processData();
        }
    }

    /**
     * The response ID is ignored; each call runs processData.
     */
    public void handleNextRequestCompleted(final String resMessageID)
    {
        processData();
    }

    public final void addObserver(Observer obs)
    {
        appsObservable.addObserver(obs);
    }

    /**
     * Disposing and nulling the batch first makes a second call skip the dispose. When the base
     * vehicle has a BaseVehicleConfig, every SubmodelVehicleConfig from every question is added to
     * it, and questions without a set are skipped. Without a config, the merge is skipped but
     * sorting, selection and both events still happen.
     */
    protected void processData()
    {
        if (dependentRequests != null)
        {
            dependentRequests.dispose();
            dependentRequests = null;
        }
        logger.debug("process applications data");
        final String baseVehicleId = getBaseVehicleID();
        BaseVehicleConfig engConfig = VehicleConfigUtil.getInstance().getBaseVehicleConfig(baseVehicleId);
        if (engConfig != null)
        {
            if (logger.isDebugEnabled())
                logger.debug("before engConfig " + engConfig.getSize());
            Collection<IGQuestion> conllection = catalogAppData.getQuestionsMap().values();
            Iterator<IGQuestion> iter = conllection.iterator();

            while (iter.hasNext())
            {
                IGQuestion question = iter.next();
                Set<SubmodelVehicleConfig> vehicleConfSet = question.getVehicleConfSet();
                if (vehicleConfSet == null)
                    continue;
                Iterator<SubmodelVehicleConfig> iterator = vehicleConfSet.iterator();
                while (iterator.hasNext())
                {
                    SubmodelVehicleConfig submodelVehicleConfig = iterator.next();
                    engConfig.addSubmodelConfig(submodelVehicleConfig);
                }
            }
            if (logger.isDebugEnabled())
                logger.debug("after engConfig " + engConfig.getSize());
        }
        wizardPart.sortProducts();
        ApplicationsSelectionManager.getInstance().processAnswerSelection(catalogAppData, false);


        final RefreshRestrictionsAndNotes refreshRestrictionsAndNotesEvent = new RefreshRestrictionsAndNotes(this, catalogAppData);
        // The refresh event is posted on the calling thread; only the wizard event below is moved
        // to the Swing event thread.
        EventManager.getInstance().post(refreshRestrictionsAndNotesEvent);

        final ShowWizardWithDataEvent event = new ShowWizardWithDataEvent("showWizardWithData1", frameCatalog, catalogAppData, wizardPart,
                part, spacePressed);
        if (logger.isDebugEnabled())
            logger.debug("Sending event " + event + " requestData " + getRequestData());
        // Observers of the wizard event always run on the Swing event dispatch thread, through
        // invokeLater when this runs on another thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    appsObservable.postEvent(event);
                }
            });
        }
        else
        {
            appsObservable.postEvent(event);
        }
    }

    /**
     * Only enabled products whose HasNotes flag was set are considered. If the frame catalog
     * already holds an application or manufacturer note for the application ID, the non-empty
     * cached notes are copied and no request is made. Otherwise one request is queued by catalog:
     * OE gets SharedApplNotesRequest, MQL gets SharedAftermarketApplNotesRequest and any other
     * catalog gets AftermarketManufacturerLabelApplNotesRequest. A null application ID always
     * leads to a request.
     */
    protected void sendGetApplicationNotesRequests()
    {
        List<SharedProduct> products = wizardPart.getEnabledProducts();

        Iterator<SharedProduct> iter = products.iterator();

        while (iter.hasNext())
        {
            SharedProduct product = iter.next();
            if (product.hasNotes())
            {
                boolean needsRequest = true;
                String appID = product.getAppID();
                if (appID != null && (frameCatalog.hasApplicationNote(appID) || frameCatalog.hasManufacturerNote(appID)))
                {
                    needsRequest = false;
                    String applicationNote = frameCatalog.getApplicationNote(appID);
                    if (StringUtil.isNotEmpty(applicationNote))
                    {
                        product.setAppNotes(applicationNote);
                    }
                    String manufacturerNote = frameCatalog.getManufacturerNote(appID);
                    if (StringUtil.isNotEmpty(manufacturerNote))
                    {
                        product.setManufacturerLabel(manufacturerNote);
                    }
                }

                if (needsRequest)
                {
                    if (CatalogSource.OE.isIDEquals(product.getCatalogID()))
                    {
                        SharedApplNotesRequest request = new SharedApplNotesRequest(server, product, frameCatalog);
                        dependentRequests.addRequests(request);
                    }
                    else if (CatalogSource.MQL.isIDEquals(product.getCatalogID()))
                    {
                        SharedAftermarketApplNotesRequest request = new SharedAftermarketApplNotesRequest(server, product, frameCatalog);
                        dependentRequests.addRequests(request);
                    }
                    else
                    {
                        AftermarketManufacturerLabelApplNotesRequest request = new AftermarketManufacturerLabelApplNotesRequest(server,
                                product, frameCatalog);
                        dependentRequests.addRequests(request);
                    }
                }
            }
        }
    }

    /**
     * If the frame catalog has no product note for a product, a
     * SharedProductBrandNotesRequest is queued to fetch the brand notes
     * for the product.
     */
    protected void sendProductNotesRequests()
    {
        List<SharedProduct> products = wizardPart.getEnabledProducts();
        Iterator<SharedProduct> iter = products.iterator();
        while (iter.hasNext())
        {
            SharedProduct product = iter.next();

            // Unlike application notes, this check does not look at HasNotes, so each enabled
            // product without a cached note gets a request; a null product ID always does.
            boolean needsRequest = true;
            String catalogID = product.getCatalogID();
            String productID = product.getProductID();
            if (productID != null && frameCatalog.hasProductNote(catalogID, productID))
            {
                needsRequest = false;
                String prodNote = frameCatalog.getProductNote(catalogID, productID);

                if (StringUtil.isNotEmpty(prodNote))
                {
                    product.setOENotes(prodNote);
                }
            }
            if (needsRequest)
            {
                // OE products send an empty catalog ID; for example, an OE product with ID "123"
                // is requested as ("123", "").
                if (CatalogSource.OE.isIDEquals(catalogID))
                {
                    catalogID = "";
                }
                SharedProductBrandNotesRequest request = new SharedProductBrandNotesRequest(server, productID, catalogID, product,
                        frameCatalog);
                dependentRequests.addRequests(request);
            }
        }
    }

    public boolean isFromClientAPI()
    {
        return false;
    }

    protected String getCatalogID(CTR0414 ctr)
    {
        return ctr.getTrimValue("CatalogID");
    }

    /**
     * The source is built from the trimmed CatalogID, the same value getCatalogID returns.
     */
    protected CatalogSource getCatalogSource(CTR0414 ctr)
    {
        return CatalogSource.newCatalogSource(ctr.getTrimValue("CatalogID"));
    }

    /**
     * Intentionally does nothing; request errors are reported only through handleError's log
     * entry.
     */
    public void showErrorMesasge(String message)
    {
    }

}
