/*
 * Fetches applications and notes for catalog parts and handles the replies. The retrieve methods
 * first copy the user-selected recommended attribute questions into the shared wizard data, then
 * call sendRequest once for each part. In PnA360 mode a price-and-availability request is sent and
 * tracked no further. Otherwise a get-applications request is built by the FrameCatalog, observed
 * by this object and counted in requestsPending. When that request reports a "showWizardWithData1"
 * event, update detaches from it and handleShowWizardWithData1 applies the answers, posts a
 * completion event and decrements the count. When the count reaches zero, an Enter press recorded
 * by isRequestPending is replayed through showDetailsIfBlueCheck.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.PartPosition;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.diagram.DiagramPositionSeeNotes;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.ShowWizardEvent;
import com.syberex.ui.shared.event.ShowWizardWithDataEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.request.SharedGetApplicationsRequest;
import com.syberex.ui.shared.request.pna360.SharedApplicationPnARequest;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;

public class CatalogPartsSelection implements Observer {
	/**
	 * Name given to the CatalogProcessCompletionEvent posted after a selected part's reply is
	 * processed.
	 */
	public static final String CATALOG_PROCESS_COMPLETION_EVENT = "CatalogProcessCompletionEvent";

	private Log logger = ApplLog.getLogger( this.getClass());

	/**
	 * Lock that guards both requestsPending and enterPressed, which are read and changed together.
	 */
	private Object requestsPendingObj = new Object();

	/**
	 * Number of get-applications requests that were sent and have neither replied nor failed.
	 */
	private int requestsPending;

	/**
	 * Marks that Enter was pressed while requests were pending; it is cleared after
	 * showDetailsIfBlueCheck runs once the count reaches zero.
	 */
	private boolean enterPressed;

	public CatalogPartsSelection() {
		super();
	}

	/**
	 * Besides answering, this records the Enter press when requests are outstanding, so the
	 * caller's action is deferred until the last reply or failure.
	 */
	public boolean isRequestPending() {
		synchronized( requestsPendingObj) {
			if( requestsPending != 0) {
				enterPressed = true;
				return true;
			}
			return false;
		}
	}

	public void retrieveAppsAndNotes( ShowWizardEvent ev) {
		FrameCatalog frameCatalog = ev.getFrameCatalog();
		StockOrderType stockOrderType = ev.getStockOrderType();
		List partLists = ev.getPartLists();
		CatalogApplicationsData igWizardData = ev.getIGWizardData();
		// Questions are added before any request is sent, so every request receives wizard data
		// that already holds them.
		addRecAttrQuestions( frameCatalog, igWizardData);

		for( int ii = 0; ii < partLists.size(); ++ii) {
			DIALPart dp = (DIALPart) partLists.get( ii);
			// General-purpose parts are skipped; each other part gets its own request, and all of
			// them share the same wizard data.
			if( !dp.isGeneralPurpose()) {
				String vehicleId = ev.getVehicleId();
				Server server = SharedConstants.getServer();
				boolean pressed = ev.isSpacePressed();
				SharedWizardPart swp = createWizardPart( igWizardData, dp);
				sendRequest( frameCatalog, dp, igWizardData, swp, vehicleId, server, pressed, stockOrderType);
			}
		}
	}

	/*
	 * Retrieve Applications and Notes but only for the part that is selected.
	 */
	public void retrieveAppsAndNotesForSinglePart( ShowWizardEvent ev) {
		FrameCatalog frameCatalog = ev.getFrameCatalog();
		DIALPart selectedPart = ev.getSelectedPart();
		DIALPart mainPart = ev.getMainPart();

		StockOrderType stockOrderType = ev.getStockOrderType();
		CatalogApplicationsData igWizardData = ev.getIGWizardData();

		String vehicleId = ev.getVehicleId();
		Server server = SharedConstants.getServer();
		boolean pressed = ev.isSpacePressed();
		// The wizard part is built from the main part, while the request itself is sent for the
		// selected part.
		SharedWizardPart swp = createWizardPart( igWizardData, mainPart);

		addRecAttrQuestions( frameCatalog, igWizardData);
		sendRequest( frameCatalog, selectedPart, igWizardData, swp, vehicleId, server, pressed, stockOrderType);
	}
	public void sendPnA360CategoryAppQuoteRequest( FrameCatalog frameCatalog, DIALPart part, String vehicleId, Server server,
			StockOrderType stockOrderType, String VIN) {
		String _tcType = stockOrderType.getType();
		String _eccTcgPosNumDisplay = this.getPositionID( part);
		String _tcCatIDPrefix = part.getCatIDPrefix();
		String _vehicleRequestAttributes = frameCatalog.getVehicleRequestAttrs();

		LocalSettings settings = LocalSettings.getInstance();
		// The cross-banner flag is read from local settings on every call.
		boolean includeCrossBanners = settings.getBooleanVal("Include.Cross.Banner");		
		
		SharedApplicationPnARequest request = new SharedApplicationPnARequest( server, frameCatalog, part,
				vehicleId, _tcCatIDPrefix,
				_eccTcgPosNumDisplay, _vehicleRequestAttributes, _tcType,includeCrossBanners, VIN);

		try {
			request.send();
		}
		catch( ServerException e) {
			// A failed send is only logged; this path never touches requestsPending.
			logger.error("", e);		
		}
	}

	public void sendRequest( FrameCatalog frameCatalog,
                             DIALPart part,
                             CatalogApplicationsData igWizardData,
                             SharedWizardPart swp,
                             String vehicleId,
                             Server server,
                             boolean showFooter,
                             StockOrderType stockOrderType) {
		// The PnA360 path returns early: no observer is added and nothing is counted, so its reply
		// never reaches update here. The VIN stays empty when the catalog has no vehicle.
		if (LocalSettings.getInstance().isPnA360()) {
			String defaultVIN = "";
			DefaultVehicle vehicle = frameCatalog.getIGVehicle();
			if (vehicle != null)
				defaultVIN = vehicle.getVIN();
			sendPnA360CategoryAppQuoteRequest(frameCatalog, part, vehicleId, server, stockOrderType, defaultVIN);
			return;
		}
		String eccTcgPosNumDisplay = getPositionID( part);
		String tcCatIDPrefix = part.getCatIDPrefix();
		SharedGetApplicationsRequest req = this.createGetApplicationRequest( frameCatalog, part, igWizardData, swp, vehicleId,
				server, showFooter, eccTcgPosNumDisplay, tcCatIDPrefix);
		// The observer is registered before send so that a reply raised during the send still
		// reaches update.
		req.addObserver( this);
		try {
			synchronized( requestsPendingObj) {
				requestsPending++;
			}
			req.send();
		}
        catch( Exception e) {
            logger.error("", e);		
            req.deleteObserver( this);
            synchronized( requestsPendingObj) {
                requestsPending--;
                if( requestsPending == 0 && enterPressed) {
                    frameCatalog.showDetailsIfBlueCheck();
                    enterPressed = false;
                }
            }
        }
	}
	public SharedGetApplicationsRequest createGetApplicationRequest( FrameCatalog frameCatalog,
                                                                     DIALPart part,
                                                                     CatalogApplicationsData igWizardData,
                                                                     SharedWizardPart swp,
                                                                     String vehicleId,
                                                                     Server server,
                                                                     boolean showFooter,
                                                                     String eccTcgPosNumDisplay,
                                                                     String tcCatIDPrefix) {
		// Request construction is left to the FrameCatalog, which picks the concrete request for
		// this part.
		SharedGetApplicationsRequest req = frameCatalog.createGetApplicationRequest( frameCatalog, part, igWizardData, swp,
				vehicleId, server, showFooter, eccTcgPosNumDisplay, tcCatIDPrefix);

		return req;
	}
	private void addRecAttrQuestions( FrameCatalog frameCatalog, CatalogApplicationsData igWizardData) {
		DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
		if( igVehicle != null) {
			String vehicleID = igVehicle.getVehicleId();
			RecommendedAttributes recommendedAttributes = VehicleConfigUtil.getInstance().getRecommendedAttributes( vehicleID);
			if( recommendedAttributes != null) {
				this.addUserSelectedRecAttrQuestions( igWizardData, recommendedAttributes);
			}
		}

	}
	private void addUserSelectedRecAttrQuestions( CatalogApplicationsData igWizardData, RecommendedAttributes recAttrs) {
		// Attributes are walked in their sequence order, and a question is added only when it is
		// displayable and has an answer the user selected.
		List seqAttrs = recAttrs.getSequencedAttrsList();
		for( Object obj : seqAttrs) {
			String attr = (String)obj;
			IGQuestion recAttrQuestion = recAttrs.getRecommendedAttribQuestion(attr);
			if( recAttrQuestion != null && recAttrQuestion.isDisplayable()) {
				IGAnswer selectedAnswer = recAttrQuestion.getAnswer();
				if (selectedAnswer != null && selectedAnswer.isUserSelected()) { //Only add the Recommended Attributes that User has selected.
					igWizardData.addQuestionToMap(attr, recAttrQuestion);
				}
			}
		}
	}
	private SharedWizardPart createWizardPart( CatalogApplicationsData igWizardData, DIALPart dp) {
		DIALPartKey dpk = dp.getDIALPartKey();
		SharedWizardPart swp = igWizardData.getWizardPart( dpk);
		// When the wizard data has no part under this key, a new OE-sourced part is created; it is
		// not stored back into the wizard data here.
		if( swp == null) {
			swp = new SharedWizardPart( dpk, dp, CatalogSource.OE);
		}
		return swp;
	}
	public void handleShowWizardWithData1( ShowWizardWithDataEvent ev) {
		FrameCatalog frameCatalog = ev.getFrameCatalog();
		CatalogApplicationsData igWizardData = ev.getIgWizardData();
		DIALPart dp = ev.getDIALPart();
		// Only selected parts are processed, but every reply still reaches the counting step
		// below, so unselected parts also release their pending slot.
		if( dp.isSelected()) {
			dp.setReturned( true);
			frameCatalog.repaintPartsList();
			// Question ranges are resolved before the answer selection is processed.
			igWizardData.processQuestionWithRange();
			boolean showFooter = ev.isSpacePressed();
			ApplicationsSelectionManager.getInstance().processAnswerSelection( igWizardData, dp, showFooter);
			frameCatalog.repaintPartsList();
			Collection productList = igWizardData.getEnabledProductsByPartKey( dp.getDIALPartKey());
			// Only the first enabled product's quantity is used.
			for( Iterator iter = productList.iterator(); iter.hasNext();) {
				SharedProduct sp = (SharedProduct)iter.next();
				int qty = sp.getSelectedQty(); 
				dp.setSelectedQty( qty);
				break;
			}
			sendProcessCompleteEvent( igWizardData, frameCatalog, dp);
		}
		// Runs for every reply, whether or not the part is selected.
		igWizardData.setChasisInfoFromVIN();
		synchronized( requestsPendingObj) {
			requestsPending--;
			// Product quantities and the deferred Enter action wait for the last outstanding
			// reply, while the list is repainted after each one.
			if( requestsPending == 0) {
				if( enterPressed) {
					frameCatalog.showDetailsIfBlueCheck();
					enterPressed = false;
				}
				igWizardData.setProductQty();
			}
			frameCatalog.repaintPartsList();
		}
	}
	private void sendProcessCompleteEvent( CatalogApplicationsData igWizardData, FrameCatalog frameCatalog, DIALPart dp) {
		CatalogProcessCompletionEvent compEv = new CatalogProcessCompletionEvent( CATALOG_PROCESS_COMPLETION_EVENT, igWizardData,
				frameCatalog, dp);
		EventManager.getInstance().post( compEv);
	}
	private String getPositionID( DIALPart part) {
		// Requests use "0" when the part has no position, has POSITION_NONE, or has a see-notes
		// diagram position.
		String positionID = "0";
		PartPosition pos = part.getPartPosition();
		if( pos != null && !PartPosition.POSITION_NONE.equals( pos) && !(pos instanceof DiagramPositionSeeNotes)) {
			positionID = pos.getIDStr();
		}
		return positionID;
	}
	public void update( Observable o, Object arg) {
		if( arg instanceof AbstractPointToPointEvent) {
			handlePointToPointEvent( o, (AbstractPointToPointEvent)arg);
		}
	}
	private void handlePointToPointEvent( Observable o, AbstractPointToPointEvent ev) {
		String evName = ev.getEventName();
		if( evName.equals( "showWizardWithData1")) {
			// Detaching before handling means later notifications from the same request no longer
			// reach this object.
			o.deleteObserver( this);
			handleShowWizardWithData1( (ShowWizardWithDataEvent)ev);
		}
	}
}
