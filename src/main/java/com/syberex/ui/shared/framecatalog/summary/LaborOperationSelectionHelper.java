/*
 * Drives the first step of a labor operation click: fetching the products that apply to the
 * selected operation, letting the user pick one, and passing it to LaborOperationClickHandler for
 * the details step. handleLaborClicked clears unselected parts and starts a Swing worker that
 * sends a selection request filling a LaborOperationPartApplicationsData, waits about a second at
 * most for its dependent requests, and returns that data. On the event thread, done finds the
 * wizard part and either loads a single product directly or shows a selection dialog. The event
 * helper's loading flag keeps either step from starting while another load is running.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.request.LaborOperationSelectionRequest;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.ui.shared.wizard.labor.LaborOperationPartApplicationsData;
import com.syberex.ui.shared.wizard.labor.LaborOperationSelectionDialog;
import com.syberex.ui.shared.wizard.labor.LaborOperationSelectionPanel;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.logging.Log;

public class LaborOperationSelectionHelper {
  private FrameCatalog frameCatalog;
  private SummaryContentPanel summaryContentPanel;
  private SummaryPartListPanel summaryPartListPanel;
  private Log logger = ApplLog.getLogger(getClass());
  private SummaryPartListEventHelper summaryPartListEventHelper;

  public LaborOperationSelectionHelper(SummaryPartListEventHelper eventHelper, SummaryPartListPanel summaryPartListPanel, SummaryContentPanel summaryContentPanel, FrameCatalog frameCatalog) {
    this.summaryPartListEventHelper = eventHelper;
    this.summaryContentPanel = summaryContentPanel;
    this.frameCatalog = frameCatalog;
    this.summaryPartListPanel = summaryPartListPanel;
  }

  /**
   * A null part is ignored. Non-selected parts are removed before the vehicle and loading checks
   * in sendGetLaborOperationsRequest, so this happens even when no request is sent.
   */
  public void handleLaborClicked(LaborOperationSummaryPart laborOperationSummaryPart) {
      if (laborOperationSummaryPart == null) {
          return;
      }

      frameCatalog.removeNonSelectedParts();
      sendGetLaborOperationsRequest(laborOperationSummaryPart);
  }

  private SharedWizardPart createWizardPart(CatalogApplicationsData applicationsData, DIALPart laborOperationSummaryPart) {
    // The wizard part reuses the summary part's key and is tagged with the LO catalog source.
    return new SharedWizardPart(laborOperationSummaryPart.getDIALPartKey(), laborOperationSummaryPart, CatalogSource.LO);
  }

  public LaborOperationSelectionRequest createLaborApplicationRequest(LaborOperationSummaryPart laborOperationSummaryPart, String baseVehicleID, String catIDPrefix, Server server, CatalogApplicationsData applicationsData, SharedWizardPart wizardPart) {
    return frameCatalog.createLaborOperationSelectionRequest(laborOperationSummaryPart, baseVehicleID, catIDPrefix, server, applicationsData, wizardPart);
  }

  private void handleShowLaborOperationSelectionWizard(CatalogApplicationsData applicationsData, LaborOperationSummaryPart laborOperationSummaryPart) {
    // The wizard part is found by the summary part's key; if the applications data holds none for
    // that key, no dialog or details request follows.
    SharedWizardPart wizardPart = applicationsData.getWizardPart(laborOperationSummaryPart.getDIALPartKey());
    if (wizardPart != null) {
      launchDiagramSelectionDialog(applicationsData, wizardPart, laborOperationSummaryPart);
    }
  }


  private void launchDiagramSelectionDialog(CatalogApplicationsData applicationsData, SharedWizardPart wizardPart, LaborOperationSummaryPart laborPart) {
    // The cast holds for data from sendGetLaborOperationsRequest, which always builds a
    // LaborOperationPartApplicationsData.
    LaborOperationSelectionPanel laborOperationSelectionPanel = new LaborOperationSelectionPanel((LaborOperationPartApplicationsData)applicationsData, frameCatalog);
    laborOperationSelectionPanel.construct();
    // Restrictions are applied after construct and before the selected products are read, so the
    // count below reflects them.
    laborOperationSelectionPanel.processApplicationRestrictions();

    List selectedProducts = laborOperationSelectionPanel.getSelectedProducts();
    // Exactly one product skips the dialog and loads its details directly.
    if (selectedProducts.size() == 1) {
      loadSelectedDiagram(applicationsData, laborPart, (LaborOperationSelectionProduct)selectedProducts.get(0));
      return;
    } else {
      LaborOperationSelectionDialog dialog = null;
      Window window = frameCatalog.getTopLevelWindow();
      // The dialog's owner is created to match the top-level window's type; any non-JDialog window
      // goes to the JFrame branch.
      if (window instanceof JDialog) {
        dialog = CatalogDetailsDialogController.INSTANCE.createLaborOperationSelectionDialog((JDialog) window, laborOperationSelectionPanel, frameCatalog, wizardPart, laborPart);
      } else {
        dialog = CatalogDetailsDialogController.INSTANCE.createLaborOperationSelectionDialog((JFrame) window, laborOperationSelectionPanel, frameCatalog, wizardPart, laborPart);
      }

      dialog.setVisible(true);
      // The choice is read right after setVisible returns; a null product loads nothing.
      LaborOperationSelectionProduct product = dialog.getSelectedProduct();
      if (product != null) {
        applicationsData.setIGVehicleMap();
        // Details are loaded for the part the dialog reports, not necessarily the laborPart passed
        // in.
        loadSelectedDiagram(applicationsData, dialog.getLaborOperationPart(), product);
      }
    }
  }

  private void loadSelectedDiagram(CatalogApplicationsData applicationsData, LaborOperationSummaryPart laborOperationPart, LaborOperationSelectionProduct selectedProduct) {
    // While another load is running the request is dropped with a warning.
    if (summaryPartListEventHelper.isLoading()) {
      logger.warn("loading labor operation - bail " + laborOperationPart);
      return;
    }
    sendLaborOperationDetailsRequest(applicationsData, laborOperationPart, selectedProduct);
  }


  private void sendGetLaborOperationsRequest(final LaborOperationSummaryPart selectedLaborPart) {
    // Without a valid year, make and model the click ends with no request.
    if(!frameCatalog.isValidYearMakeModelSelected()) {
        return;
    }
    if (summaryPartListEventHelper.isLoading()) {
      logger.warn("loading labor - bail " + selectedLaborPart);
      return;
    }
      final String baseVehicleID = frameCatalog.getBaseVehicleId();
      // Set on the event thread before the worker starts, so a second click arriving before
      // doInBackground runs already sees isLoading as true.
      summaryPartListEventHelper.setLoading(true);
      new AbstractSwingWorker<CatalogApplicationsData, Object>() {
        protected CatalogApplicationsData doInBackground() throws Exception {
          summaryPartListEventHelper.setLoading(true);

          selectedLaborPart.setSelected(true);
          String catIDPrefix = selectedLaborPart.getCatIDPrefix();
          Server server = SharedConstants.getServer();
          DefaultVehicle vehicle = frameCatalog.getIGVehicle();

          LaborOperationPartApplicationsData applicationsData = new LaborOperationPartApplicationsData(vehicle);
          SharedWizardPart wizardPart = createWizardPart(applicationsData, selectedLaborPart);
          LaborOperationSelectionRequest request = createLaborApplicationRequest(selectedLaborPart, baseVehicleID, catIDPrefix, server, applicationsData, wizardPart);
          try {
            // Failures are only logged; the applications data is still returned, possibly partly
            // filled, so done still runs the wizard step.
            request.send().waitUntilDone();
            waitForSubrequests(request);
          } catch (Throwable e) {
            logger.error("", e);
          }

          return applicationsData;
        }

        // Polls until the dependent requests are done or the maximum wait time has passed.
        private void waitForSubrequests(LaborOperationSelectionRequest request) {
          // With these values the loop checks every 50 ms, at most 20 times, about 1000 ms in all,
          // then continues even if dependent requests are still pending.
          long maxWaitTime = 1000L;
          long waitInterval = 50L;
          long totalTime = 0L;

          do {
            if (!(totalTime < maxWaitTime)) {
              break;
            }
            if (!request.isDependentRequestsDone()) {
              waitFor(waitInterval);
              totalTime += waitInterval;
              continue;
            }
            break;
          } while (true);
        }

        protected void done() {
          CatalogApplicationsData applicationsData = null;
          try {
            applicationsData = get();
            // Cleared before the wizard step so loadSelectedDiagram's isLoading check passes and
            // the click handler can set the flag again.
            summaryPartListEventHelper.setLoading(false);
              if(applicationsData!=null){
            handleShowLaborOperationSelectionWizard(applicationsData, selectedLaborPart);
                }
          } catch (Throwable throwable) {
            logger.error("", throwable);
          } finally {
            summaryPartListEventHelper.setLoading(false);
          }
        }
      }.execute();
  }

  /**
   * synchronized is needed because wait requires holding this object's monitor; an interrupt or
   * any other throwable simply ends the wait early.
   */
  private synchronized void waitFor(long interval) {
    try {
      wait(interval);
    } catch (Throwable e) {
    }
  }

  private void sendLaborOperationDetailsRequest(CatalogApplicationsData applicationsData, LaborOperationSummaryPart laborOperationSummaryPart, LaborOperationSelectionProduct selectedProduct ) {
    // A null part loads nothing; the applications data is not passed on, and handle receives null
    // because it ignores the event.
    if (laborOperationSummaryPart != null) {
        new LaborOperationClickHandler(frameCatalog, summaryContentPanel, summaryPartListEventHelper, laborOperationSummaryPart, selectedProduct).handle(null);
    }
  }
}
