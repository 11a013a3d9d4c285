/*
 * Routes mouse clicks on rows of a summary part list by the type of the part under the pointer.
 * Subcategory rows change the frame catalog's selection. VIL rows fetch a URL over HTTP and open
 * it in a browser. Diagram rows fetch diagram applications and then open, or bring to front, a
 * diagram viewer dialog. Network and SVG work runs in AbstractSwingWorker background threads, and
 * results are applied in done() on the GUI thread; a volatile isLoading flag shared by all three
 * paths allows one load at a time. handleDiagramReselectionClicked switches loading into a mode
 * that shows no viewer, queues diagrams that arrive while busy, and filters products by
 * assetNamesToDisplay.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.request.DAR0025;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.PistonThread;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.jrest.ResponseEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.DiagramDialog;
import com.syberex.ui.shared.diagram.DiagramUIData;
import com.syberex.ui.shared.diagram.SVGDataLoader;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.VILHeadingPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.DiagramProduct;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.http.Status;
import com.syberex.ui.shared.framecatalog.http.VILResponse;
import com.syberex.ui.shared.request.SharedGetDiagramsApplicationsRequest;
import com.syberex.ui.shared.util.JSONUtil;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.ui.shared.wizard.DiagramApplicationsData;
import com.syberex.ui.shared.wizard.DiagramSelectionDialog;
import com.syberex.ui.shared.wizard.DiagramSelectiondPanel;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;

/**
 * Works through three collaborators: the list panel it reads rows and selections from, the content
 * panel that caches diagram dialogs and data providers by diagram category key, and the frame
 * catalog that carries out selection, vehicle and request work.
 */
public class SummaryPartListEventHelper {

    private FrameCatalog frameCatalog;
    /**
     * The one busy-cursor thread now referenced; setBusyCursor stops it before replacing it, and
     * it is null while no busy cursor is shown.
     */
    private PistonThread thrdPiston;
    private SummaryContentPanel diagramPanel;
    /**
     * Written on worker threads in doInBackground and on the GUI thread in done(), hence volatile;
     * while true, VIL clicks and diagram loads are refused or queued.
     */
    private volatile boolean isLoading;
    private Log logger = ApplLog.getLogger(getClass());
    private SummaryPartListPanel diagramSummaryPanel;
    /**
     * Null outside reselection; while set, it both filters products in matching mode and allows
     * sendGetDiagramRequest to queue diagrams instead of dropping them.
     */
    private List<String> assetNamesToDisplay;
    /**
     * First-in, first-out queue drained one entry at a time from the diagram-applications worker's
     * done().
     */
    private List<DiagramPart> selectedDiagramsWaitingToBeDisplayed;
    /**
     * True only after handleMatchingDiagramClicked; a plain handleDiagramClicked sets it back to
     * false.
     */
    private boolean isCheckMatchingAsset = false;
    /**
     * Made false by handleDiagramReselectionClicked and reset to true at the end of the next
     * diagram-applications done(); while false no viewer dialog is opened and the busy screen is
     * cleared in that done().
     */
    private boolean isDisplayDiagram = true;

    public SummaryPartListEventHelper(SummaryPartListPanel diagramSummaryPanel, SummaryContentPanel diagramPanel, FrameCatalog frameCatalog) {
        this.diagramPanel = diagramPanel;
        this.frameCatalog = frameCatalog;
        this.diagramSummaryPanel = diagramSummaryPanel;
        // Created here and set to null only by dispose, so the helper is not meant to be used
        // after dispose.
        this.selectedDiagramsWaitingToBeDisplayed = new ArrayList<DiagramPart>();
    }

    public void dispose() {
        // Must run before frameCatalog is nulled, because getCatalogDialog returns null without
        // the catalog and the busy screen would stay on.
        setBusyScreen(getCatalogDialog(), false);
        this.frameCatalog = null;
        this.thrdPiston = null;
        this.diagramPanel = null;
        this.selectedDiagramsWaitingToBeDisplayed.clear();
        this.selectedDiagramsWaitingToBeDisplayed = null;
    }

    /**
     * Each check below resolves the row at the click point again; the first matching type wins and
     * returns, so a row is handled as a subcategory before it is tried as a diagram or VIL part.
     */
    public void handleMouseClickedEvent(MouseEvent event) {
        // False when the point is outside every list row (index -1) or the row holds no part.
        if (!isHandleEvent(event)) {
            logger.debug("No dialpart found at mouseclicked point"); 
            return;
        }
        
        if (isSubcategoryEvent(event)) {
            handleSubcategoryClickedEvent(getTreeNode(event), isDoubleClicked(event), getSubcategoryPart(event));
            return;
        }
        
        if (isDiagram(event)) {
            DiagramPart dialpart = this.getDiagram(event);
            if (dialpart != null) {
                handleDiagramClicked(dialpart);
            }
            return;
        }
        
        // Heading rows go through the same access check, so they can bring up the activation
        // dialog, but only a row that is a VILPart goes on to request a URL.
        if (isVILPart(event) || isVILHeadingPart(event)) {
            DAR0025.VILAccessControl vilAccess = frameCatalog.getVILAccessControl();
            // Access N shows the activation dialog instead of requesting anything, and busy state
            // is never turned on.
            if (DAR0025.VILAccessControl.N.equals(vilAccess)) {
                frameCatalog.showVILDisabledActivateDialog();
                return;
            }
            
            VILPart dialpart = this.getVILPart(event);
            if (dialpart != null) {
                handleVILPartClicked(dialpart);
            }
        }
    }
    
    /**
     * Asks the frame catalog for a request object for the part and returns only its URL string.
     */
    private String getVILRequestURL(VILPart part) {
        return this.frameCatalog.getVILRequestURL(part).getRequestURL();
    }
    
    /**
     * Request the VIL URL and open it in the browser.
     * 
     * @param vilPart
     */
    private void handleVILPartClicked(VILPart vilPart) {        
        if (logger.isDebugEnabled()) {
            logger.debug("selecting " + vilPart);
        }
        
        // The flag is shared with diagram loads, so a VIL click while a diagram loads is dropped,
        // not queued.
        if (this.isLoading) {
            return;
        }
        // Parts that may not launch the viewer are ignored before any busy state is shown, so
        // there is nothing to undo.
        if (!vilPart.isAllowedLaunchViewer()) {
            return;
        }
        
        // turn busy dialog on
        setBusyCursor(true);
        setBusyScreen(getCatalogDialog(), true);
        // Built on the GUI thread before the worker starts; final so the anonymous worker can
        // capture it.
        final String requestURL = getVILRequestURL(vilPart);
        if (logger.isDebugEnabled()) {
            logger.debug("request VIL URL " + requestURL);
        }
        AbstractSwingWorker<VILResponse, Object> sw = new AbstractSwingWorker<VILResponse, Object>() {
            
            @Override
            protected VILResponse doInBackground() throws Exception {
                isLoading = true;
                VILResponse vilResponse = null;
                // Any failure, including a bad response body, is only logged; null is returned so
                // done() skips the browser launch.
                try {
                    RequestEntity<?> request = new RequestEntity<Object>(HttpMethod.GET);
                    ResponseEntity<VILResponse> response = request.exchange(requestURL, VILResponse.class);
                    if (logger.isDebugEnabled()) {
                        logger.debug(JSONUtil.debugJSON(response.getBody(), true));
                    }
                    vilResponse = response.getBody();
                } catch (Throwable t) {
                    logger.error("", t);
                }
                return vilResponse;
            }
            
            @Override
            protected void done() {
                VILResponse vilResponse = null;
                try {
                    // get() yields the body from doInBackground, or null when the request failed.
                    vilResponse = get();
                    setBusyCursor(false);
                    isLoading = false;
                    
                    if (vilResponse != null) {
                        Status status = vilResponse.getStatus(); 
                        // Only a SUCCESS status code opens the browser; any other code ends with
                        // the busy state cleared and nothing shown.
                        if (Status.SUCCESS.equals(status.getCode())) {
                            String vilurl = vilResponse.getVILURL();
                            launchBrowser(getCatalogDialog(), vilurl);
                        }
                    }
                } catch (Throwable t) {
                    logger.error("", t);
                } finally {
                    setBusyCursor(false); // turn busy dialog off
                    setBusyScreen(getCatalogDialog(), false);
                    isLoading = false;
                }
                
            }

        };
        // Set before execute() so a second click arriving before doInBackground starts is already
        // refused.
        isLoading = true;
        sw.execute();            
    }

    /**
     * The dialog is the parent for loadURL and is null when the catalog's parent window is not a
     * BaseDialog.
     */
    private void launchBrowser(JDialog dialog, String url) {
        if(logger.isInfoEnabled()) {
            logger.info("launch browser to " + url);
        }
        BrandManager.getInstance().loadURL(dialog, url);
    }

    public void handleSubcategoryClickedEvent(CategoryTreeNode treeNode,
            boolean isDoubleClicked, SubcategoryPart subcategoryPart) {        
        // A fluids row is tested first, so double-clicking it does the same as a single click.
        if (subcategoryPart instanceof FluidsSubcategoryPart) {
            handleFluidsSubcategoryClicked((FluidsSubcategoryPart)subcategoryPart);
        } else if (isDoubleClicked) {
            handlePartDoubleClicked(treeNode);
        } else {
            handlePartSingleClicked(treeNode);
        }
    }
    
    /**
     * Other parts are removed before the fluid list is added, and the group key is refreshed
     * before the list is handed to the catalog.
     */
    public void handleFluidsSubcategoryClicked(FluidsSubcategoryPart part) {
        frameCatalog.removeNonSelectedParts();
        
        PartListByCategory fluidPartListByCategory = part.getPartListByCategory();
        fluidPartListByCategory.updateGroupKey();
        this.frameCatalog.addFluidsSubcateoryPartList(fluidPartListByCategory);
    }

    /**
     * Turn parts locators on for all details of this part type.
     * @param partTypeNode
     */
    public void handlePartSingleClicked(CategoryTreeNode partTypeNode) 
    {
        if (partTypeNode != null) 
        {
        	// Read from the summary panel to decide whether this click replaces or extends the
        	// selection.
        	int [] partTypeListSelctedIndices =  diagramSummaryPanel.getPartTypeListSelectedIndices(); 
        	
        	// With zero or one selected part type the other parts are removed; with several, e.g.
        	// indices {2,5}, they are kept so the new type joins them.
        	if(partTypeListSelctedIndices==null || partTypeListSelctedIndices.length<=1)
        	frameCatalog.removeNonSelectedParts();

            // set the selected part type under the selected position
            frameCatalog.updatePTPositionList(partTypeNode, true);
        }
    }   
    
   
    /**
     * True when the row under the point is a SubcategoryPart, which includes
     * FluidsSubcategoryPart.
     */
    private boolean isSubcategoryEvent(MouseEvent event) {
        if (getSubcategoryPart(event) != null) {
            return true;
        }
        return false;
    }

    /**
     * Set the asset names that are valid for this position.
     * The asset names are used to identify the correct diagram.
     * 
     * @param assetNamesToDisplay list of valid asset names.
     */
    public void setAssetsToDisplay(List<String> assetNamesToDisplay) {
        // The list is kept by reference, and clearAssetsToDisplay later empties this same list
        // object.
        this.assetNamesToDisplay = assetNamesToDisplay;
    }
    
    /**
     * Handle clicking on a diagram.  
     * We load the SV file and parse the parts for the diagram.
     * Display may be in a new window or in an existing window. 
     * 
     * @param part description of the diagram to be loaded
     */
    public void handleDiagramClicked(DiagramPart part) {
        if (part == null) {
            return;
        }
        // Leaving matching mode and dropping the asset list means names from an earlier
        // reselection no longer filter this load; clearing also tells the summary panel its asset
        // display is complete.
        isCheckMatchingAsset = false;
        clearAssetsToDisplay();
        sendGetDiagramRequest(part);
    }
    
    /**
     * Handle clicking on a diagram that has a matching asset name to a previously
     * selected position.  This is used to highlight the same diagram that is used for
     * the selected position. 
     * 
     * @param part description of the diagram to be loaded
     */
    public void handleMatchingDiagramClicked(DiagramPart part) {
        if (part == null) {
            return;
        }
        // Unlike handleDiagramClicked, the asset list set by the caller is kept so products can be
        // compared with it.
        isCheckMatchingAsset = true;
        sendGetDiagramRequest(part);
    }
    
    /**
     * Gets applications for the diagram in a worker, then on the GUI thread either opens the
     * selection wizard or loads products directly, and finally starts the next queued diagram.
     */
    private void sendGetDiagramRequest(final DiagramPart selectedDiagram) {
    	 
        // Returns before busy state is turned on, so an invalid vehicle selection leaves nothing
        // to reset.
        if (!frameCatalog.isValidYearMakeModelSelected()) {
            return;
        }
        // While another load runs, the diagram is queued only in reselection mode (asset list
        // set); otherwise the click is dropped with a warning.
        if (this.isLoading) {
        	 logger.warn("loading diagram - bail " + selectedDiagram);
        	 
        	 if(this.assetNamesToDisplay!=null)
        	 this.selectedDiagramsWaitingToBeDisplayed.add(selectedDiagram);
   
        	 return;
        }
     
        setBusyCursor(true);
        setBusyScreen(getCatalogDialog(), true);
        
        AbstractSwingWorker<CatalogApplicationsData, Object> sw = new AbstractSwingWorker<CatalogApplicationsData, Object>() {
            @Override
            protected CatalogApplicationsData doInBackground() throws Exception {
                isLoading = true;
                // Marks the part selected from the worker thread before the request is built.
                selectedDiagram.setSelected(true);
                String baseVId = frameCatalog.getBaseVehicleId();
                // The diagram's cat ID prefix is passed as the group code of the request.
                String groupName = selectedDiagram.getCatIDPrefix();
                	
                Server server = SharedConstants.getServer();
                DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
                // Wraps the current IG vehicle; doInBackground returns this object even if sending
                // fails, so done() gets non-null data unless get() throws.
                DiagramApplicationsData diagramApplicationData = new DiagramApplicationsData(igVehicle);
                
                // Keyed by the diagram part's key with the SV catalog source; done() later looks
                // up a wizard part by that same key in the application data.
                SharedWizardPart wizPart = createWizardPart(diagramApplicationData, selectedDiagram);
                
                SharedGetDiagramsApplicationsRequest diagramRequest = createDiagramApplicationRequest(selectedDiagram, baseVId, groupName, server, diagramApplicationData, wizPart);

                try {
                    // send() is followed by waitUntilDone(), blocking this worker thread until the
                    // main request ends, after which dependent requests get a bounded wait.
                    diagramRequest.send().waitUntilDone();
                    waitForSubrequests(diagramRequest);
                } catch (Throwable t) {
                    logger.error("", t);
                }
                return diagramApplicationData;
            }

            // this gets invoked in the gui thread after doInBackground has finished
            @Override
            protected void done() {
                Object result = null;
                try {
                    result = get();

                    setBusyCursor(false);
                    isLoading = false;

                    if (result != null) {
                        CatalogApplicationsData applicationData = (CatalogApplicationsData)result;
                        // Runs after isLoading is false, so the diagram load it may start is not
                        // refused by its own guard.
                        handleShowDiagramSelectionWizard(applicationData, selectedDiagram);                       

                    }
                } catch (Throwable t) {
                    logger.error("", t);
                } finally {
                    // Only reselection mode clears the busy screen here; in normal display mode it
                    // is left as set while the diagram load started above goes on.
                    setBusyCursor(false);
                    if(!isDisplayDiagram)
                    setBusyScreen(getCatalogDialog(), false);
                    isLoading = false;
                }
                
                // Drains the queue one item at a time: if diagrams A and B were queued while X
                // loaded, X's done() sends A and A's done() sends B. When B finishes the queue is
                // empty and the asset list is cleared.
                DiagramPart diagramNextWaitingToBeDisplayed = getNextDiagramWaitingToBeDisplayed();

                if(diagramNextWaitingToBeDisplayed!=null)
                	sendGetDiagramRequest(diagramNextWaitingToBeDisplayed);
                else
                	clearAssetsToDisplay();
                
                // Normal display mode returns only after any queued request has been started.
                isDisplayDiagram  =true;
            }

            // Polls in 50 ms steps for at most 1000 ms, i.e. up to 20 waits, and stops early once
            // dependent requests are done; after that the data is used as it stands.
            private  void waitForSubrequests(SharedGetDiagramsApplicationsRequest request)  {
            	long duration = 1000L;
            	long increment = 50L;
            	
            	for (long i = 0; i < duration && !request.isDependentRequestsDone(); i += increment) {
            		waitFor(increment);
            	}
            }
        };
        
        isLoading = true;
        sw.execute();
    }
 
    /**
     * Synchronized because Object.wait needs this object's monitor; nothing in this class calls
     * notify, so each call pauses for the full duration, and interruptions are swallowed.
     */
    private synchronized void waitFor(long duration) {
		try {
			wait(duration);
		} catch (Throwable th) {
		}
	}    

    /**
     * Null when the helper is disposed, the parent window is missing or is not a BaseDialog, or
     * the lookup throws; callers then skip the busy screen.
     */
    protected BaseDialog getCatalogDialog() {
        BaseDialog catalogDialog = null;
        if (this.frameCatalog != null) {
            try {
                Window catalogWindow = frameCatalog.getParentWindow();
                if (catalogWindow != null && catalogWindow instanceof BaseDialog) {
                    catalogDialog = (BaseDialog)catalogWindow;
                }
            } catch (Exception e) {
                logger.warn("Cannot retrieve catalog dialog. ", e);
            }
        }
        return catalogDialog;
    }
    
    /**
     * Wraps the part under its own key with the SV catalog source.
     */
    private SharedWizardPart createWizardPart(CatalogApplicationsData applicationData, DIALPart dialPart) {
        SharedWizardPart wizPart = new SharedWizardPart(dialPart.getDIALPartKey(), dialPart, CatalogSource.SV);
        return wizPart;
    }
    
    /**
     * Removes and returns the head of the queue; null when the queue is empty or already released
     * by dispose.
     */
    private DiagramPart getNextDiagramWaitingToBeDisplayed() {
    	DiagramPart diagramPart = null;
    	if(selectedDiagramsWaitingToBeDisplayed!=null && selectedDiagramsWaitingToBeDisplayed.size()>0)
    	diagramPart = selectedDiagramsWaitingToBeDisplayed.remove(0);
    	
    	return diagramPart;
	}

    /**
     * Empties the caller's list in place before dropping the reference, and notifies the summary
     * panel on every call, even when no list was set.
     */
    private void clearAssetsToDisplay() 
    {
        if (assetNamesToDisplay != null) {
                assetNamesToDisplay.clear();
        }
        assetNamesToDisplay = null;
        this.diagramSummaryPanel.completeDisplayDiagramAssets();

    }

    /**
     * Resolves the row again through getDiagram; true only for a DiagramPart.
     */
    protected boolean isDiagram(MouseEvent event) {
        DiagramPart dialPart = getDiagram(event);
        if (dialPart != null) {
            return true;
        }
        return false;
    }

    private boolean isVILPart(MouseEvent event) {
        VILPart dialPart = getVILPart(event);
        if (dialPart != null) {
            return true;
        }
        return false;
    }

    private boolean isVILHeadingPart(MouseEvent event) {
        VILHeadingPart dialPart = getVILHeadingPart(event);
        if (dialPart != null) {
            return true;
        }
        return false;
    }

    /**
     * Only a count of exactly 2 counts as a double click; a count of 3 is handled as a single
     * click.
     */
    protected boolean isDoubleClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Display SVG and get part locators for the diagram (aka. drilldown).
     * Create the diagram dialog before loading diagram data.
     * In case load takes some time, diagram data is loaded in the worker thread. 
     * 
     * @param dialPart description of the diagram to be loaded
     * @param diagramProduct diagram product to be loaded
     */
    private void loadSelectedDiagram(final DiagramPart dialPart, final DiagramProduct diagramProduct) 
    {
        // Returns without queueing; only sendGetDiagramRequest queues work.
        if (this.isLoading) {
            logger.warn("loading diagram - bail " + dialPart);
            return;
        }

        final Diagram selectedDiagram = new Diagram();
        selectedDiagram.setBaseVehicleId(this.frameCatalog.getBaseVehicleId());
        selectedDiagram.setAssetName(diagramProduct.getAssetName());
        selectedDiagram.setAssetBrand(diagramProduct.getAssetBrand());
        selectedDiagram.setAssetSource(diagramProduct.getAssetSource());
        selectedDiagram.setCategoryName(dialPart.getDescription());
        selectedDiagram.setCategoryQualifier(diagramProduct.getAppNotes());
        selectedDiagram.setRestrictions(diagramProduct.getRestrictions());
        // Runs after every field above is set, before the key is read by the dialog and cache
        // lookups below.
        selectedDiagram.constructKey();

        // turn busy dialog on
        setBusyCursor(true);
        setBusyScreen(getCatalogDialog(), true);

        // create, display viewer dialog
        // don't load data if diagram already loaded
        // (dialog construction is done in GUI thread)
        if(this.isDisplayDiagram) {
            launchViewerDialog(selectedDiagram);
            if (isDiagramLoaded(selectedDiagram)) {
                setBusyCursor(false); // turn busy dialog off
                setBusyScreen(getCatalogDialog(), false);
                return;
            }
        }

        // load data in worker thread
        AbstractSwingWorker<DiagramDataProvider, Object> sw = new AbstractSwingWorker<DiagramDataProvider, Object>() {
            @Override
            protected DiagramDataProvider doInBackground() throws Exception {
                isLoading = true;

                String key = selectedDiagram.getDiagramCategorykey();
                // A cached provider is returned as is; the SVG loader only runs when none exists
                // for the key.
                DiagramDataProvider dataProvider = diagramPanel.getDataProvider(key);
                if (dataProvider == null) {
                    DiagramDialog dialog = diagramPanel.getDialog(key);
                    SVGDataLoader diagramLoader = new SVGDataLoader(diagramPanel, dialog);
                    diagramLoader.loadData(diagramProduct);
                    // On a load error the dialog is unregistered, hidden and disposed so no empty
                    // viewer stays open, and null makes done() skip the update.
                    if (diagramLoader.isError()) {
                        if (dialog != null) {
                            // diagram failed to load
                            // make sure there isn't a dialog lurking out there
                            diagramPanel.removeDialog(key);
                            dialog.setVisible(false);
                            dialog.dispose();
                        }
                        return null;
                    }
                    DiagramUIData svgData = diagramLoader.getSVGData();
                    dataProvider = constructDataProvider(svgData, selectedDiagram);
                }
                return dataProvider;
            }

            @Override
            protected void done() {
                DiagramDataProvider dataProvider = null;
                try {
                    dataProvider = get();

                    // Only a loaded provider is cached and shown, its parts requested, and the
                    // vehicle added to history.
                    if (dataProvider != null) {
                        updateViewerData(selectedDiagram, dataProvider);
                        frameCatalog.addVehicleHistory();
                    }
                } catch (Throwable t) {
                    logger.error("", t);
                } finally {
                    // Only the cursor and flag are reset here; the busy screen is left as it is.
                    setBusyCursor(false); // turn busy dialog off
                    isLoading = false;
                }
            }
        };
        sw.execute();
    }
    
    /**
     * A null dialog is ignored, so callers need not check getCatalogDialog.
     */
    private void setBusyScreen(BaseDialog dialog, boolean isBusyScreen) {
        if (dialog != null) {
            logger.trace("Set busy to " + isBusyScreen + " for dialog " + dialog);
            dialog.setBusy(isBusyScreen);
        }
    }
    
    /**
     * Check to see if there is a matching asset name between the passed
     * diagram product and the asset name lists.
     * 
     * @param diagramProduct product to compare to asset name list
     * @return true if there is a match of asset name to list.
     */
    private boolean hasMatchingAssetNames(DiagramProduct diagramProduct) {
        boolean isMatching = false;
        if (assetNamesToDisplay != null) {
            int count = assetNamesToDisplay.size();
            for (int i = 0; i < count; i++) {
                if (assetNamesToDisplay.get(i).equals(diagramProduct.getAssetName())) {
                    return true;
                }
            }
        } else {
            return isMatching;
        }
        return isMatching;
    }
    
    /**
     * Asks the content panel whether data for this diagram's category key is already cached.
     */
    private boolean isDiagramLoaded(Diagram diagram) {
        String key = diagram.getDiagramCategorykey();
        return this.diagramPanel.isDiagramLoaded(key);
    }
    
    private boolean isDiagramOpen(Diagram diagram) {
        String key = diagram.getDiagramCategorykey();
        return this.diagramPanel.isDiagramDialogOpen(key);
    }
    
    /**
     * Show existing diagram viewer or display new window for diagram viewer.  
     * 
     * @param diagram Diagram to display.
     */
    private void launchViewerDialog(Diagram diagram) {
        if (isDiagramOpen(diagram)) {
            String key = diagram.getDiagramCategorykey();
            DiagramDialog dialog = this.diagramPanel.getDialog(key);
            // The dialog can be missing from the panel even when reported open; then nothing is
            // brought forward.
            if (dialog != null) {
                dialog.toFront();
            }
        } else {
            showViewer(diagram);
        }
    }
    
    
    /**
     * Caches the provider first so later clicks find it, then updates the open dialog if any, then
     * asks the catalog for the diagram's parts.
     */
    private void updateViewerData(Diagram diagram, DiagramDataProvider diagramDataProvider) {
        String key = diagram.getDiagramCategorykey();
        this.diagramPanel.addDataProvider(key, diagramDataProvider);
        DiagramDialog dialog = this.diagramPanel.getDialog(key);
        if (dialog != null) {        
            dialog.updateDataProvider(diagramDataProvider);
        }
        getPartsFromDiagram(diagramDataProvider);
    }
    
    /**
     * Creates the dialog, centres it on the catalog's top-level window, shows it, then registers
     * it under the category key so isDiagramOpen and getDialog can find it.
     */
    private DiagramDialog showViewer(Diagram diagram) {
        DiagramDialog dialog = this.diagramPanel.createDiagramDialog(diagram);
        dialog.setLocationRelativeTo(this.frameCatalog.getTopLevelWindow());
        dialog.setVisible(true);
        String key = diagram.getDiagramCategorykey();
        this.diagramPanel.addDialog(key, dialog);
        
        return dialog;
    }
    
    /**
     * Combines the parsed SVG document and SV file name with the diagram's asset brand and source.
     */
    private DiagramDataProvider constructDataProvider(DiagramUIData svgdata, Diagram diagram) {
        Document doc = svgdata.getSVGDocument();
        String svfilename = svgdata.getSVFileName();
        String assetBrand = diagram.getAssetBrand();
        String assetSource = diagram.getAssetSource();
        return new DiagramDataProvider(diagram, doc, svfilename, assetBrand, assetSource);        
    }

	/**
	 * Press, release, enter and exit have no effect; only clicks are handled.
	 */
	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

    private void getPartsFromDiagram(DiagramDataProvider diagramDataProvider) {
        this.frameCatalog.sendGetPartsForDiagram(diagramDataProvider);
    }

    /**
     * Starting always stops any running thread first, so at most one PistonThread is referenced;
     * stopping with none running does nothing.
     */
    private void setBusyCursor(boolean isBusy) {
        if (isBusy) {
            if (this.thrdPiston != null) {
                thrdPiston.setDone(true);
                this.thrdPiston = null;
            }
            this.thrdPiston = new PistonThread(this.frameCatalog);
            this.thrdPiston.setDone(false);
            this.thrdPiston.start();
        } else {
            if (this.thrdPiston != null) {
                this.thrdPiston.setDone(true);
                this.thrdPiston = null;
            }
            
        }   
    }

    /**
     * Null when there is no part at the point or it is not a DiagramPart.
     */
    private DiagramPart getDiagram(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart instanceof DiagramPart) {
            return (DiagramPart)dialPart;
        }
        return null;
    }

    private VILPart getVILPart(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart instanceof VILPart) {
            return (VILPart)dialPart;
        }
        return null;
    }

    private VILHeadingPart getVILHeadingPart(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart instanceof VILHeadingPart) {
            return (VILHeadingPart)dialPart;
        }
        return null;
    }

    private SubcategoryPart getSubcategoryPart(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart instanceof SubcategoryPart) {
            return (SubcategoryPart)dialPart;
        }
        return null;
    }
    
    protected boolean isHandleEvent(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart == null) {
            return false;
        }
        return true;
    }
    
    /**
     * -1 from the panel means no row at the point, so no part is looked up.
     */
    private DIALPart getDIALPart(MouseEvent event) {        
        Point point = event.getPoint();
        int offset = this.diagramSummaryPanel.getListIndexAtPoint(point);
        if (offset == -1) {
            return null;
        }        

        return this.diagramSummaryPanel.getDIALPartAt(offset);
    }
    
    /**
     * Select part category.  
     * 
     * @param partCategoryNode Part Category tree node to select the corresponding part position
     */
    protected void handlePartDoubleClicked(CategoryTreeNode partCategoryNode) {
        // A click on a row without a tree node does nothing.
        if (partCategoryNode != null) {
            this.frameCatalog.selectTreeNode(partCategoryNode);
        }
    }

    /**
     * Null when no part is at the point; otherwise the part's own tree node, which may itself be
     * null.
     */
    public CategoryTreeNode getTreeNode(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart == null) {
            return null;
        }
        return dialPart.getCategoryTreeNode();
    }

    private void handleShowDiagramSelectionWizard(CatalogApplicationsData applicationData, DiagramPart dialPart) {
        // Looks up the wizard part under the diagram part's key; if none is found nothing is
        // loaded.
        SharedWizardPart wizPart = applicationData.getWizardPart(dialPart.getDIALPartKey());
        if (wizPart != null) {
            if (!isShowDiagramSelectionWizard(dialPart, wizPart)) {
                // process all diagram products
                loadDiagramProducts(wizPart, dialPart);
            } else {                
                launchDiagramSelectionDialog(applicationData, wizPart, dialPart);
            }
        }
    }
              
    /**
     * Determine if the diagram wizard should be displayed.
     * The wizard is displayed if there is more than one product.
     * If this is checking matching assets, then all the products
     * must match the asset list.
     * 
     * @param dialPart
     * @param wizPart
     * @return true if wizard should be displayed
     */
    private boolean isShowDiagramSelectionWizard(DiagramPart dialPart, SharedWizardPart wizPart) {
        // Example: 3 products outside matching mode show the wizard; in matching mode they show it
        // only if every enabled product's asset is in the list, otherwise only the matching
        // products load directly. With 1 product the wizard never shows.
        boolean isShowWizard = false;
        if (wizPart.getProductCount() > 1) {
            if (!isCheckMatchingAsset) {
                isShowWizard = true;
            } else {
                if (hasAllProductsMatchingAssetNames(wizPart, dialPart)) {
                    isShowWizard = true;
                }
            }
        }
        return isShowWizard;
    }
    
    private boolean hasAllProductsMatchingAssetNames(SharedWizardPart wizPart, DiagramPart dialPart) {
        boolean hasAllProductsMatchingAssets = true;
        List<SharedProduct> enabledProductList = wizPart.getEnabledProducts();
        int diagramProductCount = enabledProductList.size();
        for (int i = 0; i < diagramProductCount; i++) {
            DiagramProduct diagramProduct = (DiagramProduct)enabledProductList.get(i);
            // Only called from isShowDiagramSelectionWizard inside matching mode, so the flag test
            // here is always true; the first product without a matching asset ends the loop.
            if (isCheckMatchingAsset && !hasMatchingAssetNames(diagramProduct)) {
                hasAllProductsMatchingAssets = false;
                break;
            }
        }
        return hasAllProductsMatchingAssets;
    }
    
    /**
     * Loop through all the diagram products, and display each one.
     * 
     * @param wizPart wizard part contains the diagram products for the diagram.
     * @param dialPart description of the diagram 
     */
    private void loadDiagramProducts(SharedWizardPart wizPart, DiagramPart dialPart) {
        // The count comes from getProductCount while the items come from the enabled list; an
        // index past that list lands in the catch, which logs and clears busy state.
        int productCount = wizPart.getProductCount();
        List<SharedProduct> enabledProducts = wizPart.getEnabledProducts();
        try {
	        for (int i = 0; i < productCount; i++) {
	            DiagramProduct diagramProduct = (DiagramProduct)enabledProducts.get(i);
	            // In matching mode only products whose asset name is in the list are loaded;
	            // otherwise each one is.
	            if (isCheckMatchingAsset) {
	                if (hasMatchingAssetNames(diagramProduct)) {
	                	loadSelectedDiagram(dialPart, diagramProduct);
	                }
	            } else {
	                loadSelectedDiagram(dialPart, diagramProduct);
	            }
	        }
        } catch(Exception e) {
        	 logger.warn("Cannot load diagram "+dialPart+".  No product available.");
     	     setBusyCursor(false); 
     	     setBusyScreen(getCatalogDialog(), false);
        }

        
        // Runs after the loop whether or not loading threw.
        processDiagramAssetNotFound(dialPart, enabledProducts);
    }
    
	/**
	 * Check if the selected part unselection message is by
	 * asset. If yes, find the diagram asset and compare if it is found 
	 * in the list of the product for the wizard part.
	 * If the asset name is not found, this processes it with the part asset notfound handler. 
	 * 
	 * @param part
	 * @param products
	 */
    private void processDiagramAssetNotFound(DiagramPart part, List<SharedProduct> products) {
	    // Only reselection mode checks this; the message supplies the asset name to reselect for
	    // the part, and an empty or null name ends the check.
	    if(!this.isDisplayDiagram) {
	    	
	    	UnselectDIALPartMessage unselectDIALPartMessage = UnselectDIALPartMessage.getInstance();
	    	String assetNameToReselect = unselectDIALPartMessage.getAssetNameToReselect(this.frameCatalog, part);
	    	
	    	if(StringUtil.isNotEmpty(assetNameToReselect)) {
	    		
		    	boolean matchFound = false;
		        for (int i = 0; i < products.size(); i++) {
		        	DiagramProduct product = (DiagramProduct)products.get(i);
		        	String assetName = product.getAssetName();
		        	// Exact match on asset name; the first match stops the search and nothing else
		        	// is done.
		        	if(assetName.equals(assetNameToReselect)) {
		        		matchFound =true;
		        		break;
		        	}
		        }
		        
		        if(matchFound==false){
		        	// Hands the part back to the message when no enabled product carries the asset
		        	// name to reselect.
		        	unselectDIALPartMessage.processDiagramAssetNotFound(this.frameCatalog,part);
		        	return;
		        }
	    	}
	    }
	}
 
	private void launchDiagramSelectionDialog(CatalogApplicationsData applicationData, SharedWizardPart wizPart, DiagramPart dialPart) {
        // The panel is built and application restrictions applied before its selection is read;
        // when exactly one product stays selected it loads directly with no dialog.
        DiagramSelectiondPanel diagramPanel = new DiagramSelectiondPanel(applicationData, this.frameCatalog);
        diagramPanel.construct();
        diagramPanel.processApplicationRestrictions();
        List<?> selectedProducts = diagramPanel.getSelectedProducts();

        DiagramSelectionDialog diagramSelectionDialog = null;
        if (selectedProducts.size() == 1) {
            loadSelectedDiagram(dialPart, (DiagramProduct)selectedProducts.get(0));
        } else {
            // show dialog for diagram selection
            Window topWindow = this.frameCatalog.getTopLevelWindow();
            if (topWindow instanceof JDialog) {
                diagramSelectionDialog = CatalogDetailsDialogController.INSTANCE.createDiagramSelectionDialog((JDialog)topWindow, diagramPanel, this.frameCatalog,
                        wizPart, dialPart);
            } else {
                // Any top-level window that is not a JDialog is cast to JFrame.
                diagramSelectionDialog = CatalogDetailsDialogController.INSTANCE.createDiagramSelectionDialog((JFrame)topWindow, diagramPanel, this.frameCatalog,
                        wizPart, dialPart);
            }            
            diagramSelectionDialog.setVisible(true);

            // Read right after setVisible returns; null means no choice was made and nothing is
            // loaded.
            DiagramProduct selectedProduct = diagramSelectionDialog.getSelectedProduct();
            if (selectedProduct != null) {
                // The vehicle map is set and the vehicle updated from the product's restrictions
                // before the diagram for the part the dialog chose is loaded.
                applicationData.setIGVehicleMap();
                DiagramPart selectedPart = diagramSelectionDialog.getDiagramPart();
                updateVehicleRestrictions(applicationData, selectedProduct);
                loadSelectedDiagram(selectedPart, selectedProduct);
            }
        }
    }

     /**
     * Update vehicle to user selected attributes
     * 
     * @param applicationData
     * @param diagramProduct
     */
    private void updateVehicleRestrictions(CatalogApplicationsData applicationData, DiagramProduct diagramProduct) {
        // Nothing changes for a product without restrictions or when there is no IG vehicle.
        if (!diagramProduct.hasRestrictions()) {
            return;
        }
        DefaultVehicle igVehicle = this.frameCatalog.getIGVehicle();
        if (igVehicle == null) {
            return ;
        }
        for (ProductRestriction productRestriction : diagramProduct.getRestrictions().getRestictions()) {
            String restrictionNameID = productRestriction.getRestrictionNameID();
            Integer answerID = productRestriction.getAnswerIDAsInteger();
            IGQuestion igQuestion = applicationData.getQuestion(restrictionNameID);
            // A restriction is applied only when both the application data and the vehicle know
            // the question; others are skipped.
            if ((igQuestion != null) && igVehicle.hasQuestion(restrictionNameID)) {
                updateVehicleWithQuestion(igVehicle, igQuestion, answerID);
            }
        }

        // update vehicle header and persist vehicle string afterwards
        this.frameCatalog.setVehicleLabel();
        this.frameCatalog.saveCurrentVehicleString();        
    }

    /**
     * Update vehicle answer for question
     *  
     * @param igVehicle
     * @param igQuestion
     * @param answerIdAsInteger
     */
    private void updateVehicleWithQuestion(DefaultVehicle igVehicle, IGQuestion igQuestion, Integer answerIdAsInteger) {
        // An answer ID missing from the question's answer map yields null, and then the vehicle is
        // left unchanged.
        if (!igVehicle.hasQuestions()) {
            return;
        }
        String questionID = igQuestion.getID();
        IGAnswer vehicleAnswer = getAnswerFromQuestion(igVehicle, questionID, answerIdAsInteger);
        if (vehicleAnswer != null) {
            IGQuestion igVehQuestion = igVehicle.getQuestion(questionID);
            if (igVehQuestion == null) {
                return;
            }
            igVehQuestion.setAnswer(vehicleAnswer);
            // Keeps the recommended attributes of the vehicle in step with the answer just set on
            // the vehicle.
            updateRecommendedAttributes(igVehicle, questionID, vehicleAnswer);
        }
    }
    
    private void updateRecommendedAttributes(DefaultVehicle igVehicle, String questionID, IGAnswer vehicleAnswer) {
        String baseVehicleId = igVehicle.getVehicleId();
        // Looked up by the vehicle's ID; a vehicle with no recommended attributes, or without this
        // question among them, is left as is.
        RecommendedAttributes recommendedAttributes = VehicleConfigUtil.getInstance().getRecommendedAttributes(baseVehicleId);
        if (recommendedAttributes != null) {

            IGQuestion igQuestion = recommendedAttributes.getRecommendedAttribQuestion(questionID);
            if (igQuestion != null) {
                igQuestion.setAnswer(vehicleAnswer);
            }
        }
    }

    /**
     * Retrieve appropriate IGAnswer with specified answer ID from the vehicle's question.
     *  
     * @param igVehicle vehicle holding the question
     * @param questionID ID of the question to retrieve answer from
     * @param answerIDAsInteger answer ID
     * @return IGAnswer, null if question or answer ID is invalid 
     */
    private IGAnswer getAnswerFromQuestion(DefaultVehicle igVehicle, String questionID, Integer answerIDAsInteger) {
        // Null when the vehicle lacks the question; otherwise the answer map lookup decides the
        // result.
        IGQuestion igQuestion = igVehicle.getQuestion(questionID);
        if (igQuestion == null) {
            return null;
        }
        return igQuestion.getAnswerFromAnswerMap(answerIDAsInteger);
    }

	public boolean handleDiagramReselectionClicked(String diagramKey,List<String> assetNames) 
	{
		boolean isPartReselected =false;
		// Mode and asset list are set before the part is looked up; if no part matches they stay
		// set until a later diagram-applications done() or handleDiagramClicked resets them.
		this.isDisplayDiagram = false;
		this.setAssetsToDisplay(assetNames);
		
		DiagramPart diagramPart = this.diagramPanel.getDiagramPart(diagramKey);
		if(diagramPart!=null) {
			
			isPartReselected=true;
			// Starts the request and returns at once, since the work runs in a worker.
			handleMatchingDiagramClicked(diagramPart);
		}
		
		// turn busy dialog off
        setBusyCursor(false); 
        setBusyScreen(getCatalogDialog(), false);
        
        // True only when the content panel had a diagram part for the key.
        return isPartReselected;
	}
	
	public SharedGetDiagramsApplicationsRequest createDiagramApplicationRequest(DiagramPart selectedDiagram,String baseVId,String groupCode,Server server,CatalogApplicationsData diagramApplicationData,SharedWizardPart wizPart)
	{
		// Called from the diagram worker's doInBackground, so the catalog builds the request off
		// the GUI thread.
		return this.frameCatalog.createDiagramApplicationRequest(selectedDiagram, baseVId, groupCode, server, diagramApplicationData, wizPart);
	}	
}
