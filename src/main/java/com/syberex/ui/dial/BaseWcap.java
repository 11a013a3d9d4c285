/*
 * Drives the parts catalog and order windows in answer to requests from shop management software,
 * and gives subclasses a set of hooks to override. A catalog request starts a VIN, AAIA or
 * year/make/model vehicle search that registers this object as its observer. When the search
 * completes, update() stops observing, moves to the Swing event thread and branches on whether a
 * VIN was searched. It then opens the catalog for the found vehicle, asks the user to choose
 * between several matches, or reports an error. Native window handling depends on
 * initWCAPWindows() being called first, and several connection and export methods only log here.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Request;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.SMSStatusEvent;
import com.syberex.ui.dial.event.SelectNewOrderTreeNodeEvent;
import com.syberex.ui.dial.pna.ProductNumber;
import com.syberex.ui.dial.request.CTQ0212GetProductQuotesRequest;
import com.syberex.ui.dial.sms.ShowPnaMessage;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.event.DisplayDiagramsEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;
import com.syberex.ui.shared.framecatalog.vehicle.SMSVehicleSearchByRecAttribsDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchFactory;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTableModel;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VehicleSearchByVINDialog;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.request.AAIAVehicleSearchRequest;
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;
import com.syberex.ui.shared.request.SharedGetProductQuotesRequest;
import com.syberex.ui.shared.request.VINVehicleSearchRequest;
import com.syberex.ui.shared.request.VehicleRestrictionsBatchRequest;
import com.syberex.ui.shared.request.VehicleSearchRequest;
import com.syberex.ui.shared.request.VehicleSearchRequestResponseData;
import com.syberex.ui.shared.request.YearMakeModelVehicleSearchRequest;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

public class BaseWcap implements Observer {

    /**
     * The '+' is not a pattern letter, so it is copied as a literal between the date and the time,
     * for example "…/dd+14:30:00".
     */
    public static final String TIME_FORMATTER_STR = "yyyy/MM/dd+HH:mm:ss";

    /**
     * Uses getClass() rather than a literal class, so subclasses log under their own class name.
     */
    protected Log logger = ApplLog.getLogger(this.getClass());

    /**
     * connection status with SMS
     */
    protected boolean bConnected;

    public boolean isConnected() {
        return bConnected;
    }

    /**
     * Only stores the flag; sendSendSMSCaptionEvent() reads it through isConnected() when
     * reporting status.
     */
    public void setbConnected(boolean bConnected) {
        this.bConnected = bConnected;
    }

    /**
     * Posts the dialog to the event thread, so callers on a network or observer thread can report
     * errors; the parent is chosen by getParentComp() when the dialog runs.
     */
    protected void showErrorMessage(final String title, final String errorMessage) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OptionDialog.showErrorCloseMessage(getParentComp(), title, errorMessage);
            }
        });
    }

    public PanelPnAOrder getCurrentPnAOrder() {
        // Always asks the navigation bar of the main frame for its current order panel;
        // getCurrentFrameCatalog() treats a null result as having no catalog.
        return DialClientConstants.getFrameDIAL().getPanelNavBar().getCurrentPnAOrder();
    }

    protected void bringFrameToFront() {
        FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
        // Restores a minimized frame before raising it, because toFront() alone does not
        // un-minimize it.
        frameDIAL.setState(Frame.NORMAL);
        frameDIAL.toFront();
    }

    public void selectOrderNode() {
        // Raises the main frame before posting the event, so the order tree that handles the
        // selection is visible.
        bringFrameToFront();
        EventManager.getInstance().post(new SelectNewOrderTreeNodeEvent(this));
    }
    
    /**
     * Reacts only to an Object[] whose first element is the search-complete ID, and whose second
     * element is the response data.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof Object[]) {
            Object argArray[] = (Object[]) arg;

            Object eventID = argArray[0];
            if (eventID.equals("CTQ2401HandleComplete")) {

                // Removes itself at once, so each search request delivers at most one completion
                // here even if the request notifies again.
                o.deleteObserver(this);

                final VehicleSearchRequestResponseData data = (VehicleSearchRequestResponseData) argArray[1];

                // Observers are notified on the request's thread; all catalog and dialog work
                // below must run on the Swing event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        handleSearchCompleteEvent(data);
                    }
                });
            }
        }
    }

    /**
     * Sends one recommended-attributes request for every base vehicle ID before any UI work, and
     * then routes by the VIN: a non-empty VIN goes to the VIN handler, and anything else to the
     * general vehicle-search handler.
     */
    private void handleSearchCompleteEvent(VehicleSearchRequestResponseData data) {
    

        String vinNum = data.getVinNum();
        List<String> aVehicleIDs = data.getBaseVehicleIDs();

        for (String id : aVehicleIDs) {
            sendRecommendedAttrsRequest(id, vinNum);
        }

        if (StringUtil.isNotEmpty(vinNum)) {
            handleVINSearchRequestComplete(data);
        } else {
            handleVehicleSearchComplete(data);
        }
    }

    /**
     * The VIN is passed through unchanged, so a non-VIN search sends an empty one. A
     * ServerException is logged and the remaining IDs are still sent.
     */
    private void sendRecommendedAttrsRequest(String id, String vinNum) {
        FrameCatalog frameCatalog = getCurrentFrameCatalog();
        GetRecommnendedAttrsAndRestrictions recommAttrRequest =
                new GetRecommnendedAttrsAndRestrictions(SharedConstants.getServer(), frameCatalog, id, vinNum, null, null);

        try {
            recommAttrRequest.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
    }
  
    /**
     * Chooses the message in priority order: the server's own error text, then "AAIA number … is
     * not found", then the VIN hint about the first 10 characters, and otherwise the generic
     * "Vehicle Search Error".
     */
    protected void handleError(VehicleSearchRequestResponseData data) {
        // Closes any open vehicle search dialog first, so the error box is not left behind it.
        VehicleSearchFactory.disposeCurrentDialog();

        logger.error("AAIA response message ID: CTQ2401DCA9998 data:" + data);
        String message = "Vehicle Search Error";
        String title = "Vehicle Search Error";
        String aaiaNum = data.getAaiaNum();
        String vinNum = data.getVinNum();
        if (data.isError() && !StringUtil.isEmpty(data.getErrorMessage())) {
            message = data.getErrorMessage();
        } else if (!StringUtil.isEmpty(aaiaNum)) {
            message = "AAIA number " + aaiaNum + " is not found.";
            title = "AAIA Number Error";
        } else if (!StringUtil.isEmpty(vinNum)) {
            title = "VIN Error " + vinNum;
            message = "No vehicles found for VIN search \"" + vinNum + "\". \nYou may search with as few as the "
                    + "first 10 characters of the VIN.";
        }

        showErrorMessage(title, message);
    }

    private void handleVINSearchRequestComplete(VehicleSearchRequestResponseData data) {
      

        String categoryIDs[] = data.getCategories();
        List<DiagramToDisplay> diagramsToDisplay = data.getDiagramsToDisplay();
        String vinNum = data.getVinNum();
        Map responses = data.getResponses();
        int iResponse = data.getResponseSize();

        // The model is filled before any branch because each branch below reads rows or the
        // selectable item from it.
        VehicleSearchTableModel model = new VehicleSearchTableModel();
        model.setVIN(vinNum);
        model.addRows(responses);

        bringFrameToFront();
        VehicleSearchFactory.disposeCurrentDialog();      

        // An error, or no response at all, still shows the catalog, with empty vehicle diagrams,
        // before the error box.
        if (data.isError() || !data.hasResponse()) {
            getCurrentPnAOrder().showCatalogFromWCAP();
            // Display empty vehicle diagrams.
            handleError(data);

        } else if (iResponse == 1) { // only one vehicle found
            // With exactly one match, that match's restriction questions replace the vehicle's
            // questions and the VIN is recorded before the catalog is loaded.
            VehicleSearchItem vsi = model.getSelectableRowItem();
            DefaultVehicle vehicle = vsi.getIGVehicle();
            vehicle.replaceQuestions(vsi.getRestrictions());
            vsi.setVin(vinNum);
            setVehicleAndCategories(model, vehicle, vsi, categoryIDs, diagramsToDisplay);

        } else if (iResponse > 1) {

            // Based on the configuration, we can choose whether
            // to display the Vehicle Search dialog.
            if (!LocalSettings.getInstance().getProperties().getBoolean("Catalog.ShowVehicleSearch")) {
                // With the search dialog turned off in local settings, several matches are handled
                // like a single one, using the model's selectable row item.
                VehicleSearchItem vsi = model.getSelectableRowItem();
                DefaultVehicle vehicle = vsi.getIGVehicle();
                vehicle.replaceQuestions(vsi.getRestrictions());
                vsi.setVin(vinNum);
                setVehicleAndCategories(model, vehicle, vsi, categoryIDs, diagramsToDisplay);
            } else {
                // display vehicle diagram first and then
                // display Vehicle Search dialog
                PanelPnAOrder panelPnAOrder = getCurrentPnAOrder();
                panelPnAOrder.showCatalogFromWCAP();

                FrameCatalog frameCatalog = panelPnAOrder.getFrameCatalog();
                bringFrameToFront();
                // The catalog is shown first, and the dialog decides later which vehicle and
                // categories apply.
                launchVINVehicleSearchDialog(frameCatalog, vinNum, model, categoryIDs);
            }
        }

    }

    /**
     * Order matters here. displayVinDiagrams() only queues displayCatalog() on the event thread,
     * so the selection is saved, categories are selected and focus is set below before the catalog
     * reload actually runs.
     */
    private void setVehicleAndCategories(VehicleSearchTableModel model,
                                         DefaultVehicle vehicle,
                                         VehicleSearchItem vsi,
                                         String[] categoryIDs,
                                         List<DiagramToDisplay> diagramsToDisplay) {
        PanelPnAOrder panelPnAOrder = getCurrentPnAOrder();


        displayVinDiagrams(categoryIDs, diagramsToDisplay, vehicle);

        FrameCatalog frameCatalog = panelPnAOrder.getFrameCatalog();

        processSelection(frameCatalog, model, vsi);

        bringFrameToFront();

        frameCatalog.selectCategories(categoryIDs);

        frameCatalog.toFrontParent();
        frameCatalog.requestFocus();

        frameCatalog.setWCAPSendRequestID(true);
        frameCatalog.setAppropriateFocus();
    }

  
    /**
     * Returns true exactly when the catalog reports the selected item's vehicle as changed; used
     * to decide whether part-type categories are reset.
     */
    private boolean shouldResetCatalog(final FrameCatalog frameCatalog, final VehicleSearchItem select) {
        boolean bReset = false;

        if (frameCatalog.isVehicleChanged(select.getIGVehicle())) {
            bReset = true;
        }

        return bReset;
    }

    /**
     * Resets the part-type categories only for a different vehicle, then adds sub-model answers
     * when the model has a sub-model question, and finally saves the vehicle info with those
     * answers included.
     */
    private void processSelection(FrameCatalog frameCatalog, VehicleSearchTableModel model, VehicleSearchItem vsi) {
        if (shouldResetCatalog(frameCatalog, vsi)) {
            frameCatalog.handlePartTypeCategoryReset();
        }

        IGQuestion vehicleQuestion = model.getSubModelQuestion();
        if (vehicleQuestion != null) {
            vsi.addQuestionSubmodelAnswers(vehicleQuestion);
        }

        frameCatalog.saveVehicleInfo(vsi);
    }

    /**
     * Compares every row's model ID with row 0 and stops at the first difference. Zero or one row
     * gives false; for example, IDs A, A, B give true at row 2.
     */
    private boolean hasMulitipleModels(VehicleSearchTableModel model) {
        int iCount = model.getRowCount();
        if (iCount == 0) {
            return false;
        }

        VehicleSearchItem vsi = model.getVehicleSearchItemAt(0);
        String modelName = vsi.getModelId();
        for (int i = 1; i < iCount; i++) {
            VehicleSearchItem vs = model.getVehicleSearchItemAt(i);
            if (!vs.getModelId().equals(modelName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scheme as hasMulitipleModels, applied to the year. Rows 2004, 2004, 2005 return true,
     * and an empty model returns false.
     */
    private boolean hasMulitipleYears(VehicleSearchTableModel model) {

        int iCount = model.getRowCount();
        if (iCount == 0) {
            return false;
        }

        VehicleSearchItem vsi = model.getVehicleSearchItemAt(0);
        String year = vsi.getYear();
        for (int i = 1; i < iCount; i++) {
            VehicleSearchItem vs = model.getVehicleSearchItemAt(i);
            if (!vs.getYear().equals(year)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles AAIA and year/make/model results. An empty base vehicle list is an error. One
     * vehicle goes through the recommended-attributes request, which finishes the catalog work
     * later. Several vehicles open the catalog directly only when they share one year.
     */
    protected void handleVehicleSearchComplete(VehicleSearchRequestResponseData data) {

        String categoryIDs[] = data.getCategories();
        List<DiagramToDisplay> diagramsToDisplay = data.getDiagramsToDisplay();
        Map responses = data.getResponses();

        PanelPnAOrder panelPnAOrder = getCurrentPnAOrder();
        FrameCatalog frameCatalog = panelPnAOrder.getFrameCatalog();

        bringFrameToFront();
        panelPnAOrder.showCatalogFromWCAP();

        boolean bCategoryDone = false;
        boolean bError = false;

        List<String> aBaseVehicleIDs = data.getBaseVehicleIDs();
        // The error is recorded but the catalog is still brought up and focused below, and
        // handleError runs only at the end.
        bError = (aBaseVehicleIDs.isEmpty()) ? true : false;

        if (aBaseVehicleIDs.size() == 1) {
            VehicleSearchTableModel model = new VehicleSearchTableModel();
            model.addRows(responses);
            sendRecommendedAttrsRequest(model.getVehicleSearchItemAt(0).getIGVehicle(), categoryIDs, diagramsToDisplay);
            // DO NOT SET bCategoryDone to true here!
        } else if (aBaseVehicleIDs.size() > 1) {
            VehicleSearchTableModel model = new VehicleSearchTableModel();
            model.addRows(responses);

            VehicleSearchItem vsi = model.getVehicleSearchItemAt(0);

            String year = vsi.getYear();
            DCAMake dcaMake = vsi.getMake();
            String model_desc = vsi.getModelId();

            boolean hasMulitipleYears = hasMulitipleYears(model);
            boolean hasMulitipleModels = hasMulitipleModels(model);
            // One year with several models opens the catalog at year and make level, with an empty
            // model. For example, 2004 ACCORD and 2004 CIVIC open 2004 plus the make, with no
            // model.
            if (!hasMulitipleYears && hasMulitipleModels) {
                String model1 = ""; // empty model description
                invokeCatalogUI(year, dcaMake.getMakeID(), model1, categoryIDs, diagramsToDisplay);
                bCategoryDone = true;
            } else if (!hasMulitipleYears && !hasMulitipleModels) {
                invokeCatalogUI(year, dcaMake.getMakeID(), model_desc, categoryIDs, diagramsToDisplay);
                bCategoryDone = true;
            }
        }

        // Multiple years, a single vehicle, or no vehicle leave bCategoryDone false, so the
        // catalog panel is shown again from here.
        if (!bCategoryDone) {
            panelPnAOrder.showCatalogFromWCAP();
        }
        bringFrameToFront();
        frameCatalog.selectCategories(categoryIDs);

        frameCatalog.toFrontParent();
        frameCatalog.requestFocus();

        frameCatalog.setWCAPSendRequestID(true);

        if (bError) {
            handleError(data);
        } else {
            frameCatalog.setAppropriateFocus();
        }
    }

    /**
     * Shows the catalog panel at once but defers displayCatalog() to a later event-thread turn,
     * after the caller has finished saving the selection.
     */
    private void displayVinDiagrams(final String[] categoriesFinal, final List<DiagramToDisplay> diagramsToDisplayFinal, final DefaultVehicle igVehicleFinal) {

        PanelPnAOrder panelPnAOrder = getCurrentPnAOrder();
        panelPnAOrder.showCatalogFromWCAP();

        final FrameCatalog frameCatalog = panelPnAOrder.getFrameCatalog();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                displayCatalog(frameCatalog, igVehicleFinal, categoriesFinal, diagramsToDisplayFinal);
            }
        });
    }

    /**
     * Creates the recommended attributes dialog; when it is closed, selects the
     * categories and displays the diagrams.
     *
     * @param frameCatalog
     * @param vinNum
     * @param categoryIDs
     * @param diagramsToDisplay
     */
    public void launchVehicleRecommendedAttrsDialog(final FrameCatalog frameCatalog, final String vinNum, final String[] categoryIDs, final List<DiagramToDisplay> diagramsToDisplay) {
        // The factory builds the dialog against the catalog's top-level window; it is not made
        // visible in this method.
        final SMSVehicleSearchByRecAttribsDialog searchDialog =
                VehicleSearchFactory.createSMSRecommendedAttributesDialog(frameCatalog.getTopLevelWindow(), frameCatalog, vinNum);

        searchDialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // Removes the dialog's listeners before continuing, so a later close does not
                // rerun the category selection.
                searchDialog.disposeWindowListeners();
                selectCategoriesAfterRecAttrSelection(frameCatalog, categoryIDs, diagramsToDisplay);
            }
        });
    }

    /**
     * Selects the categories and sets focus before posting the diagrams event, so the diagrams are
     * requested against the chosen categories.
     */
    public void selectCategoriesAfterRecAttrSelection(FrameCatalog frameCatalog, String[] categoryIDs, List<DiagramToDisplay> diagramsToDisplay) {
        frameCatalog.selectCategories(categoryIDs);

        frameCatalog.toFrontParent();
        frameCatalog.requestFocus();

        frameCatalog.setWCAPSendRequestID(true);

        frameCatalog.setAppropriateFocus();

        EventManager.getInstance().post(new DisplayDiagramsEvent(this, diagramsToDisplay));
    }

    /**
     * Shows the VIN vehicle search dialog; when it is closed, selects the categories
     * if a vehicle was chosen and brings the catalog to front.
     *
     * @param frameCatalog
     * @param vinNum
     * @param model
     * @param categoryIDs
     */
    private void launchVINVehicleSearchDialog(final FrameCatalog frameCatalog, final String vinNum, final VehicleSearchTableModel model, final String[] categoryIDs) {
        final VehicleSearchByVINDialog searchDialog = VehicleSearchFactory.createVINDialog(frameCatalog.getTopLevelWindow(), frameCatalog, vinNum, model);
        searchDialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // Categories are selected only when the user picked a vehicle; cancelling still
                // restores focus to the catalog.
                if (searchDialog.getSelectedSearchVehicleItem() != null) {
                    frameCatalog.selectCategories(categoryIDs);
                }

                frameCatalog.toFrontParent();
                frameCatalog.requestFocus();
                frameCatalog.setWCAPSendRequestID(true);
                frameCatalog.setAppropriateFocus();
                searchDialog.disposeWindowListeners();
            }
        });

        // The listener is attached before setVisible, so the close is caught even if the dialog
        // blocks until it is dismissed.
        searchDialog.setVisible(true);
    }

    /**
     * invoke Catalog UI and show the parts for the given year, make and model.
     *
     * @param year
     * @param makeID
     * @param modelID
     * @param categoryIDs
     * @param diagramsToDisplay
     */
    protected void invokeCatalogUI(String year, String makeID, String modelID, String categoryIDs[], List<DiagramToDisplay> diagramsToDisplay) {
        bringFrameToFront();
        FrameCatalog frameCatalog = getCurrentFrameCatalog();
        // The catalog dialog singleton becomes the parent before showParts, so the parts view
        // opens inside it.
        frameCatalog.setParentWindow(CatalogDialog.getInstance());
        // Null year, make or model are turned into empty strings; an empty model shows parts at
        // year and make level.
        frameCatalog.showParts(
                ((year == null) ? "" : year),
                ((makeID == null) ? "" : makeID),
                ((modelID == null) ? "" : modelID),
                categoryIDs, diagramsToDisplay);

        // "new" is the card key used when no order entry panel exists; otherwise the open order's
        // number selects the card.
        String orderNum = "new";
        PanelPnAOrder panelPnAOrder = getCurrentPnAOrder();
        if (panelPnAOrder.getOrderEntryPanel() != null) {
            orderNum = panelPnAOrder.getOrderEntryPanel().getOrder().getOrderNumber();
        }

        CatalogDialog.getInstance().showCard(orderNum);

        bringFrameToFront();
        frameCatalog.toFrontParent();

        if (logger.isDebugEnabled()) {
            logger.debug("method: invokeCatalogUI. finished call to showParts()");
        }
    }

    /**
     * Returns null when there is no current order panel, and callers that dereference the result
     * assume an order is open.
     */
    protected FrameCatalog getCurrentFrameCatalog() {
        PanelPnAOrder panelPnAOrder = getCurrentPnAOrder();
        if (panelPnAOrder != null) {
            return panelPnAOrder.getFrameCatalog();
        }

        return null;
    }

    /**
     * The make and model are accepted only when the model ID contains at least two '-' and the make
     * ID is at most 2 characters. Any other pair is logged as legacy and reported as invalid.
     */
    private boolean isInvalidMakeOrModel(String makeId, String modelId) {
        // Two different positions for the first and last '-' mean at least two dashes. For
        // example, "ACCORD-2.4L-FWD" with make "12" passes, while "ACCORD-FWD" or a
        // three-character make fails and is logged.
        if ((modelId.indexOf("-") != modelId.lastIndexOf("-")) && (makeId.length() <= 2)) {
            return false;
        }

        logger.error("Using invalid legacy MakeID and/or ModelID from SMS."
                + " Make ID is: " + "'" + makeId + "'" + ", Model ID is: "
                + "'" + modelId + "'" + ".");

        logger.error("     ==>  Call your SMS vendor and ask them to support VIN, AAIA, or ACES. Refer them to "
                + "http://www.partsupplier.example/wcap/ShowCatalog.html");

        return true;
    }

    /**
     * splits the model id into model, engine and drive type and then searches the vehicles by year, make, model
     *
     * @param year
     * @param makeId
     * @param modelDesc
     * @param categoryIDs
     * @param diagramsToDisplay
     */
    public void showCatalogByYearMakeModel(String year, String makeId, String modelDesc, String[] categoryIDs, List<DiagramToDisplay> diagramsToDisplay) {
        // An empty model description skips the search and opens the catalog at year and make
        // level.
        if (StringUtil.isNotEmpty(modelDesc)) {
            // an invalid make or model is logged there and no search is sent
            if (!isInvalidMakeOrModel(makeId, modelDesc)) {

                // The string is split on the first and last '-'. For "ACCORD-2.4L-FWD" this gives
                // model "ACCORD", engine "2.4L" and drive type "FWD". Any dashes between those two
                // stay inside the engine part.
                String model_desc = modelDesc.substring(0, modelDesc.indexOf("-"));
                // replace {embeddash} with -
                model_desc = checkForEmbedDash(model_desc);

                String engine_desc = modelDesc.substring(modelDesc.indexOf("-") + 1, modelDesc.lastIndexOf("-"));
                engine_desc = checkForEmbedDash(engine_desc);

                String drive_type = modelDesc.substring(modelDesc.lastIndexOf("-") + 1);
                drive_type = checkForEmbedDash(drive_type);

                VehicleSearchRequest request = new YearMakeModelVehicleSearchRequest(SharedConstants.getServer(), year,
                        makeId, model_desc, engine_desc, drive_type);
                // Registers before sending, so the completion reaches update(). The VIN and AAIA
                // slots of the request data are left null.
                request.addObserver(this);
                request.setRequestData(categoryIDs, diagramsToDisplay, null, null);
                try {
                    request.send();
                } catch (ServerException e) {
                    logger.error("", e);
                }
            }

        } else {
            invokeCatalogUI(year, makeId, "", categoryIDs, diagramsToDisplay);
        }

        // The send-request flag is set whichever branch ran, including when an invalid make or
        // model sent nothing.
        FrameCatalog frameCatalog = getCurrentPnAOrder().getFrameCatalog();
        if (frameCatalog != null) {
            frameCatalog.setWCAPSendRequestID(true);
        }
    }

    /**
     * check for any thing trying to send the {embeddash} token.
     *
     * @param workString
     * @return
     */
    private String checkForEmbedDash(String workString) {
        // 11 is the length of "{embeddash}". Each pass replaces the first token left, so
        // "A{embeddash}B{embeddash}C" becomes "A-B-C" after two passes.
        int replaceIndex = workString.indexOf("{embeddash}");
        while (replaceIndex != -1) {
            workString = workString.substring(0, replaceIndex) + "-" + workString.substring(replaceIndex + 11);
            replaceIndex = workString.indexOf("{embeddash}");
        }

        // valid string
        return workString;
    }

    protected void sendShowCatalogByVinRequest(String searchVin, String[] categoryIDs, List<DiagramToDisplay> diagramsToDisplay) {
        // VINs shorter than 10 characters are rejected with a message and nothing is sent. This
        // matches the hint in handleError that 10 characters are enough.
        if (searchVin.length() < 10) {
            showErrorMessage("VIN Error " + searchVin, "VIN number should be 10 or more characters.");

        }
        // send vin search request
        else {
            VehicleSearchRequest request = new VINVehicleSearchRequest(SharedConstants.getServer(), searchVin);
            request.addObserver(this);
            // An empty AAIA number and the searched VIN are stored with the request, so on
            // completion the VIN branch is taken and handleError can name the VIN.
            request.setRequestData(categoryIDs, diagramsToDisplay, "", searchVin);
            sendRequest(request);
        }
    }

    protected void sendShowCatalogByAaiaNumRequest(String aaiaNum, String[] categoryIDs, List<DiagramToDisplay> diagramsToDisplay) {
        if (logger.isInfoEnabled()) {
            logger.info("aaiaNum : " + aaiaNum);
        }

        VehicleSearchRequest request = new AAIAVehicleSearchRequest(SharedConstants.getServer(), aaiaNum);
        request.addObserver(this);
        // The AAIA number is stored for handleError's "not found" message, and the VIN is left
        // empty so completion goes to the non-VIN branch.
        request.setRequestData(categoryIDs, diagramsToDisplay, aaiaNum, "");
        sendRequest(request);
    }

    /**
     * Returns without sending when the vehicle is null, has no questions, or has only range
     * questions. Otherwise one batch request is sent for the remaining question IDs of the base
     * vehicle.
     */
    private void sendRestrictionRequest(DefaultVehicle igVehicle) {
        if (igVehicle == null) {
            return;
        }

        if (!igVehicle.hasQuestions()) {
            return;
        }

        List<String> questionIDs = new ArrayList<String>();
        for (String id : igVehicle.getQuestionIDs()) {
            // Range questions are left out of the batch; only the other question IDs are sent.
            if (!QuestionType.isRangeQuestion(id)) {
                questionIDs.add(id);
            }
        }

        if (questionIDs.isEmpty()) {
            return;
        }

        String baseVehicleId = igVehicle.getVehicleId();
        VehicleRestrictionsBatchRequest request = new VehicleRestrictionsBatchRequest(SharedConstants.getServer(), this, baseVehicleId, questionIDs);
        request.send();
    }

    /**
     * Unlike the ID-and-VIN overload, this passes this object, the vehicle, the diagrams and the
     * categories to the request, so the later steps can be carried out from its response.
     */
    private void sendRecommendedAttrsRequest(DefaultVehicle igVehicle, String categoryIDs[], List<DiagramToDisplay> diagramsToDisplay) {
        if (igVehicle == null) {
            return;
        }

        FrameCatalog frameCatalog = getCurrentFrameCatalog();
        GetRecommnendedAttrsAndRestrictions recommAttrRequest =
                new GetSMSRecommendedAttrsAndRestrictions(SharedConstants.getServer(), this, frameCatalog, igVehicle, diagramsToDisplay, categoryIDs);

        try {
            recommAttrRequest.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
    }

    /**
     * Posts the diagrams event before any vehicle work. With a vehicle, its questions are replaced
     * only by a non-empty list, then the restriction and recommended-attribute requests are sent.
     * Without one, the catalog opens at year and make level.
     */
    public void showCatalogByAcesNum(FrameCatalog frameCatalog, DefaultVehicle igVehicle, String[] categoryIDs, List<DiagramToDisplay> diagramsToDisplay, String year, String makeId,
            String modelId, List<IGQuestion> questionList) {
        // A missing vehicle is looked up from year, make and model only when all three are given;
        // otherwise the catalog fallback below is used.
        if (igVehicle == null && year != null && makeId != null && modelId != null) {
            igVehicle = getVehicleByYearMakeModel(year, makeId, modelId);
        }

        EventManager.getInstance().post(new DisplayDiagramsEvent(this, diagramsToDisplay));

        if (igVehicle != null) {
            if (!questionList.isEmpty()) {
                igVehicle.replaceQuestions(questionList);
            }
            sendRestrictionRequest(igVehicle);
            sendRecommendedAttrsRequest(igVehicle, categoryIDs, diagramsToDisplay);
        } else {
            invokeCatalogUI(year, makeId, "", categoryIDs, diagramsToDisplay);
        }

        bringFrameToFront();
        frameCatalog.toFrontParent();
        frameCatalog.requestFocus();

        frameCatalog.setWCAPSendRequestID(true);

        if (logger.isDebugEnabled()) {
            logger.debug("method: invokeCatalogUI. finished call to showCatalog()");
        }
    }

    private DefaultVehicle getVehicleByYearMakeModel(String year, String makeId, String modelId) {

        DefaultVehicle retVehicle = null;
        // The cache key is the plain concatenation, so year "2004", make "12" and model "345" give
        // "200412345". The result is null when nothing is cached.
        DefaultVehicle igVehicle = IGTables.getVehicleByYearMakeModelIDsKey(year + makeId + modelId);
        if (igVehicle != null) {
            // work on a copy of the cached vehicle
            retVehicle = new DefaultVehicle(igVehicle.getVehicleId(), igVehicle.getVehicleTypeId(),
                    igVehicle.getVehicleType(), igVehicle.getYear(), igVehicle.getMakeID(), igVehicle.getMakeDesc(),
                    igVehicle.getModelID(), igVehicle.getModelDesc());
        }

        return retVehicle;
    }
    /**
     * called on the EDT.
     *
     * @param frameCatalog
     * @param igVehicle
     * @param categoryIDs
     * @param diagramsToDisplay
     */
    public void displayCatalog(FrameCatalog frameCatalog, DefaultVehicle igVehicle, String[] categoryIDs, List<DiagramToDisplay> diagramsToDisplay) {
        // The check returns true when the catalog has no vehicle or has a different one. That
        // case, or any diagrams to show, resets the catalog and loads the vehicle; otherwise only
        // the categories are selected.
        if (isCurrentCatalogHasSameVehicle(igVehicle) || diagramsToDisplay.size() > 0) {
            // catalog change needed, do showCatalog then select categories
            resetCatalog();
            frameCatalog.setCatalog(igVehicle, categoryIDs, true);
        } else {
            frameCatalog.selectCategories(categoryIDs);
        }

        // The categories are then reselected from the diagrams' own category IDs. An empty diagram
        // list gives null here.
        categoryIDs = getCategoryIds(diagramsToDisplay);
        frameCatalog.selectCategories(categoryIDs);
    }

    /**
     * Keeps the diagram order, so diagram i gives categoryIDs[i]. It returns null rather than an
     * empty array when there are no diagrams.
     */
    protected String[] getCategoryIds(List<DiagramToDisplay> diagramsToDisplay) {
        String[] categoryIDs = null;
        int iSize = diagramsToDisplay.size();
        if (iSize > 0) {
            categoryIDs = new String[iSize];
            for (int i = 0; i < iSize; i++) {
                categoryIDs[i] = diagramsToDisplay.get(i).getCategoryId();
            }
        }
        return categoryIDs;
    }

    /**
     * Reset a product line of Catalog.
     */
    private void resetCatalog() {
        // Calls the current catalog directly, so an order panel with a catalog must exist.
        getCurrentFrameCatalog().handleReset();
    }

    /**
     * if the catalog vehicle is null then true. if catalogVehicle isn't the same as the target vehicle
     * then true. otherwise return false.
     *
     * @param igVehicle
     * @return
     */
    protected boolean isCurrentCatalogHasSameVehicle(DefaultVehicle igVehicle) {
        // Despite the name, it returns true when the catalog has no vehicle or when the vehicle
        // IDs differ, and false only for the same ID.
        FrameCatalog frameCatalog = getCurrentFrameCatalog();
        DefaultVehicle catalogIgVehicle = frameCatalog.getIGVehicle();
        if (catalogIgVehicle == null) {
            return true;
        } else {
            return !igVehicle.getVehicleId().equals(catalogIgVehicle.getVehicleId());
        }
    }

    /**
     * Uses the quote's list price as text unless the customer's sales info hides list prices. In
     * that case it returns zero moved two places, which BigDecimal prints as "0.00".
     */
    public static String getListPrice(AbstractProductQuote productQuote) {

        String listPrice = productQuote.getList().toString();
        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
        if (salesInfo != null && salesInfo.isHideListPrice()) {
            listPrice = (new BigDecimal("0")).movePointLeft(2).toString();
        }

        return listPrice;
    }

    /**
     * Gets the WCAP formatted time with the seconds and timezone offset
     *
     * @param rollDays number of days to roll the time forward
     * @param time     time in 24 hour format, so 8am would be 0800, and 8pm would be 2000
     * @return the formatted time followed by the GMT offset in hours of the server
     */
    public static String getWcapFormattedTime(int rollDays, int time) {
        Calendar instance = Calendar.getInstance();
        // Splits the HHMM integer by division. 1430 gives 14 hours and 30 minutes, and 800 gives
        // 8:00.
        int hours = time / 100;
        int minutes = time % 100;
        instance.set(Calendar.HOUR_OF_DAY, hours);
        instance.set(Calendar.MINUTE, minutes);
        instance.set(Calendar.SECOND, 0);
        // Seconds are zeroed and the days are added after setting the time. Calendar carries the
        // roll over month and year ends.
        instance.add(Calendar.DATE, rollDays);
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMATTER_STR);
        String sWcapTime = formatter.format(instance.getTime());
        // The server offset is appended after the seconds, so 1430 yields "…+14:30:00" followed by
        // "+-" and the offset.
        return sWcapTime + getGmtOffsetHours();
    }

    public static String getGmtOffsetHours() {
        // The literal "+-" always comes first, followed by whatever the server properties give as
        // the offset.
        return "+-" + DialClientConstants.getServer().getServerProperties().getGMTOffsetHours();
    }

    /**
     * replace a leading space char with '+' and then trim the result.
     *
     * @param requestedProductId
     */
    public static String formatRequestedProductId(String requestedProductId) {
        StringBuffer sb;
        String retString = "";
        // Null or empty input returns "". Only the first character is checked, so " ABC " becomes
        // "+ABC " and then "+ABC" after the trim.
        if (StringUtil.isNotEmpty(requestedProductId)) {
            if (requestedProductId.charAt(0) == ' ') {
                sb = new StringBuffer(requestedProductId);
                sb.setCharAt(0, '+');
                retString = sb.toString();
            } else {
                retString = requestedProductId;
            }
        }

        return retString.trim();
    }

    /**
     * replace each degree symbol with a space
     *
     * @param str
     * @return
     */
    protected String removeDegreeSymbol(String str) {
        // Each character is compared as a one-character string against the degree symbol constant
        // and replaced by a space. The length of the string does not change.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            String character = Character.toString(str.charAt(i));
            if (WCAPEndpoint.DEGREE_SYMBOL_UNICODE.equals(character)) {
                sb.append(" ");
            } else {
                sb.append(character);
            }
        }

        return sb.toString();
    }

    /**
     * show product in current order tree
     *
     * @param s ShowPnaMessage
     */
    public void showPnA(ShowPnaMessage s) {
        String productId = s.getProductId();
        String referenceID = s.getReferenceID();

        // The reference ID is recorded with the SMS manager before pricing, so the result can be
        // matched to the message.
        SmsManager.getInstance().setShowPnAReferenceID(referenceID, true);

        showPnA(productId);
    }

    /**
     * show product in current order tree
     *
     * @param productId product Id
     */
    public void showPnA(final String productId) {
        // All steps run on the event thread: the order tree node is selected, the product number
        // is priced, and the frame is raised once more after pricing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                selectOrderNode();
                getCurrentPnAOrder().priceWithProductNumberFromWCAP(new ProductNumber(productId));
                bringFrameToFront();
            }
        });
    }

    protected void sendGetProductQuoteRequest(String productId, String vehicleID, String partTypeCategoryID, Object listener) {
        bringFrameToFront();
        CTQ0212GetProductQuotesRequest request = null;
        request = new CTQ0212GetProductQuotesRequest(DialClientConstants.getServer(), productId, vehicleID, partTypeCategoryID);
        // The listener is attached before the request is sent, so it can receive the quote
        // response. The hook does nothing in this class, and subclasses supply it.
        addGetProductQuoteListener(request, listener);
        sendRequest(request);
    }

    protected void addGetProductQuoteListener(SharedGetProductQuotesRequest request, Object listener) {
        // implemented in child
    }

    /**
     * A ServerException is logged and swallowed, so callers get no sign of a failed send.
     */
    protected void sendRequest(Request request) {
        try {
            request.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
    }

    /**
     * reads the WCAP.Action property and sets the wcapAction to this value
     */
    protected void setWcapState() {
        Runnable runnable = new Runnable() {
            public void run() {
                //get the wcapAction LocalSettings property
                int actionValue = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
                WCAPState.getWCAPInstance().setWCAPState(actionValue);
            }
        };

        // Runs at once when already on the event thread, and is otherwise queued there, so the
        // state is always set on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * get the caption from local settings
     *
     * @return
     */
    public String getCaption() {
        String caption = LocalSettings.getInstance().getProperties().getProperty("SMS.Name");
        // Falls back to "Shop Software" when no name is stored.
        if (StringUtil.isEmpty(caption)) {
            caption = "Shop Software";
        }
        return caption;
    }

    /**
     * saves the caption to local settings unless it is empty or the default caption.
     *
     * @param caption
     */
    public void saveCaption(String caption) {
        if (StringUtil.isEmpty(caption)) {
            return;
        }

        try {
            // The default caption is never stored, in any letter case, so getCaption keeps falling
            // back to it. Any failure while saving is ignored.
            if (!"Shop Software".equalsIgnoreCase(caption)) {
                LocalSettings.getInstance().getProperties().set("SMS.Name", caption);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * send the update client message with the new caption
     */
    public void sendSendSMSCaptionEvent() {
        String newCaption = getCaption();
        // Reports the current caption together with the connection flag held in bConnected.
        SMSStatusEvent statusEvent = new SMSStatusEvent(this, newCaption, isConnected());
        EventManager.getInstance().post(statusEvent);
    }

    /**
     * initialises the native window wrapper.
     */
    protected void initWCAPWindows() {
        // Must run before isDLLLoaded, bringRemoteWindowToFront or setSMSClient, because those use
        // nativeWrapper without a null check.
        nativeWrapper = createWindowsNative();
    }

    private WCAPWindows createWindowsNative() {
        WCAPWindows currentWrapper = null;
        // On Windows it tries the JNA wrapper first and then the JNI one, keeping the first whose
        // native library loaded. Other platforms, or no loaded library, get the null
        // implementation.
        if (OSUtils.isWindowsPlatform()) {
            currentWrapper = new JNAImpl();
            if (currentWrapper.isDLLLoaded()) {
                return currentWrapper;
            }

            currentWrapper = new JNIUtilImpl();
            if (currentWrapper.isDLLLoaded()) {
                return currentWrapper;
            }
        }

        return new NullNativeImpl();
    }

    protected WCAPWindows nativeWrapper = null;
    /**
     * Starts with an empty name and handle 0; setSMSClient fills it in once the client window is
     * found.
     */
    protected SMSClient smsClient = new SMSClient("", 0L);

    protected boolean isDLLLoaded() {
        return nativeWrapper.isDLLLoaded();
    }

    public void bringRemoteWindowToFront() {
        // Does nothing when no native library is loaded. Otherwise it raises the window whose
        // handle setSMSClient stored last.
        if (isDLLLoaded()) {
            logger.info("Bringing sms client to front " + smsClient);
            long handle = smsClient.getWindowHandle();
            nativeWrapper.bringWindowToFront(handle);
        }
    }

    public void setSMSClient(String smsName, String windowClass, String windowTitle) {
        // Looks the window up by class and title, and only a successful lookup changes the stored
        // client. The given name is kept, while the title and handle come from the found window.
        SMSClient wclient = nativeWrapper.getHandleByName(windowClass, windowTitle);
        if (wclient != null) {
            smsClient.setSmsName(smsName);
            smsClient.setWindowTitle(wclient.getWindowTitle());
            smsClient.setWindowHandle(wclient.getWindowHandle());
        }
    }
    
       /**
        * Always 0 here; subclasses that track connections return their own count.
        */
       public int getConnectedClients() {
        // implemented in child
        return 0;
    }

    /**
     * This and the following connection and export methods only log here and are meant to be
     * overridden.
     */
    public void exportProductQuote(AbstractProductQuote quote, int intOrderNumber, boolean bExportMode) {
       logger.info("Not supported: BaseWcap.exportProductQuote()");
    }

    public void sendOrder(PanelOrderEntry orderEntryPanel) {
       logger.info("Not supported: BaseWcap.sendOrder()");
    }

    public void stopListening()  {
       logger.info("Not supported: BaseWcap.stopListening()");
    } 
    
    public void startListening() throws Exception   {
       logger.info("Not supported: BaseWcap.startListening()");
    } 

    public void setPort(int port) 
    {
       logger.info("Not supported: BaseWcap.setPort()");
    }
    
    public void disconnectClients()
    {
       logger.info("Not supported: BaseWcap.disconnectClients()");
    }
    
    /**
     * Prefers the current order's catalog as dialog parent, so error boxes open over it, and falls
     * back to the main frame when there is no order or no catalog.
     */
    private Component getParentComp() {
        Component parentComp = null;
        FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
        PanelPnAOrder currOrder = this.getCurrentPnAOrder();
        if (currOrder != null) {
            FrameCatalog frameCatalog = currOrder.getFrameCatalog();
            if (frameCatalog != null) {
                parentComp = frameCatalog;
            }
        }
        if (parentComp == null) {
            parentComp = frameDIAL;
        }
        return parentComp;
    }  
    
}
