/*
 * Handles a click on a VIL part by fetching a viewer URL over HTTP off the event thread and
 * opening it in a browser. handleVILPartClicked marks the event helper busy (cursor, dialog and
 * isLoading) and builds the request URL from FrameCatalog. It then starts a swing worker:
 * doInBackground performs a GET, and done clears the busy state and launches the browser only when
 * the response status code is SUCCESS. isLoading stays true from before execute until done
 * finishes, which makes the helper ignore further VIL clicks meanwhile.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.http.Status;
import com.syberex.ui.shared.framecatalog.http.VILResponse;
import com.syberex.ui.shared.util.JSONUtil;

import java.awt.event.MouseEvent;

import javax.swing.JDialog;

import org.apache.commons.logging.Log;

/**
 * Handle VIL Part Clicked event.
 * 
 * Requests the VIL URL for the clicked part in the background and,
 * on success, launches a browser with the returned URL.
 */
public class VILPartClickHandler implements SummaryPartClickHandler {
	private Log logger = ApplLog.getLogger(getClass());
	private SummaryPartListEventHelper eventHelper;
	private VILPart vilPart;
	private FrameCatalog frameCatalog;
	
	public VILPartClickHandler(FrameCatalog frameCatalog, SummaryPartListEventHelper eventHelper, VILPart vilPart) {
		this.frameCatalog = frameCatalog;
		this.eventHelper = eventHelper;
		this.vilPart = vilPart;
	}
	
	private String getVILRequestURL(VILPart vilPart) {
		return frameCatalog.getVILRequestURL(vilPart).getRequestURL();
	}
	
	@Override
    public void handle(MouseEvent event) {
		handleVILPartClicked(vilPart);
	}

	/**
     * VILPart clicked handling
     * 
     * @param vilPart
     */
	private void handleVILPartClicked(final VILPart vilPart) {
		if (logger.isDebugEnabled()) {
			logger.debug("selecting " + vilPart);
		}
		// Parts not allowed to launch the viewer return before any busy state is set, so nothing
		// needs clearing.
		if (!vilPart.isAllowedLaunchViewer()) {
			return;
		}

		eventHelper.setBusyCursor(true);
		eventHelper.setBusyScreen(eventHelper.getCatalogDialog(), true);
		
		final String requestURL = getVILRequestURL(vilPart);
		if (logger.isDebugEnabled()) {
			logger.debug("request VIL URL " + requestURL);
		}

		AbstractSwingWorker<VILResponse, Object> worker = new AbstractSwingWorker<VILResponse, Object>() {

			@Override
			protected VILResponse doInBackground() throws Exception {
				eventHelper.setLoading(true);
				try {
					RequestEntity<?> requestEntity = 
							new RequestEntity<>(HttpMethod.GET);

					ResponseEntity resp = requestEntity.exchange(requestURL, VILResponse.class);
					if (logger.isDebugEnabled()) {
						logger.debug(JSONUtil.debugJSON(resp.getBody(), true));
					}
					return (VILResponse) resp.getBody();
				} catch (Throwable t) {
					logger.error("", t);
					return null;
				}
			}
			@Override
			protected void done() {
				VILResponse vilResponse = null;
				try {
					// get vil response from worker thread
					vilResponse = get();
					eventHelper.setBusyCursor(false);
					eventHelper.setLoading(false);
					
					if (vilResponse != null) {
						Status status = vilResponse.getStatus();
						if (Status.SUCCESS.equals(status.getCode())) {
							String vilurl = vilResponse.getVILURL();
							launchBrowser(eventHelper.getCatalogDialog(), vilurl);
						} 
					}
				} catch (Throwable e) {
					logger.error("", e);
					// The finally block still runs after this return, so the cursor, dialog and
					// loading flag are cleared on every path.
					return;
				} finally {
					// turn off busy cursor
					eventHelper.setBusyCursor(false);
					//show frame catalog dialog screen 
					eventHelper.setBusyScreen(eventHelper.getCatalogDialog(), false);
					eventHelper.setLoading(false);
				}
			}
		};
		// Set on the event thread before execute, so a click that arrives before the background
		// thread starts already sees isLoading as true.
		eventHelper.setLoading(true);
		worker.execute();
	}
  
    private void launchBrowser(JDialog parentDialog, String vilURL) {
    	if (logger.isInfoEnabled()) {
    		logger.info("launch browser to " + vilURL);
    	}
    	// The parent dialog may be null when the catalog's parent window is not a BaseDialog.
    	BrandManager.getInstance().loadURL(parentDialog, vilURL);
    }
}
