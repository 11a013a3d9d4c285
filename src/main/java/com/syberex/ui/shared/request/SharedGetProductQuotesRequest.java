/*
 * Builds a product-quote request from a product, quantity, make, category and order type, and
 * stores each value as a named request field. Each response record is routed by name: CTR1201
 * updates the requested Product in place, CTR0221 adds overlapping products to an
 * OverlappingPartsModel, and CTR0362 stores notes keyed by product ID. When the request completes
 * without cancel or error, it picks one of two paths. If no overlapping model exists, it calls the
 * subclass hook sendProductQuoteCompleteEvent. Otherwise it marks matching products and notifies
 * the registered observers on the Swing event thread. Subclasses supply handleCTR0201 and the
 * completion hook.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0221;
import com.syberex.dca.request.CTR0362;
import com.syberex.dca.request.CTR1201;
import com.syberex.dca.request.ProductQuoteRequest;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.event.DefaultObservable;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.framecatalog.OverlappingPartsModel;
import com.syberex.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;

import javax.swing.SwingUtilities;

public abstract class SharedGetProductQuotesRequest extends ProductQuoteRequest {
	/**
	 * Observers added or removed through the public methods here receive the two notifications
	 * sent by sendOverlappingPartsEvent.
	 */
	private DefaultObservable productQuotesObserver = new DefaultObservable(this);
	protected Product reqProduct = null;
	protected String vehicleDesc;
	protected boolean bSendFirstQuote = true;
	/**
	 * Null until the caller supplies a model or the first CTR0221 arrives; handleComplete uses
	 * null versus non-null to choose its completion path.
	 */
	private OverlappingPartsModel overlappingPartsModel;
	/**
	 * Only the constructor without a forceSearchMatchResponse argument assigns this; the other
	 * constructors leave it null, and handleCTR1201 still uses it as the display-id fallback and
	 * the search string.
	 */
	private String searchString;
	protected DefaultVehicle igVehicle;
	protected String catalogID;
	/**
	 * LinkedHashMap keeps notes in arrival order; a second CTR0362 with the same ProductID
	 * replaces the first.
	 */
	private Map<String, CTR0362> productNotesMap = new LinkedHashMap<String, CTR0362>();

	/**
	 * reqProduct.id is read at once, so reqProduct must not be null. Catalog ID starts empty and
	 * Application ID starts at 0 until setCatalogID or setApplicationID is called.
	 */
	protected SharedGetProductQuotesRequest(Server server, DefaultVehicle igVehicle, Product reqProduct,
			String strQuantity, String MakeID, String strCategoryID, String vehicleDesc,
			String forceSearchMatchResponse, String orderType) {
		super(server);
		this.igVehicle = igVehicle;
		this.reqProduct = reqProduct;
		this.vehicleDesc = vehicleDesc;
		// Every setFieldData call here goes through this class's override, so MakeID is stored
		// already translated.
		setFieldData("ProductID", reqProduct.id);
		setFieldData("Quantity", strQuantity);
		setFieldData("MakeID", MakeID);
		setFieldData("CategoryID", strCategoryID);
		setFieldData("ForceSearchMatchResponse", forceSearchMatchResponse);
		setFieldData("OrderType", orderType);
		setFieldData("ActivantAconnex", "");
		setFieldData("Catalog ID", "");
		setFieldData("Application ID", 0);
	}
	
	protected SharedGetProductQuotesRequest(Server server, Product reqProduct, String strQuantity, String MakeID, 
			String strCategoryID, String vehicleDesc, String forceSearchMatchResponse, String orderType) {
		super(server);
		this.vehicleDesc = vehicleDesc;
		this.reqProduct = reqProduct;
		setFieldData("ProductID", reqProduct.id);
		setFieldData("Quantity", strQuantity);
		setFieldData("MakeID", MakeID);
		setFieldData("CategoryID", strCategoryID);
		setFieldData("ForceSearchMatchResponse", forceSearchMatchResponse);
		setFieldData("OrderType", orderType);
		setFieldData("ActivantAconnex", "");
		setFieldData("Catalog ID", "");
		setFieldData("Application ID", 0);
	}

	/**
	 * Remembers the product ID as the search text and sends an empty ForceSearchMatchResponse.
	 */
	protected SharedGetProductQuotesRequest(Server server, Product reqProduct, String strQuantity, String MakeID, 
			String strCategoryID, String vehicleDesc, String orderType) {
		super(server);
		this.searchString = reqProduct.id;
		this.vehicleDesc = vehicleDesc;
		this.reqProduct = reqProduct;
		setFieldData("ProductID", reqProduct.id);
		setFieldData("Quantity", strQuantity);
		setFieldData("MakeID", MakeID);
		setFieldData("CategoryID", strCategoryID);
		setFieldData("ForceSearchMatchResponse", "");
		setFieldData("OrderType", orderType);
		setFieldData("ActivantAconnex", "");
		setFieldData("Catalog ID", "");
		setFieldData("Application ID", 0);
	}
	
	protected SharedGetProductQuotesRequest(Server server, DefaultVehicle igVehicle, String productID,
			String strQuantity, String MakeID, String strCategoryID, String vehicleDesc,
			String forceSearchMatchResponse, String orderType) {
		super(server);
		this.igVehicle = igVehicle;
		// Wraps the bare ID in a new Product so the handlers have an object to update.
		this.reqProduct = new Product(productID);
		this.vehicleDesc = vehicleDesc;
		setFieldData("ProductID", reqProduct.id);
		setFieldData("Quantity", strQuantity);
		setFieldData("MakeID", MakeID);
		setFieldData("CategoryID", strCategoryID);
		setFieldData("ForceSearchMatchResponse", forceSearchMatchResponse);
		setFieldData("OrderType", orderType);
		setFieldData("ActivantAconnex", "");
		setFieldData("Catalog ID", "");
		setFieldData("Application ID", 0);
	}
	
	/**
	 * Sets no request fields and leaves reqProduct null; a subclass must supply it before
	 * setApplicationID, setCatalogID or any response handler runs, since all of them dereference
	 * it.
	 */
	protected SharedGetProductQuotesRequest(Server server) {
		super(server);
	}
	
	final public void setOverlappingPartsModel(OverlappingPartsModel overlappingPartsModel) {
		this.overlappingPartsModel = overlappingPartsModel;
	}
	
	final public void addProductQuotesObserver(Observer observer) {
		this.productQuotesObserver.addObserver(observer);
	}
	
	final public void removeProductQuotesObserver(Observer observer) {
		this.productQuotesObserver.deleteObserver(observer);
	}
	
	/**
	 * Keeps the product and the outgoing request field holding the same application ID.
	 */
	final public void setApplicationID(String applicationID) {
		this.reqProduct.applicationID = applicationID;
		setFieldData("Application ID", applicationID);
	}
	
	public String statusMessage() {
		return UIMessages.getString("GettingQuotes");
	}
	
	/**
	 * Response names other than the four listed are ignored without error.
	 */
	protected void handleResponse(String responseName, String response) throws Throwable {
		if (responseName.equals("CTR0201")) {	
			handleCTR0201(response);
		}	
		else if (responseName.equals("CTR1201")) {
			handleCTR1201(response);
		}
		else if (responseName.equals("CTR0221")) {
			handleCTR0221(response);
		}
		else if (responseName.equals("CTR0362")) {
			handleCTR0362ProductNotes(response);
		}
	}

	protected void handleCTR0362ProductNotes(String response) {
		// The raw response text is parsed by ResponseFactory under this request's message ID.
		CTR0362 ctr0362 = (CTR0362) ResponseFactory.getInstance().getResponse(this.messageID(), "CTR0362", response);
		String productBrand = ctr0362.getValue("ProductID");
		productNotesMap.put(productBrand, ctr0362);
	}


	/**
	 * Returns the live map, so callers see later additions and can change it.
	 */
	public Map<String, CTR0362> productNotesMap() {
		return productNotesMap;
	}
	
	protected void handleCTR0201(String response) {	
		// default is not implemented
   }   

	private void handleCTR0221(String response) {
		if (overlappingPartsModel == null) {
			overlappingPartsModel = new OverlappingPartsModel();
		}
	
		// Tags the model with the requested product before each CTR0221 record is added.
		overlappingPartsModel.setOverlappingProduct(reqProduct.id);
	
		CTR0221 ctr0221 = (CTR0221) ResponseFactory.getInstance().getResponse(this.messageID(), "CTR0221", response);

		overlappingPartsModel.addToModel(ctr0221); 
	}
	
	/**
	 * Copies the descriptions from the response into the shared Product that observers receive.
	 */
	private void handleCTR1201(String response) {
		CTR1201 ctr1201 = (CTR1201) ResponseFactory.getInstance().getResponse(this.messageID(), "CTR1201", response);

		// Update description
		reqProduct.description = ctr1201.getTrimValue("ProductDescription");
		reqProduct.description2 = ctr1201.getTrimValue("ProductDescription2");
		// General-purpose product IDs keep whatever secondary descriptions they already had.
		if (!ProductID.isGeneralPurposeProductID(reqProduct.id)) {
			// compose the secondaryDescription prop
			reqProduct.secondaryDescriptionWithSpaces = reqProduct.description2;
			reqProduct.secondaryDescriptionWithBreaks = reqProduct.description2;
		}

		int iMatchingParts = ctr1201.getIntValue("SearchMatchCount");
		String part = ctr1201.getValue("Product");
		// A blank Product value falls back to the original search text. For example, "AB 100  "
		// becomes display id "AB 100", with only the right side trimmed.
		if(StringUtil.isNotEmpty(StringUtil.safeTrim(part))){
			String trimedPart = StringUtil.trimWhiteSpaceRight(part);
			reqProduct.setDisplayId(trimedPart);
		}else{
			reqProduct.setDisplayId(searchString);
		}
		// The count is stored as text, so 3 matches become "3".
		reqProduct.setMatchingParts(iMatchingParts+"");

		// Set search String in Product
		String detail = Request.pad(searchString, 20); 
		detail = StringUtil.safeTrim(detail);
		detail = detail.toUpperCase();
		reqProduct.setSearchString(detail);

	}
	
	@Override
	protected void handleError(String strErrorMessage) {		
		logger.info("Request  " + getRequestData() + " Error " + strErrorMessage);
	}

	@Override
	protected void handleComplete() {
		// A cancelled or failed request sends no events at all, only a log line.
		if (isCancel() || isError()) {
			logger.info("Request is cancelled " + getRequestData());
			return;
		}
		
		if (overlappingPartsModel == null) {
			sendProductQuoteCompleteEvent();
		
			return;
		}
	
		// Marking happens before notifying, so observers receive a model that already has its
		// matches marked.
		overlappingPartsModel.markMatchingProducts();
		
		sendOverlappingPartsEvent();
	}
	
	protected void sendProductQuoteCompleteEvent() {	
		// default is not implemented
	}
	
	/**
	 * Keeps the field, the Product and the request field holding the same catalog ID.
	 */
	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
		reqProduct.setCatalogID(catalogID);
		setFieldData("Catalog ID", catalogID);
	}
	
	public void showErrorMesasge(String strErrorMsg){
		// default does nothing
	}

	/**
	 * Queues two separate runnables in order, so observers always get the CTR0221 payload [name,
	 * model, product id] before the completion payload [name, true]. setChanged is called before
	 * each notify.
	 */
	private void sendOverlappingPartsEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				productQuotesObserver.setChanged();
				productQuotesObserver.notifyObservers(new Object[] { 
						"CTR0221", overlappingPartsModel, reqProduct.id});
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				productQuotesObserver.setChanged();
				productQuotesObserver.notifyObservers(new Object[] { 
						"GetProductQuotesComplete", true});
			}
		});
	}
	
	@Override
	public void setFieldData(String strField, String strValue) { 
		if("MakeID".equals(strField)){
			super.setFieldData(strField, IGTables.getACESMakeID(strValue));
		}else{
			super.setFieldData(strField, strValue);
		}
	}

	
}
