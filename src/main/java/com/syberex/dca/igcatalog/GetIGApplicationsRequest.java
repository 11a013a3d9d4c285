/*
 * Sends a CTQ0404 request keyed by base vehicle, category and position, and builds one part's
 * applications from the replies. A CTR0414 reply adds a product to the wizard part when its
 * catalog is allowed and its application ID is new. CTR0415 and CTR0416 replies attach a question
 * or an image, but only to a product that is already there. All replies are dropped unless the
 * part is selected. On completion, unless cancelled, the wizard part is registered, a SubModel
 * restriction is set if that question exists, and notes requests go out for the enabled products.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.DCAPart;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.ReqFieldBuilder;

import java.util.ArrayList;

public class GetIGApplicationsRequest extends AbstractRequest
{
	private static final String POSITION_ID = "PositionID";
	private static final String CATEGORY_ID = "CategoryID";
	private static final String BASE_VEHICLE_ID = "BaseVehicleID";
	private static final String CTQ0404_MESSAGE = "Getting Applications...";

	private IGWizardData igWizardData;
	private DCAPart part;
	private WizardPart wizardPart;
	/**
	 * Category ID as zero-padded in the constructor; the same padded value is sent as field data.
	 */
	private String categoryID;

	public GetIGApplicationsRequest(Server server, IGWizardData iGWizardData, WizardPart wizPart, DCAPart packagePart,
			String bv, String categoryID, String positionID)
	{
		super(server);

		this.igWizardData = iGWizardData;
		this.part = packagePart;
		// Padded to the 11-digit width that initFields declares for CategoryID.
		this.categoryID = Request.zeroPad(categoryID, 11);

		// With no wizard part given, a new OE-catalog one wraps the package part, so later lookups
		// and addProduct calls always have a target.
		if ( wizPart == null ) {
			wizardPart = createWizardPart(iGWizardData, packagePart);
		} else {
			wizardPart = wizPart;
		}

		// Field names must match those appended in initFields or the data has no field to fill.
		setFieldData(BASE_VEHICLE_ID, bv);
		setFieldData(CATEGORY_ID, this.categoryID);
		setFieldData(POSITION_ID, positionID);
	}

	private WizardPart createWizardPart(IGWizardData iGWizardData, DCAPart dcaPart)
	{
		// to make sure no null pointer when wizard part is null
		return new WizardPart(dcaPart, CatalogSource.OE.getCatalogID());
	}

	/**
	 * 
	 * @see Request#initFields()
	 */
	@Override
	protected void initFields()
	{
		// Three numeric fields, each 11 wide, appended in the order base vehicle, category,
		// position.
		ReqFieldBuilder frb = new ReqFieldBuilder();
		frb.appendNumberField(BASE_VEHICLE_ID, 11);
		frb.appendNumberField(CATEGORY_ID, 11);
		frb.appendNumberField(POSITION_ID, 11);
		super.addFields(frb.getFields());
	}

	/**
	 * 
	 * @see Request#messageID()
	 */
	@Override
	public String messageID()
	{
		return "CTQ0404";
	}

	/**
	 * 
	 * @see Request#statusMessage()
	 */
	@Override
	public String statusMessage()
	{
		return CTQ0404_MESSAGE;
	}

	/**
	 * 
	 * @see Request#handleResponse(String, String)
	 */
	@Override
	protected void handleResponse(String responseID, String response) throws Throwable
	{
		// For an unselected part every reply is ignored, so no products, questions or images are
		// collected.
		if ( !part.isSelected() ) {
			return;
		}

		// Any other response ID is ignored without error.
		if ( responseID.equals("CTR0414") ) {
			handleCTR0414(response);
		} else if ( responseID.equals("CTR0415") ) {
			handleCTR415(response);
		} else if ( responseID.equals("CTR0416") ) {
			handleCTR416(response);
		}
	}

	private void handleCTR416(String response)
	{
		CTR0416 ctr416 = new CTR0416("CTR0416", response);
		// The CTR0416 reply names its application in the "Application" field, while CTR0415 uses
		// "ApplicationID".
		IGProduct igProduct = getIGProduct(ctr416.getValue("Application"));
		if ( igProduct != null ) {
			igProduct.setImage(response, ctr416);
		}
	}

	private void handleCTR415(String response)
	{
		CTR0415 ctr415 = new CTR0415("CTR0415", response);
		IGProduct igProduct = getIGProduct(ctr415.getValue("ApplicationID"));
		if ( igProduct != null ) {
			igWizardData.addQuestion(igProduct, ctr415, server, this);
		}
	}

	private IGProduct getIGProduct(String applID)
	{
		return wizardPart.getIGProduct(applID);
	}

	private void handleCTR0414(String response)
	{
		CTR0414 ctr0414 = new CTR0414("CTR0414", response);
		String appID = ctr0414.getValue("ApplicationID");
		// For a duplicate application ID the first CTR0414 wins, and later replies for it are
		// skipped.
		if ( wizardPart.hasProduct(appID) ) {
			return;
		}

		String catalogID = getCatalogID(ctr0414);

		// Products from catalogs not accepted by isAllowCatalog are dropped.
		if ( isAllowCatalog(catalogID) ) {
			IGProduct igProduct = createIGProduct(ctr0414);
			wizardPart.addProduct(igProduct);
		}
	}

	protected boolean isAllowCatalog(String catalogID)
	{
		// Accepts OE or MQL IDs, or any ID that CatalogSource.isAMProduct accepts; subclasses may
		// override.
		return CatalogSource.OE.isIDEquals(catalogID)
				|| CatalogSource.MQL.isIDEquals(catalogID)
				|| CatalogSource.isAMProduct(catalogID);
	}

	protected IGProduct createIGProduct(CTR0414 ctr0414)
	{
		// ApplicationID is read untrimmed, as in handleCTR0414, so it matches the key used by
		// hasProduct and getIGProduct.
		String productID = ctr0414.getTrimValue("ProductID");
		String appID = ctr0414.getValue("ApplicationID");
		boolean hasNote = ctr0414.getBooleanValue("HasNotes");
		String qty = ctr0414.getTrimValue("QuantityPerCar");
		String catalogID = getCatalogID(ctr0414);
		return new IGProduct(wizardPart, productID, part, appID, hasNote, qty, catalogID, ctr0414);
	}

	private String getCatalogID(CTR0414 ctr0414)
	{
		return ctr0414.getTrimValue("CatalogID");
	}

	/*
	 * 
	 * @see Request#handleError(String)
	 */
	@Override
	protected void handleError(String message)
	{
		// Errors are only logged; products collected so far are kept.
		logger.error(message);
	}

	/**
	 * Empty override, so no error message is shown for this request.
	 */
	@Override
	public void showErrorMesasge(String message)
	{
		
	}
	
	/*
	 * 
	 * @see Request#handleComplete()
	 */
	@Override
	public void handleComplete()
	{
		// A cancelled request skips registration and all notes requests.
		if ( isCancel() ) {
			return;
		}

		// Registration depends on selection, but the notes requests below still run for whatever
		// enabled products the wizard part holds.
		if ( part.isSelected() ) {
			igWizardData.addWizardParts(wizardPart);
		}
		
		// Looks up the question whose tag is the SubModel ACES tag name; without one no model
		// restriction is set.
		IGQuestion iGQuestion = igWizardData.getIGQuestion(CatalogConstants.ACESTag.SubModel.name());
		if ( iGQuestion != null ) {
			igWizardData.setModelRestriction(server, this, iGQuestion);
        }
        
        handlePostComplete();
	}

	private void handlePostComplete()
	{
        // Application notes are sent for all qualifying products first, then product notes.
        sendGetNotesSubRequests();
        sendProductNotesRequests();
    }

    private void sendGetNotesSubRequests()
	{
        // Only products that have notes get application notes: OE catalogs use
        // ProductApplNoteRequest, while MQL and accepted aftermarket catalogs use
        // ProductAftermarketApplNotesRequest.
        ArrayList applNotesList = wizardPart.getEnabledProducts();
		for ( int i = 0; i < applNotesList.size(); i++ ) {
			IGProduct product = (IGProduct) applNotesList.get(i);
			String catalogID = product.getCatalogID();

			if ( product.hasNotes() ) {
				if ( CatalogSource.OE.isIDEquals(catalogID) ) {
					sendOEApplNotes(product);
				} else if ( CatalogSource.MQL.isIDEquals(catalogID) ||
						CatalogSource.isAMProduct(catalogID) ) {
					sendAMApplNotes(product);
				}
			}
		}
	}

	private void sendOEApplNotes(IGProduct product)
	{
		ProductApplNoteRequest request = new ProductApplNoteRequest(server, product);

		try {
			request.send();
		}
		catch ( ServerException e ) {
			// A failed send is logged and the loop goes on with the next product.
			logger.error("", e);
		}
	}

	private void sendAMApplNotes(IGProduct product)
	{
		ProductAftermarketApplNotesRequest aftermarketNotesReq = new ProductAftermarketApplNotesRequest(server, product);

		try {
			aftermarketNotesReq.send();
		}
		catch ( ServerException e ) {
			logger.error("", e);
		}
	}
	
	private void sendProductNotesRequests()
	{
		// Unlike application notes, product notes are requested for every enabled product whether
		// or not it has notes.
		ArrayList productNotesList = wizardPart.getEnabledProducts();
		for ( int i = 0; i < productNotesList.size(); i++ ) {
			IGProduct product = (IGProduct) productNotesList.get(i);

			GetProductNotesRequest request = new GetProductNotesRequest(server, product);

			try {
				request.send();
			}
			catch ( ServerException e ) {
				logger.error("", e);
			}
		}
	}
}
