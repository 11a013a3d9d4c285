/*
 * Hosts the plate search component and runs the plate lookup. A search, started by the button, by
 * Enter in the field or by Enter in the state combo, builds a request through the catalog, marks
 * the catalog busy and fetches the response in a worker. On success the vehicle is saved into the
 * catalog and a recommended-attributes request is sent; otherwise an error dialog names the plate
 * and state. setLicenseText fills the field and the state combo from outside.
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
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;
import com.syberex.ui.shared.util.JSONUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class LicenseNoSearchTextPanel extends JPanel {

	private static final String PLATE_ERROR_TITLE_KEY = "Dialog.VehicleSearch.LicensePlate.NotFound.Title";
	private static final String PLATE_ERROR_MESSAGE_KEY = "Dialog.VehicleSearch.LicensePlate.NotFound.Message";

	private LicenseNoTextFieldSearchButtonComponent licenseNoTextFieldComp;

	private Log logger = ApplLog.getLogger(this.getClass());

	private FrameCatalog frameCatalog;

	private boolean viewOnly;

	public LicenseNoSearchTextPanel(FrameCatalog frameCatalog, boolean viewOnly) {
		this.frameCatalog = frameCatalog;
		this.viewOnly = viewOnly;

		construct();
		addListeners();
	}

	private void construct() {
		this.licenseNoTextFieldComp = new LicenseNoTextFieldSearchButtonComponent(viewOnly,
				frameCatalog, this);
		setLayout(new MigLayout("insets 0 0 0 0", "[]", "[]"));
		add(licenseNoTextFieldComp, "aligny center, wmax 270, wmin 150, hmax 22");
	}

	private void addListeners() {
		final ActionListener handleSearchButtonClick = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				handleSearchButtonClick(ev);
			}
		};
		licenseNoTextFieldComp.addButtonActionListener(handleSearchButtonClick);
	}

	private void handleSearchButtonClick(ActionEvent e) {
		doPlateSearch();
	}

	public void doPlateSearch() {
		final String licensePlateNo = licenseNoTextFieldComp.getSearchText();
		final String plateStateCode = licenseNoTextFieldComp.getSelectedLicenseStateCode();

		logger.debug("license plate no " + licensePlateNo + " " + plateStateCode);

		// A null request means no lookup is possible; the method returns before setting busy, so
		// nothing needs resetting.
		final VINLicenseNoRequest request = frameCatalog.getVINDecoderURL(null, licensePlateNo,
				plateStateCode);
		if (request == null) {
			logger.warn("license plate no " + licensePlateNo + " " + plateStateCode
					+ " VINLicenseNoRequest is null");
			return;
		}
		// Busy is set here and cleared in done's finally block, so it is reset whether the lookup
		// succeeds, fails or throws.
		frameCatalog.setBusy(true);

		final AbstractSwingWorker<VINLicenseNoResponse, Object> worker = new AbstractSwingWorker<VINLicenseNoResponse, Object>() {

			protected VINLicenseNoResponse doInBackground() throws Exception {
				VINLicenseNoResponse result = null;
				final String requestURL = request.getRequestURL();
				final RequestEntity<Object> entity = new RequestEntity<>(HttpMethod.GET);

				try {
					ApplLog.startTime(requestURL);
					final ResponseEntity<VINLicenseNoResponse> response = entity.exchange(
							requestURL, VINLicenseNoResponse.class);

					ApplLog.endTime(requestURL);
					if (logger.isDebugEnabled()) {
						logger.debug(JSONUtil.debugJSON(response.getBody(), true));
					}
					result = response.getBody();
					
					// The plate and state are copied into the response before the success check,
					// so later users of the response see what was searched.
					if (result != null){
						result.setLinceseNo(licensePlateNo);
						result.setLicenseState(plateStateCode);
						
						if (isSuccess(result)){
							// String concatenation turns the numeric id into text; the follow-up
							// request is started from doInBackground, before the result is
							// returned.
							String baseVehicleId = "" + result.getBaseVehicleID();
							
							sendRecommendedAttrsRequest(baseVehicleId, licensePlateNo, plateStateCode);
						}
					}
					
				} catch (Throwable e) {
					// Any failure is logged and yields null, so done shows no dialog and only
					// clears busy.
					logger.error("",e);
					return null;
				}

				return result;
			}
			
			// Success needs both the success status code and a non-zero base vehicle id; a success
			// status with id 0 counts as a failed lookup.
			private boolean isSuccess(final VINLicenseNoResponse vinResponse){
				boolean isSuccess = false;
				final Status status = vinResponse.getStatus();
				final String statusCode = status.getCode();
				
				if (Status.SUCCESS.equals(statusCode)
						&& vinResponse.getBaseVehicleID() != 0) {
					isSuccess = true;
				} 
				
				return isSuccess;
			}

			@Override
			protected void done() {
				
				VINLicenseNoResponse vinResponse = null;
				
				try {
					vinResponse = get();
					
					if (vinResponse != null){
						final Status status = vinResponse.getStatus();						
						
						if (isSuccess(vinResponse)) {
							final VehicleSearchItem vsi = vinResponse.getVehicleSearchItem();
							frameCatalog.saveVehicleInfo(vsi);
							
						} else {
							final String errMsg = status.getMessage().getText();
							
							logger.warn("Can not decode license plate " + licensePlateNo + " " 
									+ plateStateCode + " " + errMsg);
									
							showPlateLookupErrorMessage(licensePlateNo, plateStateCode, errMsg);
						}
					}
				} catch (Throwable t) {
					// Errors from get() or from saving the vehicle are logged; busy is still
					// cleared by the finally block.
					logger.error("",t);
					
				} finally {

					frameCatalog.setBusy(false);
				}
			}

		};

		worker.execute();
	} // end of doPlateSearch

	public void clearSearchText() {
		this.licenseNoTextFieldComp.clearSearchText();
	}

	private void showPlateLookupErrorMessage(String licensePlateNo, String plateStateCode, 
			String message) {
		
		// The passed-in message is replaced by the localized text filled with the plate and state,
		// so the server's message appears only in the log.
		message = UIMessages.getString(PLATE_ERROR_MESSAGE_KEY, 
				licensePlateNo, plateStateCode);
		String title = UIMessages.getString(PLATE_ERROR_TITLE_KEY);

		OptionDialog.showErrorCloseMessage(frameCatalog, title, message);
	}

	private void sendRecommendedAttrsRequest(final String baseVehicleId, final String licensePlateNo, 
			final String plateStateCode) {
		GetRecommnendedAttrsAndRestrictions request = new GetRecommnendedAttrsAndRestrictions(
				SharedConstants.getServer(), frameCatalog, baseVehicleId, null, licensePlateNo, plateStateCode);

		try {
			// A ServerException from sending is logged and does not change the lookup result.
			request.send();
		} catch (ServerException e) {
			logger.error("", e);
		}
	}

	public void dispose() {
		if (this.licenseNoTextFieldComp != null) {
			this.licenseNoTextFieldComp.dispose();
			this.licenseNoTextFieldComp = null;
		}
		removeAll();

	}

	/**
	 * The text is set before the state; an empty state keeps the current combo selection.
	 */
	public void setLicenseText(String licenseNo, String licenseState) {
		licenseNoTextFieldComp.updateLicenNo(licenseNo);
		licenseNoTextFieldComp.updateLicenseState(licenseState);
	}

}
