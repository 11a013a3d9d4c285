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

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;

/**
 * Contains code related to the user making part selections and deselections and viewing
 * of notes on parts.
 * 
 */
public class CatalogPartsSelection implements Observer {

    public static final String CATALOG_PROCESS_COMPLETION_EVENT = "CatalogProcessCompletionEvent";

    private Log logger = ApplLog.getLogger(getClass());
    
    /**
     * Lock for requestsPending and enterPressed, which both send and reply handling use.
     */
    private Object requestsPendingObj = new Object();
    /**
     * Incremented once for each request sent and decremented once for each reply handled; zero
     * means nothing is outstanding.
     */
    private int requestsPending;

    private boolean enterPressed;

    
    
    
    /**
     * Check if any request is pending
     * 
     * @return true when there is a pending request
     */
    public boolean isRequestPending() {
        synchronized (requestsPendingObj) {
            if (requestsPending == 0) {
                return false;
            } else {
                // Asking while requests are outstanding records an Enter press. When the last
                // reply arrives, showDetailsIfBlueCheck runs once.
                enterPressed = true;
                return true;
            }
        }
    }
    
    
    /**
     * Retrieve applications and notes for the specified list of parts, sending requests asynchronously.
     * @param event
     */
    public void retrieveAppsAndNotes(ShowWizardEvent event) {
        FrameCatalog frameCatalog = event.getFrameCatalog();
        List partLists = event.getPartLists();
        CatalogApplicationsData igWizardData = event.getIGWizardData();
        
        addRecAttrQuestions( frameCatalog, igWizardData );
        
        for( int i = 0; i < partLists.size(); i++ ) {      
            DIALPart dialPart = (DIALPart) partLists.get( i );
            
            // general purpose parts are skipped
            if ( dialPart.isGeneralPurpose() )
            {
                continue;
            }
            
            String vehicleID = event.getVehicleId();
            Server server = SharedConstants.getServer();
            boolean spacePressed = event.isSpacePressed();
            sendRequest(frameCatalog, dialPart, igWizardData, createWizardPart(igWizardData, dialPart), vehicleID, server, spacePressed);
        }
    }
    
    /**
     * Retrieve applications and notes for a single part and send request asynchronously.
     * 
     * @param event
     */
    public void retrieveAppsAndNotesForSinglePart(ShowWizardEvent event) {
        FrameCatalog frameCatalog = event.getFrameCatalog();
        DIALPart dialPart = event.getSelectedPart();
        DIALPart mainPart = event.getMainPart();
        CatalogApplicationsData igWizardData = event.getIGWizardData();
        String vehicleID = event.getVehicleId();
        Server server = SharedConstants.getServer();
        boolean spacePressed = event.isSpacePressed();

        // create this first so the call for getWizardPart returns the wizard part
        // from the map in the data and not a new one.
        SharedWizardPart wizardPart = createWizardPart(igWizardData, mainPart);

        // add the recommended attributes
        addRecAttrQuestions( frameCatalog, igWizardData );
        
        sendRequest(frameCatalog, dialPart, igWizardData, wizardPart, vehicleID, server, spacePressed );
    }
    
    /**
     * Send the request to the server to retrieve apps and notes. This call will be made asynchronously.
     * A request object will be created and notified to this class when data is ready. The handleShowWizardWithData1(event)
     * method will try to process that data. 
     * @param frameCatalog
     * @param part
     * @param igWizardData
     * @param wizardPart
     * @param vehicleID
     * @param server
     * @param spacePressed
     */
    public void sendRequest(FrameCatalog frameCatalog, DIALPart part, CatalogApplicationsData igWizardData, 
            SharedWizardPart wizardPart, String vehicleID, Server server, boolean spacePressed ) {
        // In PnA 360 mode the part is quoted instead, and no applications are asked.
        if (LocalSettings.getInstance().isPnA360()) {
            // Stays empty when the catalog has no vehicle.
            String defaultVIN = "";
            DefaultVehicle vehicle = frameCatalog.getIGVehicle();
            if (vehicle != null)
                defaultVIN = vehicle.getVIN();
            sendPnA360CategoryAppQuoteRequest(frameCatalog, part, vehicleID, server, frameCatalog.getStockOrderType(), defaultVIN);
            return;
        }
        SharedGetApplicationsRequest request = createGetApplicationRequest(
                frameCatalog, part, igWizardData, wizardPart, vehicleID, server, spacePressed, getPositionID( part ), part.getCatIDPrefix()
        );
        // Registered before send so a reply fired during send still reaches this observer.
        request.addObserver( this );
        try {
            synchronized (requestsPendingObj) {
                // Raised before send so a reply cannot take the count below zero.
                requestsPending++;
            }
            request.send();
        } catch (Exception e) {
            logger.error("", e);
            synchronized (requestsPendingObj) {
                requestsPending--;
                if (requestsPending == 0 && enterPressed) {
                    frameCatalog.showDetailsIfBlueCheck();
                    enterPressed = false;
                }
            }
        }
    }
    

    /**
     * Quotes the part for the PnA 360 view (CTQ0360) in the catalog's order type. These requests
     * add no observer and are not counted, so they never delay a deferred Enter.
     */
    public void sendPnA360CategoryAppQuoteRequest( FrameCatalog frameCatalog, DIALPart part, String vehicleId, Server server,
            StockOrderType stockOrderType, String VIN) {
        String orderType = stockOrderType.getType();
        String positionID = getPositionID( part );
        String catIDPrefix = part.getCatIDPrefix();
        String vehicleAttributes = frameCatalog.getVehicleRequestAttrs();

        boolean includeCrossBanners = LocalSettings.getInstance().getBooleanVal("Include.Cross.Banner");

        SharedApplicationPnARequest request = new SharedApplicationPnARequest( server, frameCatalog, part,
                vehicleId, catIDPrefix, positionID, vehicleAttributes, orderType, includeCrossBanners, VIN);
        try {
            request.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
    }

    public SharedGetApplicationsRequest createGetApplicationRequest( 
            FrameCatalog frameCatalog, DIALPart dialPart, CatalogApplicationsData wizardData, SharedWizardPart wizardPart, 
            String vehicleID, Server server, boolean spacePressed, String positionID, String catIdPrefix)
    {
      return frameCatalog.createGetApplicationRequest( 
            frameCatalog, dialPart, wizardData, wizardPart, vehicleID, server, spacePressed, positionID, catIdPrefix
      );
    }

    
    /**
     * 
     * @param frameCatalog
     * @param igWizardData
     */
    private void addRecAttrQuestions( FrameCatalog frameCatalog, CatalogApplicationsData igWizardData ) {
        //
        // add the recommended attribute questions as requested by the user
        //
        DefaultVehicle vehicle = frameCatalog.getIGVehicle();
        if (vehicle != null) {
            String veh_Id = vehicle.getVehicleId();
            RecommendedAttributes recAttr = VehicleConfigUtil.getInstance().getRecommendedAttributes( veh_Id );
            if( recAttr != null ) {
                addUserSelectedRecAttrQuestions( igWizardData, recAttr );
            }
        }
    }

    /**
     * Add the questions for the recommended attributes that were selected by the user.
     * @param igWizardData
     * @param recAttr
     */
    private void addUserSelectedRecAttrQuestions( CatalogApplicationsData igWizardData, RecommendedAttributes recAttr ) {
        // Questions are added in the recommended-attribute sequence.
        List attrsList = recAttr.getSequencedAttrsList(); // keep the same sequence
        for( Iterator attrsIter = attrsList.iterator(); attrsIter.hasNext(); ) {
            String attrName = (String) attrsIter.next();
            IGQuestion attribQuestion = recAttr.getRecommendedAttribQuestion( attrName );
            // Only displayable questions whose answer the user selected are added, keyed by
            // attribute name.
            if( attribQuestion != null && attribQuestion.isDisplayable() ) {
                IGAnswer igAnswer = attribQuestion.getAnswer();
                if( igAnswer != null && igAnswer.isUserSelected() ) {
                    igWizardData.addQuestionToMap( attrName, attribQuestion );
                }
            }
        }
    }
    

    // create a WizardPart used to store data during wizard processing.
    private SharedWizardPart createWizardPart(CatalogApplicationsData igWizardData, DIALPart dialPart) {
        DIALPartKey partKey = dialPart.getDIALPartKey();
        SharedWizardPart wizardPart = igWizardData.getWizardPart(partKey);
        // A new wizard part is not stored in igWizardData here.
        if (wizardPart == null) {
            wizardPart = new SharedWizardPart(partKey, dialPart, CatalogSource.OE);
        }
        return wizardPart;
    }

    // this will be executed after data is ready
    public void handleShowWizardWithData1(ShowWizardWithDataEvent event) {

        FrameCatalog frameCatalog = event.getFrameCatalog();
        CatalogApplicationsData igWizardData = event.getIgWizardData();
        DIALPart dialPart = event.getDIALPart();
        
        // don't store any data if the part returned is unSelected
        // this will occur if the used unSelected the part before the data was retrieved
        if (dialPart.isSelected()) {
                
            dialPart.setReturned(true); // required for when a parent gets unselected after data is requested but before it is returned.

            // repaint so the Blue check mark show next to the part
            frameCatalog.repaintPartsList();
                
            // the data object contains attributes and past selections, some of the selections should be cleared out here.
            //   - each part can have more than one selection and only the first selection should be kept. This
            //     handles the case when the user selected an set of part wizard answers, deselected the part, and then reselected it again.
            //   - also this handles the case when the user answered the wizard questions for the part, and then deselected one of those attributes.
            //     for example Wheel Diameter.
            igWizardData.processQuestionWithRange();
            boolean spacePressed = event.isSpacePressed();

            // this method hosts the whole process.                          
			ApplicationsSelectionManager appsSelectionManager = ApplicationsSelectionManager.getInstance();
			appsSelectionManager.processAnswerSelection(igWizardData, dialPart, spacePressed);
                
            // repaint so the Blue check mark shows for the selected part
            frameCatalog.repaintPartsList();
                
            // Only the first enabled product's quantity is copied to the part.
            Iterator productIter = igWizardData.getEnabledProductsByPartKey( dialPart.getDIALPartKey() ).iterator();
            if (productIter.hasNext()) {
                SharedProduct product = (SharedProduct) productIter.next();
                dialPart.setSelectedQty(product.getSelectedQty());
            }
                
            sendProcessCompleteEvent( igWizardData, frameCatalog, dialPart );
        }

        // Used to get the Vehicle Info from Vin. 
        igWizardData.setChasisInfoFromVIN();
        
        synchronized (requestsPendingObj) {
        
	        // Decremented for selected and deselected parts alike, so the count stays matched to
	        // the requests sent.
	        requestsPending--;
	        
	        // when there is no pending requests
	        if (requestsPending == 0) {
	            // Determine if the user pressed enter key
	            if (enterPressed) {
	                // Show the details if there is a blue check
	                frameCatalog.showDetailsIfBlueCheck();
	                // Set this flag false, this action only perform once
	                enterPressed = false;
	            }
	           
	            igWizardData.setProductQty();
	        }    
			
	        // repaint to make sure any color info is up-to-date
	        frameCatalog.repaintPartsList();
        }
    }

    private void sendProcessCompleteEvent(CatalogApplicationsData igWizardData, FrameCatalog frameCatalog, DIALPart dialPart) {
        CatalogProcessCompletionEvent e = new CatalogProcessCompletionEvent(CATALOG_PROCESS_COMPLETION_EVENT, igWizardData, frameCatalog, dialPart);
        EventManager.getInstance().post(e);
    }

    // get the positionID from the DIALPart.
    private String getPositionID( DIALPart dialPart ) {
        String positionID = "0";
        PartPosition pp = dialPart.getPartPosition();

        //
        // Defaulted to 0 instead of pp.getIDStr() if the 
        // pp is POSITION_NONE or DiagramPositionSeeNotes
        //
        if ( pp == null || pp.POSITION_NONE.equals( pp ) || ( pp instanceof DiagramPositionSeeNotes ) )
        {
        	positionID = "0";
        }
        else
        {
        	positionID = pp.getIDStr();
        }
        
        
        return positionID;
    }
    
    // implements Observer
    @Override
    public void update( Observable obj, Object data ) {
        // Data that is not a point-to-point event is ignored.
        if (data instanceof AbstractPointToPointEvent) {
            AbstractPointToPointEvent event = (AbstractPointToPointEvent) data;
            handlePointToPointEvent(obj, event);
        }
    }
    
    private void handlePointToPointEvent( Observable obj, AbstractPointToPointEvent event ) {
        String eventName = event.getEventName();
        
        if (eventName.equals( "showWizardWithData1" )) {
            // Removed before handling so each request's reply is handled here only once.
            obj.deleteObserver( this );
            handleShowWizardWithData1((ShowWizardWithDataEvent) event);
        }
        
    }

}
