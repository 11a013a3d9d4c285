/*
 * Abstract Swing panel for a vehicle parts catalog: the user picks a vehicle by year, make and
 * model in the top panel, then selects categories, search text or diagrams in the center panel,
 * and the matching parts are requested from the server and shown in the part type list. The panel
 * holds the current vehicle through the top panel, one part list per category code inside the part
 * type list panel, and the application and question data used by the catalog details (wizard)
 * panel. Results and user actions leave the panel in two ways: notifications and point-to-point
 * events through one DefaultObservable, and broadcast events through the EventManager singleton.
 * The constructor builds the panels before it wires listeners, and dispose unregisters everything
 * and nulls the panels. After dispose, only the methods that check isDisposed or a null field may
 * still be called.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.common.wobject.DialConstants;
import com.syberex.dca.CategoryName;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.Server;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerException;
import com.syberex.dca.ServerListener;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.UnsolicitedMessageEvent;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.DAR0025;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.event.DefaultObservable;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.PistonThread;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.event.AddPLCToPartTypesListCompleteEvent;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.PriceSinglePartEvent;
import com.syberex.ui.shared.event.ResetCatalogEvent;
import com.syberex.ui.shared.event.SetBuyersGuideAppEvent;
import com.syberex.ui.shared.event.ShowWizardEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.event.VINScanEmailDataEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.http.VILRequest;
import com.syberex.ui.shared.framecatalog.http.VINLicenseNoRequest;
import com.syberex.ui.shared.framecatalog.parttype.PartTypeContainer;
import com.syberex.ui.shared.framecatalog.parttype.PartTypeListPanel;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.framecatalog.summary.SMSRequestedParts;
import com.syberex.ui.shared.framecatalog.summary.VILPart;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchFactory;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.IGModelsComboBox;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.MakesComboBox;
import com.syberex.ui.shared.pref.PanelOptCatalog;
import com.syberex.ui.shared.request.BatchRequestCompletListner;
import com.syberex.ui.shared.request.CalloutRequestResult;
import com.syberex.ui.shared.request.GetDiagramCalloutRequest;
import com.syberex.ui.shared.request.GetOftenSoldWithRequest;
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;
import com.syberex.ui.shared.request.LaborOperationGetDetailsRequest;
import com.syberex.ui.shared.request.LaborOperationSelectionRequest;
import com.syberex.ui.shared.request.PointToPointBatchRequest;
import com.syberex.ui.shared.request.SharedGetApplicationsRequest;
import com.syberex.ui.shared.request.SharedGetDiagramsApplicationsRequest;
import com.syberex.ui.shared.request.SharedGetIGPartRequest;
import com.syberex.ui.shared.request.SharedGetPartsByTextRequest;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.util.StringUtil;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Base catalog that subclasses complete with preferences, license state, VIL and VIN decoder
 * requests and mobile scan support. As a ServerListener it shows a busy "piston" while a request
 * is outstanding. As an EventObserver it reacts to VIN scan and process completion events. As a
 * PartTypeSortListener it re-sorts the part type list.
 */
public abstract class FrameCatalog extends JPanel implements ServerListener, 
EventObserver, PartTypeSortListener {
    /**
     * Base vehicle ID sent when there is no vehicle, and always sent for general purpose
     * categories.
     */
    private static final String BASE_VEH_ID_ZERO = "0";
    public static final String NONE_STR = "NONE";
    
    /**
     * True only while showParts runs. While it is true, setModelChanges leaves categories and
     * parts alone, and handleTreeSelection accepts disabled category nodes.
     */
    private boolean bWCAP;
    /**
     * Component last recorded as focused; the traverse methods and checkTabbedPaneFocus read it.
     * It starts at YEAR because the top panel's year field comes first.
     */
    private FrameCatalogFocus focusOnComp = FrameCatalogFocus.YEAR;
    /**
     * Set true just before removeSelectedChildren removes a tree selection path in code, and set
     * false just before expandSelectedNodes selects a row in code. It is public, so tree selection
     * handling outside this class can tell these changes from user clicks.
     */
    public boolean bVetoValueChanged;
    /**
     * True after construction and set false by handleReset; no method here reads it back.
     */
    public boolean bReset;
    /**
     * Created in the constructor with this catalog as source. It carries both the Object[]
     * notifications and the point-to-point events, and dispose sets it to null.
     */
    private DefaultObservable frameCatalogObservable;
    private boolean fromMouseListener;
    /**
     * Set true by processModelSelectionOnEnter before it reapplies the stored category paths.
     * setBVetoValueChanged1 resets it.
     */
    private boolean bVetoValueChanged1;
    /**
     * Category code last set by selectCategories; every clear of categories and parts empties it.
     * When it is empty and a full year/make/model is chosen, setAppropriateFocus sends focus to
     * the category tree instead of the part list.
     */
    private String sCatCode = "";

    /**
     * Taken from the center panel in construct, so it is the same tree the center panel shows.
     * dispose sets it to null.
     */
    private CatalogCategoriesTree treeCategories = null;
    private JDialog wizard;
    /**
     * Window the caller hosts this catalog in. It is shown, hidden and raised from here, and it
     * owns the details dialog; when it is null, showCatalogWizard falls back to the Swing window
     * ancestor.
     */
    private Window parentWindow;

    /**
     * The order type (regular or stock order) the parts of this catalog are priced with.
     */
    private StockOrderType stockOrderType = StockOrderType.ST;
    /**
     * Application, question and wizard part data for the selected parts. orderProducts and
     * priceProducts replace the object itself, and dispose sets it to null. handleUnselectPart,
     * removeNonSelectedParts and updateApplicationsByVehAttr use it without a null check, so they
     * must only run while it is set.
     */
    protected CatalogApplicationsData catalogAppsData = new CatalogApplicationsData();
    private DialogOverlappingParts overlappingPartsDialog;
    protected Log logger = ApplLog.getLogger(this.getClass());
    
    private boolean isDisposed;
    
    /**
     * Set by subclasses; here it appears only in dispose log lines, to tell several catalog panels
     * apart.
     */
    private String catalogKey;
    
    protected PartTypeListPanel partTypeListPanel; 
    private PartTypeContainer partTypeContainer;
    
    /**
     * Runs the retrieval of applications and notes for selected parts; isRequestPending reports
     * its state.
     */
    private CatalogPartsSelection partSelection = new CatalogPartsSelection();

    protected CatalogTopPanel topPanel;
    
    private CatalogCenterPanel centerContent = null;
    
    /**
     * extended class should set the catalog key needed for running in mutiple panels
     * 
     * @param catalogKey
     */
    public void setCatalogKey (String catalogKey) {
        this.catalogKey = catalogKey;
    }

	/**
	 * Busy indicator thread. It is non-null exactly while startPumpingPiston has started it and
	 * stopPumpingPiston has not yet stopped it.
	 */
	private PistonThread thrdPiston;
    
    /**
     * Holds the general purpose part list and the lists of products to price and to order.
     */
    private PriceOrderPartList priceOrderList = new PriceOrderPartList();
    
    protected CatalogDetailsPanel catalogDetailsPanel;
    
    protected DefaultCustomerInfo defaultCustomerInfo;

    /**
     * Product, application and manufacturer notes cached by ID. handleReset and dispose clear the
     * cache.
     */
    private CachedNotes cachedNotes = new CachedNotes();
    
    /**
     * The observable is created first so that notifications raised while the panels are built have
     * somewhere to go. construct must run before addCatalogListeners, which uses the part type
     * container and center panel that construct stores. The EventManager registration done last is
     * undone only by dispose, so every instance should be disposed.
     */
    public FrameCatalog(DefaultCustomerInfo customerInfo) {
        frameCatalogObservable = new DefaultObservable(this);
        this.defaultCustomerInfo = customerInfo;
        construct();
        addCatalogListeners();
        bReset = true;
        addEventListeners();
        logger.info("FrameCatalog create " + hashCode());
    }
    
    /**
     * Builds the top panel, then the center panel, and keeps direct references to the center
     * panel's category tree, part type list and container so that the many delegate methods below
     * can reach them.
     */
    private void construct() {
        setBorder(null);
        setMinimumSize(new Dimension(104, 154));
        setPreferredSize(new Dimension(800, 600));
        setBounds(new Rectangle(3, 3, 681, 610));
        
        topPanel = constructTopPanel();
        
        // Both sub-panels get this catalog as their back reference, and they call the public
        // methods here in response to user input.
        centerContent = new CatalogCenterPanel(this);
        treeCategories = centerContent.getCatalogCategoriesTree();
        partTypeListPanel = centerContent.getPartTypeListPanel();
        partTypeContainer = centerContent.getPartypeContainer();
        // "fill, insets 0" lets the layout use the whole panel with no margin. Only the center
        // panel has "push, grow", so it takes all the extra space, while the top panel and the
        // separator keep their preferred heights.
        setLayout(new MigLayout("fill, insets 0"));
        topPanel.setBorder(null);
        add(topPanel, "gapbottom 2px, wrap, aligny top, growx");
        
        add(new JSeparator(), "growx, growy 0, hmin 6, wrap, aligny top");		
        
        centerContent.setBorder(null);
        add(centerContent, "push, aligny top, grow");
    }
    
    public abstract void showPreferenceDialog(); 
    
    
    public final void setWizard(JDialog dialog) {
        wizard = dialog;
    }
    public final JDialog getWizard() {
        return wizard;
    }
    public void setOverlappingParts(DialogOverlappingParts dialog) {
        overlappingPartsDialog = dialog;
    }
    
    /**
     * just call through for right panel, do not break any encapsulation
     * 
     * @param plPrePart
     * @param bCheck
     */
    public void doPartCheck(DIALPart plPrePart, boolean bCheck) {
        partTypeListPanel.doPartCheck(plPrePart, bCheck);
    }
    
    public DialogOverlappingParts getOverlappingParts() {
        return overlappingPartsDialog;
    }
    
    public CatalogApplicationsData getIGWizardData() {
        return catalogAppsData;
    }

    /**
     * Returns null once dispose has cleared topPanel, instead of throwing.
     */
    public final DefaultVehicle getIGVehicle() {
        if (topPanel != null) {
            return topPanel.getVehicle();
        }
        return null;
    }

    /**
     * The list repaint is queued on the event thread. The details panel, if one exists, is
     * repainted at once on the calling thread.
     */
    public final void repaintPartsList() {
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
                repaintList();
            }
        });
        if (catalogDetailsPanel != null) {
            catalogDetailsPanel.repaint();
        }
    }
    public Vector<DIALPart> getGeneralPurposeList() {
        return priceOrderList.getGeneralPurposeList();
    }

    public boolean isGeneralPurposePartListEmpty() {
        return getGeneralPurposeList().isEmpty();
    }
    
    /**
     * sort questions by the selection
     */
    public void sortWizardPartsBySelection() {
        catalogAppsData.sortWizardPartsBySelection();
    }
    
    /**
     * The application data is reset against the top panel's current vehicle, which may be null.
     * The general purpose list is cleared even when there is no application data.
     */
    private final void resetIGWizardData() {
        if (catalogAppsData != null) {
            DefaultVehicle igVehicle = topPanel.getVehicle();
            catalogAppsData.reset(igVehicle);
        }
        clearGeneralPurposeList();
    }
    
    /**
     * The given data replaces catalogAppsData and the products join the order list. Observers hear
     * "orderProducts" only when the order list then holds ordered parts; for example, an empty
     * productList added to an empty order list posts nothing.
     */
    public final void orderProducts(CatalogApplicationsData cadData, List<SharedProduct> productList) {
        this.catalogAppsData = cadData;
        priceOrderList.addOrderList(productList);
        // State 0 is the value setFrameCatalogVisible uses when the catalog is hidden.
        FrameCatalogWindowState.currentState = 0;
        if (priceOrderList.hasOrderedParts()) { 
            postOrderProductsEvent(cadData);
        }
    }
    
    /**
     * Same flow as orderProducts for the price list. The notification array is {"priceProducts",
     * "", cadData, this}, which puts the catalog last, while the order notification puts it
     * second.
     */
    public final void priceProducts(CatalogApplicationsData cadData, List<SharedProduct> productList) {
        this.catalogAppsData = cadData;
        priceOrderList.addPriceList(productList);
        FrameCatalogWindowState.currentState = 0;
        if (priceOrderList.hasPricedParts()) { 
            postPriceProductsEvent(cadData);
        }
    }
    
    public final void setPreviousFocus() {
        topPanel.setPreviousFocus();    
    }

    /**
     * Applies a vehicle chosen elsewhere. When sendRequestId is false, observers first get
     * "WCAPsetSendRequestID" with false; when it is true, nothing is sent. The vehicle, label and
     * year/make/model combos are set before the tree is reset, so the reset sees a valid model.
     */
    public void setCatalog(final DefaultVehicle vehicle, final String[] categoryIDs, boolean sendRequestId) {
        if (!sendRequestId) {
            setWCAPSendRequestID(false);
        }
        topPanel.setVehicle(vehicle);
        setVehicleLabel();
        
        topPanel.fillYearMakeModelByVehicle(vehicle);
        clearGeneralPurposeList();
        resetTreeCategories();

        setFocusOnCategoriesTree();
        if (null != categoryIDs) {
        
            // Category selection is queued on the event thread, so it runs after the current event
            // has finished, once the tree reset above has been applied.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    selectCategories(categoryIDs);
                }
            });
        }
    }

    /**
     * This setCatalog method is for setting the catalog with the vehicle from the SMS Store Locator service.
     * No category ids accompany the vehicle.  The caller will need to invoke the "selectCategories" method
     * of this FrameCatalog
     * 
     * @param vehicle
     * @param sendRequestId
     */
    public void setVehicleFromSMS(final DefaultVehicle vehicle, boolean sendRequestId) {
        if (!sendRequestId) {
            setWCAPSendRequestID(false);
        }
        topPanel.setVehicle(vehicle);
        setVehicleLabel();
        topPanel.fillYearMakeModelByVehicle(vehicle);
        clearGeneralPurposeList();
        resetTreeCategories();
        setFocusOnCategoriesTree();
    }


	/**
	 * Drops the current vehicle only when a model is given and its ID differs from the vehicle's.
	 * For example, a vehicle with model ID "120" and igModel ID "121" clears the vehicle. A null
	 * model or no current vehicle leaves everything as it is.
	 */
	public final void setIGVehicle(final DCAModel igModel) {
        if (topPanel.isVehicleNotNull()) {
            String vehicleModelID = topPanel.getVehicleModelID();
            if (igModel != null) {
                if (!igModel.getModelId().equals(vehicleModelID)) {
                    setIGVehicleNull();
                }
            }
        }
    }
    
    /**
     * Besides removing the vehicle, it clears the general purpose parts and any pending unselect
     * messages that belonged to the old vehicle.
     */
    public final void setIGVehicleNull() {
        topPanel.setVehicle(null);
        clearGeneralPurposeList();
        UnselectDIALPartMessage.getInstance().clear();
    }

    private void clearGeneralPurposeList() {
        priceOrderList.clearGeneralPurposeList();
    }
    
    /**
     * The label is refreshed twice. The first refresh shows the current vehicle; when there is
     * none, initIGVehicle may build one from a complete year/make/model selection, and the second
     * refresh shows that new vehicle.
     */
    public final void setVehicleLabel() {
        if (topPanel == null) {
            return;
        }
        topPanel.refreshVehicleLabel(topPanel.getVehicle());
        
        if (topPanel.isVehicleEqualNull()) {
            initIGVehicle();
        }
        if (topPanel.isVehicleNotNull()) {
            topPanel.refreshVehicleLabel(topPanel.getVehicle());
        }
        repaint();
    }

	/**
	 * Skipped in WCAP mode so that the categories showParts is selecting are not cleared by the
	 * model change it causes.
	 */
	public final void setModelChanges() {
    	if (!isWCAP()) {
    		clearCatsAndParts();
    		enableCatTree();
    		resetSVGTabPane();
    	}
	}
    
    /**
     * Clears categories and parts. When no valid model is chosen, it also reloads the tree model,
     * collapses the root row and disables the replacement and performance nodes, which leaves only
     * the General Purpose branch open. Diagrams are reset in both cases.
     */
    public final void resetTreeCategories() {
 		clearCatsAndParts();
    	treeCategories.setDoExpand(true);
		final boolean isValidModelSelected = topPanel.isValidModelSelected();
		if (isValidModelSelected == false) {
           	((DefaultTreeModel)treeCategories.getModel()).reload();
    		treeCategories.collapseRow(0);
    		treeCategories.setEnabledReplacementPerformanceNodes(false);
    		treeCategories.expandGeneralPurposesNode();
       	}
		resetSVGTabPane();
	}
	
    
    public final void addObserver(Observer anObserver) {
        frameCatalogObservable.addObserver(anObserver);
    }
    
    public void deleteObserver(Observer anObserver) {
        if (null != frameCatalogObservable) {
            frameCatalogObservable.deleteObserver(anObserver);
        }
    }

    public final void deleteObservers() {
        if (null != frameCatalogObservable) {
            frameCatalogObservable.deleteObservers();
        }
    }

    /**
     * Observers receive {"BuyersGuideSetApplication", event}.
     */
    public void postSetBuyersGuideAppEvent(SetBuyersGuideAppEvent event) {
        setChangedAndNotifyObservers(new Object[] {"BuyersGuideSetApplication", event});
    }

    /**
     * a delegate method. Keep as final
     * 
     * @param allArgs
     */
    public final void setChangedAndNotifyObservers(Object[] allArgs) {
        frameCatalogObservable.setChanged();
        frameCatalogObservable.notifyObservers(allArgs);
    }

    /**
     * a delegate method. Keep as final
     * 
     * @param event
     */
    public final void postEvent(AbstractPointToPointEvent event) {
        // Point-to-point events go through the same observable, unlike sendUnSelectPartEvent,
        // which broadcasts through EventManager.
        frameCatalogObservable.postEvent(event);
    }

    public final void setFocusOnModelTextField() {
        topPanel.setFocusOnModelTextField();
    }

    public final void showModelPopup() {
        topPanel.showModelPopup();
    }

    public final void setWPCmbModelEnabled(boolean isEnabled) {
        topPanel.setWPCmbModelEnabled(isEnabled);
    }

    public final boolean isWPCmbModelEnabled() {
        return topPanel.isWPCmbModelEnabled();
    }

    /**
     * Year counterpart of the model check above. For example, a vehicle of year "2010" and newYear
     * "2011" clears the vehicle; a null year keeps it.
     */
    public final void setIGVehicle(String newYear) {
        if (topPanel.isVehicleNotNull()) {
            String vehicleYear = topPanel.getVehicleYear();
            if (newYear != null) {
                if (!newYear.equals(vehicleYear)) {
                    setIGVehicleNull();
                }
            }
        }
    }

    public final String getSelectedYear() {
        return topPanel.getSelectedYear();
    }

    public final DCAMake getSelectedMake() {
        return topPanel.getSelectedMake();
    }

    public final DCAModel getSelectedModel() {
        return topPanel.getSelectedModel();
    }

    public final void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }
    
    /**
     * Runs on the event thread. Switching always-on-top on and then back to its original value
     * raises the window above other applications without leaving it pinned on top.
     */
    public void toFrontParent() {
        if (parentWindow != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    parentWindow.setVisible(true);
                    parentWindow.toFront();
                    boolean orig = parentWindow.isAlwaysOnTop();
                    parentWindow.setAlwaysOnTop(true);
                    parentWindow.setAlwaysOnTop(orig);
                }
            });
        }
    }

	/**
	 * Unlike toFrontParent, it changes visibility at once on the calling thread.
	 */
	public void setParentVisible(final boolean visible) {
		if (parentWindow != null) {
		    parentWindow.setVisible(visible);
		}
	}

	
	
	private CatalogTopPanel constructTopPanel() {
		return new CatalogTopPanel(this);
	}

    /**
     * Classes are compared exactly, so subclasses of the two event types are ignored.
     */
    public void handleEvent(AbstractEvent event) {
        if (event.getClass() == VINScanEmailDataEvent.class) {
            handleScanEmailDataEvent((VINScanEmailDataEvent)event);
        } else if (event.getClass() == CatalogProcessCompletionEvent.class) {
            handleProcessCompleteEvent((CatalogProcessCompletionEvent)event);
        }
    }

    /**
     * A completion event names its catalog. Events for other catalog instances return early, so
     * only the catalog that ran the process refreshes its details panel notes.
     */
    private void handleProcessCompleteEvent(CatalogProcessCompletionEvent event) {
        logger.debug("handleProcessCompleteEvent");
        if (event.getFrameCatalog() != this) {
            return;
        }
        if (catalogDetailsPanel != null) {
            catalogDetailsPanel.updateAllNotes();
        }
    }

    private void handleScanEmailDataEvent(VINScanEmailDataEvent event) {
        topPanel.handleScanEmailDataEvent(event);
    }
    /**
     * Called from the constructor and protected so subclasses can listen for more events.
     * removeEventListeners, called from dispose, must remove the same classes.
     */
    protected void addEventListeners() {
        EventManager.getInstance().addListener(this, VINScanEmailDataEvent.class);
        EventManager.getInstance().addListener(this, CatalogProcessCompletionEvent.class);
    }

    protected void removeEventListeners() {
        EventManager.getInstance().removeListener(this, VINScanEmailDataEvent.class);
        EventManager.getInstance().removeListener(this, CatalogProcessCompletionEvent.class);
    }
    /**
     * Only the CATEGORIES state moves real focus here; the other states are handled by whoever set
     * them.
     */
    public void checkTabbedPaneFocus() {
        if (getFocusOnComp() == FrameCatalogFocus.CATEGORIES){ 
            treeCategories.requestFocusInWindow();
        }
    }
    
    /**
     * Forward focus cycle: MODEL to search text, search text to categories, categories to summary
     * list, summary list to part type list. Other sources do nothing.
     */
    public void traverseNext(FrameCatalogFocus source) {
        if (FrameCatalogFocus.CATEGORIES.equals(source)) {
            setFocusOnSummaryList();
        } else if (FrameCatalogFocus.SEARCH_TEXT.equals(source)) {
            setFocusOnCategoriesTree();
        } else if (FrameCatalogFocus.SUMMARY_LIST.equals(source)) {
            setFocusOnPartTypeList();
        } else if (FrameCatalogFocus.MODEL.equals(source)) {
            setFocusOnTextSearch();
        }
    }

    /**
     * The focus request is queued, but the focus state is recorded right away. The
     * checkTabbedPaneFocus that follows therefore sees SUMMARY_LIST and leaves the tree alone.
     */
    public void setFocusOnSummaryList() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                centerContent.requestSummaryListFocus();
            }
        });
        setFocusOnComp(FrameCatalogFocus.SUMMARY_LIST);
        checkTabbedPaneFocus();
    }

    /**
     * Both the state change and the focus grab are queued, so getFocusOnComp keeps its old value
     * until the queue runs.
     */
    public void setFocusOnTextSearch() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setFocusOnComp(FrameCatalogFocus.SEARCH_TEXT);
                centerContent.grabTextSearchFocus();
            }
        });
        
    }

    /**
     * Backward cycle: part type list to summary list, summary list to categories, categories to
     * search text, and search text to the model or make combo.
     */
    public void traversePrevious(FrameCatalogFocus source) { 
        if (FrameCatalogFocus.CATEGORIES.equals(source)) {
            setFocusOnTextSearch();
        } else if (FrameCatalogFocus.PART_TYPE_LIST.equals(source)) {
            setFocusOnSummaryList();
        } else if (FrameCatalogFocus.SEARCH_TEXT.equals(source)) {
            setFocusOnMakeOrModel();
        } else if (FrameCatalogFocus.SUMMARY_LIST.equals(source)) {
            setFocusOnCategoriesTree();
        }
    }

    /**
     * Goes to the model combo when it is enabled, otherwise to the make combo, and opens that
     * combo's popup so the user can pick right away.
     */
    protected void setFocusOnMakeOrModel() {
    	if (getModelCombo().isEnabled()) { 
    		setFocusOnModelTextField();
    		setFocusOnComp(FrameCatalogFocus.MODEL);
    		checkTabbedPaneFocus();
    		getModelCombo().showPopup();
    	} else {
    		getMakeCombo().grabMakeTextFieldFocus();
    		setFocusOnComp(FrameCatalogFocus.MAKE);
            checkTabbedPaneFocus();
            getMakeCombo().showPopup();
        }
    }
    
    /**
     * Reapplies the category paths stored on the tree with the veto flag set, then scrolls to the
     * first row. Nothing is reapplied when no paths are stored.
     */
    public final void processModelSelectionOnEnter() {
		if (treeCategories.getTpCat() != null) {
			bVetoValueChanged1 = true;
			((CategoriesTree.CategoryTreeSelectionModel)treeCategories.getSelectionModel()).setSelectionPathsE(treeCategories.getTpCat());
		}
		treeCategories.scrollRowToVisible(0);
	}
    /**
     * convenience trigger method
     */
    public void resetModels() {
        topPanel.resetModels();
    }    
    
    /**
     * this method is delegate method
     * @param isRecAttribs
     */
    public void processVehicleSearch(boolean isRecAttribs) {
    	DefaultVehicle vehicle = topPanel.getVehicle();
        if (vehicle != null) {
        	String VIN = vehicle.getVIN();
        	if (StringUtil.isNotEmpty(VIN)) {
                processVehicleSearchByVIN();
        	}
        	else {
                processVehicleSearchByRecAttribs(isRecAttribs);
        	}
        }           
    }
    
    /**
     * @param showRecAttrsSection
     */
    public void processVehicleSearchByRecAttribs(boolean showRecAttrsSection) { 
        launchVehicleSearchByRecAttribs(showRecAttrsSection);
    }
    
    public void processVehicleSearchByVIN() {
        launchVehicleSearchByVIN();
    }

    /**
     * Refreshes year, make and model from the top panel, in that order, because the model update
     * relies on the year and make chosen.
     */
    protected void updateTopPanelInfo(boolean isRecAttribs) {
        logger.info("processVehicleSearch " + isRecAttribs);
        topPanel.updateCurrentYear();
        topPanel.updateCurrentMake();
        updateCurrentModel();
    }
    
    /**
     * Lookup the vehicle, based on the VIN
     */
    private void launchVehicleSearchByVIN()  {
        // The VIN comes from the top panel's field, not from the vehicle, and focus returns to the
        // VIN search text after the dialog is created.
        String vin = topPanel.getVIN();
        launchVehicleDialogByVIN(vin);
        topPanel.setFocusOnComp(FrameCatalogFocus.VIN_TEXT);
        topPanel.setFocusOnVINSearchText();
    }
    
    /**
     * Acts only while the model combo is enabled and a valid model is chosen. The cached vehicle
     * for that year/make/model is installed through IGTables.copyVehicle, and only when there is
     * no vehicle or the cached one is new compared with it; the general purpose list is then
     * cleared.
     */
    protected void updateCurrentModel() {
        if (isWPCmbModelEnabled()) {
            topPanel.updateCurrentModel();
            if (topPanel.isValidModelSelected()) {
            	DefaultVehicle cachedVehicle = topPanel.getCachedVehicleByYearMakeModel();
                if (null != cachedVehicle) { 
                    if (topPanel.isVehicleEqualNull() || topPanel.isNewVehicle(cachedVehicle)) {
                        topPanel.setVehicle(IGTables.copyVehicle(cachedVehicle));
                        clearGeneralPurposeList();
                    }
                }
            }
        }
    }
    
    /**
     * The dialog gets "" as vehicle ID when there is no vehicle yet.
     */
    private void launchVehicleSearchByRecAttribs(boolean isRecAttribs) {
    	logger.info("launchVehicleSearchByRecAttribs " + isRecAttribs);
        String vehicleID = "";
        if (topPanel.isVehicleNotNull()) {
            vehicleID = topPanel.getVehicleId();
        }
        logger.info("launchVehicleSearchByRecAttribs  vehicleID " + vehicleID);
        launchVehicleDialog(isRecAttribs, vehicleID);
    }
    
    private void launchVehicleDialog(boolean isRecommendedAttributes, String vehicleID) {
        launchRecAttrDialog(isRecommendedAttributes, vehicleID);
    }

    

    /**
     * Lookup the vehicle, based on the VIN
     */
    public void launchVehicleDialogByVIN(String vin)  {
       launchVehicleSearchByVIN(vin);
    }
    
    /**
     * The factory builds the dialog for the top-level window and this catalog, and the dialog is
     * returned to the caller.
     */
    public VehicleSearchDialog launchRecAttrDialog(boolean isRecommendedAttributes, String vehicleID) {
    	VehicleSearchDialog recAttrsDialog = null;
    	recAttrsDialog = VehicleSearchFactory.createRecommendedAttributesDialog(getTopLevelWindow(), this, vehicleID, isRecommendedAttributes);
        return recAttrsDialog;
    }
    
    private VehicleSearchDialog launchVehicleSearchByVIN(String vin) {
    	VehicleSearchDialog vehicleSearchDialog = null;
        vehicleSearchDialog = 
            		VehicleSearchFactory.createVINDialogWithoutTableModel(getTopLevelWindow(), this, vin);
        return vehicleSearchDialog;
    }
    
    
	/**
	 * Applies a vehicle chosen in the search dialogs. The fromSaveVehicleInfo flag stays true
	 * while the combos and vehicle change and is cleared before the vehicle is added to the
	 * application history. isNewVehicle is taken before anything changes, so the parts list is
	 * refreshed only when the vehicle differs from the one in place at entry.
	 */
	public final void saveVehicleInfo(VehicleSearchItem vehicleSearchItemTmp) {
        topPanel.setFromSaveVehicleInfo(true);
		DefaultVehicle igVehicle = vehicleSearchItemTmp.getIGVehicle();
		boolean isNewVehicle = topPanel.isNewVehicle(igVehicle);
		String year = igVehicle.getYear();
		topPanel.updateYearMakeCombo(year);
		DCAMake currentMake = getMakeCombo().getMakeCurrent();
		DCAModel igModel = topPanel.getIGModelFromCache(vehicleSearchItemTmp);

		String newMakeID = vehicleSearchItemTmp.getMake().getMakeID();
	    
		String newVehicleKey = igVehicle.getKey();
    	// With no current vehicle the old key stays "", so any new key differs and
    	// isDiffVehicleModelID reports a difference.
    	String oldVehicleKey = "";
    	if (topPanel.getVehicle() != null) {
    		oldVehicleKey = topPanel.getVehicle().getKey();
    	}
    	boolean bDiffRegionOrEngine = false;
    	if (!newVehicleKey.equals(oldVehicleKey)) {
    		bDiffRegionOrEngine = isDiffVehicleModelID(igModel, oldVehicleKey);
    		topPanel.setVehicle(igVehicle);
    	}
    	// A make that differs from the make combo resets the year, make and model selection from
    	// the new vehicle and moves focus to the categories.
    	if (isVehicleMakeDiffWithCurrentMake(igVehicle, currentMake)) {
    		topPanel.setVehicle(igVehicle);
    		clearGeneralPurposeList();
    		String vehicleYear = topPanel.getVehicleYear();
    		topPanel.setSelectedYear(vehicleYear);
    		currentMake = getMakeFromCache(topPanel.getVehicle());
    		topPanel.updateSelectedMakeCurrent(currentMake);
    		topPanel.fillModelWithYearMake(vehicleYear, newMakeID);
    		topPanel.setCurrentModelAndFocusOnCategories(igModel);
    	}
    	
    	// When the year field is empty, or the model combo is disabled, the year and model list
    	// are filled from the search item so that the combos match the vehicle.
    	if (getYearTextString().equals("")) {
            String year1 = vehicleSearchItemTmp.getYear();
            topPanel.setSelectedYear(year1);
            topPanel.fillModelWithYearMake(year1, newMakeID);
        } else {
        	if (!isWPCmbModelEnabled()) {
        		String year1 = vehicleSearchItemTmp.getYear();
        		topPanel.setSelectedYear(year1);
        		topPanel.fillModelWithYearMake(year1, newMakeID);
            }
        }
		/* set to new vehicle when applicable */	
		if (topPanel.isVehicleEqualNull() || bDiffRegionOrEngine) {
			// A missing vehicle or a changed model ID means a different vehicle, so it replaces
			// the current one and the general purpose list is dropped.
			topPanel.setVehicle(igVehicle);
			clearGeneralPurposeList();
            topPanel.setCurrentModelAndFocusOnCategories(igModel);
    	} else {
    		// Same model: the current vehicle object is kept and only its info is updated. The
    		// application data then takes the updated vehicle and its answers are reprocessed, so
    		// questions the new attributes already answer are applied.
    		topPanel.transferVehicleInfo(igVehicle);
    		if (catalogAppsData != null) {
    			catalogAppsData.setIGVehicle(topPanel.getVehicle(), true, true);
			    catalogAppsData.processQuestionWithRange();
			    ApplicationsSelectionManager.getInstance().processAnswerSelection(catalogAppsData, false);
    		}
        }
		setVehicleLabel();
		if (isNewVehicle) {
			refreshPartsList();
		}
		topPanel.setFromSaveVehicleInfo(false);
        AppHistoryListModel.getInstance().addApplication(topPanel.getVehicle(), vehicleSearchItemTmp.getYear(), vehicleSearchItemTmp.getMake(), igModel);
    }
	
	/**
	 * An empty old key counts as a difference. Otherwise the model IDs are compared as ints, so
	 * "0123" and "123" are equal; a non-numeric ID throws NumberFormatException.
	 */
	private boolean isDiffVehicleModelID(DCAModel igModel, String oldVehicleKey) {
		boolean bDiffRegionOrEngine = false;
		if (StringUtil.isEmpty(oldVehicleKey)) {
			bDiffRegionOrEngine = true;				
		} else {
			int iModelID = Integer.parseInt(igModel.getModelId());
			int iOldModelID = topPanel.getVehicleModelIDInt();
			if (iModelID != iOldModelID) {
				bDiffRegionOrEngine = true;
			}
		}
		return bDiffRegionOrEngine;
	}

	/**
	 * No current make counts as different. Otherwise the IDs are compared as ints; for example,
	 * "05" and "5" are the same make.
	 */
	private boolean isVehicleMakeDiffWithCurrentMake(DefaultVehicle igVehicle, DCAMake currentMake) {
		boolean diffMake;
		if (currentMake == null) {
			diffMake = true;
		} else {
		    diffMake = (Integer.parseInt(currentMake.getMakeID()) != Integer.parseInt(igVehicle.getMakeID()));
		}
		return diffMake;
	}

	/**
	 * Looks in the make cache first and falls back to IGTables.getWPMake. A null or empty ID
	 * returns null without a lookup.
	 */
	private DCAMake getMakeFromCacheByID(String makeID) {
		DCAMake currentMake = null;
		if (StringUtil.isNotEmpty(makeID)) {
            currentMake = getMakeFromCache(makeID);
            if (currentMake == null) {
                currentMake = IGTables.getWPMake(makeID);
            }
		}
		return currentMake;
	}

	private DCAMake getMakeFromCache(DefaultVehicle igVehicle) {
		return getMakeFromCache(igVehicle.getMakeID());
	}
	/**
	 * The concatenation turns a null ID into the string "null" rather than passing null.
	 */
	private DCAMake getMakeFromCache(String makeID) {
		return IGTables.getMake("" + makeID);
	}
    
    /**
     * Reruns the request behind the last heading in the list. hasUnSelectedHeadings turns false as
     * soon as any row at or after a selected heading is seen. For example, rows [H1 unselected,
     * part, H2 selected, part] give last heading H2 and false. A search heading resends its text
     * with that flag; a category heading reselects its tree path.
     */
    public void refreshPartsList() {
    	DIALPart lastHeading = null;
    	int size = getListModelSize();
    	boolean hasUnSelectedHeadings = true;
    	for (int i = 0; i < size; i++) {
        	DIALPart part = getDIALPartAt(i);
        	if (part.isHeading()) {
        		lastHeading = part;
        	}
        	if (lastHeading != null && lastHeading.isSelected()) {
        		hasUnSelectedHeadings = false;
        	}
        }
    	if (lastHeading instanceof HeadingDIALPart) {
    		HeadingDIALPart partHeading = (HeadingDIALPart)lastHeading;
    		if (partHeading.isSearchHeading()) {
    			String searchText = partHeading.getSearchText();
    			if (StringUtil.isNotEmpty(searchText)) {
    				sendGetPartsBySearchText(searchText, hasUnSelectedHeadings);
    			}
    		} else if (partHeading.isCategoryHeading()) {
    			TreeNode[] treeNodes = lastHeading.getCategoryTreeNode().getPath();
    			TreePath path = new TreePath(treeNodes);
    			final boolean wrap = true;
    			handleTreeSelection(wrap, path);
                setFocusOnPartsList(wrap);
    		}
    	}
    	
    }

    /**
     * Headings are read before resetTreeCategories, because the reset clears the list. Each search
     * heading is then resent with the flag set to true, and each category heading's tree path is
     * selected again.
     */
    public void refreshUnselectedPartsList() {
        final boolean doNotHaveSelectedFlag = true;
        List headings = getHeadingsOnly();
        resetTreeCategories();
        Iterator it = headings.iterator();
    	while (it.hasNext()) {
        	HeadingDIALPart headingDIALPart = (HeadingDIALPart)it.next();
    		if (headingDIALPart.isSearchHeading()) {
    			String searchText = headingDIALPart.getSearchText();
    			if (StringUtil.isNotEmpty(searchText)) {
    				sendGetPartsBySearchText(searchText, doNotHaveSelectedFlag);
    			}
    		} else if (headingDIALPart.isCategoryHeading()) {
    			TreeNode[] treeNodes = headingDIALPart.getCategoryTreeNode().getPath();
    			TreePath path = new TreePath(treeNodes);
    			final boolean wrap = true;
    			handleTreeSelection(wrap, path);
                setFocusOnPartsList(wrap);
    		}
    	}
    	
    }

	

	/**
	 * State 2 marks the catalog as shown and 0 as hidden. On hide, the top panel's mouse-press
	 * handling is queued before the parent window is hidden.
	 */
	public void setFrameCatalogVisible(boolean isVisible) {
		if (isVisible) {
		    FrameCatalogWindowState.currentState = 2;
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					handleThisMousePressed();
				}
			});
		    FrameCatalogWindowState.currentState = 0;
		}
		if (parentWindow != null) {
		    parentWindow.setVisible(isVisible);
		}
	}

	public void setOrderSelection(String Year, String MakeID, String modelID)  {
        topPanel.setOrderSelection(Year, MakeID, modelID);
    }	

	/**
	 * Queued, and skipped when the catalog has been disposed by the time it runs. Focus goes to
	 * the first of year, make or model that is not valid. With all three valid and no category
	 * code, the model change is applied and the tree gets focus; otherwise the part type list
	 * does.
	 */
	public void setAppropriateFocus() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    if (isDisposed) {
			        return;
			    }
				if (!topPanel.isValidYearSelected()) {
				    topPanel.setFocusOnYear();
				} else if (!topPanel.isValidMakeSelected()) {
				    topPanel.setFocusOnMake(); 
				} else if (!topPanel.isValidModelSelected()) {
				    topPanel.setFocusOnModel();
				} else if (isCatCodeEmpty()) {
					setModelChanges();
					setFocusOnCategoriesTree();
				} else {
					setFocusOnPartTypeList();
				}
			}
		}); 
	}

	public void showDetailsIfBlueCheck() {
	    partTypeListPanel.showDetailsIfBlueCheck();
	}
    
    private boolean hasListFocus() {
        return partTypeListPanel.hasListFocus();
    }

    /**
     * Falls back to the first selectable part when dp is null, the list lacks focus, nothing is
     * selected or dp is not selected. If no selectable part exists, no details dialog is shown.
     */
    public void showWizardDetails(DIALPart dp) {
        int selectedIndex = getListSelectedIndex();
        if (dp == null || !hasListFocus() || selectedIndex == -1 || !dp.isSelected()) {
        	dp = getSelectablePart();
        	if (dp != null) {
                showCatalogWizard(dp.getDIALPartKey());
        	}
            return;
        }
                
        showCatalogWizard(dp.getDIALPartKey());
    }

    /**
	 * @return return a selectable DIALPart if one exists
	 */
	private DIALPart getSelectablePart() {
		DIALPart dp = partTypeListPanel.getSelectedDIALPart();
    	if (dp != null && dp.isSelected()) {
    		return dp;
    	}
    	int size = getListModelSize();
        for (int i = 0; i < size; i++) {
        	dp = partTypeListPanel.getDIALPartAt(i);
        	partTypeListPanel.selecteSelectIndex(i);
        	if (dp.isSelected()) {
        		return dp;
        	}
        }
    	return null;
	}
    
	private void addCatalogListeners() {
    	partTypeContainer.addListeners();    	
    	centerContent.addCatalogListeners();
    }

	private void grabResetButtonFocus() {
		centerContent.grabResetButtonFocus();
	}
	
	/**
     * Makes sure the vehicle is initialised, then resets the diagrams.
     */
	private void resetSVGTabPane() {
		initIGVehicle();
		centerContent.resetDiagrams();
	}
	/**
	 * Like resetSVGTabPane, but it clears the diagram data instead of resetting the diagrams.
	 */
	private void clearSVGTabPaneData() {
        initIGVehicle();
		centerContent.clearDiagarams();
	}

	/**
	 * The part's selected quantity becomes the chosen quantity, or 0 when it is unselected, even
	 * when data says not to process. A selected part then gets its applications and notes; an
	 * unselected one goes through handleUnselectPart, with the space key flag deciding whether
	 * questions show.
	 */
	public void processReplacementPart(ProcessPartSelectionData data) {
	    DIALPart dp = data.getPart();
	    
	    if (dp.isSelected()) {
	        dp.setSelectedQty(data.getQtySelected());
	    } else {
	        dp.setSelectedQty(0);
	    }
	        
        if (!data.isProcess()) {
            return;
        }
    
        boolean isShowQuestion = data.isSpacePressed();
	    
	    if (dp.isSelected()) {
	        retrieveAppsAndNotes(isShowQuestion, dp);
        } else{
            handleUnselectPart(partTypeListPanel, dp, isShowQuestion, data);
        }
	}

	/**
	 * General purpose parts skip the application lookup. They are added to or removed from the
	 * general purpose list, every equal row in the part list gets the same selected and priced
	 * flags, and a selection event is sent. The same part may appear under more than one heading.
	 */
	public void processGeneralPurpose(ProcessPartSelectionData data) {
	    int i;
	    DIALPart dp = data.getPart();
	    
	    if (dp.isSelected()) {
	        dp.setSelectedQty(data.getQtySelected());
	    } else {
	        dp.setSelectedQty(0);
	    }

	    if (!data.isProcess()) {
			return;
		}
		if (dp.isSelected()) {
			addGeneralPurpose(dp);
	        for( i = 0; i < getListModelSize(); i++) {
	    	    DIALPart dialPart = getDIALPartAt(i);
	    	    if (dp.equals(dialPart)) {
	    	        dialPart.setSelected(true);
	    	        dialPart.setSelectedForPricing(true);
	    	    }
	        }
	        
    		dp.setSelectedForPricing(true);		
            partTypeListPanel.sendGeneralPurposePartSelectionEvent(dp, SelectionType.Selected);
		} else {
		    removeGeneralPurpose(dp);
    		dp.setSelectedForPricing(false);
	        dp.setSelected(false);
	        for( i = 0; i < getListModelSize(); i++) {
	    	    DIALPart dialPart = getDIALPartAt(i);
	    	    if (dp.equals(dialPart)) {
	    	        dialPart.setSelected(false);
	    	        dialPart.setSelectedForPricing(false);
	    	    }
	        }
	        partTypeListPanel.sendGeneralPurposePartSelectionEvent(dp, SelectionType.Unselected);
		}    
	}
	
    /**
     * Returns true for every key CatalogShortCutKeys allows, even when no branch below matches it,
     * and false otherwise. ALT_R resets, ALT_H and ALT_C press the history and scanned buttons,
     * ALT_A opens the recommended attributes search, ALT_E focuses the reset button, and ALT_V
     * hides the year/make/model popup.
     */
    public boolean isDefinedKeyForComponent(KeyEvent event) { 
    	int keyCode = event.getKeyCode(); 
        if (CatalogShortCutKeys.isAllowKey(event)) {
            if (keyCode == CatalogShortCutKeys.ALT_R.getKey()) { //shortcut key 
                handleReset();
            }else if (keyCode == CatalogShortCutKeys.ALT_H.getKey()) { //shortcut key
                topPanel.handleHistoryButtonClick();
            } else if (keyCode == CatalogShortCutKeys.ALT_C.getKey()) { //shortcut key
                topPanel.handleScannedButtonClick();
            } else if (keyCode == CatalogShortCutKeys.ALT_A.getKey()) { //shortcut key
                processVehicleSearch(true); 
            } else if (keyCode == CatalogShortCutKeys.ALT_E.getKey()) { //shortcut key
                grabResetButtonFocus();
            } else if (keyCode == CatalogShortCutKeys.ALT_H.getKey()
                    || keyCode == CatalogShortCutKeys.ALT_V.getKey()) { //shortcut key
                topPanel.hideYearMakeModelPopup();
            }
            return true;
        } else {
            return false;
        }
    }
	
    public final void fillYears(DCAMake make) {
        topPanel.fillYearsByMake(make);
    }
    public boolean validateMake(String key) {
        return topPanel.validateMake(key);
    }
    /**
     * Without a full year/make/model, the category code, stored paths, tree selection and part
     * list are cleared. Otherwise only the right panel is repainted.
     */
    public void enableCatTree() {
    	if (topPanel.isValidYearSelected() == false
    			|| topPanel.isValidMakeSelected() == false
    			|| topPanel.isValidModelSelected() == false) {
    		sCatCode = "";
    		treeCategories.setTpCat(null);
    		treeCategories.clearSelection();
			clearListModel();
    	} else {
			centerContent.repaintRightPanel();	
    	}
	}

	/**
	 * Full clear: it also disables the often-sold-with button, refreshes the sort button and
	 * resets the application data against the current vehicle.
	 */
	private void clearCatsAndParts() {
	    clearCatsAndParts(true);
	    updateSoldWithButton(false);
	    updateSortByButton();
	    resetIGWizardData();
	}

	/**
	 * Clears the category code and stored paths, the per-category part lists, the list model and
	 * the tree selection, posts a reset event, and enables the replacement and performance nodes
	 * only for a complete year/make/model. showParts passes false so the tree is not expanded
	 * before it selects its own categories.
	 */
	private void clearCatsAndParts(boolean expandReplacementAndPerformance) {
		sCatCode = "";
		treeCategories.setTpCat(null);
	    clearSelectedPartListCategoryMap();
	    clearListModel();
		treeCategories.clearSelection();
		clearSelectedParts();
		enableCatTreeNodes();
		if (expandReplacementAndPerformance) {
			treeCategories.setDoExpand(true);
			treeCategories.expandReplacementNode();
		}
	}

	private void enableCatTreeNodes() {
		boolean validYearMakeModelSelcted = topPanel.isValidYearMakeModelSelected();
		treeCategories.setEnabledReplacementPerformanceNodes(validYearMakeModelSelcted);
	}

	/**
	 * Posts a ResetCatalogEvent with no application data and the reset-button flag true through
	 * the observable.
	 */
	private void clearSelectedParts() {
		enableButtons();
	    sendResetCatalogEvent(null, Boolean.TRUE);
	}

	public void handleModelDropDown() {
	    topPanel.handleModelDropDown();
	}

	public void handleThisMousePressed() {
	    topPanel.handleThisMousePressed();
	}

	public void setYearCurrent(String sYear) {
	    topPanel.setYearCurrent(sYear);
	}

	public void yearTextFieldKeyReleased(KeyEvent e) {
	    topPanel.yearTextFieldKeyReleased(e);
	}

	public void addGeneralPurpose(DIALPart dialPart) {
	    priceOrderList.addGeneralPurpose(dialPart);
	}

	public void removeGeneralPurpose(DIALPart dialPart) {
	    priceOrderList.removeGeneralPurpose(dialPart);
	}
	
	/**
	 * Safe to call more than once in the sense that repeat calls only log, because isDisposed is
	 * set first. It unregisters from EventManager and observers, tells UnselectDIALPartMessage the
	 * catalog is gone, and disposes and nulls every panel, so most delegate methods throw
	 * NullPointerException afterwards.
	 */
	public void dispose() {
	    logger.info("FrameCatalog disposing " + catalogKey + " " + hashCode());
	    if (isDisposed) {
	        logger.info(catalogKey + " is ready disposed");
	        return;
	    }
	    isDisposed = true;
	    
	    deleteObservers();
	    removeEventListeners();
	    UnselectDIALPartMessage.getInstance().handleCatalogReset(this);
	    parentWindow = null;
	    
	    if (partTypeContainer != null) {
	        partTypeContainer.dispose();
	        partTypeContainer = null;
	    }
	    if (frameCatalogObservable != null) {
	        frameCatalogObservable.deleteObservers();
	        frameCatalogObservable = null;
	    }
	    treeCategories.setTpCat(null);
	    treeCategories = null;
	    
	    if (priceOrderList != null) {
	        priceOrderList.dispose();
	        priceOrderList = null;
	    }
	    disposePartTypeList();
	    if (centerContent != null) {
	        centerContent.dispose();
	        centerContent = null;
	    }
	    
	    catalogAppsData = null;
	    overlappingPartsDialog = null;
	    wizard = null;
	    if (topPanel != null) {
	        topPanel.dispose();
	        topPanel = null;
	    }
	    // The details panel is disposed last, after topPanel, and the note cache is cleared before
	    // removeAll detaches the child components.
	    disposeIGWizardPanel();
	    clearCachedNotes();
	    removeAll();
	}

    
	public void disposeIGWizardPanel() {
	    if (catalogDetailsPanel != null) {
	        catalogDetailsPanel.dispose();
	        catalogDetailsPanel = null;
	    }
	}
    private void disposePartTypeList() {
       if (partTypeListPanel != null) {
            partTypeListPanel.dispose();
            partTypeListPanel = null;
        }
    }
    
    public JTextField getYearTextField() {
        return topPanel.getYearTextField();
    }
    public String getYearTextString() {
        return getYearTextField().getText();
    }    

    public void setVehicleFromHistory(Application app) {
        setVehicleByVehicleMakeModel(app.getVehicle(), app.getMake(), app.getIGModel());
    }    
    /**
     * Applies a vehicle picked from history. The recommended attributes request starts in the
     * background first. A make the make combo cannot find is added to every catalog's make check
     * list before year, make and model are set; the application data takes the vehicle and
     * diagrams are reset.
     */
    public void setVehicleByVehicleMakeModel(final DefaultVehicle vehicle, DCAMake make, DCAModel model) {
        clearGeneralPurposeList();
        topPanel.setVehicle(vehicle);
        sendRecommendedAttrsRequest(vehicle);
        final String theMakeDesc = make.toString().trim();
        if (-1 == getMakeCombo().findSearchListString(theMakeDesc)) {
            PanelOptCatalog.getInstance().getCheckList().updateAllCatalogs(theMakeDesc);
        }
        final String theYear = vehicle.getYear();
        topPanel.setYearMakeModel(theYear, make, model);

        if (catalogAppsData != null) {
            catalogAppsData.setIGVehicle(vehicle, false, true);
        }
        resetSVGTabPane();
    }
    
    /**
     * Runs on an ExecutorsUtil task, off the event thread; a ServerException is only logged. With
     * a null vehicle, no request is sent.
     */
    private void sendRecommendedAttrsRequest(final DefaultVehicle vehicle) {
        if (vehicle == null) {
            return;
        }
        
        ExecutorsUtil.runTask(new Runnable() {
            public void run() {
                GetRecommnendedAttrsAndRestrictions request =
                    new GetRecommnendedAttrsAndRestrictions(SharedConstants.getServer(), FrameCatalog.this, vehicle);
                try {
                    request.send();
                }
                catch (ServerException e) {
                    logger.error("", e);
                }  
            }
        });
    }
    
    /**
     * Checks run in this order and each can end the call: no path, a root-only path (fewer than
     * two elements), a disabled node outside WCAP mode, adding a non general purpose node without
     * a full year/make/model (an error is shown), or an ancestor that is already selected. When
     * several paths were selected, descendants of the new path are deselected first. General
     * purpose nodes never reach the server.
     */
    public void handleTreeSelection(boolean isAdding, TreePath newSelectionPath) {
        if (newSelectionPath == null) {
        	return;
        }
        if (newSelectionPath.getPathCount() < 2) {
        	return;
        }
        
        CategoryTreeNode ctn = (CategoryTreeNode)newSelectionPath.getLastPathComponent();
        if (!ctn.isEnabled() && !isWCAP()) {
        	return;
        }
        
        treeCategories.clearSearchText();
        centerContent.clearSearchText();
        // General purpose nodes may be added without a vehicle; every other category needs a valid
        // year/make/model.
        boolean LBL_REPLACEMENT_PARTS = ctn.isGeneralPurpose();        
        if (isAdding 
        		&& !LBL_REPLACEMENT_PARTS 
        		&& !topPanel.isValidYearMakeModelSelected()) {
            topPanel.showYearMakeModelError();
            return;
        }
        
        if (isParentSelected(ctn)) {
        	return;
        }
        
        final TreePath[] tpCatOld = treeCategories.getSelectionPaths();
        
        if (tpCatOld != null && tpCatOld.length > 1) {
        	removeSelectedChildren(newSelectionPath, true);
        }
        
        CategoryTreeNode currentNode = (CategoryTreeNode)newSelectionPath.getLastPathComponent();
        String currentCatCode = currentNode.getCategoryCode();
        
        if (!isAllowToCallServerRequest(ctn)) {
            return;
        }
        
        if (isAdding == false) {
        	handleNodeReselection(tpCatOld, currentCatCode);
        } else {
        	handleNodeSelection(ctn, tpCatOld);
        }
        
    }

	/**
	 * False only for the General Purpose category code, whose parts need no server request.
	 */
	private boolean isAllowToCallServerRequest(CategoryTreeNode currentNode) {
		String currentCatCode = currentNode.getCategoryCode();
        if ((CategoryName.GENERAL_PURPOSE.getId()).equals(currentCatCode)) {
            return false;
        }
        return true;
	}

	/**
	 * Called on deselection. With no selection left, everything is cleared and the application
	 * data is reset. With exactly one path left, its list and the unselected parts are dropped,
	 * diagram data is cleared and that node's parts are requested again. With more than one left,
	 * only the parts of currentCatCode are removed.
	 */
	private void handleNodeReselection(TreePath[] tpCatOld, String currentCatCode) {
		if (tpCatOld == null) {
	        clearSelectedPartListCategoryMap();
	        clearListModel();
	        centerContent.resetDiagrams();
	        if (catalogAppsData != null && topPanel.isVehicleNotNull()) {
	            catalogAppsData.reset(topPanel.getVehicle());
	            clearGeneralPurposeList();
	        }
	        clearSelectedParts();
        } else if (tpCatOld.length == 1) {
			CategoryTreeNode ctn = (CategoryTreeNode)treeCategories.getSelectionPath().getLastPathComponent();
			if (ctn == null || !ctn.isEnabled()) {
        		return;
        	}
			removePartListCatgory(ctn);
			removeNonSelectedParts();
			clearSVGTabPaneData();
			updatePTPositionList(ctn, false);
        } else {
        	partTypeListPanel.removeParts(currentCatCode);
        }
	}

	/**
	 * When one category was selected before, its diagrams and unselected parts are cleared before
	 * the new category's parts are requested.
	 */
	private void handleNodeSelection(CategoryTreeNode theCTN, TreePath[] tpCatOld) {
		if ((tpCatOld != null) && (tpCatOld.length == 1)) {
			clearSVGTabPaneData();
			removeNonSelectedParts();
		} 
		updatePTPositionList(theCTN, false);
	}

	/**
	 * A part list is registered only the first time a category code is seen, but the server
	 * request is sent on every call. isTD is passed on to limit the request to part type position
	 * updates.
	 */
	public void updatePTPositionList(CategoryTreeNode theCTN, boolean isTD) {
        
		//Check if already requested
		String sCategoryId = theCTN.getCategoryCode();
        if (!containsKeyHtCats(sCategoryId)) {
        	addSelectedPartListByCategory(theCTN);
        }
        //Do the Request
        PartListByCategory plCat = getPartListByCategoryByID(sCategoryId);
        sendGetIGPartRequest(theCTN, plCat, isTD);
	}

	/**
	 * "Y" for performance nodes, "N" otherwise, as the part request expects.
	 */
	public String getPerformanceFlag(CategoryTreeNode ctn) {
		String performanceFlag = "N";
		if (ctn.isPerformance()) {
			performanceFlag = "Y";
		}
		return performanceFlag;
	}
    
    /**
     * return vehicle id; if the vehicle is null, try and create it
     * @return the base vehicle id, or "0" when there is no vehicle
     */
    private String getVehicleBaseId() {
    	DefaultVehicle vehicle = null;
    	if (topPanel.isValidYearMakeModelSelected()) {
            if (topPanel.isVehicleEqualNull()) {
                vehicle = createNewVehicleFromYearMakeModel();
                topPanel.setVehicle(vehicle);
                clearGeneralPurposeList();
            }
            addVehicleHistory();
        }
    	String vehicleBaseID = BASE_VEH_ID_ZERO;
        if (topPanel.isVehicleNotNull()) {
            vehicleBaseID = topPanel.getVehicle().getVehicleId();
        }
        return vehicleBaseID;
    }
    
    /**
     * Unlike getVehicleBaseId, it builds the vehicle through initIGVehicle and adds no history
     * entry.
     */
    public String getBaseVehicleId() {
    	String vehicleID = BASE_VEH_ID_ZERO;
    	initIGVehicle();
    	if (topPanel.isVehicleNotNull()) {
    		vehicleID = topPanel.getVehicleId();
    	}
    	return vehicleID;
    }
    
	/**
	 * Only acts when there is no vehicle and a full year/make/model is chosen. It then has the top
	 * panel build the vehicle and drops the general purpose parts, which belonged to no vehicle.
	 */
	private void initIGVehicle() {
		if (topPanel.isVehicleEqualNull() && topPanel.isValidYearMakeModelSelected()) {
			topPanel.initIGVehicle();
			clearGeneralPurposeList();
		}
	}
	
	public boolean isValidYearMakeModelSelected() {
		return topPanel.isValidYearMakeModelSelected();
	}
    
    /**
     * Needs both a full selection and a vehicle. The history entry uses the year field text and
     * the current make and model combo values.
     */
    public void addVehicleHistory() {
    	if (!topPanel.isValidYearMakeModelSelected() || topPanel.isVehicleEqualNull()) {
    		return;
    	}
    	DefaultVehicle vehicle = topPanel.getVehicle();
    	String yearTextString = getYearTextString();
        DCAMake currentMake = getMakeCombo().getMakeCurrent();
        DCAModel currentModel = getModelCombo().getModelCurrent();
        AppHistoryListModel.getInstance().addApplication(vehicle, yearTextString, currentMake, currentModel);
    }

    public void setProductQty() {
        if (catalogAppsData != null) {
            catalogAppsData.setProductQty();
        }
    }
    
    private List<SharedWizardPart> getSelectedWizardParts() {
    	if (catalogAppsData == null) {
    		return null;
    	}
        return catalogAppsData.getSelectedWizardParts();
    }
    
    
    private DefaultVehicle createNewVehicleFromYearMakeModel() {
        return topPanel.createNewVehicleFromYearMakeModel();
    }

    /**
     * Walks up from the parent and returns true as soon as any ancestor's path is selected. The
     * root's null parent ends the walk with false.
     */
    private boolean isParentSelected(CategoryTreeNode startingNode) {
        
    	CategoryTreeNode theParent = (CategoryTreeNode)startingNode.getParent();
    	if (theParent != null && treeCategories.isPathSelected(new TreePath(theParent.getPath()))) {
            return true;
        } else if (theParent != null) {
        	return isParentSelected(theParent);
        } else {
        	return false;
        }
    }
    
    
	/**
	 * For the root path it walks every descendant depth first; otherwise it walks the direct
	 * children and recurses into expanded children that are not selected. Selected descendants
	 * lose their parts, and their tree selection too when isRemove is set, with the veto flag
	 * raised first. The root and selPath itself are skipped.
	 */
	private void removeSelectedChildren(TreePath selPath, boolean isRemove) {
		CategoryTreeNode theNode;
		CategoryTreeNode theParent = (CategoryTreeNode)selPath.getLastPathComponent();
		Enumeration theEnum = null;
		TreePath tpChild;
		if (selPath.getPathCount() == 1) {
			theEnum = theParent.depthFirstEnumeration();
		} else {
			theEnum = theParent.children();
		}

		if (theEnum == null) {
			return;
		}
		while (theEnum.hasMoreElements()) { 
			theNode = (CategoryTreeNode)theEnum.nextElement();
			tpChild = new TreePath(theNode.getPath());
			
			if (tpChild.getPathCount() != 1 && !tpChild.equals(selPath)) {
				if (treeCategories.isPathSelected(tpChild)) {
					if (isRemove) {
						bVetoValueChanged = true;
						treeCategories.removeSelectionPath(tpChild);
					}
                    CategoryTreeNode ctn = (CategoryTreeNode)tpChild.getLastPathComponent();

                    partTypeListPanel.removeParts(ctn.getCategoryCode());
                    
				} else if (treeCategories.isExpanded(tpChild)) {
					removeSelectedChildren(tpChild, isRemove);
				}
            }
		}
	}
	
    public final void orderParts() {
        centerContent.orderParts();
    }

    public final void setOrderButtonText(String orderButtonTxt) {
        centerContent.setOrderButtonText(orderButtonTxt);
    }
    
    public final String getBtnOrderTxt() {
        return centerContent.getBtnOrderTxt();
    }

    public final void priceParts() {
        boolean isOrder = false;
        showWizard(isOrder);
    }
    
    /**
     * Posts a PriceSinglePartEvent with no part; notifyPriceSinglePart adds this catalog and its
     * application data before posting.
     */
    public void showWizard(boolean isOrder) {
        notifyPriceSinglePart(new PriceSinglePartEvent(null, isOrder, true, false, false));
    }
    
    /**
     * Shows the parts for year, make, model and categories given by a caller. bWCAP stays true
     * while the selection is applied. An unknown make shows an error and clears the make. When
     * categoryIdList is null or starts with "" and rootCategoryNodes is null, the tree is reset at
     * the end; for example, {""} with no root nodes resets it.
     */
    public void showParts(String year, String makeId, String modelId, String[] categoryIdList, List rootCategoryNodes) {
        if (!isVisible() && parentWindow != null) {
            parentWindow.setVisible(true);
        }

        bWCAP = true;
        clearCatsAndParts(false);
        setYearCurrent(year);
        DCAMake make = getMakeFromCacheByID(makeId);
        if (make == null) {
        	makeId = (makeId == null ? "" : makeId);
            topPanel.showErrorMessage("Parts Catalog - Make", "Please select a make.");
            topPanel.updateSelectedMakeCurrent(null);
        } else {
        	topPanel.setSelectMake(make);
            setSelectModel(year, makeId, modelId);
            setSelectCategoryByIDs(categoryIdList);
            expandCategoryTree(rootCategoryNodes);
        }
        if (parentWindow != null) {
            parentWindow.setVisible(true);
        }
        
        bWCAP = false;
        setAppropriateFocus();
        if ((categoryIdList == null 
        		|| (categoryIdList != null && categoryIdList.length > 0 && categoryIdList[0].equals(""))) 
        		&& rootCategoryNodes == null) {
        	resetTreeCategories();
        }
    }

	private void setSelectModel(String year, String makeId, String modelId) {
	    topPanel.setSelectModel(year, makeId, modelId);
	}

	/**
	 * The replacement node expands for a null or non-empty array, and an empty array leaves it
	 * alone. selectCategories then returns at once on null.
	 */
	private void setSelectCategoryByIDs(String[] categoryId) {
	    if (categoryId == null || (categoryId != null && categoryId.length > 0)) {
            treeCategories.expandReplacementNode();
        }
	    selectCategories(categoryId);
	}

	private void expandCategoryTree(List rootCategoryNodes) {
	    if (rootCategoryNodes == null || (rootCategoryNodes != null && rootCategoryNodes.size() > 0)) {
            treeCategories.expandReplacementNode();
        }
	}

	/**
	 * The IDs are first mapped to the tree's depth limit. The path array has one slot per given
	 * ID, and slots whose ID is empty or not found in the tree stay null. sCatCode ends as the
	 * last adjusted ID. Expansion and row selection are queued, and the original IDs go to
	 * SMSRequestedParts for parts that have no tree node.
	 */
	public void selectCategories(String[] categoryIds) {
		if (categoryIds == null) {
			return;
		}
		CategoryTreeNode treeNode;
		TreePath[] tpCats = new TreePath[categoryIds.length];
		final ArrayList cats = new ArrayList();
		setFocusOnPartsList(true);
		String[] adjustedCategoryIds = getCategoryIDsAtDepthLimit(categoryIds);
		for (int i = 0; i < adjustedCategoryIds.length; i++) {
			this.sCatCode = adjustedCategoryIds[i];
			if (StringUtil.isNotEmpty(this.sCatCode)) {
				treeNode = treeCategories.findCategorySMS(this.sCatCode);
				if (treeNode != null) {
					TreePath path = new TreePath(treeNode.getPath());
					cats.add(treeNode);
					tpCats[i] = path;
				}
			}
		}
		treeCategories.setTpCat(tpCats);
		expandSelectedNodes(cats);
		selectPartsNotInCategoryTree(categoryIds);
	}

	/**
	 * Queued on the event thread. The veto flag is cleared before each row is selected, so each
	 * selection is treated as a real one and loads its parts.
	 */
	private void expandSelectedNodes(final ArrayList cats) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < cats.size(); i++) {
					CategoryTreeNode node = (CategoryTreeNode) cats.get(i);
					treeCategories.expandNode(node);
					bVetoValueChanged = false;
					treeCategories.selectRow(node, true);
				}
			}
		});
	}

	private String[] getCategoryIDsAtDepthLimit(String[] categoryIds) {
		return DepthLimitedCategoriesTreeModel.getCategoryIDsAtDepthLimit(categoryIds);
	}
	 
	private void selectPartsNotInCategoryTree(String[] categoryIds) {
		SMSRequestedParts.handlePartsNotInCategoryTree(categoryIds);		
	}

    /**
     * The parent is expanded first so that the node's row exists before it is selected.
     */
    public void selectTreeNode(CategoryTreeNode node) {
        CategoryTreeNode parent = (CategoryTreeNode)node.getParent();
        treeCategories.expandNode(parent);
        treeCategories.selectRow(node, false);
    }

    /**
     * removes the wizard parts belonging to the given part
     * @param part
     */
    public void processWizardData(DIALPart part) {
    	// Also drops the part from the general purpose list. Matching wizard parts are collected
    	// first and removed afterwards, so the list being indexed is not changed during the loop.
    	if (part.isGeneralPurpose()) {
            removeGeneralPurpose(part);
    	}
        if (catalogAppsData != null) {            
            List itemsToRemove = new ArrayList();
            List<SharedWizardPart> parts = catalogAppsData.getWizardParts();
            for (int i = 0; i < parts.size(); ++i) {
                SharedWizardPart ewp = parts.get(i);
                if (ewp.getDIALPart().equals(part)) {
                    itemsToRemove.add(ewp);
                }
            }
            Iterator it = itemsToRemove.iterator();
            while (it.hasNext()) {
                SharedWizardPart wizardPart = (SharedWizardPart)it.next();
                catalogAppsData.removeWizardPart(wizardPart.getDIALPartKey());
            }
        }
        enableButtons();
    
    }

    /**
     * Removes wizard parts at the same part type and position as part that have no selected
     * enabled product. For example, a wizard part at part's position whose two enabled products
     * are both unselected is removed, while one with a selected product is kept. It then updates
     * the price/order/details button.
     */
    public void processWizardData(CatalogApplicationsData catalogAppsData, DIALPart part) {
        if (catalogAppsData != null) {            
            List itemsToRemove = new ArrayList();
            List<SharedWizardPart> parts = catalogAppsData.getWizardParts();
            for (int i = 0; i < parts.size(); ++i) {
                SharedWizardPart ewp = parts.get(i);
                List<SharedProduct> products = ewp.getEnabledProducts();
                boolean isFound = false;
                for (int j = 0; j < products.size(); ++j) {
                    if (products.get(j).isSelected()) {
                        isFound = true;
                    }
                }
                DIALPartKey dialKey = part.getDIALPartKey();
                if (ewp.getDIALPartKey().isEqualsPartTypePosition(dialKey)) {
                    if(!isFound) {
                        itemsToRemove.add(ewp);
                    }
                }
            }
            Iterator it = itemsToRemove.iterator();
            while (it.hasNext()) {
                SharedWizardPart wizardPart = (SharedWizardPart)it.next();
                catalogAppsData.removeWizardPart(wizardPart.getDIALPartKey());
            }
        }
        
        enablePriceOrderDetailsButton();
    }

    /**
     * False when there is no application data, no selected wizard part list, or an empty one.
     */
    public boolean hasWizardParts() {
    	if (catalogAppsData == null) {
    		return false;
    	}
        List selectedParts = catalogAppsData.getSelectedWizardParts();
        if (selectedParts == null) {
            return false;
        }
        return !selectedParts.isEmpty();
    }
    
    public void enablePriceOrderDetailsButton() {
        centerContent.enablePriceOrderDetailsButton();
    }
    
    
	public void processCheckMarks(DIALPart theCurrentPart) {
	    partTypeListPanel.processCheckMarks(theCurrentPart);
	}

	/**
	 * Parts with positions return without a repaint or button update.
	 */
	public void adjustPartLists(DIALPart theCurrentPart) {
		if (theCurrentPart.hasPositions()) {
			return ;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				repaintList();
			}
		});
		enableButtons();
	}

	public void enableButtons() {
	    centerContent.enableButtons();
	}

    public boolean hasASingleSelectedPart(String categoryID) {
        return partTypeListPanel.hasASingleSelectedPart(categoryID);
    }

    /**
     * Headings, not-found rows and position headers are ignored. The result is true when every
     * other selected part is general purpose, and also when there are none.
     */
    public boolean isOnlyGeneralPurposeProduct() {
        Set<DIALPart> selectedParts = getSelectedDIALParts();
        Iterator it = selectedParts.iterator();
        boolean isOnlyGeneralProduct = true;
        while (it.hasNext()) {
            DIALPart dialPart = (DIALPart) it.next();
            if (dialPart.isHeading() || dialPart.isNotFoundPart() || dialPart.isPositionHeader()) {
                continue;
            }            
            if (!dialPart.isGeneralPurpose()) {
                isOnlyGeneralProduct = false;
                break;
            }
        }
        return isOnlyGeneralProduct;
    }

    /**
     * Does nothing once disposed. It clears the recommended attributes, vehicle, general purpose
     * parts and application data before year/make/model, so the tree reset sees no model. It then
     * empties the search, price and order lists and diagrams, posts the reset event and clears
     * pending unselect messages and cached notes.
     */
    public void handleReset() {
    	
        if (isDisposed) {
            return;
        }
        topPanel.disposeRecAttrs();
        topPanel.setVehicle(null);
	    clearGeneralPurposeList();
	    resetIGWizardData();

        bReset = false;
        topPanel.resetYearMakeModel();
        resetTreeCategories();
        clearSearchText();
        
		priceOrderList.clearPriceList();
		priceOrderList.clearOrderList();
        resetSVGTabPane();
        sendResetCatalogEvent(null, Boolean.TRUE);
        UnselectDIALPartMessage.getInstance().handleCatalogReset(this);
        clearCachedNotes();
    }

    /**
     * A non-null latest request starts the piston and a null one stops it.
     */
    public void latestRequestChanged(ServerEvent e) {
		if (e.getRequest() != null) {
			startPumpingPiston();
		} else {
			stopPumpingPiston();
		}
	}
	private void startPumpingPiston() {
		// only one piston thread runs at a time
		if (thrdPiston == null) {
			thrdPiston = new PistonThread(this);
			thrdPiston.setDone(false);
			thrdPiston.start();
		}
	}

    /**
     * The list panel is null after dispose, and the cursor is passed on only when it exists so the
     * list shows the same busy or normal cursor.
     */
    @Override
    public void setCursor(Cursor c) {
        super.setCursor(c);
        if (partTypeListPanel != null) { 
            partTypeListPanel.setListCursor(c);
        }
    }
	
	/**
	 * Only flags the thread as done and drops the reference; it does not wait for the thread to
	 * end.
	 */
	private void stopPumpingPiston() {
		if (thrdPiston != null) {
			thrdPiston.setDone(true);
			thrdPiston = null;
		}
	}
	
	/**
	 * @return whether the piston is currently pumping (i.e., server is busy sending a response or
	 * performing a request).
	 */
	public boolean isShowingPiston() {
		return (thrdPiston != null);
	}
	
	
	/**
	 * Only request changes and log-out affect this catalog; the other ServerListener callbacks do
	 * nothing.
	 */
	public void requestDone(ServerEvent e) {
	}
	public void loggedIn() {
	}
	public void loggedOut() {
		stopPumpingPiston();
	}
	public void unsolicitedMessageReceived(UnsolicitedMessageEvent e) {}
    
	public void handleDiagramTreeSelection(String sTreeNodeName) {
	    centerContent.handleDiagramTreeSelection(sTreeNodeName);
	}
	
	/**
	 * Takes back the selection of a part that was unselected outside the part list, as a click on
	 * its check box in the list would: the part is no longer priced, its questions are dropped and
	 * the unselection is posted.
	 */
	public void unselectPart(DIALPart part) {
	    partTypeListPanel.doPartCheck(part, false);
	    ProcessPartSelectionData dataUnselected = new ProcessPartSelectionData(part, 0, false, false, true);
	    handleUnselectPart(partTypeListPanel, part, false, dataUnselected);
	}

	/**
	 * The wizard part is removed and its questions dropped only when the part has one, the data
	 * does not come from the details panel, and isRemoveQuestion is set. Answers are reprocessed
	 * and the unselect event is broadcast in every case.
	 */
	public void handleUnselectPart(BasePartTypeListPanel actSrcPanel, DIALPart part, 
	        boolean spacePressed, ProcessPartSelectionData processPartData) {
        if (logger.isDebugEnabled()) {
            logger.debug(catalogAppsData.debugParam());
        }
        SharedWizardPart wizardPart = catalogAppsData.getWizardPartByDIALPart(part);
        if (wizardPart != null && !(processPartData instanceof CatalogDetailsProcessPartSelectionData)) {
            if (processPartData.isRemoveQuestion()) {
                catalogAppsData.removeWizardPart(wizardPart.getDIALPartKey());
                part.setSelectedForPricing(false);
                catalogAppsData.removeQuestions(wizardPart);
            }
        }
	    if (logger.isDebugEnabled()) {
	        logger.debug(catalogAppsData.debugParam());
	    }
	   
            ApplicationsSelectionManager.getInstance().processAnswerSelection(catalogAppsData, spacePressed);
            
        sendUnSelectPartEvent(actSrcPanel, part);
	}

	private int getListSelectedIndex()
    {
        return partTypeListPanel.getListSelectedIndex();
    }

    /**
     * Clears like clearCatsAndParts but keeps the application data's vehicle and reprocesses its
     * answers. The tree reload is queued so it runs after the clears; it opens only General
     * Purpose without a valid model and the replacement node otherwise.
     */
    public void handlePartTypeCategoryReset() {
        clearSearchText();
        resetIGWizardData();
        resetSVGTabPane();
        clearCatsAndParts(true);
        updateSoldWithButton(false);
        updateSortByButton();
        
        if (catalogAppsData != null) {
            catalogAppsData.setIGVehicle(topPanel.getVehicle(), true, true);
            catalogAppsData.processQuestionWithRange();
            ApplicationsSelectionManager.getInstance().processAnswerSelection(catalogAppsData, false);
        }
        treeCategories.setDoExpand(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((DefaultTreeModel)treeCategories.getModel()).reload();
                if (!topPanel.isValidModelSelected()) {
                    treeCategories.setEnabledReplacementPerformanceNodes(false);
                    // expand to just the General Purpose node
                    treeCategories.expandGeneralPurposesNode();
                } else {
                    treeCategories.expandReplacementNode();
                }
            }
        });
    }

    private void updateSoldWithButton(boolean isEnable) {
        centerContent.updateSoldWithButton(isEnable);
    }

    private void updateSortByButton() {
        centerContent.updateSortByButton();
    }
    
    public void setBVetoValueChanged1(boolean b) {
        bVetoValueChanged1 = b;
    }
    public boolean isBVetoValueChanged1() {
        return bVetoValueChanged1;
    }
    public void setFromMouseListener(boolean b) {
        fromMouseListener = b;
    }
    public boolean isFromMouseListener() {
        return fromMouseListener;
    }
    
    
    private MakesComboBox getMakeCombo() {
    	return topPanel.getMakeCombo();
    }
    
    private IGModelsComboBox getModelCombo() {
    	return topPanel.getModelCombo();
    }
    
    public void setFocusOnComp(FrameCatalogFocus comp) {
        FrameCatalog.this.focusOnComp = comp;
    }

    public FrameCatalogFocus getFocusOnComp() {
        return focusOnComp;
    }
    
    public String getCatalogKey() {
        return catalogKey;
    }
    /**
     * Array layout observers rely on: {"orderProducts", catalog, order list, "", data}.
     */
    private void postOrderProductsEvent(CatalogApplicationsData cadData) {
        setChangedAndNotifyObservers(new Object[] {"orderProducts", this, 
                getPartsToBeOrderedList(), "" , cadData});
    }
    private void postPriceProductsEvent(CatalogApplicationsData cadData) {
            setChangedAndNotifyObservers(new Object[] {"priceProducts", "", cadData, this});
    }
    /**
     * Observers receive the flag wrapped as a Boolean after the action name.
     */
    public final void setWCAPSendRequestID(boolean isSendRequestID) {
        setChangedAndNotifyObservers(new Object[] {"WCAPsetSendRequestID", new Boolean(isSendRequestID)});
    }
    /**
     * store the current vehicle in the catalog applications data
     */
    private void createWizardData() {
        DefaultVehicle igVehicle = topPanel.getVehicle();
        if (catalogAppsData != null) {
            catalogAppsData.setIGVehicle(igVehicle, false, false);
        }
    }
    
    public void sendResetCatalogEvent(CatalogApplicationsData catData, Boolean isFromResetButton) {
        postEvent(new ResetCatalogEvent(catData, isFromResetButton.booleanValue()));
    }
    
    /**
     * Broadcast through EventManager with the source panel and this catalog, not through the
     * observable.
     */
    public void sendUnSelectPartEvent(BasePartTypeListPanel actSrcPanel, DIALPart part) {
        UnSelectDIALPartEvent event = new UnSelectDIALPartEvent(actSrcPanel, this, part);
        EventManager.getInstance().post(event);
        
        
        
    }

    /**
     * The event is filled with this catalog and the current application data before it is posted,
     * so receivers need not look them up.
     */
    public void notifyPriceSinglePart(PriceSinglePartEvent pspEvent) {
        pspEvent.setFrameCatalog(this);
        pspEvent.setIgWizardData(catalogAppsData);
        postEvent(pspEvent);
    }
    
    public String getVehicleDisplayStr() {
        return topPanel.getVehicleDisplayStr();
    }

    private void requestCategoriesTreeFocus() {
        treeCategories.requestFocus();
        
    }
    /**
     * The tree gets focus at once and the state records CATEGORIES, so checkTabbedPaneFocus
     * requests it again.
     */
    public void setFocusOnCategoriesTree() {
        requestCategoriesTreeFocus();
        setFocusOnComp(FrameCatalogFocus.CATEGORIES);
        checkTabbedPaneFocus();
    }

    /**
     * Queued; the state becomes PART_TYPE_LIST only after the list has grabbed focus.
     */
    public void setFocusOnPartTypeList() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final boolean paramBool = true;
                setFocusOnPartsList(paramBool);
                partTypeListPanel.grabListFocus();
                setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
            }
        });
    }

	private void repaintList() {
		if (partTypeListPanel != null) {
            partTypeListPanel.repaintList();
        }
	}

	public boolean getfocusOnPartsList() {
		return partTypeListPanel.getfocusOnPartsList();
	}
	
	public void setFocusOnPartsList(boolean b) {
	    partTypeListPanel.setFocusOnPartsList(b);
	    
	}
	public void removeNoneSelectedPart(String sCatCode) {
        partTypeListPanel.removeNoneSelectedPart(sCatCode);
	}

	private void clearListModel() {
	    partTypeListPanel.clearListModel();
	}
	public void setPartSelected(DIALPart dp) {
	    partTypeListPanel.setPartSelected(dp);
	}
	public final void setPartDone(DIALPart dp) {
	    partTypeListPanel.setPartDone(dp);
	}
	private DIALPart getDIALPartAt(int index) {
	    return partTypeListPanel.getDIALPartAt(index);
	}

	private int getListModelSize() {
	    return partTypeListPanel.getListModelSize();
	}
	
	private void removePartsFromPartsListModel(PartListByCategory plbc) {
	    partTypeListPanel.removePartsFromPartsListModel(plbc);
	}
	
	/**
	 * After the panel removes non-selected parts, the wizard parts of the parts it still reports
	 * as not selected are removed from the application data.
	 */
	public void removeNonSelectedParts()
	{
        partTypeListPanel.removeNonSelectedParts();
        
        Set<DIALPart> nonSelectedParts = partTypeListPanel.getNotSelectedDIALParts();
        Iterator it = nonSelectedParts.iterator();
        while (it.hasNext()) {
        	DIALPart dp = (DIALPart)it.next();
        	DIALPartKey dpKey = dp.getDIALPartKey();
        	catalogAppsData.removeWizardPart(dpKey);
        }
	}
	private void clearSelectedPartListCategoryMap() {
	    partTypeListPanel.clearSelectedPartListCategoryMap();
	}
	/**
	 * Returns false instead of throwing once the list panel has been disposed.
	 */
	public boolean containsKeyHtCats(String sCodeID) {
	    if (partTypeListPanel == null) {
	        return false;
	    }
	    return partTypeListPanel.containsKeyHtCats(sCodeID);
	}
    public PartListByCategory getPartListByCategoryByID(String sCodeID) {
        return partTypeListPanel.getPartListByCategoryByID(sCodeID);
    }
    
	/**
	 * The new list is initialised before it is registered under the node's category code, and this
	 * catalog becomes the panel that reselects its parts.
	 */
	public PartListByCategory addSelectedPartListByCategory(CategoryTreeNode partTypeCategory) {
		final PartListByCategory plCat = new PartListByCategory(partTypeCategory);
		plCat.initialize();
	    String sCodeID = partTypeCategory.getCategoryCode();
	    partTypeListPanel.addSelectedPartListByCategory(sCodeID, plCat);
	    plCat.setPartToReselectSrcPanel(this);
	    return plCat;
	}

	private void removePartListCatgory(CategoryTreeNode selectedNode) {
	    partTypeListPanel.removePartListCatgory(selectedNode);
	}
	public Set<DIALPart> getSelectedDIALParts() {
	    return partTypeListPanel.getSelectedDIALParts();
	}
	
	public List<DIALPart> getOrderedSelectedDIALParts() {
	    return partTypeListPanel.getOrderedSelectedDIALParts();
	}
	
	public Set<DIALPart> getPricedParts() {
	    return partTypeListPanel.getPricedParts();
	}
	
	/*
	 * Change IG PartsLists per new vehicle.  Send request for each category.
	 */
	private void sendGetIGPartRequest(CategoryTreeNode theCTN, PartListByCategory plCat, boolean isTD) {

        // The base vehicle is resolved first because for non general purpose nodes that may create
        // the vehicle. The center panel observes the request, send errors are only logged, and the
        // engine configuration request is sent even when the send failed.
        String currentVehicleBaseID = getBaseVehicle(theCTN);

        SharedGetIGPartRequest batchRequest = createSharedGetIGPartRequest(theCTN, 
        		plCat, isTD, currentVehicleBaseID); 
        batchRequest.addObserver(centerContent);

	    try {
	        batchRequest.send();
	    } catch (Exception e) {
	        logger.error("", e);
	    }
	    VehicleConfigUtil.getInstance().sendEngineConfigRequest(SharedConstants.getServer(), 
	            currentVehicleBaseID);
	}
	/**
	 * Carries the vehicle attributes string from the top panel along with the given base vehicle
	 * and category prefix.
	 */
	public SharedGetDiagramsApplicationsRequest createDiagramApplicationRequest(
            DiagramPart diagramElement, String baseVehicleID,
            String interchangeCategoryPrefix, Server server,
            CatalogApplicationsData catalogAppsData, SharedWizardPart wizardPart) {
        SharedGetDiagramsApplicationsRequest request = null;
        String vehicleAttrs =   getVehicleRequestAttrs();
        request = new SharedGetDiagramsApplicationsRequest(
                        server, this, 
                        catalogAppsData, wizardPart, 
                        diagramElement, baseVehicleID, interchangeCategoryPrefix, vehicleAttrs);
        return request;
    }
    
    /**
     * The labor operations of a "Labor Operations" entry, asked like the applications of a
     * diagram: by base vehicle and the entry's category, with the vehicle's attributes.
     */
    public LaborOperationSelectionRequest createLaborOperationSelectionRequest(
            LaborOperationSummaryPart laborOperationSummaryPart, String baseVehicleID,
            String catIDPrefix, Server server,
            CatalogApplicationsData applicationsData, SharedWizardPart wizardPart) {
        String vehicleAttrs = getVehicleRequestAttrs();
        LaborOperationSelectionRequest request = new LaborOperationSelectionRequest(
                        server, this,
                        applicationsData, wizardPart,
                        laborOperationSummaryPart, baseVehicleID, catIDPrefix, vehicleAttrs);
        return request;
    }

    /**
     * The details (hours, optional and included operations, part types) of the chosen labor
     * operation, for the current vehicle.
     */
    public LaborOperationGetDetailsRequest createLaborOperationDetailsRequest(
            LaborOperationSummaryPart laborOperationSummaryPart, LaborOperationSelectionProduct laborProduct) {
        LaborOperationGetDetailsRequest request = new LaborOperationGetDetailsRequest(
                SharedConstants.getServer(), laborOperationSummaryPart, laborProduct);
        // getBaseVehicleId may create the vehicle from the year/make/model selection before its ID
        // is sent.
        request.setFieldData(LaborOperationGetDetailsRequest.BASE_VEHICLE, getBaseVehicleId());
        request.setFieldData(LaborOperationGetDetailsRequest.CATALOG_ID, laborProduct.getCatalogID());
        request.setFieldData(LaborOperationGetDetailsRequest.ASSET_ID, laborProduct.getLaborAssetName());
        request.setFieldData(LaborOperationGetDetailsRequest.VEHICLE_ATTRIBUTES, getVehicleRequestAttrs());
        return request;
    }
    
    public SharedGetApplicationsRequest createGetApplicationRequest(FrameCatalog frameCatalog, 
            DIALPart dp, CatalogApplicationsData catalogAppsData, 
            SharedWizardPart wizardPart, String baseVehID, Server server, boolean isTD, 
            String posID, String categoryID) {

		SharedGetApplicationsRequest applicationRequest = null;
        String vehicleAttrs = getVehicleRequestAttrs();
		applicationRequest = new SharedGetApplicationsRequest(server, 
		        frameCatalog, catalogAppsData, wizardPart, dp, 
		        baseVehID, categoryID, posID, isTD, vehicleAttrs);
        return applicationRequest;
    }

	/**
	 * Prints the vehicle info, then sets base vehicle, category code, performance flag and
	 * attributes. isTD limits the request to updating part type positions.
	 */
	public SharedGetIGPartRequest createSharedGetIGPartRequest(CategoryTreeNode theCTN, 
			PartListByCategory plCat,
			boolean isTD, String currentVehicleBaseID) {
		String isPerformance = getPerformanceFlag(theCTN);
		String sCatCode = theCTN.getCategoryCode();
        String vehicleAttrs = getVehicleRequestAttrs();
        topPanel.printVehicleInfo(topPanel.getVehicle());
        SharedGetIGPartRequest batchRequest = new SharedGetIGPartRequest(SharedConstants.getServer(), plCat);        
        batchRequest.setRequestData(currentVehicleBaseID, sCatCode, isPerformance, vehicleAttrs);
        batchRequest.setUpdatePTPositionOnly(isTD);
		return batchRequest;
	}

	/**
	 * General purpose categories always use "0" and leave the vehicle alone; others go through
	 * getVehicleBaseId and its side effects.
	 */
	public String getBaseVehicle(CategoryTreeNode theCTN) {
        boolean isGeneralPurpose = theCTN.isGeneralPurpose();
        String currentVehicleBaseID = BASE_VEH_ID_ZERO;
        if (!isGeneralPurpose) {
        	currentVehicleBaseID = getVehicleBaseId();
        }
		return currentVehicleBaseID;
	}

	/**
	 * Blocks until the request is done, so it must run off the event thread, as in the diagram
	 * worker. After a ServerException it still returns whatever result the request holds.
	 */
	protected CalloutRequestResult getDiagramCallout(String apiCategoryID, String baseVehicleId, String assetName, String assetSource, String vehicleAttrs, Diagram diagram) {
		GetDiagramCalloutRequest request = new GetDiagramCalloutRequest(
                SharedConstants.getServer(), 
                baseVehicleId, apiCategoryID, assetName, assetSource, vehicleAttrs, diagram);
        try {
            request.send().waitUntilDone();
        } catch (ServerException e) {
            logger.error("", e);
        }
        return request.getRequestResult();
    }
 
	/**
	 * change IG PartsLists for this Diagram for the current vehicle.
	 */
	public void sendGetPartsForDiagram(final DiagramDataProvider xmlData) {
		// Needs a full year/make/model. A part list already in the model is emptied of its rows;
		// otherwise a registered list is cleared or a new one is created. Vehicle ID and
		// attributes are read on the event thread before the worker starts, so the background call
		// sees the selection as it was.
		if (!topPanel.isValidYearMakeModelSelected()) {
	        return;
	    }
		final String key = xmlData.getDiagramCategorykey();
	    final String displayName = xmlData.getDiagramCategoryDisplay();
	    PartListByCategory plcTmp = getPartListByCategoryByID(key);
	    if (plcTmp == null) {
	        if (partTypeListPanel.containsKeyHtCats(key)) {
	            plcTmp = partTypeListPanel.getClearedPartListByCategory(key);
	        } else {
	            plcTmp = partTypeListPanel.createPartListByCategory(key, displayName);
	        }
	    } else {
	        removePartsFromPartsListModel(plcTmp);
	    }
	    plcTmp.setPartToReselectSrcPanel(this);
	    final PartListByCategory plc = plcTmp;
	    final String baseVehicleId = getBaseVehicleId();
	    final String vehicleAttrs = getVehicleRequestAttrs();
	    new AbstractSwingWorker() {

	        @Override
	        protected Object doInBackground() throws Exception {
	            String assetName = xmlData.getAssetName();
	            String assetSource = xmlData.getAssetSource();
	            return getDiagramCallout(key, baseVehicleId, assetName, assetSource, vehicleAttrs, xmlData.getDiagram());
	        }

	        @Override
	        protected void done() {
	        	// Runs on the event thread. Every CTR0314 record of every category goes into the
	        	// list, then related flags are set on those same records. After post-processing,
	        	// the diagram is completed and parts are reselected. A null result shows an error,
	        	// and any Throwable is only logged.
	        	Object result = null; 
	            try {
	                result = get();
	                if (result != null) {
	                    CalloutRequestResult calloutResult = (CalloutRequestResult)result;
	                    xmlData.initLayersToApp(calloutResult);
	                    Map<String, List<CTR0314>> categoryCTR0314Map =  calloutResult.getCategoryCTR0314Map();
	                    Iterator it = categoryCTR0314Map.values().iterator();
	                    while (it.hasNext()) {
	                        List<CTR0314> la = (List<CTR0314>)it.next();
	                        Iterator it2 = la.iterator();
	                        while (it2.hasNext()) {
	                            CTR0314 rec0314 = (CTR0314)it2.next();
	                            plc.addCTR0314(rec0314);
	                        }
	                    }
	                    updateRelatedFlag(xmlData, categoryCTR0314Map);
	                    plc.postProcessParts();
	                    handleDiagramBulkRequestComplete(xmlData, plc);
	                } else {
	                    showError(xmlData);
	                }
	            } catch (Throwable e) {
	                logger.error("",e);
	            }
	        }

            /**
             * flags the records whose part type is not mapped to a callout as related
             */
            private void updateRelatedFlag(DiagramDataProvider diagramDataProvider, Map<String, List<CTR0314>> categoryCTR0314Map) {
                Iterator it = categoryCTR0314Map.values().iterator(); 
                while (it.hasNext()) {
                    List<CTR0314> la = (List<CTR0314>)it.next();
                    Iterator it2 = la.iterator();
                    while (it2.hasNext()) {
                        CTR0314 rec0314 = (CTR0314)it2.next();
                        // The record's CategoryID prefix value is mapped through
                        // IGTables.getAcesCategoryID. A category the diagram does not map to any
                        // callout marks the record RelatedFlag "Y".
                        String acesCatID = Integer.toString(IGTables.getAcesCategoryID(rec0314.getNonZeroPrefixValue("CategoryID")));
                        if (!diagramDataProvider.isPartTypeMappedToCallout(acesCatID)) {
                            rec0314.setValue("RelatedFlag", "Y");
                        }
                    }
                }
            }
	    }.execute();
	}

	/**
	 * The center panel shows the list first, then parts are reselected with the new attributes,
	 * and the completion event is broadcast last.
	 */
	private void handleDiagramBulkRequestComplete(DiagramDataProvider xmlData, PartListByCategory plc) {
		centerContent.handleDiagramBulkRequestComplete(xmlData, plc);
		plc.reselectPartsWithNewVehicleAttribs();
		AddPLCToPartTypesListCompleteEvent event = new AddPLCToPartTypesListCompleteEvent(this, plc, this);
		EventManager.getInstance().post(event);
	}

	private void showError(DiagramDataProvider xmlData) {
		centerContent.showError(xmlData);
	}

	public boolean isDiagramDialogOpen(String key) {
		return centerContent.isDiagramDialogOpen(key);
	}

	/*
	 * Request the parts matching the search text for the current vehicle.
	 */
	public void sendGetPartsBySearchText(String searchText, boolean isTD) {
		// Blank text after trimming only logs a warning. Otherwise the vehicle is built if needed,
		// diagrams are cleared, the center panel observes the request, and after sending, the
		// vehicle is added to history and the engine configuration is requested.
		if (StringUtil.isEmpty(StringUtil.safeTrim(searchText))) {
			logger.warn("sendGetPartsBySearchText with empty string");
			return;
		}
		PartListByCategory plCat = getSearchPartListByCategory(searchText);
        initIGVehicle();
		centerContent.clearDiagarams();
        topPanel.printVehicleInfo(topPanel.getVehicle());
        SharedGetPartsByTextRequest batchRequest = 
        		createSharedGetPartsByTextRequest(searchText, plCat);
        batchRequest.addObserver(centerContent);
        try {
            batchRequest.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
        addVehicleHistory();
        String currentVehicleBaseID = getBaseVehicleId();
        VehicleConfigUtil.getInstance().sendEngineConfigRequest(SharedConstants.getServer(), 
                currentVehicleBaseID);
	}

	public SharedGetPartsByTextRequest createSharedGetPartsByTextRequest(String searchText, PartListByCategory plCat) {
		String vehicleAttrs = getVehicleRequestAttrs();
		logger.info(vehicleAttrs);
		String currentVehicleBaseID = getBaseVehicleId();       
        SharedGetPartsByTextRequest batchRequest = new SharedGetPartsByTextRequest(SharedConstants.getServer(), plCat);
        batchRequest.setSearchRequestData(currentVehicleBaseID, searchText, vehicleAttrs);
		return batchRequest;
	}
	
	/**
	 * Text searched before reuses its cleared list; a new list is made when there was none or the
	 * cleared lookup returned null.
	 */
	public PartListByCategory getSearchPartListByCategory(String searchText) {
		PartListByCategory plCat = null;
		if (this.hasRunSearchOnText(searchText)) {
        	plCat = partTypeListPanel.getClearedSearchPartListByCategory(searchText);
        }
        if (plCat == null) {
        	plCat = partTypeListPanel.createSearchPartListByCategory(searchText);
        }
		return plCat;
	}

	/**
	 * Rank or A-Z sort, then the second row is selected when the list has at least two rows.
	 */
	public void updatePartTypeSort(SortCode sortCode) {
	    if (SortCode.isRankSort(sortCode)) {
            handleSortByRank();
	    } else {
	        handleSortByAZ();
	    }
	    if (partTypeListPanel.getListModelSize() > 1) {
	        partTypeListPanel.selecteSelectIndex(1);
	    }
	}

	public void handleSortByAZ() {
	    partTypeListPanel.handleSortByAZ();
	    
	}

	public void handleSortByRank() {
	    partTypeListPanel.handleSortByRank();
	    
	}

	
	/**
	 *   All subcategories which are also grouped in the Often Sold With Tab
	 *   should be requested at the same time and then their PartsLists appended
	 *   
	 *
	 */
	public void handleSoldWith() {
	    // Without application data there are no selected wizard parts and nothing is requested.
	    List<SharedWizardPart> selectedWizardParts = getSelectedWizardParts();
	    if (selectedWizardParts == null) {
	        return;
	    }
	    PartListByCategory plcTmp = null;
	    final String soldWithKey = "Often Sold With";
	    
        if (partTypeListPanel.containsKeyHtCats(soldWithKey)) {
            plcTmp = partTypeListPanel.getClearedPartListByCategory(soldWithKey);
        }
        if (plcTmp == null) {
            plcTmp = partTypeListPanel.createPartListByCategory(soldWithKey, soldWithKey);
        }

        Server server = SharedConstants.getServer();
        
        final PartListByCategory plc = plcTmp;
        // The batch calls handleSoldWithBulkRequestComplete once all its requests have completed.
        // One request is added per selected wizard part, using that part's category prefix, and
        // every prefix is also recorded on the list.
        PointToPointBatchRequest batch = new PointToPointBatchRequest(server, soldWithKey, new BatchRequestCompletListner(){
            public void requestsCompleted()
            {
                handleSoldWithBulkRequestComplete(plc);
            }});
        String currentBaseVehicleId = getBaseVehicleId();
        String vehicleAttrs = getVehicleRequestAttrs();
        
        for (int i = 0; i < selectedWizardParts.size(); i++) {
            DIALPart dialPart = selectedWizardParts.get(i).getDIALPart();
            String catCode = dialPart.getCatIDPrefix();
            plcTmp.addRequestedCategory(catCode);
            GetOftenSoldWithRequest request = new GetOftenSoldWithRequest(server, 
                    currentBaseVehicleId, catCode, vehicleAttrs, plcTmp);
            batch.addRequest(request);
            
        }
        batch.send();
	}

    /**
     * "" when the top panel has been disposed.
     */
    public String getVehicleRequestAttrs() {
        String vehicleAttrs = "";
        if (topPanel != null) {
            vehicleAttrs = topPanel.getVehicleAttributesString();
        }
        return vehicleAttrs;
    }

	/**
	 * add list to partslistmodel when it has parts
	 */
	protected void handleSoldWithBulkRequestComplete(PartListByCategory plc) {
	    if (plc.hasParts()) {
            partTypeListPanel.addPartListByCategory(plc);
            plc.reselectPartsWithNewVehicleAttribs();
        }
	}

	/**
	 * The part types of a labor operation join the part type list under the operation's heading.
	 * An empty list is neither registered nor added.
	 */
	public void addLaborOperationParts(PartListByCategory plc) {
        if (plc.hasParts()) {
            partTypeListPanel.addSelectedPartListByCategory(plc.getKey(), plc);
            partTypeListPanel.addPartListByCategory(plc);
        }
	}

	/**
	 * Same rule as for labor operations: a list with parts is registered under its own key and
	 * added to the part type list, and an empty list is skipped.
	 */
	public void addFluidsSubcateoryPartList(PartListByCategory plc) {
        if (plc.hasParts()) {
            String catCode = plc.getKey();
            partTypeListPanel.addSelectedPartListByCategory(catCode, plc);
            partTypeListPanel.addPartListByCategory(plc);
        }
	}
	

	/**
	 * this method is called on a multi part select
	 * @param spacePressed 
	 * @param diList
	 */
	public void retrieveAppsAndNotes(boolean spacePressed, List<DIALPart> diList) {
		// The current vehicle is stored in the application data before the event is built, and the
		// buttons are updated before retrieval starts.
		createWizardData();

		ShowWizardEvent swEvent = new ShowWizardEvent("showWizard", this, 
				diList, topPanel.getVehicle(), catalogAppsData, spacePressed); 
		enableButtons();
		partSelection.retrieveAppsAndNotes(swEvent);
	}
	
	/**
	 * This method is called on a single Part select
	 * @param spacePressed 
	 * @param part
	 */
	public void retrieveAppsAndNotes(boolean spacePressed, DIALPart part) {
        
	    DIALPart catPart = part;
	    // The first list row with the same part key is sent as the catalog part; when none exists,
	    // the part itself is used.
	    List keyList = partTypeListPanel.getPartsByPartKey(part.getDIALPartKey());
	    if (keyList.size() > 0) {
	        catPart = (DIALPart)keyList.get(0);
        }
		createWizardData();
		ShowWizardEvent swEvent = new ShowWizardEvent("showWizard", this, catPart,
				part, topPanel.getVehicle(), catalogAppsData, spacePressed); 
		enableButtons();
		partSelection.retrieveAppsAndNotesForSinglePart(swEvent);
	}
	
	
	public boolean isRequestPending() {
		return partSelection.isRequestPending();
	}

	/**
	 * @return if the Year Make has a None Make Car Line
	 */
	public boolean isNONEMakeCarLine() {
		return topPanel.isNONEMakeCarLine();
	}
	public void clearSearchText() {
	    centerContent.clearSearchText();
	}
    public boolean isWCAP() {
        return bWCAP;
    }
    
    private boolean isCatCodeEmpty() {
    	return (StringUtil.isEmpty(sCatCode));
    }
    
    public Vector<SharedProduct> getPartsToBeOrderedList() {
        return priceOrderList.getOrderList();
    }
    
    public Vector<SharedProduct> getPartsToBePricedList() {
        return priceOrderList.getPriceList();
    }
    public void removeProductFromPartsToBePricedList(SharedProduct product) {
        priceOrderList.removeFromListList(product);
    }

    public Restrictions getVehicleRestrictions() {
        return topPanel.getVehicleRestrictions();
    }
    
    /**
     * Any previous details panel is disposed first, and wizard parts are sorted by selection
     * before the new panel is built. construct must be called before the panel is shown.
     */
    public CatalogDetailsPanel createIGWizardPanel(PriceSinglePartEvent event) {
        disposeIGWizardPanel();
		
        CatalogApplicationsData igWizardData = event.getIgWizardData();
        boolean isOrder = event.isOrder();
        sortWizardPartsBySelection();
	    catalogDetailsPanel = createIGWizardPanel(igWizardData, isOrder, event.isDisplayUI());    
	    catalogDetailsPanel.construct();
	    return catalogDetailsPanel;
	    
	}

    /**
     * @param igWizardData
     * @param isOrder
     * @param displayUI
     */
    protected CatalogDetailsPanel createIGWizardPanel(CatalogApplicationsData igWizardData, boolean isOrder, boolean displayUI) {
        return new CatalogDetailsPanel(igWizardData, this, isOrder, displayUI);
    }

    public void updateBlueCheckStatus(DIALPartKey dialPartKey2Update) {
        partTypeListPanel.updateBlueCheckStatus(dialPartKey2Update);
    }

    /**
     * The piston runs while the details dialog is built and shown. The dialog's owner is the
     * parent window, or the window ancestor when there is none. A JDialog owner uses the dialog
     * overload, and any other owner is cast to JFrame.
     */
    public void showCatalogWizard(DIALPartKey dialPartKey2show) {
    	
    	startPumpingPiston();
        disposeIGWizardPanel();
    	
        sortWizardPartsBySelection();
        catalogDetailsPanel = createIGWizardPanel(catalogAppsData, false, true);
        catalogDetailsPanel.construct();
        SharedWizardPart wizardPart2show = catalogAppsData.getWizardPart(dialPartKey2show);
        
        Window parent = parentWindow;
        if (parent == null) {
            parent = getTopLevelWindow();
        }
        if (parent instanceof JDialog) {
	        CatalogDetailsDialogController.INSTANCE.createCatalogDetailsDialog("FrameWizard",
	        		(JDialog)parent, catalogDetailsPanel, this, wizardPart2show);
        } else {
	        CatalogDetailsDialogController.INSTANCE.createCatalogDetailsDialog("FrameWizard",
	        		(JFrame)parent, catalogDetailsPanel, this, wizardPart2show);
        	
        }
    	CatalogDetailsDialogController.INSTANCE.showDialog(true);
    	stopPumpingPiston();
    }
    
    
    public DefaultCustomerInfo getDefaultCustomerInfo() {
        return defaultCustomerInfo;
    }
    /**
     * need local warehouse
     * @return the description of the default warehouse, or null
     */
    public String getLocalWarehouseDescription() {
        String returnVal = null;
        if (defaultCustomerInfo == null) {
            return returnVal;
        }
        SalesInfo si = defaultCustomerInfo.getSalesInfo();
        if (si == null) {
            return returnVal;
        }
        
        String id = si.getDefaultWarehouseID();
        returnVal = LocalCache.getWarehouseDescription(id);
        return returnVal;
    }
    public abstract String getLicenseState();
    
    public Window getTopLevelWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }

    public boolean isVehicleChanged(DefaultVehicle igVehicle) {
        return topPanel.isVehicleChanged(igVehicle);
    }

    /**
     * A vehicle's own region wins. Otherwise the result is "2" when DialConstants.isCNDPort
     * accepts the "FrameLogon.Port" setting, and "1" if not.
     */
    public String getRegionID(DefaultVehicle igVehicle) {
        String regionID = "1";
        if (igVehicle.hasRegion()) {
            return igVehicle.getRegionID();
        }
        
        String port = LocalSettings.getInstance().getString("FrameLogon.Port");
        if (DialConstants.isCNDPort(port)) {
            regionID = "2";
        }
        return regionID;
    }
    public Window getParentWindow() {
        return parentWindow;
    }

    /**
     * The title of the window this catalog is shown in, or "" when it is in none.
     */
    public String getSessionWindowTitle() {
        Window window = getTopLevelWindow();
        if (window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        }
        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        }
        return "";
    }

    public void setStockOrderType(StockOrderType stockOrderType) {
        this.stockOrderType = stockOrderType;
    }

    public StockOrderType getStockOrderType() {
        return stockOrderType;
    }
    /**
     * @param igVehicle
     */
    public void refreshVehicleLabel(final DefaultVehicle igVehicle) {
        if (topPanel != null) {
            topPanel.refreshVehicleLabel(igVehicle);
        }
    }
    
    public boolean hasRunSearchOnText(String searchText) {
        return partTypeListPanel.hasRunSearchOnText(searchText);
    }
    
    public HeadingDIALPart getHeadingForPart(DIALPart dp) {
        return partTypeListPanel.getHeadingForPart(dp);
    }

    public String getDiagramAssetName(HeadingDIALPart heading) {
        return centerContent.getDiagramAssetName(heading);
    }

    public boolean hasVehicleChanged() {
        return topPanel.hasVehicleChanged();
    }

    public void reselectPart(DIALPart dp) {
        partTypeListPanel.selectUnselectedPart(dp);
    }

    public CatalogCenterPanel getCenterContent() {
        return centerContent;
    }
    public boolean isDisposed() {
        return isDisposed;
    }
    public void saveCurrentVehicleString() {
        topPanel.saveCurrentVehicleString();
    }    
    /**
     * Needs a details panel; there is no null check here.
     */
    public void priceWizardParts() {
        catalogDetailsPanel.priceSelectedProducts();
    }
    
    public List<SharedProduct> getSelectedProducts() {
        return catalogDetailsPanel.getSelectedProducts();
    }

    public void reselectProducts(List<SharedProduct> selectedProducts) {
        catalogDetailsPanel.reselectProducts(selectedProducts);
    }
    
    public void rebuildWizard() {
        if (catalogDetailsPanel != null) {
            catalogDetailsPanel.rebuildWizardAfterRefine();
        }
    }

    public void rebuildWizardAfterVehicleConfigSelection() {
        if (catalogDetailsPanel != null) {
            catalogDetailsPanel.filterCatalogDataForAllParts();
        }        
    }

    public List<HeadingDIALPart> getHeadingsOnly() {
        return partTypeListPanel.getHeadingsOnly();
    }
    


    /**
     * updates the vehicle with the recommended attributes of the current base vehicle
     */
    public void updateVehicleInfo() {
        // getVehicleBaseId may first build the vehicle. The recommended attributes of that base
        // vehicle are then moved into the current vehicle and the label is refreshed.
        VehicleConfigUtil util = VehicleConfigUtil.getInstance();
        VehicleSearchItem item = util.createRecommendedAttribVehicleSearchItem(getVehicleBaseId());
        topPanel.transferVehicleInfo(item.getIGVehicle());
        refreshVehicleLabel(item.getIGVehicle());
    }
    
    public void updateApplicationsByVehAttr() {
        List applications = catalogAppsData.getAllProducts();
        catalogAppsData.enableApplicationsByVehAttr(applications); 
    }

    public void removeUnselectedWizardParts() {
        if (catalogDetailsPanel != null) {
            catalogDetailsPanel.removeUnselectedWizardParts();
        }
    }

    /**
     * Hook for subclasses. Returning false makes the three cache methods below do nothing, while
     * the has and get methods still read the cache.
     */
    protected boolean isOKToCacheNotes() {
    	return true;
    }
    
    /**
     * clear Note Cache
     */
    private void clearCachedNotes() {
        cachedNotes.clearCachedNotes();
    }

    public boolean hasProductNote(String applicationID, String productID) {
        return cachedNotes.hasProductNote(applicationID, productID);
    }

    public String getProductNote(String applicationID, String productID) {
        return cachedNotes.getProductNote(applicationID, productID);
    }

    public void cacheProductNote(String applicationID, String productID, String noteText) {
        if (isOKToCacheNotes()) {
            cachedNotes.cacheProductNote(applicationID, productID, noteText);
        }
    }

    public boolean hasApplicationNote(String applicationID) {
        return cachedNotes.hasApplicationNote(applicationID);
    }

    public String getApplicationNote(String applicationID) {
        return cachedNotes.getApplicationNote(applicationID);
    }

    public void cacheApplicationNote(String applicationID, String appNoteText) {
        if (isOKToCacheNotes()) {
            cachedNotes.cacheApplicationNote(applicationID, appNoteText);
        }
    }

    public boolean hasManufacturerNote(String ctr0442ID) {
        return cachedNotes.hasManufacturerNote(ctr0442ID);
    }

    public String getManufacturerNote(String ctr0442ID) {
        return cachedNotes.getManufacturerNote(ctr0442ID);
    }

    public void cacheManufacturerNote(String ctr0442ID, String noteText) {
        if (isOKToCacheNotes()) {
            cachedNotes.cacheManufacturerNote(ctr0442ID, noteText);
        }
    }

	/**
	 * Only a parent that is a BaseDialog shows the busy state; other windows are left as they are.
	 */
	public void setBusy(boolean isBusy) {
		Window pw = getParentWindow();
		if (pw != null && pw instanceof BaseDialog) {
			BaseDialog bd = (BaseDialog)pw;
			if (bd != null) {
				bd.setBusy(isBusy);
			}
		}
	}
	
	/**
	 * Each subclass builds the VIL and VIN decoder requests and supplies the VIL access control
	 * and the dialog shown when VIL is disabled.
	 */
	public abstract VILRequest getVILRequestURL (VILPart vPart);
	
	public abstract VINLicenseNoRequest getVINDecoderURL (String sVIN, String strState, String strLicenseNo);
	
	protected abstract boolean isShowMobileScan();

	public abstract DAR0025.VILAccessControl getVILAccessControl();

	public abstract void showVILDisabledActivateDialog();
}
