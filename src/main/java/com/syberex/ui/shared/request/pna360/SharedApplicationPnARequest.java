/*
 * Sends a CTQ0360 request built from the vehicle, category, position, attributes, order type,
 * exclude flag and VIN as fixed-width fields, then gathers each typed reply into one shared
 * ApplicationPnAResult. handleResponse dispatches on the response ID, and each handler parses the
 * text into its response type and appends it to that result. When the exchange finishes,
 * handleComplete sets the part's pricing flags, folds CTR0363 restrictions into the vehicle's
 * recommended attributes and posts a selection event carrying the result. On error, handleError
 * logs the text, does the same attribute update, and for the too-many-results error prompts the
 * user to refine the vehicle.
 */
package com.syberex.ui.shared.request.pna360;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.CTR0360;
import com.syberex.dca.request.CTR0361;
import com.syberex.dca.request.CTR0362;
import com.syberex.dca.request.CTR0363;
import com.syberex.dca.request.CTR0364;
import com.syberex.dca.request.CTR0403;
import com.syberex.dca.request.CTR1421;
import com.syberex.dca.request.CTR1422;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.event.CatalogPnA30SelectionEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchFactory;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SharedApplicationPnARequest extends AbstractRequest {

    public static final String VIN = "VIN";

    /**
     * Compared against the error text in handleComplete and showErrorMesasge; when it matches, the
     * part stays selected and the user is asked to refine the vehicle instead.
     */
    private static final String ERROR_TOO_MANY_RESULTS_MESSAGE_KEY = "Vehicle selection produces too many results. Refine vehicle for accurate search.";

    private static final String ERROR_TOO_MANY_RESULTS_MESSAGE = "Please refine your vehicle to improve your product results.\n\nCurrent selection includes too many options.";
    private static final String ERROR_TOO_MANY_RESULTS_TITLE = "Vehicle Refinement Required";

    private static final String REQUEST_QTY = "RequestQty";
    private static final String EXCLUDE_AAP = "ExcludeAAP";

    public static final String ORDER_TYPE = "OrderType";
    public static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";
    public static final String PEFORMANCE = "Peformance";
    public static final String POSITION_ID = "PositionID";
    public static final String CATEGORY_ID = "CategoryID";
    public static final String BASE_VEHICLE_ID = "BaseVehicleID";
    private static final String CTQ0360_MESSAGE = "Getting Applications...";

    public static final String ORDER_PAD_WORK_STATION_ID = "OrderPadWorkStationID";
    public static final String CUSTOMER_NUMBER_PLACE_HOLDER = "AccountPlaceHolder";

    protected FrameCatalog frameCatalog;

    protected DIALPart part;

    /**
     * Created in the constructor and appended to by every response handler, so it must exist
     * before any reply is handled; isResultError still guards against null.
     */
    private ApplicationPnAResult result = null;

    /**
     * Base vehicle ID this request was made for
     */
    private String baseVehicleID;

    public SharedApplicationPnARequest(Server server, FrameCatalog frameCatalog,
            DIALPart part, String baseVehicleID, String categoryID,
            String postitionID, String vehicleAttributes, String orderType, boolean excludeAAP, String vin) {
        super(server);

        this.part = part;
        this.frameCatalog = frameCatalog;
        this.baseVehicleID = baseVehicleID;
        // Built before any field data is set, from the same vehicle, attribute, order type and
        // exclude values that are sent, so the result can interpret the replies in that context.
        result = new ApplicationPnAResult(this.frameCatalog, this.baseVehicleID, vehicleAttributes, part, orderType, excludeAAP);

        setFieldData(BASE_VEHICLE_ID, baseVehicleID);
        setFieldData(CATEGORY_ID, categoryID);
        setFieldData(POSITION_ID, postitionID);
        setFieldData(VEHICLE_ATTRIBUTES, vehicleAttributes);
        setFieldData(ORDER_TYPE, orderType);
        String excludeAapStr;
        // The boolean is encoded as the single character "Y" or "N" because initFields gives
        // EXCLUDE_AAP a one-character field.
        if (excludeAAP) {
            excludeAapStr = "Y";
        } else {
            excludeAapStr = "N";
        }
        setFieldData (EXCLUDE_AAP ,excludeAapStr);

        setFieldData(VIN, vin);
    }

    /**
     * Initialize the list of fields
     */
    protected void initFields() {
        // The append order and widths define the fixed-width request layout, so reordering or
        // resizing a field shifts every field after it; PEFORMANCE, ORDER_PAD_WORK_STATION_ID,
        // CUSTOMER_NUMBER_PLACE_HOLDER and REQUEST_QTY are not set by the constructor.
        ReqFieldBuilder builder = new ReqFieldBuilder();
        //Vehicle ID
        builder.appendNumberField(BASE_VEHICLE_ID, 11);

        //Category id
        builder.appendNumberField(CATEGORY_ID, 11);

        //Part details
        builder.appendNumberField(POSITION_ID, 11);
        builder.appendCharField(PEFORMANCE, 1);

        //Workstation ID
        builder.appendCharField(ORDER_PAD_WORK_STATION_ID, 10);

        //Vehicle attributes
        builder.appendCharField(VEHICLE_ATTRIBUTES, 512);

        //Customer number
        builder.appendNumberField(CUSTOMER_NUMBER_PLACE_HOLDER, 11);

        //Order type
        builder.appendCharField(ORDER_TYPE, 2);

        //Y, N
        builder.appendCharField(EXCLUDE_AAP, 1);

        //Request Quantity
        builder.appendNumberField(REQUEST_QTY, 5);

        //VIN
        builder.appendNumberField(VIN, 17);

        // The finished field list is handed to the base request, which holds the values that
        // setFieldData and getFieldDataValue work on.
        super.addFields(builder.getFields());
    }

    /*
     * @see com.syberex.dca.request.AbstractRequest#messageID()
     */
    public String messageID() {
        return "CTQ0360";
    }

    /*
     * @see com.syberex.dca.request.AbstractRequest#statusMessage()
     */
    public String statusMessage() {
        return CTQ0360_MESSAGE;
    }

    /*
     * @see com.syberex.dca.request.AbstractRequest#handleResponse(java.lang.String, java.lang.String)
     */
    protected void handleResponse(String responseID, String response) throws Throwable {

        // Response IDs not matched by any branch are dropped without effect; a null responseID
        // would throw NullPointerException here.
        if (responseID.equals("CTR0360")) {
            handleCTR0360(response);
        } else if (responseID.equals("CTR0361")) {
            handleCTR0361(response);
        } else if (responseID.equals("CTR0201")) {
            handleCTR0201(responseID, response);
        } else if (responseID.equals("CTR0362")) {
            handleCTR0362ProductNotes(responseID, response);
        } else if (responseID.equals("CTR1422")) {
            handleCTR1422ManufacturerLabel(responseID, response);
        } else if (responseID.equals("CTR1421")) {
            handleCTR1421ApplicationNotes(responseID, response);
        } else if (responseID.equals("CTR0363")) {
            handleCTR0363RestrictionOptions(responseID, response);
        } else if (responseID.equals("CTR0364")) {
            handleCTR0364RestrictionOptions(responseID, response);
        }
    }

    // CTR0364
    private void handleCTR0364RestrictionOptions(String responseID,
            String response) {
        // The factory selects the concrete response type from the request and response IDs, and
        // the cast relies on it returning a CTR0364 for this ID; the other factory-based handlers
        // below follow the same pattern.
        CTR0364 ctr0364Response = (CTR0364) ResponseFactory.getInstance()
                .getResponse(messageID(), responseID, response);

        result.addCTR0364RestrictionOptions(ctr0364Response);
    }

    // CTR0363
    private void handleCTR0363RestrictionOptions(String responseID,
            String response) {
        CTR0363 ctr0363Response = (CTR0363) ResponseFactory.getInstance()
                .getResponse(messageID(), responseID, response);

        result.addCTR0363RestrictionOptions(ctr0363Response);
    }

    // CTR1421
    private void handleCTR1421ApplicationNotes(String responseID,
            String response) {
        CTR1421 ctr1421Response = (CTR1421) ResponseFactory.getInstance()
                .getResponse(messageID(), responseID, response);

        result.addCTR1421ApplicationNotes(ctr1421Response);
    }

    // CTR1422
    private void handleCTR1422ManufacturerLabel(String responseID,
            String response) {
        CTR1422 ctr1422Response = (CTR1422) ResponseFactory.getInstance()
                .getResponse(messageID(), responseID, response);

        result.addCTR1422ManufacturerLabel(ctr1422Response);
    }

    // CTR0362
    private void handleCTR0362ProductNotes(String responseID, String response) {

        CTR0362 ctr0362Response = (CTR0362) ResponseFactory.getInstance()
                .getResponse(messageID(), responseID, response);

        result.addCTR0362ProductNotes(ctr0362Response);
    }

    // CTR0201
    private void handleCTR0201(String responseID, String response) {
        CTR0201 ctr0201Response = (CTR0201) ResponseFactory.getInstance()
                .getResponse(messageID(), responseID, response);

        result.addCTR0201ProductQuote(ctr0201Response);
    }

    // CTR0361
    private void handleCTR0361(String response) {
        // CTR0361 and CTR0360 are built directly from the response text rather than through
        // ResponseFactory.
        CTR0361 ctr = new CTR0361("CTR0361", response);

        result.addCTR0361Restriction(ctr);
    }

    /**
     * Handle part response
     */
    protected void handleCTR0360(String response) {
        CTR0360 ctr0360 = new CTR0360("CTR0360", response);
        result.addCTR0360(ctr0360);
    }

    /**
     * Marks the part as selected for pricing and posts the results
     */
    public void handleComplete() {
        // The success path runs only when the request was neither cancelled nor failed.
        if (!isCancel() && !isError()) {
            // Mark the part as selected for pricing
            part.setSelectedForPricing(true);

            // The pricing flag set just above is cleared again when no CTR0201 product quotes
            // arrived, so a part stays marked for pricing only if at least one quote came back.
            if(isResultError()){
                part.setSelectedForPricing(false); // clear this flag, if we got no prices
            }

            // Repaint the frame catalog
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // invokeLater queues the repaint on the Swing event thread so the catalog
                    // redraws with the changed part flags.
                    frameCatalog.repaint();
                }
            });

            // First process the recommendation attributes
            updateRecommendedAttrs();

            // Post the event to notify results available
            CatalogPnA30SelectionEvent evt = new CatalogPnA30SelectionEvent(
                frameCatalog, result);
            // Posted after updateRecommendedAttrs so listeners receiving the result already see
            // the merged recommended attributes.
            EventManager.getInstance().post(evt);
        } else {
            // errorText is inherited; for the too-many-results error the selection is kept because
            // showErrorMesasge asks the user to refine the vehicle, while a cancel or any other
            // error clears both flags.
            if (!ERROR_TOO_MANY_RESULTS_MESSAGE_KEY.equals(errorText) ){
                // clear the selection
                part.setSelectedForPricing(false);
                part.setSelected(false);
            }
        }
    }

    private boolean isResultError() {
        // True when there is no result, no CTR0201 quote map, or an empty map.
        return result == null || result.getCTR201MapProductQuotes() == null || result.getCTR201MapProductQuotes().isEmpty();
    }

    /*
     * Processes the recommended attributes from the CTR0363 responses.
     */
    private void updateRecommendedAttrs() {
        // With no recommended attributes registered for this base vehicle, nothing is merged.
        RecommendedAttributes recAttr = VehicleConfigUtil.getInstance().getRecommendedAttributes(baseVehicleID);
        if (recAttr == null) {
            return;
        }

        List<CTR0363> ctr0363List = result.getCTR0363List();

        // Create the restrictionName/value map from CT0363 responses
        Map<String,String> nameValueMap = new LinkedHashMap<String, String>();
        // The LinkedHashMap keeps names in first-seen order; a repeated restriction name keeps its
        // first position but takes the last description, e.g. rows X→A then X→B leave X→B.
        for (CTR0363 ctr0363 : ctr0363List) {
            String restrictionName = ctr0363.getTrimValue("RestrictionName");
            String restrictionValue = ctr0363.getTrimValue("RestrictionNameDescription");
            nameValueMap.put(restrictionName, restrictionValue);
        }

        // First go through each of the name/value, add suitable ones to the recommended without getting options
        for (Map.Entry<String, String> entry : nameValueMap.entrySet()) {
            String restrictionName = entry.getKey();

            String restrictionValue = entry.getValue();

            // Only names not already recommended are added, with their description as value;
            // existing recommended questions are left unchanged.
            if (!recAttr.isRecommendedQuestion(restrictionName)) {
                // Add to the recommended list with value but without options
                recAttr.addRecAttrNoCheck(restrictionName, restrictionValue);
            }
        }

        // Now parse the CT0363 list again and add all the options
        for (CTR0363 ctr0363 : ctr0363List) {
            // The second pass covers every row, duplicates included, turning each into an answer
            // for the question that the first pass ensured exists; rows whose name has no
            // recommended question are skipped.
            String restrictionName = ctr0363.getTrimValue("RestrictionName");
            String restrictionValue = ctr0363.getTrimValue("RestrictionValue");
            String restrictionValueDesc = ctr0363.getTrimValue("RestrictionValueDescription");
            int region = ctr0363.getIntValue("Region");
            String subModel = ctr0363.getTrimValue("SubModel");

            // Add attribute to a list if not already exist
            IGQuestion igQuestion = recAttr.getRecommendedAttribQuestion(restrictionName);
            if (igQuestion != null) {
                // The row values and question ID are packed into a CTR0403 so handleCTR0403 can
                // process them in the form it reads back below.
                CTR0403 ctr0403 = CTR0403.newCTR0403(region, subModel, restrictionValue,
                        restrictionValueDesc, igQuestion.getID());
                handleCTR0403(ctr0403, igQuestion);
            }
        }
    }

    /**
     * Handle CTR0403
     */
    private void handleCTR0403(CTR0403 ctr0403, IGQuestion igQuestion) {
        // SubModel is read as an int and turned back into text, unlike the trimmed string read for
        // it in updateRecommendedAttrs.
        int region = ctr0403.getIntValue("Region");
        String subModel = ctr0403.getIntValue("SubModel") + "";
        String restrictionValue = ctr0403.getTrimValue("RestrictionValue");
        String restrictionValueDesc = ctr0403.getTrimValue("RestrictionValueDescription");

        // don't add Unknown if its marked as unknown
        if (isUnknownRestriction(restrictionValueDesc)) {
            // Rows whose value description is "U/K" in any letter case add neither an answer nor a
            // region/model entry.
            return;
        }

        // new Integer throws NumberFormatException on an empty or non-numeric value; the answers
        // map is searched by integer, so "05" and "5" find the same answer.
        Integer key = new Integer(restrictionValue);
        IGAnswer answer = igQuestion.getAnswersMap().get(key);

        String questionID = igQuestion.getID();
        // The restriction name is replaced by the question ID before the CTR0403 is stored in the
        // region/model map.
        ctr0403.setRestrictionName(questionID);

        // An existing answer is reused; a new one is created and registered only when none
        // matches.
        if (answer == null) {
            answer = new IGAnswer(questionID, restrictionValue,
                    restrictionValueDesc);
            igQuestion.addAnswer(restrictionValue, answer);
        }

        // Both the value and the base vehicle ID, read back from the request field rather than the
        // baseVehicleID member, pass through StringUtil.removeZeroPrefix before keying the
        // region/model map.
        restrictionValue = StringUtil.removeZeroPrefix(restrictionValue);
        igQuestion.addToRegionModelMap(StringUtil.removeZeroPrefix(super
                .getFieldDataValue(BASE_VEHICLE_ID)), region + "", subModel,
                questionID, restrictionValue, answer, ctr0403);
    }

    private boolean isUnknownRestriction(String restrictionValueDesc) {
        return "U/K".equalsIgnoreCase(restrictionValueDesc);
    }

    /**
     * Log the error
     */
    protected void handleError(String errorText) {
        // Sets the inherited error flag, then still merges any CTR0363 restrictions received
        // before showing the message.
        hasError = true;

        // Log the error
        logger.error(errorText);

        // First process the recommendation attributes
        updateRecommendedAttrs();

        // Only the too-many-results text leads to a dialog; any other error is just logged.
        showErrorMesasge(errorText);
    }

    public void showErrorMesasge(String errorText) {
        if (ERROR_TOO_MANY_RESULTS_MESSAGE_KEY.equals(errorText)) {
            // When the result reports a required attribute, the user is made to pick vehicle
            // attributes using the CTR0364 options; otherwise a plain error dialog is shown.
            if (result.hasRequiredAttribute()) {
                CTR0364 ctr0364 = result.getCTR0364();
                Window window =  SwingUtilities.getWindowAncestor(frameCatalog);
                // The JOptionPane root frame is used when the catalog is not inside a window.
                if(window == null){
                    window = JOptionPane.getRootFrame();
                }
                // Ask the user to select the required vehicle attributes
                VehicleSearchFactory.createForceVehicleAttrSelection(window,
                    frameCatalog, baseVehicleID, true,
                    ctr0364, part);
            } else {
                OptionDialog.showErrorCloseMessageWithoutIcon(
                    SwingUtilities.getWindowAncestor(frameCatalog),
                    ERROR_TOO_MANY_RESULTS_TITLE, ERROR_TOO_MANY_RESULTS_MESSAGE);
            }
        }
    }

    @Override
    public Request send() throws ServerException {
        // Delegates to the base send unchanged.
        return super.send();

    }
}
