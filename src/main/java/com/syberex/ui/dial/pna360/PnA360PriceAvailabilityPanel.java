/*
 * Shows price-and-availability quotes for one order and lets the user order from them. The top of
 * a split pane holds a two-tab pane. The first tab pairs a filters column with the quotes table;
 * the second tab swaps between an empty placeholder and the shared GP catalog panel as the order
 * is activated, deactivated, or the catalog is shown or hidden. Below it sits the order entry
 * panel. Quote groups from catalog selections, product number pricing and general purpose parts
 * are stored in categoryAppQuoteList under keys made by generateQuoteKey, and showContents and
 * updateFilters redraw the table and filters from that list. Events reach handleEvent through the
 * shared EventManager, and each handler first checks that the event belongs to this panel or its
 * frame catalog.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.PartPosition;
import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.request.CTR0362;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CatalogDialog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.ExportPopup;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.OrdersUtility;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PnAHyperLinkHandler;
import com.syberex.ui.dial.event.ProductNotesCompletedEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.gp.GPLabelControlSeparator;
import com.syberex.ui.dial.gp.GPPanel;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.dial.pna.PnAJideTabbedPane;
import com.syberex.ui.dial.pna.PriceBuyersGuideEvent;
import com.syberex.ui.dial.pna.ProductNumber;
import com.syberex.ui.dial.pna360.order.PnA360PanelOrderEntry;
import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.dial.request.CreateOrderEvent;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.CustomerInformation;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.diagram.CallOutAppPart;
import com.syberex.ui.shared.diagram.DiagramPositionSeeNotes;
import com.syberex.ui.shared.diagram.PnA360DiagramPriceEvent;
import com.syberex.ui.shared.event.CatalogPnA30SelectionEvent;
import com.syberex.ui.shared.event.CompletedTableColumnUpdateEvent;
import com.syberex.ui.shared.event.GPPartSelectionEvent;
import com.syberex.ui.shared.event.PartTypeNotFoundEvent;
import com.syberex.ui.shared.event.PriceSinglePartEvent;
import com.syberex.ui.shared.event.ResetCatalogEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.event.VehicleSelectionChangeEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PriceOverlappingPartsEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.Restrictions;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchFactory;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.labor.AbstractLaborOperation;
import com.syberex.ui.shared.labor.LaborDIALPart;
import com.syberex.ui.shared.labor.PnA360LaborOperationPriceEvent;
import com.syberex.ui.shared.request.pna360.ApplicationPnAResult;
import com.syberex.ui.shared.request.pna360.SharedApplicationPnARequest;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Per-order panel whose state centres on categoryAppQuoteList, a map from quote key to quote
 * group. The tabbed pane, filters panel and refine-vehicle panel only render that list. Most
 * handlers change the list and then end in showContents or updateFilters, so a new handler that
 * edits the list must also call one of them or the display falls behind the data.
 */
public class PnA360PriceAvailabilityPanel extends PanelPnAOrder
{
    /**
     * Light grey (238, 238, 238) that constructContent applies as the background of the scroll
     * pane wrapping the filters column.
     */
    public static final Color COLLAPSIBLE_PANE_BG_COLOR = new Color(238, 238, 238);
    public static final Color NON_LOCAL_WAREHOUSE_COLOR = new Color(117, 0, 0);

    /**
     * Pairs each top-level tab's title with its position in tabbedPane. constructContent adds the
     * tabs in exactly this order, so tabIndex is only correct while the addTab calls keep that
     * order; every tab swap and selection in this class relies on it.
     */
    public static enum TabPlacementSequence
    {
        PnA("Price & Availability", 0), ToolsAndShop("Tools & Shop", 1);

        private String name;
        private int tabIndex;
        private static final String VIEW_ORDER = "View Order";
        private static final String PRICE_AVAILABILITY = "Price & Availability";
        private static final String TOOLS_SHOP = "Tools & Shop";

        private TabPlacementSequence(String name, int tabIndex)
        {
            this.name = name;
            this.tabIndex = tabIndex;
        }

        public String getTabName()
        {
            return name;
        }

        public int getTabIndex()
        {
            return tabIndex;
        }
    }

    /* PnA360 category application (product or vehicle / app) quotes */
    private CategoryApplictionQuoteList categoryAppQuoteList = new CategoryApplictionQuoteList();

    /**
     * Normally the top component of splitPnAOrder. setPromoPanelToTopSplitpane can put the promo
     * panel there instead, and restorePnAFilterAndContent puts this pane back when quotes are
     * shown.
     */
    private PnAJideTabbedPane tabbedPane;
    private FiltersPanel filtersPanel;
    private IncludeCrossBannerCheckboxPanel crossBannerCheckboxPanel;
    /**
     * Held in a field so the very same instance can be removed and re-added around tab changes
     * made in code; without that, those changes would run handleTabChangeEvent with its busy
     * state, vehicle panel and catalog flag side effects.
     */
    private ChangeListener tabChangeListener;
    /**
     * Empty panel occupying the Tools & Shop tab whenever the shared GP panel is not hosted here,
     * that is while the order is inactive or the GP catalog has been hidden.
     */
    private JPanel fakeToolAndShopsPanel = new JPanel();
    /**
     * Tab to reselect when the order is activated again. Starts at 0, the Price & Availability
     * tab, and is updated by user tab changes, deActivate, showGPCatalog and hideGPCatalog.
     */
    private int savedSelectedTabIndex = 0;

    /**
     * a panel developed to show existing restrictions that the table does not show.
     */
    private AdditionalRefineVehicleByQuotesPanel additionalRefineVehicle;

    public PnA360PriceAvailabilityPanel(BaseFrame pf, String orderName)
    {
        super(pf, orderName);
    }

    public PnA360PriceAvailabilityPanel(BaseFrame pf, boolean newOrder, String orderName)
    {
        super(pf, newOrder, orderName);
    }

    /**
     * PnA360-specific implementation details
     * 
     * {@inheritDoc}
     */
    @Override
    protected void constructContent()
    {
        // create custom export popup for PandA 360
        exportPopup = new ExportPopup();
        // The popup is tied to this panel as its invoker; showExportPopup later sizes and
        // positions it relative to this panel and the quotes table.
        exportPopup.setInvoker(this);

        // create custom split pane object for PnA 360
        splitPnAOrder = new PnA360OrderSplitPane(this);
        splitPnAOrder.setBorder(null);

        // create the top panel - label and combo
        JPanel topPnAblPanel = constructTopPanel();

        // construct top-split panel + table
        JPanel pnaTopSplitPanel = constructPnA360TopSplitPanel();
        pnaTopSplitPanel.setBorder(null);

        // construct filters panel and wrap it in a scroll-pane
        JComponent filtersPanel = constructFiltersComponent();
        filtersPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

        // Filters go on the left and the quotes table on the right. The table side uses the "vary"
        // constraint, so it takes the width left over after the "flexible" filters side, and the
        // gripper lets the user drag the divider.
        JideSplitPane topSplitPanel = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);

        JScrollPane filtersComponent = new NoFocusScrollPane(filtersPanel);
        // Scroll by 10 pixels per wheel or arrow step instead of the default single pixel, which
        // would make the long filter list slow to scroll.
        filtersComponent.getVerticalScrollBar().setUnitIncrement(10);
        filtersComponent.setBorder(null);
        filtersComponent.setBackground(PnA360PriceAvailabilityPanel.COLLAPSIBLE_PANE_BG_COLOR);

        topSplitPanel.add(filtersComponent, "flexible");

        JScrollPane rightPnATablePanel = new NoFocusScrollPane(pnaTopSplitPanel);
        rightPnATablePanel.setBorder(null);
        rightPnATablePanel.getVerticalScrollBar().setUnitIncrement(10);
        topSplitPanel.add(rightPnATablePanel, "vary");

        topSplitPanel.setBorder(null);
        topSplitPanel.setContinuousLayout(true);
        topSplitPanel.setShowGripper(true);

        // Tabs are added in TabPlacementSequence order. The Tools & Shop tab starts with the
        // placeholder panel and receives the shared GP panel only through restoreToolsAndShopTab.
        tabbedPane = new PnAJideTabbedPane();
        tabbedPane.setOpaque(true);
        tabbedPane.addTab(TabPlacementSequence.PnA.getTabName(), topSplitPanel);
        tabbedPane.addTab(TabPlacementSequence.ToolsAndShop.getTabName(), fakeToolAndShopsPanel);
        tabChangeListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                handleTabChangeEvent(e);
            }
        };
        tabbedPane.addChangeListener(tabChangeListener);

        // The tabbed pane is the initial top component; for existing orders
        // constructExistingOrderPanel later replaces it with the promo panel.
        splitPnAOrder.setTopComponent(tabbedPane);

        // setup the Order Entry table
        JPanel pnlPnAOrderEntry = constructBottomPanel();
        splitPnAOrder.setBottomComponent(pnlPnAOrderEntry);

        // finalize content addition [layout manager + 360-specific splitpane]
        setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3", "", "[]0[]"));
        add(topPnAblPanel, "growx, wrap");
        add(splitPnAOrder, "growx, growy, pushx, pushy, hidemode 3");
    }

    /**
     * Puts the shared GP panel from GPPanelManager into the Tools & Shop tab. With exactly two
     * tabs, it replaces the component at the Tools & Shop index; with any other count, the panel
     * is appended as a new tab. The listener is detached for the swap because adding a tab or
     * replacing its component can change the selection and fire a state change that would rerun
     * handleTabChangeEvent.
     */
    private void restoreToolsAndShopTab()
    {
        // order of calls is very important - remove listener first, so we can safely change both tab icon / display
        tabbedPane.removeChangeListener(tabChangeListener);

        GPPanel gpPanel = GPPanelManager.getInstance().getGPPanelForDisplay();
        int tabCount = tabbedPane.getTabCount();
        if (tabCount != 2)
        {
            // re-add the tab
            tabbedPane.addTab(TabPlacementSequence.ToolsAndShop.getTabName(), gpPanel);
        }
        else
        {
            tabbedPane.setComponentAt(TabPlacementSequence.ToolsAndShop.tabIndex, gpPanel);
        }

        // enable event listening
        tabbedPane.addChangeListener(tabChangeListener);
    }

    /**
     * Counterpart of restoreToolsAndShopTab that puts the empty placeholder back into the Tools &
     * Shop tab. Because a Swing component can have only one parent, this releases the shared GP
     * panel from this tab pane, and restoreToolsAndShopTab must be called again before the tab can
     * show the catalog.
     */
    private void saveFakeToolsAndShopTab()
    {
        // order of calls is very important - remove listener first, so we can safely change both tab icon / display
        tabbedPane.removeChangeListener(tabChangeListener);

        int tabCount = tabbedPane.getTabCount();
        if (tabCount != 2)
        {
            // re-add the tab
            tabbedPane.addTab(TabPlacementSequence.ToolsAndShop.getTabName(), fakeToolAndShopsPanel);
        }
        else
        {
            tabbedPane.setComponentAt(TabPlacementSequence.ToolsAndShop.tabIndex, fakeToolAndShopsPanel);
        }

        // enable event listening
        tabbedPane.addChangeListener(tabChangeListener);
    }

    /**
     * Keeps the GP catalog-visible flag and the BP button in line with the selected tab: both are
     * on only while Tools & Shop is selected and off for any other index.
     */
    private void updateToolsAndShopButtonState()
    {
        if (tabbedPane.getSelectedIndex() == TabPlacementSequence.ToolsAndShop.tabIndex)
        {
            GPPanelManager.getInstance().setCatalogVisible(true);
            gpButtonPanel.setBPButtonState(true);
        }
        else
        {
            GPPanelManager.getInstance().setCatalogVisible(false);
            gpButtonPanel.setBPButtonState(false);
        }
    }

    /**
     * After the base activation, reselects Tools & Shop if that was the saved tab. The GP panel is
     * installed first so the tab has content, and the selection is made with the listener detached
     * so the tab change handler does not run. The button state is synced in every case, including
     * when the saved tab is Price & Availability.
     */
    @Override
    public void activate()
    {
        super.activate();

        // Example: an order named "A" with saved index 1 logs "activate tab A - 1".
        String orderAndSelectedTabIndex = String.format("%s - %s", orderName, savedSelectedTabIndex);
        logger.info("activate tab " + orderAndSelectedTabIndex);
        if (savedSelectedTabIndex == TabPlacementSequence.ToolsAndShop.tabIndex)
        {
            restoreToolsAndShopTab();
            tabbedPane.removeChangeListener(tabChangeListener);
            tabbedPane.setSelectedIndex(TabPlacementSequence.ToolsAndShop.tabIndex);
            tabbedPane.addChangeListener(tabChangeListener);
        }
        updateToolsAndShopButtonState();
    }

    /**
     * Records the selected tab, hands the Tools & Shop tab back to the placeholder, and turns the
     * catalog flag and BP button off; activate later reverses this using savedSelectedTabIndex.
     */
    @Override
    public void deActivate()
    {
        // save current selected tab index
        savedSelectedTabIndex = tabbedPane.getSelectedIndex();

        // Logged as "order - index", for example "A - 0" when the Price & Availability tab was
        // selected.
        String orderAndSelectedTabIndex = String.format("%s - %s", orderName, savedSelectedTabIndex);
        logger.info("deActivate tab " + orderAndSelectedTabIndex);

        saveFakeToolsAndShopTab();

        GPPanelManager.getInstance().setCatalogVisible(false);
        gpButtonPanel.setBPButtonState(false); // make sure button is off
    }

    /**
     * Setup promo panel on existing order
     * 
     * {@inheritDoc}
     */
    @Override
    public void constructExistingOrderPanel()
    {
        // For an existing order, the promo panel takes the top of the split pane before the order
        // entry panel is built and added; the tabbed pane returns only when
        // restorePnAFilterAndContent runs after quotes arrive.
        setPromoPanelToTopSplitpane();
        PanelOrderEntry pnlOrderEntry = createPanelOrderEntryForExistingOrder();
        setOrderEntryPanel(pnlOrderEntry);
        addOEPanel(pnlOrderEntry);
    }

    /**
     * Builds a fresh PanelPromo each time, removing any previous one first, and makes it the split
     * pane's top component in place of the tabbed pane.
     */
    private void setPromoPanelToTopSplitpane()
    {
        if (pnlPromo != null)
        {
            removePanelPromo();
        }
        PnAHyperLinkHandler hh = new PnAHyperLinkHandler(this);
        pnlPromo = new PanelPromo(hh);
        splitPnAOrder.setTopComponent(pnlPromo);
    }

    /**
     * Runs for tab changes made while the listener is attached. An index of -1 means no tab is
     * selected and is ignored. The vehicle panel is shown and the catalog flag cleared first; if
     * Tools & Shop was chosen, the vehicle panel is hidden again, the GP panel is installed and
     * the flag is set back to true. setBusy(false) sits in finally, so the busy state is cleared
     * even when one of these steps throws.
     */
    private void handleTabChangeEvent(ChangeEvent e)
    {
        PnAJideTabbedPane pane = (PnAJideTabbedPane) e.getSource();
        int tabIndex = pane.getSelectedIndex();
        if (tabIndex == -1)
        {
            return;
        }
        // Stored before any work, so a later activate returns to the tab the user chose even if
        // the steps below fail.
        savedSelectedTabIndex = tabIndex;

        try
        {
            /*
             * Make sure vehiclePanel is visible. For changing vehicle and UI display issue we need this even if we
             * don't show catalog.
             */
            setVehiclePanelVisible(true);

            setBusy(true);
            GPPanelManager gpPanelManager = GPPanelManager.getInstance();
            gpPanelManager.setCatalogVisible(false); // we are no longer viewing the catalog, so set this flag to false

            // With TabPlacementSequence, index 1 is Tools & Shop and index 0 is Price &
            // Availability, so only a switch to index 1 takes this branch.
            if (tabIndex == TabPlacementSequence.ToolsAndShop.tabIndex)
            {
                // we've selected the ToolsAndShop tab
                // ensure to set vehiclePanel to not visible to allow full catalog space when viewing it
                setVehiclePanelVisible(false);
                restoreToolsAndShopTab();
                gpPanelManager.setCatalogVisible(true); // we are now viewing the catalog, so set this flag to true
                // Recomputes the divider for the new top content now that the catalog panel
                // occupies the tab.
                splitPnAOrder.setSplitPaneDividerLocation();
            }
            updateToolsAndShopButtonState();
        }
        finally
        {
            setBusy(false);
        }
    }

    /***
     * @param visible represent the vehicle button and panel in tool and shop screen.
     */
    private void setVehiclePanelVisible(boolean visible)
    {
        // The null checks let this run whether or not the vehicle panel and frame catalog have
        // been created yet. The catalog button text is recomputed afterwards because
        // updateCatalogButtonText reads vehiclePanel.isVisible(), which has just changed.
        if (vehiclePanel != null)
        {
            vehiclePanel.setVisible(visible);
        }
        if (frmCatalog != null)
        {
            DefaultVehicle vehicle = frmCatalog.getIGVehicle();
            updateCatalogButtonText(vehicle);
        }
    }

    /**
     * Shows the GP catalog inside the Tools & Shop tab instead of the modal CatalogDialog. It
     * returns at once if the panel is disposed, hides the dialog, puts the tabbed pane back on top
     * if the promo panel was there, hides the vehicle panel, installs the GP panel, records Tools
     * & Shop as the saved tab, and selects it with the listener detached so handleTabChangeEvent
     * does not repeat the same steps.
     */
    @Override
    public void showGPCatalog(JComponent gpCtrlPanel)
    {
        if (disposed)
        {
            return;
        }
        CatalogDialog catalogDlg = CatalogDialog.getInstance();
        if (catalogDlg != null)
        {
            catalogDlg.setVisible(false);
        }

        // make sure without pna 360 panel components [remove all]
        restorePnAFilterAndContent();

        try
        {
            setBusy(true);
            setVehiclePanelVisible(false);

            restoreToolsAndShopTab();
            savedSelectedTabIndex = TabPlacementSequence.ToolsAndShop.tabIndex;

            GPPanelManager.getInstance().setCatalogVisible(true); // we are now viewing the catalog, so set this flag to
                                                                  // true

            tabbedPane.removeChangeListener(tabChangeListener);
            tabbedPane.setSelectedIndex(TabPlacementSequence.ToolsAndShop.tabIndex);
            tabbedPane.addChangeListener(tabChangeListener);

            // The divider is recomputed after the selection so it fits the catalog content now
            // visible in the top pane.
            splitPnAOrder.setSplitPaneDividerLocation();
        }
        finally
        {
            setBusy(false);
        }
    }

    /**
     * After the base handling, shows the vehicle panel, records Price & Availability as the saved
     * tab and gives the Tools & Shop tab back to the placeholder. Only the reselection of the
     * first tab, with its revalidate and repaint, is deferred to the event queue.
     */
    @Override
    public void hideGPCatalog(JComponent gpParentPanel)
    {
        super.hideGPCatalog(gpParentPanel);

        setVehiclePanelVisible(true);
        savedSelectedTabIndex = TabPlacementSequence.PnA.tabIndex;
        saveFakeToolsAndShopTab();

        // must invoke this later to ensure listeners are not
        // firing on tabbedPane when we reset the selected index
        // and rebuild the tabbedPane
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                tabbedPane.removeChangeListener(tabChangeListener);
                tabbedPane.setSelectedIndex(TabPlacementSequence.PnA.tabIndex);
                tabbedPane.addChangeListener(tabChangeListener);

                tabbedPane.revalidate();
                tabbedPane.repaint();
            }
        });
    }

    @Override
    protected void closeGPCatalog()
    {
        // do nothing
    }

    /**
     * The text is "Back to Catalog" only when the vehicle panel is visible and a vehicle is given;
     * a vehicle panel not yet created counts as visible. Otherwise the text is "Catalog". Example:
     * constructCatalogButtonPanel passes null, so the initial text is "Catalog" whatever the panel
     * state.
     */
    protected void updateCatalogButtonText(DefaultVehicle vehicle)
    {
        boolean isVehiclePanelVisible = true; // establish default behavior
        if (vehiclePanel != null)
        {
            isVehiclePanelVisible = vehiclePanel.isVisible();
        }
        boolean isPanelVisibleAndVehicleNotNull = (isVehiclePanelVisible && (vehicle != null));
        if (isPanelVisibleAndVehicleNotNull)
        {
            btnCatalog.setText("Back to Catalog"); // change button text
        }
        else
        {
            btnCatalog.setText("Catalog"); // restore button text
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method places a {@link PnA360HyperLinkCatalogVehiclePanel} next to the catalog button.
     * </p>
     */
    @Override
    protected JPanel constructCatalogButtonPanel()
    {
        btnCatalog = constructCatalogButton();

        // The local vehiclePanel is the row that holds the catalog button; the field
        // this.vehiclePanel is the hyperlink vehicle panel placed beside it. The three
        // left-aligned columns and hidemode 3 let the hidden vehicle panel take no space.
        JPanel vehiclePanel = new JPanel(new MigLayout("insets 0 0 0 0, hidemode 3", "[left][left][left]", "[top]"));
        vehiclePanel.setBorder(null);
        vehiclePanel.add(btnCatalog, "aligny top");

        // Constructed before being added, and it starts hidden; setVehiclePanelVisible shows it
        // later.
        this.vehiclePanel = new PnA360HyperLinkCatalogVehiclePanel(1, this);
        this.vehiclePanel.construct();
        this.vehiclePanel.setVisible(false);
        vehiclePanel.add(this.vehiclePanel);

        // The button row is wrapped under a "Replacement Parts" label separator, and that wrapper
        // is what gets returned and placed in the layout.
        GPLabelControlSeparator buttonPanel = new GPLabelControlSeparator("Replacement Parts", vehiclePanel);
        buttonPanel.construct();

        updateCatalogButtonText(null);

        return buttonPanel;
    }

    /**
     * Null-aware comparison. Two nulls mean no change; exactly one null means a vehicle was added
     * or removed; two vehicles count as different only when their vehicle IDs differ ignoring
     * case. Example: "ab12" against "AB12" reports no change.
     */
    private boolean hasVehicleChanged(DefaultVehicle oldVehicle, DefaultVehicle newVehicle)
    {
        if (oldVehicle == null && newVehicle == null)
        {
            // nothing changed
            return false;
        }
        else if (oldVehicle != null && newVehicle == null)
        {
            // vehicle removed
            return true;
        }
        else if (oldVehicle == null && newVehicle != null)
        {
            // vehicle added
            return true;
        }
        else
        {
            // both oldVehicle and newVehicle are not null
            if (!oldVehicle.getVehicleId().equalsIgnoreCase(newVehicle.getVehicleId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * PnA360-specific implementation details
     * 
     * {@inheritDoc}
     */
    @Override
    protected void setVehicleLabel(DefaultVehicle vehicle)
    {
        // Returns without touching any component once the panel is disposed. Otherwise it
        // refreshes the vehicle label, posts an event so the completed table refreshes, and
        // updates the catalog button text to match the new vehicle.
        if (disposed)
        {
            return;
        }
        vehiclePanel.refreshVehicleLabel(vehicle);
        
        // refresh the status column of the completed table
        CompletedTableColumnUpdateEvent cutupe = new CompletedTableColumnUpdateEvent(this);
        EventManager.getInstance().post(cutupe);

        updateCatalogButtonText(vehicle);
    }

    @Override
    protected PanelOrderEntry createPanelOrderEntryForExistingOrder()
    {
        // Existing orders use the PnA360 variant of the order entry panel, bound to this panel and
        // the order name.
        return new PnA360PanelOrderEntry(parentFrame, this, orderName);
    }

    /**
     * Stores a PnA360 order entry panel in pnlOrderEntry, built from the received event's data and
     * its order's number.
     */
    @Override
    protected void createPanelOrderEntryForOrderReceived(CreateOrderEvent e)
    {
        // create the Order Panel
        pnlOrderEntry = new PnA360PanelOrderEntry(parentFrame, this, e.getData(), e.getOrder().getOrderNumber());
    }

    /**
     * Reports the whole panel height as the table height instead of measuring the table itself.
     */
    @Override
    public double getTotalTableHeight()
    {
        return (double) getHeight();
    }

    /**
     * Builds the left column. The refine-vehicle panel spans both columns at the top, followed by
     * a row with a bold 14-point "Filter By" label and a "Clear All" link pushed right. Below that
     * come the FiltersPanel and then the cross-banner checkbox. The row spec [][][fill][] makes
     * only the third row, the filters, fill vertically, and the minimum width 275 keeps the
     * filters readable when the divider is dragged left.
     */
    private JComponent constructFiltersComponent()
    {
        JPanel filtersContainer = new JPanel(new MigLayout("insets 0, hidemode 3", "[fill][fill]",
                "[][][fill][]"));
        filtersContainer.setBorder(null);

        // Created first so its listener exists, but added last, below the filters.
        crossBannerCheckboxPanel = createIncludeCrossBanner();
        StyledLabel lblFilterBy = new StyledLabel();
        lblFilterBy.setText("Filter By");
        StyleRange range1 = new StyleRange(Font.BOLD);
        lblFilterBy.addStyleRange(range1);
        Font font = lblFilterBy.getFont();
        font = font.deriveFont(14.0f);
        lblFilterBy.setFont(font);


        // Starts in the layout; updateFilters hides and empties it whenever no restriction can
        // still be refined.
        additionalRefineVehicle = new AdditionalRefineVehicleByQuotesPanel(this);
        filtersContainer.add(additionalRefineVehicle, "alignx left, aligny top, spanx 2, growprio 100, wmin 275, wrap");

        JideButton btnClearAll = createClearAllButton();

        filtersContainer.add(lblFilterBy, "alignx left, aligny top");
        filtersContainer.add(btnClearAll, "gapright 8, alignx right, aligny top, growx, pushx, wrap");

        filtersPanel = new FiltersPanel(this);
        filtersContainer.add(filtersPanel,
                "grow 100, spanx 2, growprio 100, wmin 275, wrap");

        filtersContainer.add(crossBannerCheckboxPanel, "gapleft 2, alignx left, aligny top, growx, spanx 2");

        return filtersContainer;
    }

    /***
     * Return the unrefine restrictions on filter panel which {@link ProductRestriction} are different for same
     * RestrictionNameID.
     * 
     * @return Map<String, Set<ProductRestriction>>
     */
    private Map<String, Set<ProductRestriction>> getUnrefineRestrictions()
    {
        // Groups every restriction from all quotes by restriction name ID. The LinkedHashMap keeps
        // the order in which names first appear, and each HashSet drops values that are equal to
        // one already stored.
        Map<String, Set<ProductRestriction>> k2RestCollection = new LinkedHashMap<String, Set<ProductRestriction>>();

        List<Restrictions> restrictionsList = categoryAppQuoteList.getVehicleRestrictionsForAllQuotes();
        // key is RestrictionNameID
        for (Restrictions restrictions : restrictionsList)
        {
            Set<ProductRestriction> prs = restrictions.getRestictions();
            for (ProductRestriction pr : prs)
            {
                String key = pr.getRestrictionNameID();
                Set<ProductRestriction> values = k2RestCollection.get(key);
                if (values == null)
                {
                    values = new HashSet<ProductRestriction>();
                    k2RestCollection.put(key, values);
                }
                values.add(pr);
            }
        }

        // collect the restriction names which cannot be refined
        List<String> filterReadonly = new ArrayList<String>();
        Set<Map.Entry<String, Set<ProductRestriction>>> entrys = k2RestCollection.entrySet();

        // A name is kept only when it has more than one distinct value and is not a range
        // question; every other name is collected for removal. Example: a name with two values
        // stays, while a name with one value, or any range question regardless of its value count,
        // is dropped.
        for (Map.Entry<String, Set<ProductRestriction>> k2Rests : entrys)
        {
            String restrictionNameID = k2Rests.getKey();
            Set<ProductRestriction> values = k2Rests.getValue();
            // keep restrictions with several values which are not range questions
            if (values.size() > 1 && !QuestionType.isRangeQuestion(restrictionNameID))
                continue;

            filterReadonly.add(restrictionNameID);
        }

        // Removal happens in a second pass because removing keys from the map while iterating its
        // entry set would throw ConcurrentModificationException. An empty result makes
        // updateFilters hide the refine panel.
        for (String filterReadonlyName : filterReadonly)
        {
            k2RestCollection.remove(filterReadonlyName);
        }

        return k2RestCollection;
    }
    
    /**
     * Creates the clear all button.
     * @return the button
     */
    private JideButton createClearAllButton()
    {
        JideButton btnClearAll = new JideButton();
        // Rendered as a right-aligned blue hyperlink, always underlined, using the same plain font
        // as the filter items.
        btnClearAll.setHorizontalAlignment(SwingConstants.RIGHT);
        btnClearAll.setFont(FiltersPanel.FILTER_ITEM_FONT_PLAIN);
        btnClearAll.setButtonStyle(JideButton.HYPERLINK_STYLE);
        btnClearAll.setAlwaysShowHyperlink(true);
        btnClearAll.setForeground(Color.BLUE);
        btnClearAll.setText("Clear All");
        btnClearAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleClearAllButtonClick();
            }
            
        });
        return btnClearAll;
    }
    
    /**
     * Clears the selections in the filters panel, then rebuilds the filter list from the quotes
     * with an empty selection, so every filter shows the counts it has with nothing selected, and
     * repaints. Busy state is reset in finally. This method is also reused by the cross-banner
     * toggle.
     */
    private void handleClearAllButtonClick()
    {
        try
        {
            setBusy(true);
            filtersPanel.handleClearAllFilters();
            
            // now rebuild filtersPanel and repaint
            List<FilterItem> selectedFilterItems = new ArrayList<FilterItem>();
            List<Filter> filters = categoryAppQuoteList.getFilterList(selectedFilterItems);
            filtersPanel.setFilters(filters);
            filtersPanel.revalidate();
            filtersPanel.repaint();
        }
        finally
        {
            setBusy(false);
        }
    }

    /**
     * Creates the include cross banner checkbox panel.
     * @return the panel
     */
    private IncludeCrossBannerCheckboxPanel createIncludeCrossBanner()
    {
        IncludeCrossBannerCheckboxPanel includeCrossBanner = new IncludeCrossBannerCheckboxPanel();
        includeCrossBanner.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleCrossBannerButtonClick();
            }
            
        });
        return includeCrossBanner;
    }
    
    /**
     * Toggles the include cross banner setting and requests the quotes again.
     */
    private void handleCrossBannerButtonClick()
    {
        // The setting is stored as a string under "Include.Cross.Banner" and read back as a
        // boolean, so flipping it writes "false" where true was read and "true" where false was
        // read.
        LocalSettings lSettings = LocalSettings.getInstance();
        boolean isPressed = lSettings.getBooleanVal("Include.Cross.Banner");
        // toggle value
        lSettings.setStringValue("Include.Cross.Banner", Boolean.toString(!isPressed));
        
        // update visual display
        crossBannerCheckboxPanel.updateSelectionState();
        // The order matters here. The filters are reset before toggleCrossBannerRequest reprices,
        // and every application request it sends reads the newly stored setting in
        // sendPnA360CategoryAppQuoteRequest.
        handleClearAllButtonClick();
        repaint();
        toggleCrossBannerRequest();
    }
    
    /**
     * Creates the quotes table panel with the user's price privilege and wraps it in a filling
     * layout that grows it in both directions and pins it to the top.
     */
    private JPanel constructPnA360TopSplitPanel()
    {
        pnaTablePanel = new PnA360ProductQuotesPanel(this, hasPricePrivilege());
        pnaTablePanel.construct();

        JPanel pnlPnATopSplitPanel = new JPanel();
        pnlPnATopSplitPanel.setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3", "", "[]0[]"));
        pnlPnATopSplitPanel.add(pnaTablePanel, "grow, hidemode 3, pushy, aligny top");
        return pnlPnATopSplitPanel;
    }

    /**
     * Hides vehicle quotes, or drops all quotes when no catalog parts are selected, before the
     * base class prices the overlapping parts, so the new results land in a prepared list.
     */
    @Override
    protected void handlePriceFromOverLappingParts(PriceOverlappingPartsEvent e)
    {
        saveOrClearPreviousQuotes();
        super.handlePriceFromOverLappingParts(e);
    }

    /**
     * Ignores responses from any request other than the current one; a null current request lets
     * every response through. Each quote is filed under the requested product's id. The first
     * quote for that id creates a group, which is NVS for a general purpose id and product-number
     * pricing otherwise. The group's description comes from the stock order type's message key
     * when one is set, and is empty otherwise. Later quotes for the same id join that group.
     */
    @Override
    public void productQuoteReceived(ProductQuoteRequestEvent event)
    {
        if (currentProductQuotesRequest != null
                && !currentProductQuotesRequest.equals(event.getSource()))
        {
            return;
        }
        
        DialGetProductQuoteRequest dpqr = (DialGetProductQuoteRequest)event.getSource();
        AbstractProductQuote pq = event.getProductQuote();
        Product pd = dpqr.getReqProduct();
        String quoteKey = pd.id;
        StockOrderEnum soe = pd.getStockOrderEnum();
        
        String productQuoteDesc = "";
        if (soe != null)
        {
            productQuoteDesc = UIMessages.getString(soe.getNameKey());
        }
        CategoryApplicationQuote categoryAppQuote = categoryAppQuoteList.getCategoryAppQuote(quoteKey);
        if (categoryAppQuote == null)
        {
            categoryAppQuote = newCategoryApplicationQuote(null, null, quoteKey, productQuoteDesc);
            categoryAppQuote.setAllowToShow(true); // always show a product-number-quote
            categoryAppQuoteList.addAppQuote(quoteKey, categoryAppQuote);
        }
        categoryAppQuote.addQuoteToMap(pq);
    }

    /**
     * The order of steps matters. The description and product notes are applied to the group
     * first; then the whole list is handed to the table panel; then the base completion runs; then
     * the tabbed pane replaces the promo if needed; finally the filters are rebuilt and the first
     * tab is selected. Here the description falls back to the product's own description when there
     * is no stock order type, unlike productQuoteReceived, which starts from an empty string.
     */
    @Override
    public void productQuoteComplete(EventObject eo)
    {
        clearDataContent();
        
        DialGetProductQuoteRequest dpqr = (DialGetProductQuoteRequest)eo.getSource();
        Product pd = dpqr.getReqProduct();
        String productID = pd.id;
        String productQuoteDesc = pd.description;
        
        StockOrderEnum soe = pd.getStockOrderEnum();
        if (soe != null)
        {
            productQuoteDesc = UIMessages.getString(soe.getNameKey());
        }
        
        CategoryApplicationQuote categoryAppQuote = categoryAppQuoteList.getCategoryAppQuote(productID);
        if (categoryAppQuote != null)
        {
            categoryAppQuote.setRequestedProductDescription(productQuoteDesc);
            updateQuoteProductNotes(dpqr.productNotesMap(), categoryAppQuote);
        }

        ((PnA360ProductQuotesPanel) pnaTablePanel).setCategoryAppQuoteList(categoryAppQuoteList);

        super.productQuoteComplete(eo);
        
        restorePnAFilterAndContent();
        
        updateFilters();        
        updateTabDisplay();
    }

    @Override
    public void construct()
    {
        // NOTE: we must do everything that is done in super.construct() / except for new frmCatalog
        try
        {
            // The frame catalog is registered as a card of the shared CatalogDialog under this
            // order's name, uses that dialog as its parent window, and is observed by this panel.
            // Any exception during this setup is logged, and construction still goes on to
            // register the event listeners.
            frmCatalog = newFrameCatalog();
            CatalogDialog.getInstance().addCard(frmCatalog, orderName);

            // set the CatalogDialog to be ParentWindow for FrameCatalog
            frmCatalog.setParentWindow(CatalogDialog.getInstance());

            // would received updates when user modifies the data in FrameCatalog
            frmCatalog.addObserver(this);
            constructContent();
            addDIALListeners();
            WCAPState.getWCAPInstance().addObserver(this);
        }
        catch (Exception e)
        {
            logger.error("", e);
        }

        addEventListeners();
        if (logger.isInfoEnabled())
        {
            logger.info("PnAPanel create " + getKey() + " newOrder " + newOrder);
        }

        // Only existing orders get the existing-order divider position; new orders keep the split
        // pane's default.
        if (!newOrder)
        {
            splitPnAOrder.setInitialDividerLocationExistingOrder();
        }

    }

    /**
     * Unlike setPromoPanelToTopSplitpane, this places the promo in the center of pnlOrderContainer
     * rather than at the top of the split pane.
     */
    @Override
    public void addPanelPromo()
    {
        // notice, we often redo this operation, better to recreate the object.
        if (pnlPromo != null)
        {
            removePanelPromo();
        }
        PnAHyperLinkHandler hh = new PnAHyperLinkHandler(this);
        pnlPromo = new PanelPromo(hh);
        pnlOrderContainer.add(pnlPromo, BorderLayout.CENTER);
    }

    /**
     * Uses the PnA360 frame catalog built from the current customer's profile information.
     */
    @Override
    protected FrameCatalog newFrameCatalog()
    {
        CustomerInformation custInfo = CustomerProfile.getInstance().getCustInfo();
        return new PnA360DIALFrameCatalog(custInfo);
    }

    /**
     * PnA360-usage of performGetProductQuote
     * - uses a DialGetProductQuoteRequest.Builder
     * 
     * {@inheritDoc}
     */
    @Override
    protected void performGetProductQuote(ProductNumber prodNum)
    {
        // Hides the catalog's parent window before pricing, so the quotes appear in this panel
        // instead of behind the catalog.
        if (frmCatalog != null)
        {
            frmCatalog.setParentVisible(false);
        }
        String qtyText = getQtyText();
        String stockOrdrStr = getStockOrderStr();
        String catalogID = prodNum.getCatalogID();
        String productID = prodNum.getProdID();
        
        Product product = new Product(productID);
        product.makeID = prodNum.getMakeID();
        product.categoryID = prodNum.getCategorySourceID();
        product.setCatalogID(catalogID);
        
        String makeID = prodNum.getMakeID();
        String categorySourceID = prodNum.getCategorySourceID();
        
        // The request carries the product number's make, category source and catalog ID together
        // with the current quantity and stock order string. This panel registers as both quotes
        // observer and response listener, so productQuoteReceived and productQuoteComplete run for
        // it, and the origin flag is set before sending. The error label names the product, for
        // example "Error PnA 123".
        currentProductQuotesRequest = 
            new DialGetProductQuoteRequest.Builder()
                    .server(DialClientConstants.getServer())
                    .product(product)
                    .quantity(qtyText)
                    .make(makeID)
                    .categoryCode(categorySourceID)
                    .stockOrderStr(stockOrdrStr)
                    .catalogID(catalogID)
                    .buildProductQuoteRequest();
        
        currentProductQuotesRequest.addProductQuotesObserver(this);
        currentProductQuotesRequest.bIsPnAPanelOrigin = true;
        currentProductQuotesRequest.addResponseListener(this);
        sendCurrentProductQuotesRequest("Error PnA " + productID);
    }

    /**
     * Wires the catalog button: hover and focus border effects, the product combo listener, and a
     * click handler that calls handleCatalogBtn(true).
     */
    @Override
    protected void addDIALListeners()
    {
        btnCatalog.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnCatalog.addFocusListener(NoFocusButton.borderFocusAdapter);
        addComboProductItemListner();
        btnCatalog.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleCatalogBtn(true);
            }
        }); // end addActionListener
    }

    @Override
    public void setCostVisible(boolean visible)
    {
        // Only the order entry panel shows cost here, so nothing happens before that panel exists.
        if (pnlOrderEntry != null)
            pnlOrderEntry.setCostVisible(visible);
    }

    @Override
    protected void onProductQuoteComplete(EventObject eo)
    {
        // After the base completion, the quotes panel is told that the product quote request
        // finished.
        super.onProductQuoteComplete(eo);
        ((PnA360ProductQuotesPanel) pnaTablePanel).handlePQComplete();
    }

    /**
     * Copies notes into the group's quotes. Each key of the notes map is looked up as a
     * product-and-brand id, and keys with no matching quote are skipped, so notes for products
     * that were not quoted are dropped.
     */
    private void updateQuoteProductNotes(Map<String, CTR0362> productNotesMap, CategoryApplicationQuote categoryAppQuote)
    {
        Set<String> keys = productNotesMap.keySet();
        for (String k : keys)
        {
            CTR0362 prodNotesCt0362 = productNotesMap.get(k);
            AbstractProductQuote pq = categoryAppQuote.getQuoteByProdAndBrandID(k);
            if (pq == null)
            {
                continue;
            }
            pq.setProductNotes(prodNotesCt0362.getProductNotes());
        }
    }

    private void restorePnAFilterAndContent()
    {
        // Reference comparison: only when the promo panel currently occupies the top of the split
        // pane is the tabbed pane put back; in every other case nothing changes.
        if (splitPnAOrder.getTopComponent() == pnlPromo)
        {
            // set back the pq panel filter
            splitPnAOrder.setTopComponent(tabbedPane);
        }
    }

    /**
     * Merges a catalog application price result into the quote list, ignoring results from any
     * other panel's frame catalog. An unseen key stores the new group without showing it. For a
     * saved key, the new group replaces the old one and is shown when the vehicle base ID or
     * attributes changed, which also clears the filters. It replaces the old one silently when the
     * request part's class differs. It replaces and shows it when the stock order type or the
     * exclude-AAP flag changed. If nothing differs, the saved group stays and the new result is
     * dropped.
     */
    private void handleCatalogPnA360SelectionEvent(CatalogPnA30SelectionEvent event)
    {
        ApplicationPnAResult appPnAResult = event.getAppPnAResult();
        FrameCatalog frmCatalog = appPnAResult.getFrameCatalog();
        if (frmCatalog != this.frmCatalog)
        {
            return;
        }

        DIALPart requestPart = appPnAResult.getRequestDIALPart();
        String quoteKey = generateQuoteKey(requestPart);
        CategoryApplicationQuote newCategoryAppQuote = newCategoryApplicationQuote(appPnAResult, requestPart,
                null, null);

        if (categoryAppQuoteList.hasAppQuote(quoteKey))
        {
            CategoryApplicationQuote savedCategoryAQ = categoryAppQuoteList.getCategoryAppQuote(quoteKey);
            boolean vehicleAttrsChanged = hasVehicleAttrsChanged(savedCategoryAQ, newCategoryAppQuote);

            if (vehicleAttrsChanged)
            {
                // vehicle attrs changed
                categoryAppQuoteList.addAppQuote(quoteKey, newCategoryAppQuote);
                newCategoryAppQuote.setAllowToShow(true);
                // Changed the vehicle, we also have to clear filters.
                filtersPanel.handleClearAllFilters();
                showContents();
            }
            else
            {
                // vehicle attrs didn't change
                boolean importSourceChanged = isCatAppQuoteFromDifferentSource(savedCategoryAQ, newCategoryAppQuote);
                if (importSourceChanged)
                {
                    // source changed: replace the saved quote
                    categoryAppQuoteList.addAppQuote(quoteKey, newCategoryAppQuote);
                }
                else
                {
                    // source didn't change
                    boolean stockOrderChanged = hasStockOrderTypeChange(savedCategoryAQ, newCategoryAppQuote);
                    if (stockOrderChanged)
                    {
                        // we selected a category application with a new
                        // order type
                        categoryAppQuoteList.addAppQuote(quoteKey, newCategoryAppQuote);
                        newCategoryAppQuote.setAllowToShow(true);
                        showContents();
                    }
                    else
                    {
                        boolean excludeAAPchanged = hasExcludeAAPFlagChanged(savedCategoryAQ, newCategoryAppQuote);
                        if (excludeAAPchanged)
                        {
                            // replace old category app quote with a new one
                            categoryAppQuoteList.addAppQuote(quoteKey, newCategoryAppQuote);
                            newCategoryAppQuote.setAllowToShow(true);
                            showContents();
                        }
                    }
                }
            }
        }
        else
        {
            // new selection
            categoryAppQuoteList.addAppQuote(quoteKey, newCategoryAppQuote);
            
        }
    }

    /**
     * True when the two exclude-AAP flags differ, for example false saved against true new.
     */
    private boolean hasExcludeAAPFlagChanged(CategoryApplicationQuote oldCAQ, CategoryApplicationQuote newCAQ)
    {
        boolean savedCAQ = oldCAQ.isExcludeAAP();
        boolean newCAQFlag = newCAQ.isExcludeAAP();

        Boolean sCAQ = Boolean.valueOf(savedCAQ);
        Boolean nCAQFlag = Boolean.valueOf(newCAQFlag);
        return !sCAQ.equals(nCAQFlag);
    }

    /**
     * True when StringUtil.safeCompare reports the two order type strings as different.
     */
    private boolean hasStockOrderTypeChange(CategoryApplicationQuote oldCAQ, CategoryApplicationQuote newCAQ)
    {
        String oldOrderType = oldCAQ.getOrderType();
        String newOrderType = newCAQ.getOrderType();

        if (!StringUtil.safeCompare(oldOrderType, newOrderType))
        {
            // order type changed
            return true;
        }
        return false;
    }

    /**
     * Compares the exact runtime classes of the two request parts, so even a subclass of the saved
     * part's class counts as a different source.
     */
    private boolean isCatAppQuoteFromDifferentSource(CategoryApplicationQuote oldCAQ, CategoryApplicationQuote newCAQ)
    {
        DIALPart oldCAQPart = oldCAQ.getRequestDIALPart();
        DIALPart newCAQPart = newCAQ.getRequestDIALPart();

        if (!oldCAQPart.getClass().equals(newCAQPart.getClass()))
            return true;
        return false;
    }

    /**
     * Checks the base vehicle ID first and then the vehicle attribute string; a difference in
     * either is enough to return true.
     */
    private boolean hasVehicleAttrsChanged(CategoryApplicationQuote oldCAQ, CategoryApplicationQuote newCAQ)
    {
        String oldBaseVehicleID = oldCAQ.getBaseVehicleID();
        String newBaseVehicleID = newCAQ.getBaseVehicleID();
        if (!StringUtil.safeCompare(oldBaseVehicleID, newBaseVehicleID))
        {
            // vehicle id changed
            return true;
        }

        String oldFilterAttrs = oldCAQ.getVehicleAttributesStr();
        String newFilterAttrs = newCAQ.getVehicleAttributesStr();

        if (!StringUtil.safeCompare(oldFilterAttrs, newFilterAttrs))
        {
            // vehicle attributes changed
            return true;
        }
        return false;
    }

    /**
     * Chooses the kind of quote group. With a part: a general purpose part gives an NVS group; a
     * call-out part gives a diagram group built from its diagram; a labor part gives a labor
     * operation group; any other part gives a plain group from the result. Without a part: a
     * general purpose product ID gives an NVS group for that ID, and any other ID gives a
     * product-number group with its description. The general purpose check comes first, and
     * isAssignableFrom also matches subclasses.
     */
    private CategoryApplicationQuote newCategoryApplicationQuote(ApplicationPnAResult appPnAResult, DIALPart partPn,
            String productID, String descProductID)
    {
        CategoryApplicationQuote categoryAppQuote = null;

        if (partPn != null)
        {
            if (partPn.isGeneralPurpose())
            {
                categoryAppQuote = new NVSCategoryApplicationQuote(partPn);
            }
            else if (CallOutAppPart.class.isAssignableFrom(partPn.getClass()))
            {
                Diagram selectedDiagram = ((CallOutAppPart) partPn).getDiagram();
                categoryAppQuote = new DiagramCategoryApplicationQuote(appPnAResult, selectedDiagram);
            }
            else if (LaborDIALPart.class.isAssignableFrom(partPn.getClass()))
            {
                AbstractLaborOperation selectedLabor = ((LaborDIALPart) partPn).getLaborOperation();
                categoryAppQuote = new LaborOperationCategoryApplicationQuote(appPnAResult, selectedLabor);
            }
            else
            {
                categoryAppQuote = new CategoryApplicationQuote(appPnAResult);
            }
        }
        else
        {
            if (ProductID.isGeneralPurposeProductID(productID))
                categoryAppQuote = new NVSCategoryApplicationQuote(productID);
            else
                categoryAppQuote = new ProductNumberPricingCategoryApplicationQuote(productID, descProductID);
        }
        return categoryAppQuote;
    }

    private void updateTabDisplay()
    {
        // Selects the first tab with the change listener attached, so handleTabChangeEvent runs
        // whenever this actually changes the selection.
        tabbedPane.setSelectedIndex(TabPlacementSequence.PnA.getTabIndex());
    }

    @Override
    protected void addEventListeners()
    {
        // Registers this panel for seven PnA360 event classes on the shared EventManager;
        // removeEventListeners must remove the same set, or the manager keeps delivering events to
        // a disposed panel.
        super.addEventListeners();
        EventManager.getInstance().addListener(this, CatalogPnA30SelectionEvent.class);
        EventManager.getInstance().addListener(this, FilterCheckBoxSelectionEvent.class);
        EventManager.getInstance().addListener(this, PnA360OrderProductEvent.class);
        EventManager.getInstance().addListener(this, ShowMatchingProductsSelectionEvent.class);
        EventManager.getInstance().addListener(this, PnA360LaborOperationPriceEvent.class);
        EventManager.getInstance().addListener(this, PnA360DiagramPriceEvent.class);
        EventManager.getInstance().addListener(this, PartTypeNotFoundEvent.class);
    }

    @Override
    protected void removeEventListeners()
    {
        super.removeEventListeners();
        EventManager.getInstance().removeListener(this, CatalogPnA30SelectionEvent.class);
        EventManager.getInstance().removeListener(this, FilterCheckBoxSelectionEvent.class);
        EventManager.getInstance().removeListener(this, PnA360OrderProductEvent.class);
        EventManager.getInstance().removeListener(this, ShowMatchingProductsSelectionEvent.class);
        EventManager.getInstance().removeListener(this, PnA360LaborOperationPriceEvent.class);
        EventManager.getInstance().removeListener(this, PnA360DiagramPriceEvent.class);
        EventManager.getInstance().removeListener(this, PartTypeNotFoundEvent.class);

    }

    @Override
    public void handleEvent(AbstractEvent e)
    {
        // After the base dispatch, matches the exact event class, so subclasses of these events
        // fall through unhandled. Events go to every registered panel, which is why each handler
        // checks that the event targets this panel or its frame catalog.
        logger.debug("Receiving events " + e.getClass());
        super.handleEvent(e);

        if (e.getClass() == CatalogPnA30SelectionEvent.class)
        {
            handleCatalogPnA360SelectionEvent((CatalogPnA30SelectionEvent) e);
        }
        else if (e.getClass() == FilterCheckBoxSelectionEvent.class)
        {
            handleFilterCheckBoxEvent((FilterCheckBoxSelectionEvent) e);
        }
        else if (e.getClass() == PnA360OrderProductEvent.class)
        {
            handleOrderProductEvent((PnA360OrderProductEvent) e);
        }
        else if (e.getClass() == ShowMatchingProductsSelectionEvent.class)
        {
            handleShowMatchingProductsEvent((ShowMatchingProductsSelectionEvent) e);
        }
        else if (e.getClass() == PnA360LaborOperationPriceEvent.class)
        {
            handleLaborOperationPriceEvent((PnA360LaborOperationPriceEvent) e);
        }
        else if (e.getClass() == PnA360DiagramPriceEvent.class)
        {
            handleDiagramPriceEvent((PnA360DiagramPriceEvent) e);
        }
        else if (e.getClass() == PartTypeNotFoundEvent.class)
        {
            handlePartTypeNotFoundEvent((PartTypeNotFoundEvent) e);
        }
    }

    @Override
    protected void handleVehicleChangeEvent(VehicleSelectionChangeEvent e)
    {
        // Reacts only to this panel's own catalog. When the vehicle differs from the one on the
        // vehicle panel, it hides the GP catalog, drops every quote, and redisplays with the
        // initial divider position. Without a vehicle panel, no quotes are cleared. The label is
        // updated in every case.
        if (e.getFrameCatalog() != this.frmCatalog)
        {
            return;
        }
        DefaultVehicle newVehicle = e.getVehicle();
        if (vehiclePanel != null)
        {
            DefaultVehicle currentVehicle = vehiclePanel.getCurrentVehicle();
            if (hasVehicleChanged(currentVehicle, newVehicle))
            {
                // close GP Catalog
                GPPanelManager.getInstance().hideGPCatalog();
                // we have changed to different vehicle, remove all current quotes
                categoryAppQuoteList.removeAllData();
                showContents();
                splitPnAOrder.setInitialDividerLocation();
            }
        }

        // update the vehicle label
        setVehicleLabel(newVehicle);
    }

    /**
     * Removes the parts from {@code categoryAppQuoteList} whose part type is not supported on this vehicle.
     * 
     * @param e PartTypeNotFoundEvent
     */
    private void handlePartTypeNotFoundEvent(PartTypeNotFoundEvent e)
    {
        if (e.getFrameCatalog() != this.frmCatalog)
        {
            return;
        }
        
        List<DIALPart> dialParts = e.getDIALParts();
        for (DIALPart part : dialParts)
        {
            // Keys are derived the same way as when the quotes were stored, so the removal matches
            // the stored entry.
            String quoteKey = generateQuoteKey(part);
            // remove from the categoryAppQuoteList
            logger.info("removing " + quoteKey + " " + part + " from categoryAppQuoteList");
            categoryAppQuoteList.removeAppQuote(quoteKey);
        }
        
        // update the content in tab.
        showContents();
    }

    @Override
    protected void handleGPDIALPartEvent(GPPartSelectionEvent e)
    {
        // Reacts only to this panel's catalog; selecting a GP part prices it, while unselecting
        // removes its quote group and refreshes the display.
        if (e.getFrameCatalog() != this.frmCatalog)
        {
            return;
        }
        
        DIALPart dialPart = e.getPart();
        if (e.isSelected())
        {
            priceGeneralPurposePart(dialPart);
        } 
        else
        {
            handleUnselectPart(dialPart);
        }
    }

    @Override
    public void priceGeneralPurposePart(DIALPart generalPurposePart)
    {
        setVehiclePanelVisible(false); // we're no longer in vehicle mode, so hide the panel containing the vehicle
                                       // information
        if (logger.isInfoEnabled())
        {
            logger.info(getKey() + " - generalPurposeSelected");
        }
        // Year and make come from the catalog's vehicle and stay empty strings when no vehicle is
        // set.
        DefaultVehicle vehicle = frmCatalog.getIGVehicle();
        String vehicleYear = "";
        String vehicleMakeID = "";

        if (vehicle != null)
        {
            vehicleYear = vehicle.getYear();
            vehicleMakeID = vehicle.getMakeID();
        }

        resetQty(); // new qty for each part
        int qtyInt = generalPurposePart.getSelectedQty();
        // The selected quantity becomes text, for example 3 becomes "3", and that same string is
        // passed to the request.
        String quantity = qtyInt + "";
        setQtyText(quantity);

        String catSourceID = generalPurposePart.getCategorySourceID();
        showIGPnAForGeneralPurposeParts(quantity, generalPurposePart, vehicleYear, catSourceID, vehicleMakeID);
        // After the request is sent, the catalog's price and order details button is enabled and
        // the part gets its check mark.
        frmCatalog.enablePriceOrderDetailsButton();
        frmCatalog.updateBlueCheckStatus(generalPurposePart.getDIALPartKey());
    }

    @Override
    public void showIGPnAForGeneralPurposeParts(String quantity, DIALPart generalPurposePart, String vehicleYear,
            String categoryCode, String vehicleMakeID)
    {
        // Allows one request at a time: while currentProductQuotesRequest is set, the call returns
        // and this part is not priced.
        if (currentProductQuotesRequest != null)
        {
            return;
        }
        
        this.clearDataContent();
        
        DefaultVehicle vehicle = frmCatalog.getIGVehicle();
        String productID = getGeneralPurposeProductID(generalPurposePart);
        Product product = new Product(productID);
        String productQuoteDesc = generalPurposePart.getDisplayDesc();
        final String currentProductID = productID;
        
        currentProductQuotesRequest = 
                new DialGetProductQuoteRequest.Builder()
                        .server(DialClientConstants.getServer())
                        .vehicle(vehicle)
                        .product(product)
                        .quantity(quantity)
                        .make(vehicleMakeID)
                        .categoryCode(categoryCode)
                        .stockOrderStr(getStockOrderStr())
                        .buildCatalogProductRequest();
        
        // This listener, not the panel, receives the quotes. It files each quote under the general
        // purpose product ID, creating the group on the first quote, and clears
        // currentProductQuotesRequest on completion so the next request is allowed.
        currentProductQuotesRequest
                .addResponseListener(new ProductQuoteRequestListener()
                {
                    @Override
                    public void productQuoteReceived(ProductQuoteRequestEvent e)
                    {
                        CategoryApplicationQuote categoryApplicationQuote = categoryAppQuoteList.getCategoryAppQuote(currentProductID);
                        AbstractProductQuote pq = e.getProductQuote();
                        if (categoryApplicationQuote == null)
                        {
                            categoryApplicationQuote = newCategoryApplicationQuote(null, generalPurposePart,
                                    currentProductID, productQuoteDesc);
                            
                            categoryAppQuoteList.addAppQuote(currentProductID, categoryApplicationQuote);
                        }
                        categoryApplicationQuote.addQuoteToMap(pq);
                    }
                    
                    @Override
                    public void productQuoteComplete(EventObject eo)
                    {
                        currentProductQuotesRequest = null;
                    }
                });
        
        sendCurrentProductQuotesRequest("");
    }

    @Override
    public void priceWithProductNumber(ProductNumber productNumber)
    {
        /* Make sure we remove all filters. This will include Make filters */
        filtersPanel.handleClearAllFilters();

        /*
         * Prepare for add quote to category app quote list. Use vehicle parts keys categories
         */
        saveOrClearPreviousQuotes();

        super.priceWithProductNumber(productNumber);
    }

    /**
     * msgSellingIncrement returns a code. A negative value aborts the order; a positive value
     * replaces the quantity and is pushed back to the event's spinner if there is one; zero keeps
     * the requested quantity. Example: a result of 6 for a requested 5 orders 6. The order is then
     * placed, passing whether SMS is disconnected.
     */
    private void handleOrderProductEvent(PnA360OrderProductEvent event)
    {
        /*
         * this event is produced by multiple panels but should be consumed by only 1 PnaPanel. The event is passed to
         * an interested panel only.
         */
        if (event.getPnaOrderPanel() != this)
        {
            return;
        }
        AbstractProductQuote productQuote = event.getProductQuote();
        int qtyInt = event.getOrderQty();
        int msgCode = OrdersUtility.msgSellingIncrement(qtyInt, productQuote.getSellInc(), productQuote.getQtyAvail(),
                this);
        if (msgCode < 0)
            return;
        if (msgCode > 0)
        {
            qtyInt = msgCode;
            SuggestedQtyNumberSpinner qtySpinner = event.getQtySpinner();
            if (qtySpinner != null)
                qtySpinner.setInputQty(qtyInt);
        }

        super.orderByProductQuote(productQuote, !SmsManager.getInstance().isSmsConnected(), qtyInt);
    }

    private void handleShowMatchingProductsEvent(ShowMatchingProductsSelectionEvent e)
    {
        // verify if this event is targeted towards us
        if (this != e.getPnlPnAOrder())
        {
            return;
        }
        Product product = e.getProduct();
        frmCatalog.setChangedAndNotifyObservers(new Object[] { "getMatchingProductRequest", product });
    }

    /**
     * PnA360-specific implementation details
     * 
     * {@inheritDoc}
     */
    @Override
    public void showHidePrice(boolean visible)
    {
        ((PnA360ProductQuotesPanel) pnaTablePanel).showHidePrice(visible);
    }

    @Override
    protected void handleProductNotesCompleteEvent(ProductNotesCompletedEvent e)
    {
        // ask the UI to refresh for the completed notes
        EventManager.getInstance().post(new RefreshUIEvent(this, e));
        // A RefreshUIEvent carrying the notes event is posted first, and this panel is then
        // revalidated on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PnA360PriceAvailabilityPanel.this.revalidate();
            }

        });
    }

    /**
     * Only events for this panel are handled. The filter list is rebuilt from the current
     * selections; if the changed filter type now has no selected items, its filter is restored
     * with the new values. With nothing selected anywhere, all filters are restored; otherwise
     * only their counts are updated. The table then applies the selection, and the divider and tab
     * are reset. Without a filters panel, only the divider and tab change.
     */
    private void handleFilterCheckBoxEvent(FilterCheckBoxSelectionEvent event)
    {
        if (event.getPnaOrderPanel() != this)
            return;

        if (filtersPanel != null)
        {
            List<FilterItem> selectedFilterItems = filtersPanel.getSelectedFilterItems();
            List<Filter> filters = categoryAppQuoteList.getFilterList(selectedFilterItems);

            FilterType filterType = event.getFilterType();
            CollapsibleFilter collapsibleFiters = filtersPanel.getCollapsibleFilterByType(filterType);
            if (collapsibleFiters != null && collapsibleFiters.getSelectedItems().isEmpty())
            {
                for (Filter filter : filters)
                {
                    if (filter.getFilterType().equals(filterType))
                    {
                        filtersPanel.restoreFilter(filter);
                    }
                }
            }

            if (selectedFilterItems.isEmpty())
            {
                filtersPanel.restoreFilters(filters);
            }
            else
            {
                filtersPanel.updateFilterCounts(filters, event);
            }
            
            ((PnA360ProductQuotesPanel) pnaTablePanel).handlePQFilterSelection();
        }
        
        splitPnAOrder.setSplitPaneDividerLocation();
        updateTabDisplay();
    }

    /**
     * This implementation does not call super.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void handleUnselectPartEvent(UnSelectDIALPartEvent event)
    {
        // Reacts only to this panel's catalog; unlike the base class, the unselected part's quote
        // group is removed here and the display redrawn.
        if (event.getFrameCatalog() != this.frmCatalog)
        {
            return;
        }
        
        DIALPart part = event.getPart();
        handleUnselectPart(part);
    }
    
    /**
     * Removes the part's group and redraws the table with the current filter selections. The
     * divider returns to its initial position when no groups remain, and is recomputed otherwise;
     * filters and tab are then refreshed.
     */
    private void handleUnselectPart(DIALPart part)
    {
        String quoteKey = generateQuoteKey(part);
        categoryAppQuoteList.removeAppQuote(quoteKey);
        List<FilterItem> selectedFilterItems = filtersPanel.getSelectedFilterItems();
        ((PnA360ProductQuotesPanel) pnaTablePanel).handleCatalogPnA360ProductQuotes(categoryAppQuoteList, selectedFilterItems);
        if (categoryAppQuoteList.getAppQuotesMap().isEmpty())
        {
            splitPnAOrder.setInitialDividerLocation();
        }
        else
        {
            splitPnAOrder.setSplitPaneDividerLocation();
        }
        updateFilters();
        updateTabDisplay();
    }

    /**
     * Common refresh after the quote list changes. It restores the tabbed pane over the promo,
     * redraws the table with the current filter selections, adjusts the divider, rebuilds the
     * filters and refine panel, selects the first tab, and revalidates.
     */
    private void showContents()
    {
        restorePnAFilterAndContent();
        List<FilterItem> selectedFilterItems = filtersPanel.getSelectedFilterItems();
        ((PnA360ProductQuotesPanel) pnaTablePanel).handleCatalogPnA360ProductQuotes(categoryAppQuoteList, selectedFilterItems);
        splitPnAOrder.setSplitPaneDividerLocation();
        updateFilters();
        updateTabDisplay();
        this.revalidate();
    }

    public List<FilterItem> getSelectedFilterItems()
    {
        // Delegates to filtersPanel, which exists only after constructContent has run.
        return filtersPanel.getSelectedFilterItems();
    }

    /**
     * Rebuilds the filters from the quotes with the current selections. The refine-vehicle panel
     * is then shown only when getUnrefineRestrictions finds names with several values; otherwise
     * it is hidden and emptied.
     */
    public void updateFilters()
    {
        if (filtersPanel != null)
        {
            List<FilterItem> selectedFilterItems = filtersPanel.getSelectedFilterItems();
            List<Filter> filters = categoryAppQuoteList.getFilterList(selectedFilterItems);

            filtersPanel.setFilters(filters);
            // The following code is very important
            // or else we don't repaint it.
            filtersPanel.revalidate();
            filtersPanel.repaint();
        }
        if (additionalRefineVehicle != null)
        {
            Map<String, Set<ProductRestriction>> k2RestCollection = getUnrefineRestrictions();
            if (k2RestCollection.size() == 0)
            {
                // nothing to set
                additionalRefineVehicle.setVisible(false);
                additionalRefineVehicle.removeContent();
            }
            else
            {
                additionalRefineVehicle.setVisible(true);
                additionalRefineVehicle.updateContent(k2RestCollection);
            }
        }
    }

    /**
     * Generate quote key from the category part selection.
     * 
     * @param selectedPart DIALPart
     * @return String
     */
    public static String generateQuoteKey(DIALPart selectedPart)
    {
        // For a general purpose part, the category ID prefix is parsed as an int to drop leading
        // zeros, mapped through IGTables, and prefixed with "*"; for example, a prefix "0042" is
        // looked up as "42". A non-numeric prefix throws NumberFormatException. Every other part
        // uses its category position key.
        if (selectedPart.isGeneralPurpose())
        {
            String catSrcID = selectedPart.getCatIDPrefix();
            int iCatSrcID = Integer.parseInt(catSrcID);
            catSrcID = String.valueOf(iCatSrcID);
            catSrcID = IGTables.getIGCategorySourceID(catSrcID);
            return "*" + catSrcID;
        }
        return selectedPart.getDIALPartKey().getCategoryPositionKey();
    }

    /**
     * Reprices after the cross-banner setting changes. When the catalog has selected parts, one
     * application request is sent per part and nothing else runs. Otherwise it reprices a priced
     * IG product, else a priced general purpose part, else the product number combo.
     */
    @Override
    public void toggleCrossBannerRequest()
    {
        logger.info("Toggle CrossBanner");
        if (frmCatalog != null)
        {
            StockOrderType stockOrderType = getStockOrderType();
            String catalogID = frmCatalog.getBaseVehicleId();
            Server server = DialClientConstants.getServer();

            Set<DIALPart> selectedDIALParts = frmCatalog.getSelectedDIALParts();
            for (DIALPart part : selectedDIALParts)
            {
                sendPnA360CategoryAppQuoteRequest(frmCatalog, part, catalogID, server, stockOrderType);
            }
            
            // Returns only when parts were sent; with an empty selection, or with no frame
            // catalog, the fallbacks below still run.
            if (selectedDIALParts.size() > 0)
                return;
        }

        if (priceComboPanel.isProductPriced() && shouldPriceIGProductApp())
        {
            SharedProduct product = priceComboPanel.getPricedProduct();
            // A priced state without a product leaves nothing to reprice.
            if (product == null)
                return;

            setQtyText("" + product.getSelectedQty());
            showIGPnA(product);
        }
        else if (priceComboPanel.isGeneralProductPriced() && shouldPriceGPProductApp())
        {
            DIALPart generalPurposePart = priceComboPanel.getPricedGeneralPurposeItem();
            priceGeneralPurposePart(generalPurposePart);
            priceComboPanel.updatePriceButtons();
        }
        else
        {
            handleProductNumberComboEvent(false);
        }
    }

    /*
     * Table column sizes are not saved for this panel.
     */
    @Override
    public void saveTableColumSizes()
    {
    }

    /**
     * Reacts only to this panel's catalog. It closes both catalogs, clears the product number, and
     * shows the vehicle panel. It then keeps only the quote groups whose keys come from the
     * diagram's selected parts or the catalog's selected parts, marks the kept ones as shown, and
     * refreshes. Keys that have no group yet are skipped.
     */
    private void handleDiagramPriceEvent(PnA360DiagramPriceEvent event)
    {
        FrameCatalog fc = event.getFrameCatalog();
        if (fc != frmCatalog)
        {
            return;
        }

        // close GP Catalog
        GPPanelManager.getInstance().hideGPCatalog();
        // close modal catalog
        CatalogDialog catalogDlg = CatalogDialog.getInstance();
        catalogDlg.closeCatalogDialog();
        // in PNA 360 call this clearProductNumber().
        clearProductNumber();
        setVehiclePanelVisible(true);
        List<String> validPriceKeys = new ArrayList<String>();
        List<DIALPart> diagramValidParts = event.getSelectedParts();
        for (DIALPart part : diagramValidParts)
        {
            String quoteKey = generateQuoteKey(part);
            validPriceKeys.add(quoteKey);
        }
        Set<DIALPart> catPartParts = fc.getSelectedDIALParts();
        for (DIALPart part : catPartParts)
        {
            String quoteKey = generateQuoteKey(part);
            validPriceKeys.add(quoteKey);
        }

        // get all keys into a list
        List<String> categoryAppQuoteListKeys = categoryAppQuoteList.getKeys();
        // remove keys which are valid parts selections
        categoryAppQuoteListKeys.removeAll(validPriceKeys);
        // remaining keys need to be removed from the categoryAppQuote list
        for (String quoteKey : categoryAppQuoteListKeys)
        {
            categoryAppQuoteList.removeAppQuote(quoteKey);
        }
        for (String quoteKey : validPriceKeys)
        {
            CategoryApplicationQuote appQuote = categoryAppQuoteList.getCategoryAppQuote(quoteKey);
            if (appQuote != null)
            {
                appQuote.setAllowToShow(true);
            }
        }
        showContents();
    }

    /**
     * Same pruning and display as handleDiagramPriceEvent, but driven by the labor operation's
     * selected parts.
     */
    private void handleLaborOperationPriceEvent(PnA360LaborOperationPriceEvent event)
    {
        FrameCatalog fc = event.getFrameCatalog();
        if (fc != frmCatalog)
        {
            return;
        }

        // close GP Catalog
        GPPanelManager.getInstance().hideGPCatalog();
        // close modal catalog
        CatalogDialog catalogDlg = CatalogDialog.getInstance();
        catalogDlg.closeCatalogDialog();
        // in PNA 360 call this clearProductNumber().
        clearProductNumber();
        setVehiclePanelVisible(true);
        List<String> validPriceKeys = new ArrayList<String>();
        List<DIALPart> diagramValidParts = event.getSelectedParts();
        for (DIALPart part : diagramValidParts)
        {
            String quoteKey = generateQuoteKey(part);
            validPriceKeys.add(quoteKey);
        }
        Set<DIALPart> catPartParts = fc.getSelectedDIALParts();
        for (DIALPart part : catPartParts)
        {
            String quoteKey = generateQuoteKey(part);
            validPriceKeys.add(quoteKey);
        }

        // get all keys into a list
        List<String> categoryAppQuoteListKeys = categoryAppQuoteList.getKeys();
        // remove keys which are valid parts selections
        categoryAppQuoteListKeys.removeAll(validPriceKeys);
        // remaining keys need to be removed from the categoryAppQuote list
        for (String quoteKey : categoryAppQuoteListKeys)
        {
            categoryAppQuoteList.removeAppQuote(quoteKey);
        }
        for (String quoteKey : validPriceKeys)
        {
            CategoryApplicationQuote appQuote = categoryAppQuoteList.getCategoryAppQuote(quoteKey);
            if (appQuote != null)
            {
                appQuote.setAllowToShow(true);
            }
        }

        showContents();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Keeps only the quotes of the selected catalog parts and general purpose parts, shows them and clears all
     * filters.
     * </p>
     * 
     * @param event PriceSinglePartEvent
     */
    @Override
    protected void handlePriceSingleParts(PriceSinglePartEvent event)
    {
        // close GP Catalog
        GPPanelManager.getInstance().hideGPCatalog();
        // close modal catalog
        CatalogDialog catalogDlg = CatalogDialog.getInstance();
        catalogDlg.closeCatalogDialog();
        // in PNA 360 call this clearProductNumber().
        clearProductNumber();
        setVehiclePanelVisible(true);

        // A set holds the keys, so a part that is both selected and in the general purpose list
        // contributes its key once.
        Set<String> validPriceKeys = new HashSet<String>();
        
        FrameCatalog fc = event.getFrameCatalog();
        Set<DIALPart> selectedParts = fc.getSelectedDIALParts();
        for (DIALPart selectedPart : selectedParts)
        {
            String quoteKey = generateQuoteKey(selectedPart);
            validPriceKeys.add(quoteKey);
        }
        
        List<DIALPart> gpParts = fc.getGeneralPurposeList();
        for (DIALPart gpPart : gpParts)
        {
            String quoteKey = generateQuoteKey(gpPart);
            validPriceKeys.add(quoteKey);
        }

        // The keys are copied into a new set, so subtracting the valid keys does not alter
        // whatever list getKeys returned.
        Set<String> removeableKeys = new HashSet<String>(categoryAppQuoteList.getKeys());
        removeableKeys.removeAll(validPriceKeys);
        for (String quoteKey : removeableKeys)
        {
            categoryAppQuoteList.removeAppQuote(quoteKey);
        }
        
        for (String quoteKey : validPriceKeys)
        {
            CategoryApplicationQuote appQuote = categoryAppQuoteList.getCategoryAppQuote(quoteKey);
            if (appQuote != null)
            {
                appQuote.setAllowToShow(true);
            }
        }
        
        /* Would like to just prepare filters of category app quotes */
        filtersPanel.handleClearAllFilters();
        showContents();
    }

    @Override
    protected void handleResetCatalog(ResetCatalogEvent event)
    {
        logger.debug("ResetCatalogEvent " + event);
        // Only window or category reset clicks clear the quotes; any other reset type is ignored.
        if (ResetCatalogEvent.ResetEventType.WindowResetButtonClick.equals(event.getResetEventType())
                || ResetCatalogEvent.ResetEventType.CategoryResetButtonClick.equals(event.getResetEventType()))
        {
            // close GP Catalog
            GPPanelManager.getInstance().hideGPCatalog();
            categoryAppQuoteList.removeAllData();
            showContents();

            splitPnAOrder.setInitialDividerLocation();
        }
    }

    @Override
    protected boolean shouldShowQtyFlagWarning(int qty, AbstractProductQuote pq)
    {
        // No warning is given when one or fewer units are available. Otherwise the check flag is
        // refreshed for the quote's app ID, and a warning is given only if that flag is on, the
        // quote has a product ID, and its category carries a quantity flag.
        if (pq.getQtyAvailInt() <= 1)
            return false;
        updateCheckQtyWarningFlag(pq.getAppID());
        return ((isCheckQtyWarningFlag) && (pq.getProductID() != null) && (hasCategoryWithQtyFlag(pq)));
    }

    @Override
    protected void showExportPopup()
    {
        try
        {
            // The popup hides itself after 1500 ms. Its x position is half of the panel's
            // preferred width plus half the popup width: for width 800 and popup 200, that is (800
            // + 100) / 2 = 450. The y position is the top of the quotes table on screen.
            // Positioning errors are logged, and the sound still plays.
            exportPopup.hidePopupLater(1500); // display export popup for 1500 ms
            // display export popup properly positioned
            int popupWidth = (int) (exportPopup.getPreferredSize().getWidth());
            Dimension preferredSize = getPreferredSize();
            int xpos = (int) (((preferredSize.getWidth() + (popupWidth / 2)) / 2));
            // ypos should be located -- so, get top location
            int ypos = pnaTablePanel.getLocationOnScreen().y;
            exportPopup.setLocation(xpos, ypos);
            exportPopup.setVisible(true);
        }
        catch (Throwable t)
        {
            logger.error("", t);
        }
        playExportSound();
    }
    
    @Override
    public void orderByActionMenu(boolean forceCreateOrder, final AbstractProductQuote pq)
    {
        // A create-order privilege and a quote are both required. Without forceCreateOrder, the
        // quote is exported only.
        if (!hasCreateOrderPrivilege())
            return;
        if (pq == null)
            return;
        setAddLineRequest(1);
        
        if (!forceCreateOrder)
        {
            orderExportProduct(pq, getInputQty(), false, "forceExportOnly");
            return;
        }
        
        String frmCaltalogName = getFrameCatalogOrderName();
        // The quote can be ordered here even if the frame catalog was never built; it is created
        // and registered the same way as in construct.
        if (frmCatalog == null)
        {
            frmCatalog = newFrameCatalog();
            CatalogDialog.getInstance().addCard(frmCatalog, frmCaltalogName);

            frmCatalog.setParentWindow(CatalogDialog.getInstance());

            // would received updates when user modifies the data in
            // FrameCatalog
            frmCatalog.addObserver(this);
        }
        
        // must check if order can be changed
        if (!isOrderChangeable())
        {
            final String mpn = prodCombo.getTextFieldText();
            // When the order can't be changed, only choice 0 proceeds; any other choice cancels.
            // On proceeding, a new order is opened, given the MPN text and this panel's quote
            // groups, shown, and ordered into; this panel then drops its quotes and shows the
            // promo.
            int choice = showOrderNotChangeableMsg();
            if (choice != 0)
            {
                // do not create a new window
                return;
            }
            // 1. create a new order in Order Navigation; 2. put MPN Text in the text field; 3. copy the quotes to the
            // new order panel; 4. remove the quotes from this panel
            getPanelNavBar().selectNewOrdersTreeNode();
            PnA360PriceAvailabilityPanel newOrderPanel = (PnA360PriceAvailabilityPanel) getCurrentPnAOrder();

            newOrderPanel.setTextFieldText(mpn);
            newOrderPanel.bDoingNav = true;
            Set<Map.Entry<String, CategoryApplicationQuote>> allQuotes = categoryAppQuoteList.getAppQuotesMap().entrySet();
            for (Map.Entry<String, CategoryApplicationQuote> entry : allQuotes)
                newOrderPanel.addCategoryApplicationQuote(entry.getKey(), entry.getValue());
            newOrderPanel.showContents();

            newOrderPanel.orderExportProduct(pq, getInputQty(), true, "forceOrderOnly");
            
            // now remove vehicle specific quotes
            categoryAppQuoteList.removeAllData();
            showContents();
            setPromoPanelToTopSplitpane();
            newOrderPanel.validate();
            return;
        }
        orderExportProduct(pq, getInputQty(), true, "forceOrderOnly");
    }
    
    private void setTextFieldText(String mpn)
    {
        prodCombo.setTextFieldText(mpn);
    }
    
    /**
     * Private, yet reachable on another instance of this class, which is how orderByActionMenu
     * fills the new order panel.
     */
    private void addCategoryApplicationQuote(String key, CategoryApplicationQuote quote)
    {
        categoryAppQuoteList.addAppQuote(key, quote);
    }

    /**
     * Clears the filters and the previous quotes before the product number is priced.
     * 
     * {@inheritDoc}
     */
    @Override
    public void handleProductNumberComboEvent(boolean handleDropDown)
    {
        // Without a selected product number nothing happens, not even the base handling.
        if (prodCombo.getSelectedProductNumber() != null)
        {

            // handle PnA360-specific clearing of lists before priceProductNumber
            filtersPanel.handleClearAllFilters();

            // Prepare for add quote to category app quote list.
            saveOrClearPreviousQuotes();

            super.handleProductNumberComboEvent(handleDropDown);
        }
    }

    /**
     * Drops groups created by product number pricing and keeps catalog groups, so catalog quotes
     * survive repricing by product number.
     */
    private void removeProductNumberAppQuote()
    {
        List<String> keys = categoryAppQuoteList.getKeys();
        for (String key : keys)
        {
            CategoryApplicationQuote categoryAppQuote = categoryAppQuoteList.getCategoryAppQuote(key);
            if (categoryAppQuote instanceof ProductNumberPricingCategoryApplicationQuote)
                categoryAppQuoteList.removeAppQuote(key);
        }
    }

    @Override
    public void performStockOrder(StockOrderEnum soe, String qtyText, String catalogID)
    {
        // Prepares the list before the base class sends the stock order pricing.
        saveOrClearPreviousQuotes();
        super.performStockOrder(soe, qtyText, catalogID);
    }
    
    /**
     * True only when a frame catalog exists and has at least one selected part.
     */
    private boolean shouldSaveVehicleSpecificAppQuote()
    {
        if (frmCatalog != null && frmCatalog.getSelectedDIALParts().size() > 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Hides every group instead of removing it, so catalog groups remain stored and can be shown
     * again through setAllowToShow(true).
     */
    private void saveVehicleSpecificAppQuote()
    {
        List<String> keys = categoryAppQuoteList.getKeys();
        for (String key : keys)
        {
            CategoryApplicationQuote categoryAppQuote = categoryAppQuoteList.getCategoryAppQuote(key);
            categoryAppQuote.setAllowToShow(false);
        }
    }
    
    @Override
    protected void handlePriceBuyersGuideEvent(PriceBuyersGuideEvent e)
    {
        saveOrClearPreviousQuotes();
        super.handlePriceBuyersGuideEvent(e);
    }
    
    /**
     * With catalog parts selected, all groups are hidden and product-number groups dropped, so
     * catalog quotes are kept for later; with none, every group is removed.
     */
    @Override
    protected void saveOrClearPreviousQuotes()
    {
        // prepare for add quote to category app quote list
        if (shouldSaveVehicleSpecificAppQuote())
        {
            saveVehicleSpecificAppQuote();
            removeProductNumberAppQuote();
        }
        else
        {
            categoryAppQuoteList.removeAllData();
        }
    }

    @Override
    protected void handleStockOrderStateChange(boolean isStockOrderSelected)
    {
        // The state goes to GPPanelManager, and the stock order filter is shown only while stock
        // order is selected; turning it off resets the quantity to "1".
        GPPanelManager gpPanelManager = GPPanelManager.getInstance();
        gpPanelManager.handleStockOrderStateChange(isStockOrderSelected);

        stockOrderFilter.setVisible(isStockOrderSelected);

        if (!isStockOrderSelected)
        {
            setQtyText("1");
        }

        // While the GP catalog is visible, nothing is repriced and the catalog requests are not
        // resent.
        if (gpPanelManager.isGPCatalogVisible())
        {
            return;
        }

        // Check to see if we were previously priced
        if (priceComboPanel.isProductPriced() && shouldPriceIGProductApp())
        {
            SharedProduct product = priceComboPanel.getPricedProduct();
            if (product != null)
            {
                setQtyText("" + product.getSelectedQty());
                showIGPnA(product);
            }
        }
        else if (priceComboPanel.isGeneralProductPriced() && shouldPriceGPProductApp())
        {
            DIALPart generalPurposePart = priceComboPanel.getPricedGeneralPurposeItem();
            priceGeneralPurposePart(generalPurposePart);
            priceComboPanel.updatePriceButtons();
        }
        else
        {
            handleProductNumberComboEvent(false);
        }

        // After repricing, the catalog part requests are resent with the new order type.
        updatePnAPanelOnOrderTypeChange();
    }

    /**
     * Pushes the current stock order type into the frame catalog and sends one application request
     * per selected part; without a frame catalog nothing is sent.
     */
    @Override
    protected void updatePnAPanelOnOrderTypeChange()
    {
        // send requests for each selected part
        if (frmCatalog != null)
        {
            StockOrderType stockOrderType = getStockOrderType();
            frmCatalog.setStockOrderType(stockOrderType);
            String catalogID = frmCatalog.getBaseVehicleId();
            Server server = DialClientConstants.getServer();
            
            Set<DIALPart> selectedParts = frmCatalog.getSelectedDIALParts();
            for (DIALPart nextPart : selectedParts)
            {
                sendPnA360CategoryAppQuoteRequest(frmCatalog, nextPart, catalogID, server, stockOrderType);
            }
        }
    }

    /**
     * Gathers the order type, the position ID ("0" when there is none), the category prefix, the
     * vehicle request attributes, the cross-banner setting, and the VIN (empty without a vehicle)
     * into a SharedApplicationPnARequest and sends it. A ServerException is logged rather than
     * thrown, so one failure does not stop the callers' loops over parts.
     */
    private void sendPnA360CategoryAppQuoteRequest(FrameCatalog catalog, DIALPart nextPart, String catalogID,
            Server server, StockOrderType stockOrderType)
    {
        String selectedOrderType = stockOrderType.getType();
        String positionDialID = getPositionID(nextPart);

        String categoryCode = nextPart.getCatIDPrefix();
        String vehicleRequestAttrs = catalog.getVehicleRequestAttrs();
        LocalSettings lSettings = LocalSettings.getInstance();
        boolean isPressed = lSettings.getBooleanVal("Include.Cross.Banner");
        
        String vin = "";
        DefaultVehicle vehicle = catalog.getIGVehicle();
        if (vehicle != null)
        {
            vin = vehicle.getVIN();
        }

        SharedApplicationPnARequest sharedAppPnA = new SharedApplicationPnARequest(server, catalog, nextPart, catalogID,
                categoryCode, positionDialID, vehicleRequestAttrs, selectedOrderType, isPressed, vin);
        try
        {
            sharedAppPnA.send();
        }
        catch (ServerException e)
        {
            logger.error("", e);
        }
    }

    /**
     * Purpose is to just get the position ID or "0".
     * 
     * @param nextPart DIALPart
     * @return String
     */
    private String getPositionID(DIALPart nextPart)
    {
        String dialPosIDStr = "0";
        PartPosition pp = nextPart.getPartPosition();
        // "0" is kept for a null position, for POSITION_NONE, and for a see-notes diagram
        // position; any other position gives its own ID string.
        if (pp != null && (!PartPosition.POSITION_NONE.equals(pp)) && !(pp instanceof DiagramPositionSeeNotes))
        {
            dialPosIDStr = pp.getIDStr();
        }
        return dialPosIDStr;
    }

    /**
     * PnA360-specific handling of need to change order qty
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean shouldChangeOrderQty(AbstractProductQuote pq)
    {
        // True when the order already holds a line with the same product, brand, and warehouse;
        // pnlOrderEntry must exist when this is called.
        String productID = pq.getProductID();
        String warehouseID = pq.getWhse();
        String brandID = pq.getBrand();
        OrderLine orderLine = pnlOrderEntry.getOrderLineByProductBrandWarehouse(productID, brandID, warehouseID);
        if (orderLine != null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * PnA360-specific implementation of changeOrderLineQty
     * 
     * {@inheritDoc}
     */
    @Override
    protected void changeOrderLineQty(AbstractProductQuote pq)
    {
        String productID = pq.getProductID();
        String warehouseID = pq.getWhse();
        String brandID = pq.getBrand();
        // "<brand desc> <prod. no.> and warehouse combination is on the order already."
        String productDesc = String.format("%s %s", pq.getBrandDesc(), pq.getProductID().trim());
        // The message is wrapped in HTML so the dialog can break it onto two lines at the br tag.
        String message = new StringBuilder().append("<html>").append(productDesc)
                .append(" and warehouse combination is on the order already.<br>Would you like to change the order quantity?")
                .append("</html>").toString();
        String title = "Change Order Quantity";
        OrderLine orderLine = pnlOrderEntry.getOrderLineByProductBrandWarehouse(productID, brandID, warehouseID);
        if (orderLine != null)
        {
            // Only a Yes answer opens the change-quantity dialog for the existing line; without
            // such a line, no question is asked.
            int selectedChoice = OptionDialog.showYESNOQuestionMessage(this, title, message);
            if (selectedChoice == JOptionPane.YES_OPTION)
            {
                pnlOrderEntry.showChangeQtyDialog(orderLine);
            }
        }
    }

    /**
     * Builds a recommended-attributes vehicle search dialog owned by this panel's window, for the
     * given catalog and VIN.
     */
    public VehicleSearchDialog launchRecAttrDialog(FrameCatalog frameCat, String gotVin)
    {
        VehicleSearchDialog vehicleSearchDialog = VehicleSearchFactory
                .createPnA360RecommendedAttributesDialog(SwingUtilities.getWindowAncestor(this), frameCat, gotVin,
                        true);
        return vehicleSearchDialog;
    }
    
    @Override
    public void setupStockOrderView(boolean includeStockOrder, boolean showStockOrderFilter)
    {
        // Sets the stock order state, then selects and enables the stock order checkbox from the
        // two flags.
        setStockOrder();
        setStockOrderCheckBoxSelected(includeStockOrder);
        setStockOrderCheckBoxEnabled(showStockOrderFilter);
    }

    /**
     * Attaches the PnA360 listener, carrying the request's own quote, so a failed line posts the
     * additional warehouses event.
     */
    @Override
    protected void addResponseListenerForAddOrderLineRequest(final AddOrderLineRequest request)
    {
        request.addResponseListener(new PnA360AddOrderLineRequestListenerImpl(this, request.getProductQuote()));
    }

    /**
     * Attaches the PnA360 listener for the second request path, which can also remove an empty
     * order when the line fails.
     */
    @Override
    protected void addResponseListenerForAddOrderLineRequest2(final AddOrderLineRequest request)
    {
        request.addResponseListener(new PnA360AddOrderLineRequestListenerImpl2(this, request.getProductQuote()));
    }

    /**
     * On a failed add-line, the error is marked first. If the order entry panel has a model but no
     * rows, that empty order is deleted, the panel disposed and cleared, and the promo restored.
     * The additional warehouses event then uses the quote from the failed request.
     */
    private final class PnA360AddOrderLineRequestListenerImpl2 extends AddOrderLineRequestListenerImpl2
    {
        private PanelPnAOrder pnaOrderPanel;
        private AbstractProductQuote pq;

        public PnA360AddOrderLineRequestListenerImpl2(PanelPnAOrder pnaOrderPanel, AbstractProductQuote pq)
        {
            super();
            this.pnaOrderPanel = pnaOrderPanel;
            this.pq = pq;
        }

        @Override
        public void addLineError(ErrorEvent ee)
        {
            isError = true;
            if (pnlOrderEntry != null && pnlOrderEntry.getOrderEntryTableModel() != null
                    && pnlOrderEntry.getRowCount() == 0)
            {
                // delete the new empty Order, so that no empty order is left behind.
                Order oOrder = pnlOrderEntry.getOrder();
                pnlOrderEntry.deleteEmptyOrder(oOrder);
                pnlOrderEntry.dispose();
                pnlOrderEntry = null;
                addPanelPromo(); // if we do not create a new pnl order pae, at least add back the pnl promo.
            }
            AddOrderLineRequest addOrderRequest = (AddOrderLineRequest) ee.getSource();
            EventManager.getInstance().post(new PnA360ShowAdditionalWarehousesEvent(pnaOrderPanel, addOrderRequest.getProductQuote()));
        }
    }

    /**
     * On a failed add-line, the error is only marked and the additional warehouses event posted
     * with the quote given at construction; the order entry panel is left untouched.
     */
    private final class PnA360AddOrderLineRequestListenerImpl extends AddOrderLineRequestListenerImpl
    {
        private PanelPnAOrder pnaOrderPanel;
        private AbstractProductQuote pq;

        public PnA360AddOrderLineRequestListenerImpl(PanelPnAOrder pnaOrderPanel, AbstractProductQuote pq)
        {
            super();
            this.pnaOrderPanel = pnaOrderPanel;
            this.pq = pq;
        }

        @Override
        public void addLineError(ErrorEvent ee)
        {
            isError = true;
            EventManager.getInstance().post(new PnA360ShowAdditionalWarehousesEvent(pnaOrderPanel, pq));
        }
    }
    
    @Override
    public void dispose()
    {
        // The quote list is released before the base disposal.
        if (categoryAppQuoteList != null)
        {
            categoryAppQuoteList.dispose();
        }
        super.dispose();
    }
    
    @Override
    public boolean hasPnA()
    {
        // True when at least one quote group is stored, whether or not it is currently shown.
        return categoryAppQuoteList != null && !categoryAppQuoteList.getKeys().isEmpty();
    }
    
    @Override
    public void setSplitPaneDividerLocation()
    {
        // Delegates to the split pane, which computes the divider for its current content.
        splitPnAOrder.setSplitPaneDividerLocation();
    }
}
