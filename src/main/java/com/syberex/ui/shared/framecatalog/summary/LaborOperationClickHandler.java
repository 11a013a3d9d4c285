/*
 * Handles a click on a labor operation summary entry by fetching its details off the event thread,
 * then merging its part types into the frame catalog and opening a details dialog. handle starts a
 * Swing worker whose background step builds the request through the frame catalog and blocks until
 * it completes. On success, done adds a category list for the operation and for each optional
 * operation, then shows the dialog. The event helper's busy cursor, busy screen and loading flag
 * are set around the worker and cleared in done's finally block, so the UI is restored even when
 * the request or the dialog fails.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.LaborOperationPartListByCategory;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.SortCode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.labor.AbstractLaborOperation;
import com.syberex.ui.shared.labor.LaborDIALPart;
import com.syberex.ui.shared.labor.LaborOperation;
import com.syberex.ui.shared.labor.LaborOperationDetailsDialog;
import com.syberex.ui.shared.labor.LaborOperationDetailsResponseResult;
import com.syberex.ui.shared.labor.OptionalOperation;
import com.syberex.ui.shared.request.LaborOperationGetDetailsRequest;

import java.awt.event.MouseEvent;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Process the user click of a Labor Operation.
 */
public class LaborOperationClickHandler implements SummaryPartClickHandler {
  private Log logger = ApplLog.getLogger(getClass());
  private SummaryPartListEventHelper eventHelper;
  /**
   * Captured at construction; handle ignores its mouse event and always acts on this part and
   * product.
   */
  private LaborOperationSummaryPart selectedLaborPart;
  private FrameCatalog frameCatalog;
  private SummaryContentPanel summaryContentPanel;
  private LaborOperationSelectionProduct laborProduct;

  /**
   * Constructor
   *
   * @param frameCatalog
   * @param summaryContentPanel
   * @param eventHelper
   * @param selectedLaborPart
   * @param laborProduct
   */
  public LaborOperationClickHandler(FrameCatalog frameCatalog, SummaryContentPanel summaryContentPanel,
                                    SummaryPartListEventHelper eventHelper,
                                    LaborOperationSummaryPart selectedLaborPart,
                                    LaborOperationSelectionProduct laborProduct) {
    this.frameCatalog = frameCatalog;
    this.summaryContentPanel = summaryContentPanel;
    this.eventHelper = eventHelper;
    this.selectedLaborPart = selectedLaborPart;
    this.laborProduct = laborProduct;
  }

  /**
   * Handle a mouse event.
   *
   * @param mouseEvent
   * @see SummaryPartClickHandler#handle(MouseEvent)
   */
  @Override
  public void handle(MouseEvent mouseEvent) {
    // The event argument is not read, which is why LaborOperationSelectionHelper can call
    // handle(null).
    handleLaborOperationPartClicked(selectedLaborPart, laborProduct);
  }


  private void handleLaborOperationPartClicked(final LaborOperationSummaryPart selectedLaborPart, final LaborOperationSelectionProduct laborProduct) {
    logger.debug("selected labor operation " + selectedLaborPart);

    // Set on the calling thread before the worker starts, so the busy state is visible for the
    // whole request; both are undone in done's finally block.
    eventHelper.setBusyCursor(true);
    eventHelper.setBusyScreen(eventHelper.getCatalogDialog(), true);

    new AbstractSwingWorker<LaborOperationDetailsResponseResult, Object>() {
      protected LaborOperationDetailsResponseResult doInBackground() throws Exception {
        // LaborOperationSelectionHelper checks isLoading before creating a handler, so this flag
        // keeps a second details request from starting while this one runs.
        eventHelper.setLoading(true);

        LaborOperationGetDetailsRequest laborOperationRequest = createLaborOperationRequest(selectedLaborPart, laborProduct);
        try {
          // waitUntilDone blocks the worker thread, not the event thread, until the response has
          // arrived.
          laborOperationRequest.send().waitUntilDone();
          return laborOperationRequest.getResponseResult();
        } catch (Throwable e) {
          logger.error("", e);
          // Any failure becomes a null result, so done skips the catalog update and the dialog but
          // still clears the busy state.
          return (LaborOperationDetailsResponseResult) null;
        }
      }

      protected void done() {
        LaborOperationDetailsResponseResult result = null;
        try {
          // get returns the background result; anything it throws is caught below and only logged.
          result = get();
          // A null or error result leaves the catalog unchanged and opens no dialog.
          if (result != null && !result.isError()) {
            LaborOperation laborOperation = result.getLaborOperation();

            addLaborIntoMainPartTypeList(selectedLaborPart, laborOperation);
            // Cursor and loading flag are cleared before the dialog is shown because finally runs
            // only after launchLaborOperationDialog returns; the busy screen stays on until then.
            eventHelper.setBusyCursor(false);
            eventHelper.setLoading(false);
            launchLaborOperationDialog(laborOperation, selectedLaborPart);
          }
        } catch (Throwable throwable) {
          logger.error("", throwable);
        } finally {
          eventHelper.setBusyCursor(false);
          eventHelper.setBusyScreen(eventHelper.getCatalogDialog(), false);
          eventHelper.setLoading(false);
        }
      }
    }.execute();
  }


  /**
   * Builds the heading for one operation. For example, a category key of "Labor Operation: K" and
   * a category ID of "C" give the key "Labor Operation: K-C", used for all three DIALPartKey
   * fields.
   */
  private HeadingDIALPart createHeadingDIALPart(LaborOperationSummaryPart laborOperationSummaryPart, AbstractLaborOperation laborOperation) {
    String headerDescription = laborOperation.getDisplayNameWithHeadingHour();
    String docMode = laborOperation.getCategoryID();
    HeadingDIALPart.HeadingType headingType = HeadingDIALPart.HeadingType.LO;
    String dialPartKeyStr = laborOperationSummaryPart.getLaborOperationPartTypeCategorykey() + "-" + docMode;
    DIALPartKey dialPartKey = new DIALPartKey(dialPartKeyStr, dialPartKeyStr, dialPartKeyStr);
    HeadingDIALPart headingDIALPart = new HeadingDIALPart(dialPartKey, headerDescription, headingType);
    return headingDIALPart;
  }

  private void addLaborIntoMainPartTypeList(LaborOperationSummaryPart laborOperationSummaryPart, LaborOperation laborOperation) {
    // Both branches first drop non-selected parts; only the non-PnA360 branch adds the labor
    // operation's part lists.
    if (LocalSettings.getInstance().isPnA360()) {
      frameCatalog.removeNonSelectedParts();
    } else {
      frameCatalog.removeNonSelectedParts();

      List laborDIALParts = laborOperation.getPartTypes();
      PartListByCategory partListByCategory = createLaborOperationPLC(createHeadingDIALPart(laborOperationSummaryPart, laborOperation), laborOperation, laborDIALParts);
      // A list left empty after filtering is not added, so an operation with no checkable part
      // types adds no heading.
      if (partListByCategory.hasParts()) {
        this.frameCatalog.addLaborOperationParts(partListByCategory);
      }

      // Each optional operation gets its own heading and list, added after the main operation's
      // list in iteration order.
      for (OptionalOperation optionalOperation : laborOperation.getOptionalOperations()) {
        List laborDIALPartOptions = optionalOperation.getPartTypes();
        PartListByCategory partListByCategoryOptional = createLaborOperationPLC(createHeadingDIALPart(laborOperationSummaryPart, optionalOperation), optionalOperation, laborDIALPartOptions);
        if (partListByCategoryOptional.hasParts()) {
          this.frameCatalog.addLaborOperationParts(partListByCategoryOptional);
        }
      }
    }
  }

  /**
   * The raw lists from getPartTypes are treated here as LaborDIALPart lists. Only checkable parts
   * contribute their CTR0314 value; post-processing runs before the A-Z sort.
   */
  private PartListByCategory createLaborOperationPLC(HeadingDIALPart headingDIALPart, AbstractLaborOperation laborOperation, List<LaborDIALPart> laborDIALParts) {
    PartListByCategory partListByCategory = constructPLC(headingDIALPart, laborOperation);

    for (LaborDIALPart laborDIALPart : laborDIALParts) {
      if (!laborDIALPart.isCheckable()) {
        continue;
      }
      partListByCategory.addCTR0314(laborDIALPart.getCTR0314());
    }
    partListByCategory.postProcessParts();
    partListByCategory.sort(SortCode.AZ);
    return partListByCategory;
  }

  /**
   * The list is keyed and titled from the heading and initialized before any parts are added to
   * it.
   */
  private PartListByCategory constructPLC(HeadingDIALPart headingDialPart, AbstractLaborOperation laborOperation) {
    DIALPartKey dialPartKey = headingDialPart.getDIALPartKey();
    String displayDesc = headingDialPart.getDisplayDesc();
    PartListByCategory partListByCategory = new LaborOperationPartListByCategory(dialPartKey, displayDesc, headingDialPart, laborOperation);
    partListByCategory.initialize();
    return partListByCategory;
  }

  private void launchLaborOperationDialog(LaborOperation laborOperation, LaborOperationSummaryPart laborOperationSummaryPart) {
    // The summary content panel builds the dialog, which is then placed relative to the catalog's
    // top-level window.
    final LaborOperationDetailsDialog dialog = summaryContentPanel.createLaborOperationDialog(laborOperation, laborOperationSummaryPart);
    dialog.setLocationRelativeTo(frameCatalog.getTopLevelWindow());
    dialog.setVisible(true);
  }

  /**
   * Runs on the worker thread; request creation is delegated to the frame catalog.
   */
  private LaborOperationGetDetailsRequest createLaborOperationRequest(LaborOperationSummaryPart laborOperationSummaryPart, LaborOperationSelectionProduct laborProduct) {
    return frameCatalog.createLaborOperationDetailsRequest(laborOperationSummaryPart, laborProduct);
  }
}
