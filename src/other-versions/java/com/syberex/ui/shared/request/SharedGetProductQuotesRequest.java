/*
 * Abstract base for product quote requests: constructors fill the request fields for one product,
 * and responses update that product or an overlap model. A CTR1201 row sets descriptions, display
 * ID, match count and search string on reqProduct. CTR0221 rows add overlapping parts to an
 * OverlappingPartsModel, created on first use if none was set. On completion without cancel or
 * error, an existing overlap model is marked and sent to product quote observers on the Swing
 * event thread; otherwise the subclass hook sendProductQuoteCompleteEvent runs. CTR0201 handling
 * and that hook do nothing here and are left to subclasses.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0221;
import com.syberex.dca.request.CTR1201;
import com.syberex.dca.request.ProductQuoteRequest;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.event.DefaultObservable;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.framecatalog.OverlappingPartsModel;
import com.syberex.util.StringUtil;

import java.util.Observer;

import javax.swing.SwingUtilities;

public abstract class SharedGetProductQuotesRequest extends ProductQuoteRequest {

    private DefaultObservable productQuotesObserver = new DefaultObservable(this);
    /**
     * Set by every constructor except the server-only one; it must be assigned before
     * setApplicationID, setCatalogID or any CTR1201 or CTR0221 response, since all of them
     * dereference it.
     */
    public Product reqProduct = null;
    protected String vehicleDesc;
    protected boolean bSendFirstQuote = true;
    private OverlappingPartsModel overlappingPartsModel;
    /**
     * Only the constructor without a search method sets this; CTR1201 handling uses it as the
     * fallback display ID and as the stored search string.
     */
    private String searchString;
    protected DefaultVehicle igVehicle;
    protected String catalogID;

    protected SharedGetProductQuotesRequest(Server server, Product product, String qty, String makeID, String categoryID, String vehicleDesc, String searchMethod, String orderType) {
        super(server);

        this.vehicleDesc = vehicleDesc;
        reqProduct = product;
        // MakeID goes through the overridden setFieldData, which converts it to an ACES make ID.
        setFieldData("ProductID", product.id);
        setFieldData("Quantity", qty);
        setFieldData("MakeID", makeID);
        setFieldData("CategoryID", categoryID);
        setFieldData("ForceSearchMatchResponse", searchMethod);
        setFieldData("OrderType", orderType);

        // Catalog and application IDs start blank or zero and are replaced by setCatalogID and
        // setApplicationID.
        setFieldData("ActivantAconnex", "");
        setFieldData("Catalog ID", "");
        setFieldData("Application ID", 0);

    }

    protected SharedGetProductQuotesRequest(Server server, DefaultVehicle vehicle, Product product, String qty, String makeID, String categoryID, String vehicleDesc,
            String searchMethod, String orderType) {
        super(server);
        this.igVehicle = vehicle;

        reqProduct = product;
        this.vehicleDesc = vehicleDesc;
        setFieldData("ProductID", product.id);
        setFieldData("Quantity", qty);
        setFieldData("MakeID", makeID);
        setFieldData("CategoryID", categoryID);
        setFieldData("ForceSearchMatchResponse", searchMethod);
        setFieldData("OrderType", orderType);

        setFieldData("ActivantAconnex", "");
        setFieldData("Catalog ID", "");
        setFieldData("Application ID", 0);

    }

    protected SharedGetProductQuotesRequest(Server server, DefaultVehicle vehicle, String partNum, String qty, String makeID, String categoryID, String vehicleDesc, String searchMethod, String orderType) {
        super(server);
        this.igVehicle = vehicle;

        // Wraps the bare part number in a new Product, so CTR1201 results land on this new object
        // rather than on one the caller holds.
        reqProduct = new Product(partNum);
        this.vehicleDesc = vehicleDesc;
        setFieldData("ProductID", reqProduct.id);
        setFieldData("Quantity", qty);
        setFieldData("MakeID", makeID);
        setFieldData("CategoryID", categoryID);
        setFieldData("ForceSearchMatchResponse", searchMethod);
        setFieldData("OrderType", orderType);

        setFieldData("ActivantAconnex", "");
        setFieldData("Catalog ID", "");
        setFieldData("Application ID", 0);

    }

    protected SharedGetProductQuotesRequest(Server server, Product product, String qty, String makeID, String categoryID, String vehicleDesc, String orderType) {
        super(server);
        // This form records the product ID as the search string and never forces a search match
        // response.
        this.searchString = product.id;
        this.vehicleDesc = vehicleDesc;
        reqProduct = product;
        setFieldData("ProductID", product.id);
        setFieldData("Quantity", qty);
        setFieldData("MakeID", makeID);
        setFieldData("CategoryID", categoryID);
        setFieldData("ForceSearchMatchResponse", "");
        setFieldData("OrderType", orderType);

        setFieldData("ActivantAconnex", "");
        setFieldData("Catalog ID", "");
        setFieldData("Application ID", 0);

    }

    protected SharedGetProductQuotesRequest(Server server) {
        super(server);

    }

    public final void setOverlappingPartsModel(OverlappingPartsModel overlappingPartsModel){
        this.overlappingPartsModel = overlappingPartsModel;
    }
    public final void addProductQuotesObserver(Observer observer) {
        productQuotesObserver.addObserver(observer);
    }

    public final void removeProductQuotesObserver(Observer observer) {
        productQuotesObserver.deleteObserver(observer);
    }

    /**
     * @param applicationID
     *            The applicationID to set.
     */
    public final void setApplicationID(String applicationID) {
        // Written to both the product and the outgoing field so the two stay in step.
        reqProduct.applicationID = applicationID;
        setFieldData("Application ID", applicationID);
    }

    public String statusMessage() {
        return UIMessages.getString("GettingQuotes");
    }

    protected void handleResponse(String type, String data) throws Throwable {
        // Response types other than these three are ignored.
        if (type.equals("CTR0201"))
            handleCTR0201(data);
        else if (type.equals("CTR1201"))
            handleCTR1201(data);
        else if (type.equals("CTR0221"))
            handleCTR0221(data);
    }

    protected void handleCTR0201(String data) {
    }

    private void handleCTR0221(String data) {
        // Created on the first CTR0221 if none was supplied; once it exists, completion takes the
        // overlap path instead of the quote-complete hook.
        if(overlappingPartsModel == null){
            overlappingPartsModel = new OverlappingPartsModel();
        }
        // Set again for every CTR0221 row, always with the same requested product ID.
        overlappingPartsModel.setOverlappingProduct(reqProduct.id);

        CTR0221 resp = (CTR0221) ResponseFactory.getInstance().getResponse(messageID(), "CTR0221", data);
        overlappingPartsModel.addToModel(resp);
    }

    private void handleCTR1201(String data) {
        CTR1201 resp = (CTR1201) ResponseFactory.getInstance().getResponse(messageID(), "CTR1201", data);

        reqProduct.description = resp.getTrimValue("ProductDescription");

        reqProduct.description2 = resp.getTrimValue("ProductDescription2");

        // General-purpose product IDs keep their existing secondary description fields; all other
        // IDs get description2 in both fields.
        if (!ProductID.isGeneralPurposeProductID(reqProduct.id)) {
            reqProduct.secondaryDescriptionWithSpaces = reqProduct.description2;
            reqProduct.secondaryDescriptionWithBreaks = reqProduct.description2;
        }

        int matches = resp.getIntValue("SearchMatchCount");
        String productID = resp.getValue("Product");
        // A Product value that is blank after trimming is replaced by searchString; otherwise it
        // goes through trimWhiteSpaceRight.
        if (StringUtil.isNotEmpty(StringUtil.safeTrim(productID))) {
            productID = StringUtil.trimWhiteSpaceRight(productID);
        }
        else
            productID = searchString;
        reqProduct.setDisplayId(productID);
        // Stored as text; a count of 3 becomes "3".
        reqProduct.setMatchingParts(matches + "");

        String searchStr = StringUtil.safeTrim(Request.pad(searchString, 20)).toUpperCase();
        reqProduct.setSearchString(searchStr);
    }

    protected void handleError(String errorCode) {
        logger.info("Request  " + getRequestData() + " Error " + errorCode);
    }

    protected void handleComplete() {
        if (isCancel() || isError()) {
            logger.info("Request is cancelled " + getRequestData());
            return;
        }

        // When an overlap model exists, the overlap events replace the quote-complete hook
        // entirely.
        if (overlappingPartsModel != null) {
            overlappingPartsModel.markMatchingProducts();

            sendOverlappingPartsEvent();

            return;
        }

        sendProductQuoteCompleteEvent();

    }

    protected void sendProductQuoteCompleteEvent() {
    }

    /**
     * Keeps this field, the product and the outgoing Catalog ID field in step; reqProduct must
     * already be set.
     */
    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
        reqProduct.setCatalogID(catalogID);
        setFieldData("Catalog ID", catalogID);
    }

    public void showErrorMesasge(String errorMessage) {

    }

    private void sendOverlappingPartsEvent(){
        // Both notifications are queued on the Swing event thread in this order. CTR0221 comes
        // first, with the model and the requested product ID. GetProductQuotesComplete with TRUE
        // follows, so observers get the overlap data before the completion signal.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                productQuotesObserver.setChanged();
                productQuotesObserver.notifyObservers(new Object[] {
                        "CTR0221", overlappingPartsModel,
                        reqProduct.id});
            }
        });



        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                productQuotesObserver.setChanged();
                productQuotesObserver.notifyObservers(new Object[] {
                        "GetProductQuotesComplete", Boolean.TRUE});
            }
        });
    }

    @Override
    public void setFieldData(String field, String data) {
        // Only MakeID is converted through IGTables to its ACES form; every other field is stored
        // unchanged. The constructors also go through this override.
        if ("MakeID".equals(field)) {
            super.setFieldData(field, IGTables.getACESMakeID(data));
        }
        else {
            super.setFieldData(field, data);
        }
    }

}
