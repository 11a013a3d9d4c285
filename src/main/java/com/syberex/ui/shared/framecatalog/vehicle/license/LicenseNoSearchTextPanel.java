/*
 * A compact license plate search box. The search button, or a direct doPlateSearch call, builds a
 * decoder request through the FrameCatalog, runs an HTTP GET on a background worker and handles
 * the reply on the Swing event thread. On a decoded plate, the worker also requests recommended
 * attributes before returning. A result with one vehicle is saved to the FrameCatalog straight
 * away; several vehicles open a selection dialog through VehicleSearchFactory; a failed decode
 * shows an error dialog. The FrameCatalog stays busy from the start of the request until the
 * worker finishes.
 */
package com.syberex.ui.shared.framecatalog.vehicle.license;

import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.http.Status;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoRequest;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoResponse;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoResponses;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchFactory;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTableModel;
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;
import com.syberex.ui.shared.util.JSONUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

@SuppressWarnings("serial")
public class LicenseNoSearchTextPanel extends JPanel
{

    /**
     * Resource bundle keys for the not-found dialog; the message is formatted with the plate and
     * state.
     */
    private static final String PLATE_ERROR_TITLE_KEY = "Dialog.VehicleSearch.LicensePlate.NotFound.Title";
    private static final String PLATE_ERROR_MESSAGE_KEY = "Dialog.VehicleSearch.LicensePlate.NotFound.Message";

    /**
     * Holds the text field, the state selector and the search button. It is set to null by
     * dispose.
     */
    private LicenseNoTextFieldSearchButtonComponent licenseNoTextFieldComp;

    private Log logger = ApplLog.getLogger(this.getClass());

    private FrameCatalog frameCatalog;

    private boolean viewOnly;

    public LicenseNoSearchTextPanel(FrameCatalog frameCatalog, boolean viewOnly)
    {
        this.frameCatalog = frameCatalog;
        this.viewOnly = viewOnly;

        // construct must run first because addListeners attaches to the component it creates.
        construct();
        addListeners();
    }

    private void construct()
    {
        this.licenseNoTextFieldComp = new LicenseNoTextFieldSearchButtonComponent(this.viewOnly, this.frameCatalog, this);
        setLayout(new MigLayout("insets 0 0 0 0", "[]", "[]"));
        // Centred vertically with zero insets, between 150 and 270 pixels wide and at most 22
        // pixels high.
        add(this.licenseNoTextFieldComp, "aligny center, wmax 270, wmin 150, hmax 22"); // NO_UCD (use private)
    }

    private void addListeners()
    {
        ActionListener actionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleSearchButtonClick(e);
            }
        };
        this.licenseNoTextFieldComp.addButtonActionListener(actionListener);
    }

    private void handleSearchButtonClick(ActionEvent e)
    {
        doPlateSearch();
    }

    public void doPlateSearch()
    {
        final String licensePlateNo = licenseNoTextFieldComp.getSearchText();
        final String plateStateCode = licenseNoTextFieldComp.getSelectedLicenseStateCode();
        logger.debug("license plate no " + licensePlateNo + " " + plateStateCode);

        // The first argument is null; the plate and state are passed as typed. A null request
        // means no lookup can be made, so the method logs and returns before the busy flag is set.
        final VINLicenseNoRequest request = this.frameCatalog.getVINDecoderURL(null, licensePlateNo, plateStateCode);
        if (request == null)
        {
            logger.warn("license plate no "
                    + licensePlateNo
                    + " "
                    + plateStateCode
                    + " VINLicenseNoRequest is null");
            return;
        }

        // Set before the worker starts and cleared only in the finally block of done, so every
        // path through the worker ends the busy state.
        this.frameCatalog.setBusy(true);
        new AbstractSwingWorker<VINLicenseNoResponses, Object>()
        {
            @Override
            protected VINLicenseNoResponses doInBackground() throws Exception
            {
                String requestURL = request.getRequestURL();

                RequestEntity<Object> requestEntity = new RequestEntity<Object>(HttpMethod.GET);
                try
                {
                    ApplLog.startTime(requestURL);
                    // A blocking GET on the worker thread; the JSON body is mapped to
                    // VINLicenseNoResponses. The timing calls wrap only this exchange.
                    ResponseEntity<VINLicenseNoResponses> response = requestEntity.exchange(requestURL, VINLicenseNoResponses.class);
                    ApplLog.endTime(requestURL);
                    if (logger.isDebugEnabled())
                    {
                        logger.debug(JSONUtil.debugJSON(response.getBody(), true));
                    }

                    VINLicenseNoResponses responses = response.getBody();
                    if (responses != null)
                    {
                        // Copies the plate and state onto the response, so they travel with the
                        // decoded data to the event thread.
                        responses.setLinceseNo(licensePlateNo);
                        responses.setLicenseState(plateStateCode);
                        // Request the recommended attributes once the plate has been decoded
                        if(isSuccess(responses))
                        {
                            // Concatenation turns the numeric ID into text, e.g. 12345 becomes
                            // "12345".
                            String baseVehicleId = "" + responses.getBaseVehicleID();
                            // Runs on this worker thread, so done is reached only after this call
                            // returns. A ServerException here is logged and does not affect the
                            // plate result.
                            sendRecommendedAttrsRequest(baseVehicleId, licensePlateNo, plateStateCode);                        	
                        }
                    }

                    return responses;
                }
                catch (Throwable e)
                {
                    // Any failure, including one in the exchange, is logged and becomes a null
                    // result, which done treats as nothing to show.
                    logger.error("", e);
                    return null;
                }
            }

            @Override
            protected void done()
            {
                VINLicenseNoResponses responses = null;
                try
                {
                    // get returns the value from doInBackground. A null result skips handling, so
                    // a failed exchange shows no error dialog.
                    responses = get();
                    if (responses != null)
                    {
                        handleLicensePlateResponse(licensePlateNo, plateStateCode, responses);
                    }
                }
                catch (Throwable e)
                {
                    logger.error("", e);
                }
                finally
                {
                    frameCatalog.setBusy(false);
                }
            }
        }.execute();
    }

    public void clearSearchText()
    {
        this.licenseNoTextFieldComp.clearSearchText();
    }

    private void showPlateLookupErrorMessage(String licensePlateNo, String plateStateCode, String statusMessage)
    {
        // The message is formatted with the plate and state as arguments.
        String message = UIMessages.getString(PLATE_ERROR_MESSAGE_KEY, licensePlateNo, plateStateCode);
        String title = UIMessages.getString(PLATE_ERROR_TITLE_KEY);

        OptionDialog.showErrorCloseMessage(this.frameCatalog, title, message);
    }

    private void sendRecommendedAttrsRequest(String baseVehicleId,
                                             String licensePlateNo,
                                             String plateStateCode)
    {
        // Built from the decoded base vehicle ID, with null in the fourth position and the plate
        // and state last. Errors from send are only logged.
        GetRecommnendedAttrsAndRestrictions r = 
                new GetRecommnendedAttrsAndRestrictions(SharedConstants.getServer(),
                                                        this.frameCatalog,
                                                        baseVehicleId,
                                                        null,
                                                        licensePlateNo,
                                                        plateStateCode);
        try
        {
            r.send();
        }
        catch (ServerException e)
        {
            logger.error("", e);
        }
    }

    /**
     * A second call does nothing to the component because of the null check. Afterwards
     * doPlateSearch, clearSearchText and setLicenseText must not be called, since they use the
     * cleared field.
     */
    public void dispose()
    {
        if (this.licenseNoTextFieldComp != null)
        {
            this.licenseNoTextFieldComp.dispose();
            this.licenseNoTextFieldComp = null;
        }
        removeAll();
    }

    /**
     * Only fills in the plate and state; no search runs.
     */
    public void setLicenseText(String licensePlatNo, String platStateCode)
    {
        licenseNoTextFieldComp.updateLicenNo(licensePlatNo);
        licenseNoTextFieldComp.updateLicenseState(platStateCode);
    }

    /**
     * Success needs both the SUCCESS status code and a non-zero base vehicle ID. For example,
     * SUCCESS with ID 0 counts as a failure, and handleLicensePlateResponse then shows the
     * not-found dialog.
     */
    private boolean isSuccess(VINLicenseNoResponses responses)
    {
        Status status = responses.getStatus();
        String statusCode = status.getCode();
        if (Status.SUCCESS.equals(statusCode)
                && responses.getBaseVehicleID() != 0)
        {
            return true;
        }

        return false;
    }

    private void handleLicensePlateResponse(String licensePlateNo, String plateStateCode, VINLicenseNoResponses responses)
    {
        Status status = responses.getStatus();
        // Checked again on the event thread because doInBackground also returns responses that
        // failed to decode.
        if (isSuccess(responses) == false)
        {
            String statusMessage = status.getMessage().getText();
            logger.warn("Can not decode license plate "
                    + licensePlateNo
                    + " "
                    + plateStateCode
                    + " "
                    + statusMessage);
            showPlateLookupErrorMessage(licensePlateNo, plateStateCode, statusMessage);
            return;
        }

        List<VINLicenseNoResponse> vinLicenseNoResponseList = responses.getVehicles();
        // An empty vehicle list after a success ends quietly: no dialog and nothing saved.
        if (vinLicenseNoResponseList.isEmpty())
        {
            return;
        }

        // add requested/corrected VIN, licenseState and license number
        for (VINLicenseNoResponse vinLicenseNoResponse : vinLicenseNoResponseList)
        {
            // The requested VIN is used as both the requested and the corrected VIN on each
            // vehicle.
            String requestedVIN = responses.getRequestedVIN();
            vinLicenseNoResponse.setRequestedVIN(requestedVIN);
            vinLicenseNoResponse.setCorrectedVIN(requestedVIN);
            vinLicenseNoResponse.setLicenseState(plateStateCode);
            vinLicenseNoResponse.setLinceseNo(licensePlateNo);
        }

        // Exactly one vehicle is saved directly; two or more go to the selection dialog.
        if (vinLicenseNoResponseList.size() == 1)
        {
            VINLicenseNoResponse vinLicenseNoResponse = vinLicenseNoResponseList.get(0);
            VehicleSearchItem vehicleSearchItem = vinLicenseNoResponse.getVehicleSearchItem();
            frameCatalog.saveVehicleInfo(vehicleSearchItem);
        }
        else
        {
            showMultipleVehicleSelectionDialog(licensePlateNo, plateStateCode, responses, vinLicenseNoResponseList);
        }         
    }

    private void showMultipleVehicleSelectionDialog(String licensePlateNo,
                                                    String plateStateCode,
                                                    VINLicenseNoResponses responses,
                                                    List<VINLicenseNoResponse> vinLicenseNoResponseList)
    {
        // LinkedHashMap keeps the response order. Keys are 1-based strings, so three vehicles get
        // "1", "2" and "3".
        Map<String, VehicleSearchItem> vehicleResultList = new LinkedHashMap<String, VehicleSearchItem>();
        int index = 0;
        for (VINLicenseNoResponse vinLicenseNoResponse : vinLicenseNoResponseList)
        {
            VehicleSearchItem vehicleSearchItem = vinLicenseNoResponse.getVehicleSearchItem();
            index++;
            vehicleResultList.put(Integer.toString(index), vehicleSearchItem);
        }

        VehicleSearchTableModel tableModel = new VehicleSearchTableModel();
        tableModel.setVIN(responses.getRequestedVIN());
        tableModel.addRows(vehicleResultList);

        // createVINDialog first disposes any search dialog the factory still holds. The title is
        // the plate and state separated by a space, e.g. "ABC123 CA".
        VehicleSearchDialog vehicleSearchDialog =
                VehicleSearchFactory.createVINDialog(frameCatalog.getTopLevelWindow(),
                                                     frameCatalog,
                                                     licensePlateNo + " " + plateStateCode,
                                                     tableModel);
        vehicleSearchDialog.setVisible(true);
    }

}
