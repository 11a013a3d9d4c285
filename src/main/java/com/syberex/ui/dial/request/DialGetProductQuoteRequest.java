/*
 * Builds and runs product quote requests and turns each quote response into a quote object for
 * listeners. A nested Builder collects settings through chained calls. Each build method then
 * picks a constructor or a specialised subclass and copies the local cross-banner setting onto the
 * request when the request has that field. When a CTR0201 response arrives, handleCTR0201 records
 * that a quote was found and creates the quote from the catalog source and order type. It then
 * passes the quote through the overridable shouldHandleProductQuote and handleProductQuote hooks
 * to listeners, and completion sends a productQuoteComplete call to each listener.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.dial.MQLProductQuote;
import com.syberex.ui.dial.NonStockOrderProductQuote;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DIALProductQuote;
import com.syberex.ui.dial.StockOrderProductQuote;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.gp.CTQ1212GetProductQuotesRequest;
import com.syberex.ui.dial.gp.GPCategoryGetProductQuoteRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;

import java.util.EventObject;
import java.util.Vector;

/**
 * This is a base class for all Product Quote requests. This class handles all responses from a Product Quote server and notifies
 * any listerners attached
 *
 */
public class DialGetProductQuoteRequest extends SharedGetProductQuotesRequest {

	public boolean bIsPnAPanelOrigin = false;	// flag to determine if request was made from PnA panel (true)

    /**
     * Read through hasQuote; false until a CTR0201 response has been handled.
     */
    protected boolean foundAQuote;

    /**
     * Optional shared product copied onto each quote created; while null, quotes keep their own
     * shared product unset.
     */
    protected SharedProduct appReqProduct;

    /**
     * Fixes the requested-parts argument to "N" and forwards everything else to the superclass
     * unchanged.
     */
    protected DialGetProductQuoteRequest(Server server, DefaultVehicle igVehicle, Product reqProduct, String qtyRequested,
                                         String makeID, String appID, String vehicleDesc, String stockOrderStr) {
        super(server, igVehicle, reqProduct, qtyRequested, makeID, appID, vehicleDesc, "N", stockOrderStr);
    }

    protected DialGetProductQuoteRequest(Server server, Product reqProduct, String qtyRequested, String makeID,
                                         String appID, String vehicleDesc, String stockOrderStr) {
        super(server, reqProduct, qtyRequested, makeID, appID, vehicleDesc, stockOrderStr);
    }

    /**
     * Private, so only the Builder reaches it; buildCatalogProductRequest uses it with requested
     * parts "N".
     */
    private DialGetProductQuoteRequest(Server server, DefaultVehicle igVehicle, Product reqProduct, String qtyRequested, String makeID,
                                       String appID, String vehicleDesc, String reqParts, String stockOrderStr) {
        super(server, igVehicle, reqProduct, qtyRequested, makeID, appID, vehicleDesc, reqParts, stockOrderStr);
    }

    /**
     * Used by buildMatchingProductRequest, which passes "Y" as the requested-parts argument.
     */
    private DialGetProductQuoteRequest(Server server, Product reqProduct, String qtyRequested, String makeID, String appID,
                                       String vehicleDesc, String reqParts, String stockOrderStr) {
        super(server, reqProduct, qtyRequested, makeID, appID, vehicleDesc, reqParts, stockOrderStr);
    }

    protected DialGetProductQuoteRequest(Server server) {
        super(server);
    }

    /**
     * Mutable chained collector of request settings; build methods read its fields but never reset
     * them, so one Builder can produce several requests, and which fields matter depends on the
     * build method called.
     */
    public static class Builder {

        private Server server;
        private String catalogID;
        private String makeID;
        private String appID;
        private String categoryCode;

        /**
         * Defaults to the SK stock order type string unless stockOrderStr replaces it.
         */
        private String stockOrderStr = StockOrderType.SK.getType();
        private Product reqProduct;
        private String qtyRequested;
        /**
         * Needed only by buildStockOrder, which reads its product number and application ID, so it
         * must be set before that call.
         */
        private StockOrderEnum stockOrderEnum;
        private String brandID;
        private DefaultVehicle igVehicle;
        private String vehicleDesc;

        public Builder server(Server server) {
            this.server = server;
            return this;
        }

        /**
         * Wraps the ID in a new Product and replaces any product set earlier.
         */
        public Builder productID(String productID) {
            return product(new Product(productID));
        }

        public Builder product(Product product) {
            this.reqProduct = product;
            return this;
        }

        public Builder quantity(String quantity) {
            qtyRequested = quantity;
            return this;
        }

        public Builder stockOrderStr(String stockOrderStr) {
            this.stockOrderStr = stockOrderStr;
            return this;
        }

        public Builder stockList(StockOrderEnum stockOrderEnum) {
            this.stockOrderEnum = stockOrderEnum;
            return this;
        }

        public Builder make(String make) {
            makeID = make;
            return this;
        }

        public Builder categoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder brandID(String brandID) {
            this.brandID = brandID;
            return this;
        }

        public Builder vehicleStr(String vehicleDesc) {
            this.vehicleDesc = vehicleDesc;
            return this;
        }

        public Builder vehicle(DefaultVehicle igVehicle) {
            this.igVehicle = igVehicle;
            return this;
        }

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder catalogID(String catalogID) {
            this.catalogID = catalogID;
            return this;
        }


        /**
         * Plain quote request; the category code fills the constructor's application-ID argument,
         * and catalogID, appID and the vehicle object are not applied.
         */
        public DialGetProductQuoteRequest buildProductQuoteRequest() {

            DialGetProductQuoteRequest request = new DialGetProductQuoteRequest(server, reqProduct,
                    qtyRequested, makeID, categoryCode, vehicleDesc, stockOrderStr);

            setCrossBannerInclude(request);

            return request;

        }

        /**
         * Only requests whose field layout includes IncludeCrossBannerQuotes receive the local
         * Include.Cross.Banner setting; other requests are returned untouched.
         */
        private void setCrossBannerInclude(DialGetProductQuoteRequest request) {
            if (!request.hasField("IncludeCrossBannerQuotes")) {
                return;
            }
            request.setFieldData("IncludeCrossBannerQuotes",
                    LocalSettings.getInstance().getBooleanVal("Include.Cross.Banner"));
        }

        /**
         * The product is built from the enum's product number and tagged with the enum; quantity
         * and vehicle description go out empty, brandID becomes the catalog ID and the enum
         * supplies the application ID.
         */
        public DialGetProductQuoteRequest buildStockOrder() {
            Product product = new Product(stockOrderEnum.getProductNo());
            product.setStockOrderEnum(stockOrderEnum);
            DialGetProductQuoteRequest request = new DialGetProductQuoteRequest(server, product, "", makeID, categoryCode, "", stockOrderStr);
            request.setCatalogID(brandID);
            request.setApplicationID(stockOrderEnum.getApplicationID());
            setCrossBannerInclude(request);
            return request;
        }

        /**
         * Delegates to MatchBrandProdGetProductQuoteRequest with the brand ID; make, category and
         * vehicle settings are not passed on.
         */
        public DialGetProductQuoteRequest buildWCAPMatchBrandProdRequest() {
            MatchBrandProdGetProductQuoteRequest getProdQuoteRequest =
                    new MatchBrandProdGetProductQuoteRequest(server, brandID, reqProduct, qtyRequested, stockOrderStr);
            setCrossBannerInclude(getProdQuoteRequest);
            return getProdQuoteRequest;
        }

        public DialGetProductQuoteRequest buildMatchingProductRequest() {
            // Quantity is fixed at "1" and make, category and vehicle description are sent empty,
            // whatever the Builder holds.
            DialGetProductQuoteRequest getProdQuoteRequest = new DialGetProductQuoteRequest(server, reqProduct, "1", "", "", "", "Y", stockOrderStr);
            setCrossBannerInclude(getProdQuoteRequest);
            return getProdQuoteRequest;
        }

        /**
         * The vehicle description is taken from igVehicle, or left empty when no vehicle is set;
         * the vehicleStr setting is not used here.
         */
        public DialGetProductQuoteRequest buildCatalogProductRequest() {
            String sVehicleDesc = "";
            if (igVehicle != null) {
                sVehicleDesc = igVehicle.getVehicleDescription();
            }
            DialGetProductQuoteRequest getProdQuoteRequest =
                    new DialGetProductQuoteRequest(server, igVehicle, reqProduct, qtyRequested, makeID, categoryCode, sVehicleDesc, "N", stockOrderStr);
            getProdQuoteRequest.setApplicationID(this.appID);
            getProdQuoteRequest.setCatalogID(catalogID);
            setCrossBannerInclude(getProdQuoteRequest);
            return getProdQuoteRequest;
        }

        /**
         * Same as buildProductQuoteRequest except the vehicle description is empty and the catalog
         * ID is applied.
         */
        public DialGetProductQuoteRequest buildOverlappingProductRequest() {
            DialGetProductQuoteRequest request =
                    new DialGetProductQuoteRequest(server, reqProduct, qtyRequested, makeID, categoryCode, "", stockOrderStr);
            request.setCatalogID(catalogID);
            setCrossBannerInclude(request);
            return request;
        }

        /**
         * GP requests go to subclasses: this one takes the brand ID, while the category variant
         * below does not.
         */
        public DialGetProductQuoteRequest buildGPProductRequest() {
            CTQ1212GetProductQuotesRequest request =
                    new CTQ1212GetProductQuotesRequest(server, reqProduct, brandID, qtyRequested, stockOrderStr);
            setCrossBannerInclude(request);
            return request;

        }

        public DialGetProductQuoteRequest buildGPCategoryProductRequest() {

            DialGetProductQuoteRequest request = new GPCategoryGetProductQuoteRequest(server, reqProduct, qtyRequested, stockOrderStr);

            setCrossBannerInclude(request);

            return request;

        }

    }

    @Override
    protected void handleCTR0201(String response) {

        AbstractProductQuote pq = createProductQuote(response);

        // Set before the hook below, so a quote that the hook rejects still makes hasQuote return
        // true.
        foundAQuote = true;

        if (shouldHandleProductQuote(pq)) {
            handleProductQuote(pq);
        }

    }

    /**
     * Hook for subclasses; the base class accepts every quote.
     */
    protected boolean shouldHandleProductQuote(AbstractProductQuote pq) {
        return true;
    }

    protected void handleProductQuote(AbstractProductQuote pq) {
        sendProductQuoteEvent(pq);
    }

    protected void sendProductQuoteEvent(AbstractProductQuote pq) {
        // With no listeners the quote is dropped and bSendFirstQuote keeps its current value.
        if (vecListeners.isEmpty()) {
            return;
        }

        // One event object, carrying this request's catalog ID, is shared by every listener.
        ProductQuoteRequestEvent event = new ProductQuoteRequestEvent(this, pq, catalogID);
        bSendFirstQuote = false;
        // The raw cast assumes each registered listener is a ProductQuoteRequestListener; any
        // other type fails with ClassCastException when the loop reaches it.
        for (ProductQuoteRequestListener listener : (Vector<ProductQuoteRequestListener>) (Vector) vecListeners) {
            listener.productQuoteReceived(event);
        }

    }

    protected DIALProductQuote createProductQuote(String response) {
        DIALProductQuote pq = null;

        // reqProduct must be set, because its catalog ID decides the quote type.
        String catlogID = reqProduct.getCatlogID();

        boolean stockOrder = StockOrderType.isStockOrder(getFieldDataValue("OrderType"));

        // An MQL catalog always yields an MQLProductQuote; otherwise the OrderType field chooses,
        // so a stock order type gives a StockOrderProductQuote and any other a
        // NonStockOrderProductQuote.
        if (CatalogSource.MQL.isIDEquals(catlogID)) {
            pq = new MQLProductQuote(response, vehicleDesc, reqProduct);
        } else {
            if (stockOrder) {
                pq = createStockOrderProductQuote(response);
            } else {
                pq = createNonStockOrderProductQuote(response);
            }

        }

        // Applied to every quote type, including MQL ones, so the stock-order flag is stored even
        // when it did not choose the class.
        pq.setStockOrder(stockOrder);
        pq.setQtyRequested(getFieldDataValue("Quantity"));
        pq.setIGVehicle(igVehicle);

        if (appReqProduct != null) {
            pq.setSharedProduct(appReqProduct);
        }

        return pq;
    }

    /**
     * Overridable factory, letting subclasses swap the quote class used for each order type.
     */
    protected DIALProductQuote createNonStockOrderProductQuote(String response) {
        return new NonStockOrderProductQuote(response, vehicleDesc, reqProduct);
    }

    protected DIALProductQuote createStockOrderProductQuote(String response) {
        return new StockOrderProductQuote(response, vehicleDesc, reqProduct);
    }

    @Override
    protected void sendProductQuoteCompleteEvent() {
        if (vecListeners.isEmpty()) {
            return;
        }

        // A single event with this request as source is shared by every listener and carries no
        // quote data.
        EventObject event = new EventObject(this);

        for (ProductQuoteRequestListener listener : (Vector<ProductQuoteRequestListener>) (Vector) vecListeners) {
            listener.productQuoteComplete(event);
        }
    }

    public boolean hasQuote() {
        return foundAQuote;
    }

    public SharedProduct getAppReqProduct() {
        return appReqProduct;
    }

    public void setAppReqProduct(SharedProduct appReqProduct) {
        this.appReqProduct = appReqProduct;
    }

    /**
     * The requested product, the one the quotes are for.
     */
    public Product getReqProduct() {
        return reqProduct;
    }

}
